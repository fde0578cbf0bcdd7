package com.fentalin.lifestyle;

import com.fentalin.lib.LocaleInfo;

/**
 * Workout helpers. Distances are kept in meters and speeds in m/s; the units are the indexes of
 * R.array.distance_units (0 mi, 1 km, 2 m, 3 yd, 4 ft) and R.array.pace_units (0 mph, 1 km/h,
 * 2 min/mi, 3 min/km).
 */
public class MSTHelper
{
	static final float[] METERS_PER_DISTANCE_UNIT = { 1609.344f, 1000.0f, 1.0f, 0.9144f, 0.3048f };

	/** Calories burned per hour by exertion 0 (hardest) to 4 (easiest), for a 70 kg adult. */
	static final int[] CALORIES_PER_HOUR = { 840, 700, 560, 420, 280 };

	static float calcCalories(short activityId, int exertion, int duration)
	{
		return CALORIES_PER_HOUR[exertion] * duration / 3600.0f;
	}

	static float getNormalizedDistance(float distance, int unit)
	{
		return distance / METERS_PER_DISTANCE_UNIT[unit];
	}

	static String formatDistance(float distance)
	{
		return LocaleInfo.formatFloat(distance, 2);
	}

	static String formatPace(float pace, int unit)
	{
		float perHour = pace * 3.6f / (unit % 2 == 0 ? 1.609344f : 1.0f);

		if (unit < 2)
			return LocaleInfo.formatFloat(perHour, 1);
		int seconds = perHour > 0 ? Math.round(3600 / perHour) : 0;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
}
