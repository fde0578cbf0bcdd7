package com.fentalin.lifestyle;

import java.util.Date;

/**
 * The diet's goals (g.dietGoals).
 */
public class DietGoals
{
	int getDailyCalories()
	{
		return 0;
	}

	Date getDietStartDate()
	{
		return null;
	}

	Date getDietEndDate()
	{
		return null;
	}

	float getDietStartWeight()
	{
		return 0;
	}
}
