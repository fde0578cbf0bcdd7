package com.fentalin.lifestyle;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fentalin.lib.DateRange;
import com.fentalin.lib.FLOAT;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * Diet helpers: the daily energy need (BMR) from the profile and the most recent weight, and the
 * diet's planned and forecast weights. Weights are in kg, energy in Calories.
 */
public class MPDHelper
{
	// activity levels 0 to 3: sedentary, lightly active, active, very active
	static final float[] ACTIVITY_FACTORS = { 1.2f, 1.375f, 1.55f, 1.725f };

	static final long DAY_MS = 24 * 60 * 60 * 1000L;

	/**
	 * Mifflin-St Jeor from the profile's gender, height and age in the given year, times the
	 * activity factor. Without a weight there is no BMR (0).
	 */
	static int calcBMR(float weight, int activityLevel, int year)
	{
		if (weight <= 0)
			return 0;
		if (activityLevel < 0 || activityLevel >= ACTIVITY_FACTORS.length)
			activityLevel = 0;
		final int age = year - g.profile.m_BirthYear;
		final float bmr = 10 * weight + 6.25f * g.profile.m_Height - 5 * age + (g.profile.m_Gender == 0 ? 5 : -161);
		return Math.round(bmr * ACTIVITY_FACTORS[activityLevel]);
	}

	public static int calcProfileBMR(float weight, int activityLevel)
	{
		return calcBMR(weight, activityLevel, Calendar.getInstance().get(Calendar.YEAR));
	}

	/**
	 * The BMR of the day that ends at date, from the last weight recorded before it; that record's
	 * activity level (0 to 3) wins over the profile's.
	 */
	public static int calcBMRForDate(Date date)
	{
		Health health = new Health();
		if (!g.db.findMostRecentWeight(date, health))
			return 0;
		final int level = (health.m_ActivityLevel >= 0 && health.m_ActivityLevel <= 3) ?
				health.m_ActivityLevel : g.profile.m_ActivityLevel;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return calcBMR(health.m_Weight, level, cal.get(Calendar.YEAR));
	}

	/** The last weight recorded before date, 0 when there is none. */
	public static float getMostRecentWeight(Date date)
	{
		Health health = new Health();
		return g.db.findMostRecentWeight(date, health) ? health.m_Weight : 0f;
	}

	/** The last weight recorded from 'from' up to (not including) 'to', 0 when there is none. */
	public static float getMostRecentWeight(Date from, Date to)
	{
		Health health = new Health();
		return g.db.findMostRecentWeight(from, to, health) ? health.m_Weight : 0f;
	}

	/** A diet is active on the days from its start date to its goal date. */
	public static boolean isDietActive(Calendar date)
	{
		final Date start = g.dietGoals.getDietStartDate();
		return start != null && !date.getTime().before(start) && !date.getTime().after(g.dietGoals.getDietEndDate());
	}

	/** The planned weight on date: a straight line from the start weight to the goal weight. */
	public static float calcProjectedWeight(Date date)
	{
		final DietGoals goals = g.dietGoals;
		final long start = goals.getDietStartDate().getTime();
		final long end = goals.getDietEndDate().getTime();
		if (date.getTime() <= start)
			return goals.getDietStartWeight();
		if (date.getTime() >= end)
			return goals.getDietEndWeight();
		return goals.getDietStartWeight() +
				(goals.getDietEndWeight() - goals.getDietStartWeight()) * (date.getTime() - start) / (end - start);
	}

	/**
	 * The weight on date by the trend of the weights recorded from dietStart to the end of that
	 * day: the least-squares line through them (one weight: that weight). False when none.
	 */
	public static boolean forecastWeight(Date dietStart, Date date, FLOAT outWeight)
	{
		Health health = new Health();
		double n = 0, sx = 0, sy = 0, sxx = 0, sxy = 0;
		if (g.db.findHealthFromDate(dietStart, new DateRange(date, 1).getEndTime(), health))
		{
			do
			{
				if (health.m_Weight > 0)
				{
					final double x = (double)(health.m_Date.getTime() - dietStart.getTime()) / DAY_MS;
					n++;
					sx += x;
					sy += health.m_Weight;
					sxx += x * x;
					sxy += x * health.m_Weight;
				}
			} while (g.db.findNextHealth(health));
		}
		g.db.closeHealthCursor();
		if (n == 0)
			return false;
		final double d = n * sxx - sx * sx;
		if (d == 0)
			outWeight.set((float)(sy / n));
		else
		{
			final double slope = (n * sxy - sx * sy) / d;
			final double x = (double)(date.getTime() - dietStart.getTime()) / DAY_MS;
			outWeight.set((float)((sy - slope * sx) / n + slope * x));
		}
		return true;
	}

	/** A diet has been set up (it has a start date). */
	static boolean isDietSetup()
	{
		return g.dietGoals.getDietStartDate() != null;
	}

	/** value lies within pct (0.01 for 1%) of reference. */
	static boolean isWithinPctRange(float value, float reference, float pct)
	{
		return Math.abs(value - reference) <= Math.abs(reference) * pct;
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
}
