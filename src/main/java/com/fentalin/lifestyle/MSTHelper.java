package com.fentalin.lifestyle;

import android.content.res.Resources;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

/**
 * Workout and unit formatting. Weights are stored in kg and shown in lb or kg after
 * g.profile.m_PrefUnits (0 imperial, 1 metric); temperatures are stored in degrees Celsius.
 */
public class MSTHelper
{
	/** The weight with its unit, e.g. "180.5 lb". */
	static String formatBodyWeightWithUnits(Health health)
	{
		final Resources r = g.getResources();
		if (g.profile.m_PrefUnits == 0)
			return LocaleInfo.formatFloat(Util.convertKgToLbs(health.m_Weight), -1) + " " + r.getString(R.string.lb);
		return LocaleInfo.formatFloat(health.m_Weight, -1) + " " + r.getString(R.string.kg);
	}

	/** unit indexes R.array.distance_units. */
	static String formatDistanceWithUnit(float distance, short unit)
	{
		return LocaleInfo.formatFloat(distance, -2) + " " + g.getResources().getStringArray(R.array.distance_units)[unit];
	}

	/**
	 * unit indexes R.array.pace_units: 0 and 1 are minutes per mile or km, shown as m:ss; the
	 * others are speeds.
	 */
	static String formatPaceWithUnit(float pace, short unit)
	{
		final String s;
		if (unit < 2)
		{
			final int seconds = Math.round(pace * 60);
			s = String.format("%d:%02d", seconds / 60, seconds % 60);
		}
		else
			s = LocaleInfo.formatFloat(pace, -1);
		return s + " " + g.getResources().getStringArray(R.array.pace_units)[unit];
	}

	/** temperature in degrees Celsius, shown in Fahrenheit for imperial units. */
	static String formatTemperature(int temperature)
	{
		if (g.profile.m_PrefUnits == 0)
			return Math.round(temperature * 9 / 5f + 32) + "\u00b0F";
		return temperature + "\u00b0C";
	}

	/** m_Rating indexes R.array.workout_rating. */
	static String getRatingString(Workout workout)
	{
		return g.getResources().getStringArray(R.array.workout_rating)[workout.m_Rating];
	}
}
