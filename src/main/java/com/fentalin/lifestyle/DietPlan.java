/*
 * Holds fixed daily limits per nutrient index in parallel arrays and returns them by index. The
 * getters don't check the range, so an index past an array throws ArrayIndexOutOfBoundsException.
 */
package com.fentalin.lifestyle;

/**
 * The daily nutrient limits of the diet (g.dietPlan), 0 meaning no limit: minimums and maximums
 * by nutrient index (Nutrients.m_NutrientInfo units), and the "Ex" limits of the other daily
 * values (0: water, in servings).
 */
public class DietPlan
{
	//								carbs prot fat fiber sugars satfat trans chol  sodium potass vitA  vitC calc  iron
	static final float[] LIMIT_MIN = { 130, 50,  0,  25,   0,     0,     0,    0,    0,     3500,  5000, 60,  1000, 18 };
	/**
	 * Same column order as LIMIT_MIN; a nutrient can have a floor, a ceiling, or neither when both
	 * are 0.
	 */
	static final float[] LIMIT_MAX = { 0,   0,   65, 0,    50,    20,    0,    300,  2400,  0,     0,    0,   0,    0 };
	static final float[] LIMIT_MIN_EX = { 8 };
	static final float[] LIMIT_MAX_EX = { 0 };

	public float getLimitMin(int nutrientIndex)
	{
		return LIMIT_MIN[nutrientIndex];
	}

	public float getLimitMax(int nutrientIndex)
	{
		return LIMIT_MAX[nutrientIndex];
	}

	public float getLimitMinEx(int nutrientIndex)
	{
		return LIMIT_MIN_EX[nutrientIndex];
	}

	public float getLimitMaxEx(int nutrientIndex)
	{
		return LIMIT_MAX_EX[nutrientIndex];
	}
}
