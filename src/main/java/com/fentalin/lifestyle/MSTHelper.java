package com.fentalin.lifestyle;

import java.util.Calendar;

/**
 * Workout and unit helpers.
 */
public class MSTHelper
{
	// metres per distance unit: miles, km, metres, yards, feet
	static final float[] METRES_PER_UNIT = { 1609.344f, 1000f, 1f, 0.9144f, 0.3048f };

	/** Midnight of the first day of the week holding date (the profile's first weekday). */
	public static Calendar getFirstDayOfWeek(Calendar date)
	{
		Calendar cal = (Calendar)date.clone();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) - g.profile.m_PrefFirstWeekday + 7) % 7));
		return cal;
	}

	/** The distance in the profile's unit: miles (imperial) or km (metric). */
	public static float getPreferredDistance(float distance, short unit)
	{
		if (unit < 0 || unit >= METRES_PER_UNIT.length)
			return distance;
		return distance * METRES_PER_UNIT[unit] / METRES_PER_UNIT[g.profile.m_PrefUnits == 0 ? 0 : 1];
	}
}
