/*
 * Carries one entry of a full record listing: type code, id and lastModified. toByteArray writes
 * them as 1 + 4 + 4 = 9 big-endian bytes in that order, and toObject reads them back in the same
 * order.
 */
package com.fentalin.lifestyle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class SyncRecord
{
    int id;
    byte type;
    int lastModified;
    
    public byte[] toByteArray() throws IOException
    {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bs);
        ds.writeByte(type);
        ds.writeInt(id);
        ds.writeInt(lastModified);
        return bs.toByteArray();
    }

    public void toObject(DataInputStream ds) throws IOException   
    {
        type = ds.readByte();
        id = ds.readInt();
        lastModified = ds.readInt();
    }    
}
