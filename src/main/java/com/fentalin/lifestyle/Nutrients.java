/*
 * Holds the fixed nutrient tables and one vector of 14 values for a food, item or meal.
 * formatNutrient combines a value with its unit and optional daily-value percentage. toByteArray
 * and serialize move the vector to and from 56 bytes, and toObject wraps serialize so that missing
 * data yields zeros. The static tables refer to one another only through nutrient indexes.
 */
package com.fentalin.lifestyle;

import com.fentalin.lib.LocaleInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The 14 nutrient amounts of a food, meal item or meal, in the units of m_NutrientInfo. Index 0 is
 * carbohydrate, 1 protein and 2 fat (grams), as EditFood and MealItem.getNutrientValue expect.
 * The byte form is the 14 values as big-endian floats (56 bytes), read back by serialize.
 */
public class Nutrients
{
	static class FDANutrientInfo
	{
		int nIndex;
		int dwFlags;		// 1: bold name, 2: indented

		FDANutrientInfo(int index, int flags)
		{
			nIndex = index;
			dwFlags = flags;
		}
	}

	static class NutrientInfo
	{
		String sName;
		String sUnit;
		int nDV;			// daily value, 0 when there is none
		int dwFlags;		// 2: shown as % of daily value

		NutrientInfo(String name, String unit, int dv)
		{
			sName = name;
			sUnit = unit;
			nDV = dv;
			// Flag 2 is set exactly when a daily value exists, so sugars and trans fat are never
			// shown as a percentage.
			dwFlags = dv > 0 ? 2 : 0;
		}
	}

	static class DailyNutrient
	{
		int nIndex;
		String sName;
		String sNameLower;

		DailyNutrient(int index, String name)
		{
			nIndex = index;
			sName = name;
			// A lower-case copy of the name, computed once when the entry is built.
			sNameLower = name.toLowerCase();
		}
	}

	static final int NUTRIENT_COUNT = 14;

	/**
	 * A nutrient's index is its position here. Every index used by the other tables and by
	 * m_values must be below NUTRIENT_COUNT.
	 */
	static NutrientInfo[] m_NutrientInfo =
	{
		new NutrientInfo("Carbohydrates",	"g",	300),	// 0
		new NutrientInfo("Protein",			"g",	50),	// 1
		new NutrientInfo("Fat",				"g",	65),	// 2
		new NutrientInfo("Fiber",			"g",	25),	// 3
		new NutrientInfo("Sugars",			"g",	0),		// 4
		new NutrientInfo("Saturated Fat",	"g",	20),	// 5
		new NutrientInfo("Trans Fat",		"g",	0),		// 6
		new NutrientInfo("Cholesterol",		"mg",	300),	// 7
		new NutrientInfo("Sodium",			"mg",	2400),	// 8
		new NutrientInfo("Potassium",		"mg",	3500),	// 9
		new NutrientInfo("Vitamin A",		"IU",	5000),	// 10
		new NutrientInfo("Vitamin C",		"mg",	60),	// 11
		new NutrientInfo("Calcium",			"mg",	1000),	// 12
		new NutrientInfo("Iron",			"mg",	18),	// 13
	};

	/** The nutrients in the order of a nutrition facts label. */
	static FDANutrientInfo[] m_FDANutrientInfo =
	{
		new FDANutrientInfo(2, 1),
		new FDANutrientInfo(5, 2),
		new FDANutrientInfo(6, 2),
		new FDANutrientInfo(7, 1),
		new FDANutrientInfo(8, 1),
		new FDANutrientInfo(9, 1),
		new FDANutrientInfo(0, 1),
		new FDANutrientInfo(3, 2),
		new FDANutrientInfo(4, 2),
		new FDANutrientInfo(1, 1),
		new FDANutrientInfo(10, 0),
		new FDANutrientInfo(11, 0),
		new FDANutrientInfo(12, 0),
		new FDANutrientInfo(13, 0),
	};

	/**
	 * What the daily summary can show: 0 energy, 1 points, 2 to 13 nutrients (nIndex into the
	 * nutrient vector), 14 water (servings; its limits are DietPlan's "Ex" limit 0).
	 */
	static DailyNutrient[] m_arrDailyNutrients =
	{
		new DailyNutrient(-1, "Calories"),
		new DailyNutrient(-1, "Points"),
		new DailyNutrient(0,  "Carbohydrates"),
		new DailyNutrient(1,  "Protein"),
		new DailyNutrient(2,  "Fat"),
		new DailyNutrient(3,  "Fiber"),
		new DailyNutrient(4,  "Sugars"),
		new DailyNutrient(5,  "Saturated Fat"),
		new DailyNutrient(7,  "Cholesterol"),
		new DailyNutrient(8,  "Sodium"),
		new DailyNutrient(9,  "Potassium"),
		new DailyNutrient(11, "Vitamin C"),
		new DailyNutrient(12, "Calcium"),
		new DailyNutrient(13, "Iron"),
		new DailyNutrient(14, "Water"),
	};

	/**
	 * Derived from the table, so it stays in step when entries are added; it is currently 15.
	 */
	static int DAILY_NUTRIENT_COUNT = m_arrDailyNutrients.length;

	/**
	 * Always exactly NUTRIENT_COUNT long; toObject replaces it with a new array and never resizes
	 * it.
	 */
	float[] m_values = new float[NUTRIENT_COUNT];

	public float getValue(int index)
	{
		// An index outside 0..13 throws ArrayIndexOutOfBoundsException.
		return m_values[index];
	}

	public void set(int index, float value)
	{
		m_values[index] = value;
	}

	/**
	 * "12.5 g", or "12.5 g (19%)" when totalDV is positive. An index outside the nutrient table is
	 * water, counted in servings.
	 */
	public static String formatNutrient(int index, float value, int totalDV)
	{
		StringBuilder sb = new StringBuilder(LocaleInfo.formatFloat(value, -1));
		// The unit is chosen by the same range test, so any out-of-range index, 14 included, is
		// labelled as servings.
		sb.append(' ').append(index >= 0 && index < NUTRIENT_COUNT ? m_NutrientInfo[index].sUnit : "servings");
		if (totalDV > 0)
			sb.append(" (").append(Math.round(value * 100 / totalDV)).append("%)");
		return sb.toString();
	}

	public static String formatNutrient(int index, float value)
	{
		// A totalDV of -1 fails the positive test above, so no percentage is shown.
		return formatNutrient(index, value, -1);
	}

	public void serialize(DataInputStream dis) throws IOException
	{
		// Reads exactly 14 floats. If the stream runs out, EOFException is thrown and only the
		// values read before it are replaced.
		for (int i = 0; i < NUTRIENT_COUNT; i++)
			m_values[i] = dis.readFloat();
	}

	public byte[] toByteArray()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			for (int i = 0; i < NUTRIENT_COUNT; i++)
				dos.writeFloat(m_values[i]);
		}
		catch (IOException e)
		{
		}
		// Always 56 bytes, since writing to an in-memory stream does not fail.
		return bos.toByteArray();
	}

	/** A null or short array (a NULL column) gives zeros. */
	public void toObject(byte[] data)
	{
		// The array is replaced first, so old values never survive. Data longer than 56 bytes has
		// only its first 56 read.
		m_values = new float[NUTRIENT_COUNT];
		if (data != null && data.length >= NUTRIENT_COUNT * 4)
		{
			try
			{
				serialize(new DataInputStream(new ByteArrayInputStream(data)));
			}
			catch (IOException e)
			{
			}
		}
	}
}
