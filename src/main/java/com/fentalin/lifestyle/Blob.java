/*
 * Wraps a byte array that setByteArray and empty keep non-null, so callers can read its length
 * without checks.
 */
package com.fentalin.lifestyle;

/**
 * The bytes of a BLOB column (TypedName.m_Blob, Health.m_BloodMarkers and m_BodyMeasurements,
 * WorkoutSet.m_ExtendedSets). Never null: a NULL column reads back as an empty array.
 */
public class Blob
{
	byte[] m_data = new byte[0];

	public byte[] getByteArray()
	{
		return m_data;
	}

	public void setByteArray(byte[] data)
	{
		// The array is stored as passed, not copied, so later writes to it change the blob.
		m_data = (data != null) ? data : new byte[0];
	}

	public boolean isEmpty()
	{
		return m_data.length == 0;
	}

	public void empty()
	{
		m_data = new byte[0];
	}

	public int size()
	{
		return m_data.length;
	}
}
