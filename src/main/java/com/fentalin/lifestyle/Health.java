/*
 * Holds one health record and converts it to and from bytes with DataOutputStream and
 * DataInputStream. toByteArray writes both dates, ten shorts, the weight and body fat, two ints
 * and the note. It then writes the four custom fields and the two blobs, each with its length
 * first. toObject reads the same sequence, so the two methods must change together. Measures and
 * Markers parse the contents of the two blobs.
 */
package com.fentalin.lifestyle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * A health record, keyed by its date and time. -1 means "none" for m_Mood and the sleep quality,
 * 0 for the other values. The sleep time is in minutes.
 */
public class Health
{
	/**
	 * The 10 body measurements (the entries of R.array.body_measurements: neck, chest, waist,
	 * hips, biceps, forearm, thigh, calf, shoulders, wrist), as 10 floats.
	 */
	static class Measures
	{
		float[] measures = new float[10];

		void toObject(byte[] data)
		{
			// A fresh array first, so measures missing from a short blob are 0 instead of keeping
			// earlier values.
			measures = new float[10];
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			try
			{
				for (int i = 0; i < 10; i++)
					measures[i] = dis.readFloat();
			}
			catch (IOException e)
			{
			}
		}
	}

	static class CustomMarker
	{
		short id;		// a type 32 typed name
		float value;
	}

	/**
	 * Blood markers: an int n and n floats (the fixed markers, by marker id), then an int count
	 * and count custom markers (short id, float value).
	 */
	static class Markers
	{
		float[] markers = new float[0];
		/**
		 * Raised with every add in toObject, so it matches customMarkers.size().
		 */
		int count;
		ArrayList<CustomMarker> customMarkers = new ArrayList<CustomMarker>();

		void toObject(byte[] data)
		{
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			try
			{
				final int n0 = dis.readInt();
				// every fixed marker has a slot (the journal reads them all), stored or not
				markers = new float[Math.max(n0, g.HEALTH_MARKER_COUNT)];
				// Only the n0 stored values are filled; for example, 3 stored markers leave every
				// later slot at 0.
				for (int i = 0; i < n0; i++)
					markers[i] = dis.readFloat();
				// A blob cut short ends at the IOException, and the markers read up to then are
				// kept.
				int n = dis.readInt();
				for (int i = 0; i < n; i++)
				{
					CustomMarker marker = new CustomMarker();
					marker.id = dis.readShort();
					marker.value = dis.readFloat();
					customMarkers.add(marker);
					count++;
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	/** The measures in alphabetical order of their names. */
	static int[] sortedEntryToMeasureIndex = {4, 7, 1, 5, 3, 0, 8, 6, 2, 9};

	/**
	 * The record's date and time; it stays at time 0 until set or read.
	 */
	Date m_Date = new Date(0);
	/**
	 * Starts at the creation time; toObject replaces it with the stored value.
	 */
	Date m_LastModified = new Date();
	short m_Mood = -1;
	short m_RespRate, m_HrResting, m_Height, m_BpSystolic, m_BpDiastolic, m_ActivityLevel, m_Temp;
	float m_Weight, m_BodyFat;
	int m_Calories, m_Data;
	String m_Note = "";
	float[] m_CustomFieldValue = new float[4];
	short[] m_CustomFieldID = new short[4];
	Blob m_BloodMarkers = new Blob();
	Blob m_BodyMeasurements = new Blob();
	short m_SleepQuality = -1;
	short m_SleepTime;

	public short getSleepQuality()
	{
		return m_SleepQuality;
	}

	public void setSleepQuality(short quality)
	{
		m_SleepQuality = quality;
	}

	public short getSleepTime()
	{
		return m_SleepTime;
	}

	public void setSleepTime(short minutes)
	{
		m_SleepTime = minutes;
	}

	public byte[] toByteArray()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			dos.writeLong(m_Date.getTime());
			dos.writeLong(m_LastModified.getTime());
			// The order of the ten shorts in the bytes; toObject reads them in this same order,
			// the sleep fields last.
			short[] shorts = {m_Mood, m_RespRate, m_HrResting, m_Height, m_BpSystolic, m_BpDiastolic, m_ActivityLevel,
					m_Temp, m_SleepQuality, m_SleepTime};
			for (short s : shorts)
				dos.writeShort(s);
			dos.writeFloat(m_Weight);
			dos.writeFloat(m_BodyFat);
			dos.writeInt(m_Calories);
			dos.writeInt(m_Data);
			// A null note is written as empty, so toObject reads it back as an empty string.
			dos.writeUTF(m_Note != null ? m_Note : "");
			for (int i = 0; i < 4; i++)
			{
				dos.writeFloat(m_CustomFieldValue[i]);
				dos.writeShort(m_CustomFieldID[i]);
			}
			// Each blob is preceded by its size, which tells toObject how many bytes to read.
			dos.writeInt(m_BloodMarkers.size());
			dos.write(m_BloodMarkers.getByteArray());
			dos.writeInt(m_BodyMeasurements.size());
			dos.write(m_BodyMeasurements.getByteArray());
		}
		catch (IOException e)
		{
		}
		return bos.toByteArray();
	}

	public void toObject(byte[] data)
	{
		// Data that ends early stops at an EOFException: fields read before it take their new
		// values and the rest keep their old ones.
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try
		{
			m_Date = new Date(dis.readLong());
			m_LastModified = new Date(dis.readLong());
			m_Mood = dis.readShort();
			m_RespRate = dis.readShort();
			m_HrResting = dis.readShort();
			m_Height = dis.readShort();
			m_BpSystolic = dis.readShort();
			m_BpDiastolic = dis.readShort();
			m_ActivityLevel = dis.readShort();
			m_Temp = dis.readShort();
			m_SleepQuality = dis.readShort();
			m_SleepTime = dis.readShort();
			m_Weight = dis.readFloat();
			m_BodyFat = dis.readFloat();
			m_Calories = dis.readInt();
			m_Data = dis.readInt();
			m_Note = dis.readUTF();
			for (int i = 0; i < 4; i++)
			{
				m_CustomFieldValue[i] = dis.readFloat();
				m_CustomFieldID[i] = dis.readShort();
			}
			// The stored length sizes the array exactly, and readFully fails if fewer bytes
			// remain.
			byte[] blob = new byte[dis.readInt()];
			dis.readFully(blob);
			m_BloodMarkers.setByteArray(blob);
			blob = new byte[dis.readInt()];
			dis.readFully(blob);
			m_BodyMeasurements.setByteArray(blob);
		}
		catch (IOException e)
		{
		}
	}
}
