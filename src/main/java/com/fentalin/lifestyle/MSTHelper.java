package com.fentalin.lifestyle;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.TimeSpan;

/**
 * Static helpers for workouts and units.
 */
public class MSTHelper
{
	static final boolean NO_SECONDS = LocaleInfo.NO_SECONDS;

	static String formatDuration(TimeSpan duration, boolean showSeconds)
	{
		return LocaleInfo.formatTime(duration, showSeconds);
	}

	static String formatBodyWeight(float weight)
	{
		return LocaleInfo.formatFloat(weight, 1);
	}

	static String formatBodyWeight(Health health, boolean withUnits)
	{
		return formatBodyWeight(health.m_Weight);
	}

	static String formatDistanceCompactWithUnit(float distance, short unit)
	{
		return LocaleInfo.formatFloat(distance, 1);
	}
}
