/*
 * Holds one workout and serializes it, together with a caller's list of sets, into one binary
 * block that toObject reads back in the same order. empty sets the defaults that mark a missing
 * workout, and toObject calls it first so any field the data does not reach keeps its default. The
 * copy constructor round-trips through this form with an empty set list. The flag accessors read
 * bits of m_Data, and isStrengthActivity asks the database held in g.
 */
package com.fentalin.lifestyle;

import android.content.Context;

import com.fentalin.lib.TimeSpan;
import com.fentalin.lib.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * A workout, keyed by its date and time; its sets are WorkoutSets stored under the same date.
 * m_Duration is in seconds. -1 means "none" for m_Exertion, m_Rating and m_PaceUnit, 0 for the
 * rest. m_Weather packs the temperature (signed, bits 24-31), humidity (16-23), wind (8-15) and
 * weather (0-7).
 *
 * m_Data bits: 0x01 activity at a location rather than on a course (not cardio), 0x40 the sets
 * are laps, 0x80 personal best, 0x0F00 the workout type (1-based, 0 none), 0x1000000 a GPS route
 * file (gpbx), 0x2000000 heart-rate data in it.
 */
public class Workout
{
	Date m_Date;
	Date m_LastModified;
	short m_ActivityId, m_Ascent, m_AvgHR, m_MaxHR, m_MinHR, m_CourseID, m_DistanceUnit, m_Energy;
	short m_Exertion, m_PaceUnit, m_Rating, m_WorkoutSetCount, m_Zone;
	int m_Calories, m_Cooldown, m_Warmup, m_Data, m_Duration, m_Weather;
	float m_Distance, m_Fat, m_Pace, m_Pct;
	String m_Note;
	float[] m_CustomFieldValue;
	short[] m_CustomFieldID;
	short[] m_GearID;

	public Workout()
	{
		empty();
	}

	public Workout(Workout other)
	{
		// Goes through the binary form with empty set lists, so no sets are copied, only
		// m_WorkoutSetCount; the copy gets its own Dates and arrays.
		toObject(other.toByteArray(new ArrayList<WorkoutSet>(), null), new ArrayList<WorkoutSet>(), null);
	}

	/** Back to a blank workout; a date of 0 marks it as no workout. */
	public void empty()
	{
		m_Date = new Date(0);
		m_LastModified = new Date();
		m_ActivityId = m_Ascent = m_AvgHR = m_MaxHR = m_MinHR = m_CourseID = m_DistanceUnit = m_Energy = 0;
		m_WorkoutSetCount = m_Zone = 0;
		// Exertion 0 is the hardest level (see TrainingZones), so a value of none has to be -1.
		m_Exertion = m_PaceUnit = m_Rating = -1;
		m_Calories = m_Cooldown = m_Warmup = m_Data = m_Duration = m_Weather = 0;
		m_Distance = m_Fat = m_Pace = m_Pct = 0;
		m_Note = "";
		// Always four slots, since the serializer and reader loop over exactly four entries.
		m_CustomFieldValue = new float[4];
		m_CustomFieldID = new short[4];
		m_GearID = new short[4];
	}

	public TimeSpan getDuration()
	{
		return new TimeSpan(m_Duration);
	}

	public int getWorkoutType()
	{
		// Example: m_Data 0x0340 gives type 3, with the laps bit 0x40 also set.
		return (m_Data & 0x0F00) >> 8;
	}

	public boolean isCardioActivity()
	{
		return (m_Data & 0x01) == 0;
	}

	public boolean isStrengthActivity()
	{
		// No activity (0) skips the database lookup and counts as not strength.
		return m_ActivityId != 0 && g.db.isActivityStrength(m_ActivityId);
	}

	public boolean isUsingLaps()
	{
		return (m_Data & 0x40) != 0;
	}

	/** Sets that are neither exercises nor laps are intervals. */
	public boolean isUsingIntervals()
	{
		// With no activity a workout without laps also counts as intervals.
		return !isUsingLaps() && !isStrengthActivity();
	}

	public boolean isPersonalBest()
	{
		return (m_Data & 0x80) != 0;
	}

	public boolean hasGpbxData()
	{
		return (m_Data & 0x1000000) != 0;
	}

	public boolean hasHrbData()
	{
		return (m_Data & 0x2000000) != 0;
	}

	public boolean hasHrmData()
	{
		// Reads the same bit as hasHrbData.
		return hasHrbData();
	}

	/** The route file of the workout, named after its date key. */
	public String getGpbxFileName()
	{
		return Util.localDateToAbsDate(m_Date) + ".gpbx";
	}

	/** The workout, then the set count and the sets. */
	public byte[] toByteArray(ArrayList<WorkoutSet> sets, Context context)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			dos.writeLong(m_Date.getTime());
			dos.writeLong(m_LastModified.getTime());
			// Shorts, ints and floats go in a fixed order that toObject reads field by field, so
			// adding a field means changing both methods.
			short[] shorts = {m_ActivityId, m_Ascent, m_AvgHR, m_MaxHR, m_MinHR, m_CourseID, m_DistanceUnit, m_Energy,
					m_Exertion, m_PaceUnit, m_Rating, m_WorkoutSetCount, m_Zone};
			for (short s : shorts)
				dos.writeShort(s);
			int[] ints = {m_Calories, m_Cooldown, m_Warmup, m_Data, m_Duration, m_Weather};
			for (int n : ints)
				dos.writeInt(n);
			float[] floats = {m_Distance, m_Fat, m_Pace, m_Pct};
			for (float f : floats)
				dos.writeFloat(f);
			dos.writeUTF(m_Note != null ? m_Note : "");
			// The four slots are interleaved per slot (value, field id, gear id) rather than array
			// by array.
			for (int i = 0; i < 4; i++)
			{
				dos.writeFloat(m_CustomFieldValue[i]);
				dos.writeShort(m_CustomFieldID[i]);
				dos.writeShort(m_GearID[i]);
			}
			// The set count comes from the list, not from m_WorkoutSetCount, so the two values in
			// the block can differ.
			dos.writeInt(sets.size());
			for (WorkoutSet ws : sets)
			{
				dos.writeLong(ws.m_LastModified.getTime());
				dos.writeShort(ws.m_ID);
				dos.writeShort(ws.m_Index);
				dos.writeShort(ws.m_Set);
				dos.writeShort(ws.m_WeightUnit);
				dos.writeInt(ws.m_Data);
				dos.writeInt(ws.m_DataEx);
				dos.writeUTF(ws.m_Note != null ? ws.m_Note : "");
				// Durations are stored as whole seconds.
				dos.writeInt(ws.m_Duration.getTotalSeconds());
				dos.writeInt(ws.m_Recovery.getTotalSeconds());
				// Five rep counts and weights, interleaved per slot.
				for (int i = 0; i < 5; i++)
				{
					dos.writeShort(ws.m_Rep[i]);
					dos.writeFloat(ws.m_Weight[i]);
				}
				// The blob length goes first so the reader can size its buffer.
				dos.writeInt(ws.m_ExtendedSets.size());
				dos.write(ws.m_ExtendedSets.getByteArray());
			}
		}
		catch (IOException e)
		{
		}
		// On an IOException the bytes written so far are returned.
		return bos.toByteArray();
	}

	public void toObject(byte[] data, ArrayList<WorkoutSet> sets, Context context)
	{
		// Resetting first gives defaults to every field the data ends before; sets are appended to
		// the caller's list, which is not cleared.
		empty();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try
		{
			m_Date = new Date(dis.readLong());
			m_LastModified = new Date(dis.readLong());
			m_ActivityId = dis.readShort();
			m_Ascent = dis.readShort();
			m_AvgHR = dis.readShort();
			m_MaxHR = dis.readShort();
			m_MinHR = dis.readShort();
			m_CourseID = dis.readShort();
			m_DistanceUnit = dis.readShort();
			m_Energy = dis.readShort();
			m_Exertion = dis.readShort();
			m_PaceUnit = dis.readShort();
			m_Rating = dis.readShort();
			m_WorkoutSetCount = dis.readShort();
			m_Zone = dis.readShort();
			m_Calories = dis.readInt();
			m_Cooldown = dis.readInt();
			m_Warmup = dis.readInt();
			m_Data = dis.readInt();
			m_Duration = dis.readInt();
			m_Weather = dis.readInt();
			m_Distance = dis.readFloat();
			m_Fat = dis.readFloat();
			m_Pace = dis.readFloat();
			m_Pct = dis.readFloat();
			m_Note = dis.readUTF();
			for (int i = 0; i < 4; i++)
			{
				m_CustomFieldValue[i] = dis.readFloat();
				m_CustomFieldID[i] = dis.readShort();
				m_GearID[i] = dis.readShort();
			}
			int nCount = dis.readInt();
			for (int n = 0; n < nCount; n++)
			{
				WorkoutSet ws = new WorkoutSet();
				// Each set shares the workout's Date object rather than a copy.
				ws.m_Date = m_Date;
				ws.m_LastModified = new Date(dis.readLong());
				ws.m_ID = dis.readShort();
				ws.m_Index = dis.readShort();
				ws.m_Set = dis.readShort();
				ws.m_WeightUnit = dis.readShort();
				ws.m_Data = dis.readInt();
				ws.m_DataEx = dis.readInt();
				ws.m_Note = dis.readUTF();
				ws.m_Duration.set(dis.readInt());
				ws.m_Recovery.set(dis.readInt());
				for (int i = 0; i < 5; i++)
				{
					ws.m_Rep[i] = dis.readShort();
					ws.m_Weight[i] = dis.readFloat();
				}
				byte[] blob = new byte[dis.readInt()];
				dis.readFully(blob);
				ws.m_ExtendedSets.setByteArray(blob);
				// A set is added only after all its fields are read, so a truncated last set is
				// dropped while earlier sets stay.
				sets.add(ws);
			}
		}
		catch (IOException e)
		{
		}
	}
}
