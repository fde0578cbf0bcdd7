/*
 * Holds one set of a workout with fixed five-slot rep and weight arrays and a blob of extended
 * sets; Workout writes and reads these fields in its binary form.
 */
package com.fentalin.lifestyle;

import com.fentalin.lib.TimeSpan;

import java.util.Date;

/**
 * One set, lap or interval of a workout, stored under the workout's date at m_Index. m_ID names
 * the exercise or interval (a typed name). For a lap, m_Rep[0] is its heart rate and m_Weight[1]
 * its distance. m_Data bit 0x01: scratched (left out of the counts).
 */
public class WorkoutSet
{
	/**
	 * Stays 0 until Workout.toObject gives it the workout's own Date.
	 */
	Date m_Date = new Date(0);
	Date m_LastModified = new Date();
	short m_ID;
	short m_Index;
	short m_Set;
	short m_WeightUnit;
	int m_Data;
	int m_DataEx;
	String m_Note = "";
	TimeSpan m_Duration = new TimeSpan(0);
	TimeSpan m_Recovery = new TimeSpan(0);
	short[] m_Rep = new short[5];
	float[] m_Weight = new float[5];
	Blob m_ExtendedSets = new Blob();

	public boolean isScratched()
	{
		return (m_Data & 0x01) != 0;
	}
}
