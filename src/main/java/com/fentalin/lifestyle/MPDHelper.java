package com.fentalin.lifestyle;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fentalin.lib.FLOAT;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * Diet and meal helpers.
 */
public class MPDHelper
{
	/**
	 * The energy burned in a day before date: 24 Calories per kg of the most recent weight
	 * recorded before it, times the factor of that record's activity level; 0 without a weight.
	 * In kJ when the profile uses kJ.
	 */
	static int calcBMRForDate(Date date)
	{
		final Health health = new Health();
		if (!g.db.findMostRecentWeight(date, health, 1))
			return 0;
		g.db.findNextMostRecentHealth(health);		// closes the cursor (limit 1)
		final int bmr = Math.round(health.m_Weight * 24 * g.g_ActivityLevelTbl[health.m_ActivityLevel]);
		return g.profile.m_EnergyUnit == 1? Util.convertCalTokJ(bmr) : bmr;
	}

	/**
	 * The food's name in bold, then the amount and unit: a custom food by its name, any other
	 * food by its food group.
	 */
	static String getMealItemFullNameInHtml(MealItem item)
	{
		String name = null;
		if (item.isCustomFood())
		{
			final TypedName food = new TypedName();
			if (g.db.findFirstCustomFood(food))
			{
				do
				{
					if (food.m_ID == -item.m_DBN_No)
						name = food.m_Name;
				}
				while (g.db.findNextCustomFood(food));
			}
		}
		else
			name = FoodGroup.info[item.m_FoodGrp].name;
		final Resources r = g.getResources();
		final boolean metric = g.profile.m_PrefUnits == 1;
		String unit = r.getStringArray(MealItem.getServingsArrayId(metric))[MealItem.unitToIndex(item.m_ServUnit, metric)];
		if (unit.length() == 0)
			unit = item.m_ServQty > 1? "servings" : "serving";
		return "<b>" + TextUtils.htmlEncode(name != null? name : "?") + "</b> " + LocaleInfo.formatFloat(item.m_ServQty, -2) + " " + unit;
	}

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
