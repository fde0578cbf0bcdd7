package com.fentalin.lifestyle;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

/**
 * Diet and meal helpers.
 */
public class MPDHelper
{
	/** Calories of the grams of carbohydrate, protein and fat (4, 4 and 9 per gram). */
	static float calcFoodEnergy(float carbs, float prot, float fat)
	{
		return 4 * carbs + 4 * prot + 9 * fat;
	}

	/**
	 * calcFoodEnergy rounded as a nutrition label shows it: below 5 as 0, up to 50 to the nearest
	 * 5, above 50 to the nearest 10.
	 */
	static int calcNormalizedFoodEnergy(float carbs, float prot, float fat)
	{
		float energy = calcFoodEnergy(carbs, prot, fat);
		if (energy < 5)
			return 0;
		int step = energy <= 50 ? 5 : 10;
		return Math.round(energy / step) * step;
	}

	/**
	 * The parts of the energy outside the advised ranges (carbohydrates 45-65%, protein 10-35%,
	 * fat up to 35%), or "" when all are within them.
	 */
	static String getDietWarningString(float carbsPct, float protPct, float fatPct)
	{
		StringBuilder sb = new StringBuilder();
		if (carbsPct < 45)
			append(sb, R.string.Low_carbs);
		else if (carbsPct > 65)
			append(sb, R.string.High_carbs);
		if (protPct < 10)
			append(sb, R.string.Low_protein);
		else if (protPct > 35)
			append(sb, R.string.High_protein);
		if (fatPct > 35)
			append(sb, R.string.High_fat);
		return sb.toString();
	}

	static void append(StringBuilder sb, int resId)
	{
		if (sb.length() > 0)
			sb.append(", ");
		sb.append(g.lifestyleApp.getString(resId));
	}

	/** "<b>name</b> amount unit, energy" for a meal item's list row. */
	static String getMealItemFullNameInHtml(MealItem item)
	{
		Food food = Food.fromMealItem(item);
		String unit;
		if (item.m_ServUnit == 0)
			unit = food.m_Serving;
		else
		{
			boolean metric = g.profile.m_PrefUnits == 1;
			unit = g.getResources().getStringArray(MealItem.getServingsArrayId(metric))[MealItem.unitToIndex(item.m_ServUnit, metric)];
		}
		String energy = g.profile.m_EnergyUnit == 0 ? item.m_Calories + " Calories" : Util.convertCalTokJ(item.m_Calories) + " kJ";
		return "<b>" + food.m_Name + "</b> " + LocaleInfo.formatFloat(item.m_ServQty, -2) + " " + unit + ", " + energy;
	}
}
