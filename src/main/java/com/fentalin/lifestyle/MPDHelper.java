package com.fentalin.lifestyle;

import com.fentalin.lib.FLOAT;

import java.util.Calendar;
import java.util.Date;

/**
 * Diet and meal helpers.
 */
public class MPDHelper
{
	// SHELL: the diet calculations until their own issue brings them: no diet is set up.
	static boolean isDietActive(Calendar date)
	{
		return false;
	}

	static boolean forecastWeight(Date dietStart, Date date, FLOAT outWeight)
	{
		return false;
	}

	static float calcProjectedWeight(Date date)
	{
		return 0;
	}
}
