/*
 * Holds one change-list entry and writes it with DataOutputStream into a fresh array, always 10
 * bytes, in the field order change, type, id, lastModified.
 */
package com.fentalin.lifestyle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One entry of a change list. Wire form, big-endian, 10 bytes: the change byte (SyncHelper.SC_*),
 * then the fields of a SyncRecord: type byte, 4-byte id, 4-byte lastModified.
 */
class SyncChange
{
	byte change;
	byte type;
	int id;
	int lastModified;

	/**
	 * Each call builds a new array; the order of the writes is the wire format, so a reader must
	 * take the fields in the same order.
	 */
	public byte[] toByteArray() throws IOException
	{
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bs);
		ds.writeByte(change);
		ds.writeByte(type);
		ds.writeInt(id);
		ds.writeInt(lastModified);
		return bs.toByteArray();
	}
}
