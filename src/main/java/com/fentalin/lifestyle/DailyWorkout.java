package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

import java.util.Date;

/**
 * SHELL: the smallest compiling form of the workout editor until its own issue brings the real one.
 * The caller reads the stored record with getWorkout() after RESULT_OK.
 */
public class DailyWorkout extends Activity
{
	static Workout m_workout;

	static void addWorkout(Date date, TypedName activity, int requestCode, Activity host)
	{
		m_workout = new Workout();
		m_workout.m_Date = date;
		host.startActivityForResult(new Intent(host, DailyWorkout.class), requestCode);
	}

	static void editWorkout(Workout workout, int requestCode, Activity host)
	{
		m_workout = workout;
		host.startActivityForResult(new Intent(host, DailyWorkout.class), requestCode);
	}

	static Workout getWorkout()
	{
		return m_workout;
	}
}
