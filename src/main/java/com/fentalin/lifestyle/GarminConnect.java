/*
 * Locates and reads binary GPS route files in the app's private file area. Lap, Run and Sample
 * each write their fields through ntohDataOutputStream and read them back from a ByteBuffer in the
 * same order. readGpbxFile loads a whole file and checks the version. It then reads the Run,
 * exactly run.nLaps Laps, and treats every remaining byte as Samples. A writer must therefore put
 * the version first, set nLaps to the number of Laps it writes, and write all Laps before any
 * Sample.
 */
package com.fentalin.lifestyle;

import android.content.Context;

import com.fentalin.lib.ntohDataOutputStream;
import com.fentalin.lifestyle.services.GpsListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * GPS route files (gpbx), kept in the app's private files. All values are little-endian
 * (ntohDataOutputStream): int version 1, the Run, its nLaps Laps, then Samples up to the end.
 * Times: tStartTime in seconds since the epoch, tTotalTime and Sample.tTime in hundredths of a
 * second (tTime from the start of the run). Distances in meters, altitude in meters.
 */
public class GarminConnect
{
	/** A lap: int tStartTime, int tTotalTime, float fTotalDst, double dLat, double dLon (its end). */
	public static class Lap
	{
		public int tStartTime;
		public int tTotalTime;
		public float fTotalDst;
		public double dLat, dLon;

		/**
		 * 28 bytes: two ints, a float and two doubles; readObject must take them in this order.
		 */
		public void writeObject(ntohDataOutputStream dos) throws IOException
		{
			dos.writeInt(tStartTime);
			dos.writeInt(tTotalTime);
			dos.writeFloat(fTotalDst);
			dos.writeDouble(dLat);
			dos.writeDouble(dLon);
		}

		void readObject(ByteBuffer buf)
		{
			tStartTime = buf.getInt();
			tTotalTime = buf.getInt();
			fTotalDst = buf.getFloat();
			dLat = buf.getDouble();
			dLon = buf.getDouble();
		}
	}

	/** The whole run: a Lap followed by int nLaps, the number of Laps that follow it in the file. */
	public static class Run extends Lap
	{
		public int nLaps;

		@Override
		public void writeObject(ntohDataOutputStream dos) throws IOException
		{
			// The Run's own Lap fields come first and nLaps follows, 32 bytes in all.
			super.writeObject(dos);
			dos.writeInt(nLaps);
		}

		@Override
		void readObject(ByteBuffer buf)
		{
			super.readObject(buf);
			nLaps = buf.getInt();
		}
	}

	/** A fix: int tTime, double dLat, double dLon, float fAlt, float fDst (so far), int nHR (0 none). */
	public static class Sample
	{
		public int tTime;
		public double dLat, dLon;
		public float fAlt;
		public float fDst;
		public int nHR;

		/**
		 * Checks only the coordinate ranges, so a latitude of 91 fails; time, altitude, distance
		 * and heart rate are not checked.
		 */
		public boolean isValid()
		{
			return dLat >= -90 && dLat <= 90 && dLon >= -180 && dLon <= 180;
		}

		/**
		 * 32 bytes per sample; readGpbxFile reads samples until the file runs out.
		 */
		public void writeObject(ntohDataOutputStream dos) throws IOException
		{
			dos.writeInt(tTime);
			dos.writeDouble(dLat);
			dos.writeDouble(dLon);
			dos.writeFloat(fAlt);
			dos.writeFloat(fDst);
			dos.writeInt(nHR);
		}

		void readObject(ByteBuffer buf)
		{
			tTime = buf.getInt();
			dLat = buf.getDouble();
			dLon = buf.getDouble();
			fAlt = buf.getFloat();
			fDst = buf.getFloat();
			nHR = buf.getInt();
		}
	}

	public static File getGpbxFile(String gpbxFileName, Context context)
	{
		// A path in the app's private files directory; the file need not exist.
		return context.getFileStreamPath(gpbxFileName);
	}

	public static FileOutputStream openGpbxFileOutput(String gpbxFileName, Context context) throws IOException
	{
		// MODE_PRIVATE replaces any file of that name rather than appending to it.
		return context.openFileOutput(gpbxFileName, Context.MODE_PRIVATE);
	}

	/** Reads a route file back into run, laps and samples. */
	public static GpsListener.Summary readGpbxFile(String gpbxFileName, Context context) throws IOException
	{
		File file = getGpbxFile(gpbxFileName, context);
		// The whole file is read at once into one array, which the ByteBuffer then walks.
		byte[] data = new byte[(int)file.length()];
		DataInputStream dis = new DataInputStream(new FileInputStream(file));
		dis.readFully(data);
		dis.close();

		// Little-endian, matching how the writeObject methods store values.
		ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		// Only version 1 is read; any other first int ends in an IOException.
		if (buf.getInt() != 1)
			throw new IOException("gpbx version");

		GpsListener.Summary summary = new GpsListener.Summary();
		summary.run.readObject(buf);
		for (int i = 0; i < summary.run.nLaps; i++)
		{
			Lap lap = new Lap();
			lap.readObject(buf);
			summary.laps.add(lap);
		}
		// Samples run to the end of the data; a tail that is not a whole number of 32-byte samples
		// makes a get call throw a BufferUnderflowException.
		while (buf.hasRemaining())
		{
			Sample sample = new Sample();
			sample.readObject(buf);
			summary.samples.add(sample);
		}
		return summary;
	}
}
