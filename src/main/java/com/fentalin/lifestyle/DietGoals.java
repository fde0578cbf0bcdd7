package com.fentalin.lifestyle;

import java.util.Date;

/**
 * SHELL: the smallest compiling form of the diet goals until its own issue brings the real one.
 */
public class DietGoals
{
	int getDailyCalories()
	{
		return 0;
	}

	Date getDietStartDate()
	{
		return new Date();
	}

	Date getDietEndDate()
	{
		return new Date();
	}

	float getDietStartWeight()
	{
		return 0;
	}

	float getDietEndWeight()
	{
		return 0;
	}
}
