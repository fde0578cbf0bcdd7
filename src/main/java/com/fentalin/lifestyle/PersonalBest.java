/*
 * Removes a workout's personal-best records by deleting every preference entry whose value equals
 * that workout's date key.
 */
package com.fentalin.lifestyle;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalin.lib.Util;

import java.util.Map;

/**
 * The personal bests, kept in the "PersonalBest" preferences: a key per record, whose value is the
 * date key (Util.localDateToAbsDate) of the workout that holds it.
 */
public class PersonalBest
{
	/** Drops the records held by this workout. */
	public void removeWorkoutFromPersonalBest(Workout workout)
	{
		SharedPreferences prefs = g.lifestyleApp.getSharedPreferences("PersonalBest", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		long key = Util.localDateToAbsDate(workout.m_Date);
		// Only Long values are compared, so entries of other types are never removed. Several
		// records held by the same workout all go in one pass.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
			if (entry.getValue() instanceof Long && (Long)entry.getValue() == key)
				editor.remove(entry.getKey());
		// The removals take effect only when committed, and commit writes them to storage before
		// returning.
		editor.commit();
	}
}
