/*
 * Computes the diet numbers the app shows: the energy need from the profile and a recorded weight,
 * the planned and trend-forecast weights over the diet, and food energy with macro warnings.
 * Weights come from g.db, profile values from g.profile and diet dates from g.dietGoals, so these
 * must be loaded before any call. Every member is static, and none keeps state of its own.
 */
package com.fentalin.lifestyle;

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

	/**
	 * Milliseconds per day, used to turn time since the diet start into days for the forecast
	 * line.
	 */
	static final long DAY_MS = 24 * 60 * 60 * 1000L;

	/**
	 * Mifflin-St Jeor from the profile's gender, height and age in the given year, times the
	 * activity factor, in the profile's energy unit. Without a weight there is no BMR (0).
	 */
	static int calcBMR(float weight, int activityLevel, int year)
	{
		if (weight <= 0)
			return 0;
		// An unknown activity level falls back to sedentary (factor 1.2) instead of indexing past
		// the table.
		if (activityLevel < 0 || activityLevel >= ACTIVITY_FACTORS.length)
			activityLevel = 0;
		final int age = year - g.profile.m_BirthYear;
		// Example: 70 kg, height 175, age 30, gender 0, level 2: (700 + 1093.75 - 150 + 5) x 1.55
		// = 2555.56, returned as 2556 Calories.
		final float bmr = (10 * weight + 6.25f * g.profile.m_Height - 5 * age + (g.profile.m_Gender == 0 ? 5 : -161)) * ACTIVITY_FACTORS[activityLevel];
		// With m_EnergyUnit 1, the Calories are converted to kJ before rounding.
		return Math.round(g.profile.m_EnergyUnit == 1 ? Util.convertCalTokJ(bmr) : bmr);
	}

	public static int calcProfileBMR(float weight, int activityLevel)
	{
		// Age counts by calendar year only, so it stays the same all year whatever the birthday.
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
		// A level outside 0 to 3 on the record falls back to the profile's level.
		final int level = (health.m_ActivityLevel >= 0 && health.m_ActivityLevel <= 3) ?
				health.m_ActivityLevel : g.profile.m_ActivityLevel;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The year of date, not the current year, gives the age, so past days keep the BMR they
		// had then.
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
		// Both ends count: a date at the start or end instant is inside.
		return start != null && !date.getTime().before(start) && !date.getTime().after(g.dietGoals.getDietEndDate());
	}

	/** The planned weight on date: a straight line from the start weight to the goal weight. */
	public static float calcProjectedWeight(Date date)
	{
		final DietGoals goals = g.dietGoals;
		// Needs a diet set up (isDietSetup), since both dates are used without a null check.
		final long start = goals.getDietStartDate().getTime();
		final long end = goals.getDietEndDate().getTime();
		if (date.getTime() <= start)
			return goals.getDietStartWeight();
		if (date.getTime() >= end)
			return goals.getDietEndWeight();
		// The two checks above also keep end - start positive here. Example: 90 kg to 80 kg over
		// 100 days gives 87.5 kg after day 25.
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
		// The weight scan's own cursor, so that a walk of the main health cursor (the calendar's) goes on.
		if (g.db.findMostRecentWeight(dietStart, new DateRange(date, 1).getEndTime(), health, Integer.MAX_VALUE))
		{
			do
			{
				// x is the number of days since the diet start, fractional for times of day.
				final double x = (double)(health.m_Date.getTime() - dietStart.getTime()) / DAY_MS;
				n++;
				sx += x;
				sy += health.m_Weight;
				sxx += x * x;
				sxy += x * health.m_Weight;
			} while (g.db.findNextMostRecentHealth(health));
		}
		if (n == 0)
			return false;
		// d is 0 when all x are equal, as with a single weight, and the mean weight is returned
		// instead.
		final double d = n * sxx - sx * sx;
		if (d == 0)
			outWeight.set((float)(sy / n));
		else
		{
			final double slope = (n * sxy - sx * sy) / d;
			final double x = (double)(date.getTime() - dietStart.getTime()) / DAY_MS;
			// The intercept plus slope times x. Example: 80 kg on day 0 and 79 kg on day 10 give
			// slope -0.1 and intercept 80, so day 20 forecasts 78 kg.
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
		// Example: 101 against 100 with pct 0.01 is within range (1 <= 1); 102 is not.
		return Math.abs(value - reference) <= Math.abs(reference) * pct;
	}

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
		// Example: 10 g carbs, 5 g protein and 3 g fat make 87, rounded to 90; 47 rounds to 45;
		// 4.9 gives 0.
		return Math.round(energy / step) * step;
	}

	/**
	 * The parts of the energy outside the advised ranges (carbohydrates 45-65%, protein 10-35%,
	 * fat up to 35%), or "" when all are within them.
	 */
	static String getDietWarningString(float carbsPct, float protPct, float fatPct)
	{
		StringBuilder sb = new StringBuilder();
		// Each nutrient adds at most one warning, and fat has no lower limit.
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
		// Entries are joined with commas, with none before the first.
		if (sb.length() > 0)
			sb.append(", ");
		sb.append(g.lifestyleApp.getString(resId));
	}

	/** "<b>name</b> amount unit, energy" for a meal item's list row. */
	static String getMealItemFullNameInHtml(MealItem item)
	{
		Food food = Food.fromMealItem(item);
		String unit;
		// Unit 0 means the food's own serving text; other units index the metric or imperial
		// servings array.
		if (item.m_ServUnit == 0)
			unit = food.m_Serving;
		else
		{
			boolean metric = g.profile.m_PrefUnits == 1;
			unit = g.getResources().getStringArray(MealItem.getServingsArrayId(metric))[MealItem.unitToIndex(item.m_ServUnit, metric)];
		}
		// Calories are what is stored; kJ is derived only for display.
		String energy = g.profile.m_EnergyUnit == 0 ? item.m_Calories + " Calories" : Util.convertCalTokJ(item.m_Calories) + " kJ";
		return "<b>" + food.m_Name + "</b> " + LocaleInfo.formatFloat(item.m_ServQty, -2) + " " + unit + ", " + energy;
	}
}
