package com.fentalin.lifestyle;

/**
 * SHELL: the smallest compiling form of the diet plan (nutrient limits) until its own issue
 * brings the real one.
 */
public class DietPlan
{
	float getLimitMin(int nutrientIndex)
	{
		return 0;
	}

	float getLimitMax(int nutrientIndex)
	{
		return 0;
	}

	float getLimitMinEx(int nutrientIndex)
	{
		return 0;
	}

	float getLimitMaxEx(int nutrientIndex)
	{
		return 0;
	}
}
