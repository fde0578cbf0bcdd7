/*
 * Writes primitive values to an OutputStream low byte first (little-endian) through a wrapped
 * DataOutputStream. Bytes and arrays pass straight through, while multi-byte values are split into
 * single bytes by shifting, the reverse of DataOutputStream's own order.
 */
package com.fentalin.lib;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ntohDataOutputStream
{
	DataOutputStream dos;

	public ntohDataOutputStream(OutputStream out)
	{
		dos = new DataOutputStream(out);
	}

	public void write(byte[] buffer)  throws IOException{dos.write(buffer);}

	public void write(int oneByte) throws IOException{dos.write(oneByte);}

	public void writeByte(int oneByte) throws IOException{dos.write(oneByte);}

	/* Arraybyte und chars in der richtigen Reihenfolge senden
	 * Little Endian Format, low Byte first
	 */
	public void writeChar(int v) throws IOException
	{
		// For example, v = 0x1234 writes 0x34 then 0x12, and any bits above 16 are dropped.
		dos.writeByte((byte) ((v     ) & 0xFF));
		dos.writeByte((byte) ((v >> 8) & 0xFF));
	}

	public void writeChars(String s) throws IOException
	{
		int size = s.length();
		// Each UTF-16 unit takes two bytes, so a string of length n writes 2n bytes with no length
		// prefix.
		for(int i=0; i<size; i++)
		writeChar(s.charAt(i));
	}

	public void writeDouble(double v) throws IOException{writeLong(Double.doubleToRawLongBits(v));}

	public void writeFloat(float v) throws IOException{writeInt(Float.floatToRawIntBits(v));}

	/* Arraybyte und ints in der richtigen Reihenfolge senden
	 * Little Endian Format, low Byte first
	 */
	public void writeInt(int v) throws IOException
	{
		dos.writeByte((byte) ((v      ) & 0xFF));
		dos.writeByte((byte) ((v >> 8 ) & 0xFF));
		dos.writeByte((byte) ((v >> 16) & 0xFF));
		dos.writeByte((byte) ((v >> 24) & 0xFF));
	}

	public void writeLong(long v) throws IOException 
	{
		// The (byte) cast keeps only the low eight bits of each shift, so 0x0102030405060708L
		// comes out as 08 07 06 05 04 03 02 01.
		dos.writeByte((byte)(v >>  0));
		dos.writeByte((byte)(v >>  8));
		dos.writeByte((byte)(v >> 16));
		dos.writeByte((byte)(v >> 24));
		dos.writeByte((byte)(v >> 32));
		dos.writeByte((byte)(v >> 40));
		dos.writeByte((byte)(v >> 48));
		dos.writeByte((byte)(v >> 56));
	}

	public void writeShort(int v) throws IOException
	{
		dos.writeByte((byte) ((v    ) & 0xFF));
		dos.writeByte((byte) ((v>> 8) & 0xFF));
	}

	public void flush() throws IOException{dos.flush();}

	/**
	 * DataOutputStream passes close on, so this also closes the stream given to the constructor.
	 */
	public void close() throws IOException {dos.close();}
}
