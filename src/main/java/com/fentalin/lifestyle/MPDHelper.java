package com.fentalin.lifestyle;

import com.fentalin.lib.FLOAT;

import java.util.Date;

/**
 * Static diet helpers.
 */
public class MPDHelper
{
	static boolean isDietSetup()
	{
		return false;
	}

	static float calcProjectedWeight(Date date)
	{
		return 0;
	}

	static boolean forecastWeight(Date dietStart, Date date, FLOAT outWeight)
	{
		return false;
	}

	static boolean isWithinPctRange(float value, float reference, float pct)
	{
		return false;
	}
}
