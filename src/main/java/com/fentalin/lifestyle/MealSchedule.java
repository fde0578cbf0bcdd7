/*
 * Builds the default day plan as five entries in rising start order. setMealType assigns a meal
 * the type of the latest entry whose start is at or before the meal's clock time, using minutes
 * since midnight in the default time zone.
 */
package com.fentalin.lifestyle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The day's meals in time order: each entry is a meal type (an index of g.g_mealTypeTable), the
 * time it starts (minutes after midnight) and its planned share of the day's energy in %. A meal
 * falls in the last entry that starts at or before its time; before the first, it is "Other".
 */
public class MealSchedule extends ArrayList<MealSchedule.Entry>
{
	/**
	 * A meal type index, also used for times before the first entry.
	 */
	static final int OTHER = 4;

	static class Entry
	{
		int nType;
		int nStart;
		int nPct;

		Entry(int type, int start, int pct)
		{
			nType = type;
			nStart = start;
			nPct = pct;
		}
	}

	public MealSchedule()
	{
		add(new Entry(0, 5 * 60, 25));			// Breakfast from 5:00
		add(new Entry(1, 11 * 60, 35));			// Lunch from 11:00
		add(new Entry(3, 15 * 60, 10));			// Snack from 15:00
		add(new Entry(2, 17 * 60 + 30, 30));	// Dinner from 17:30
		add(new Entry(OTHER, 21 * 60, 0));		// Other from 21:00
	}

	public void setMealType(Date date, Meal meal)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Seconds are ignored, so 10:59:59 counts as 659 minutes and falls before lunch.
		int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		// The loop overwrites the type for every entry that has already started, so the last match
		// wins, which requires the entries to stay sorted by start. For example, 16:00 is 960
		// minutes: breakfast (300), lunch (660) and snack (900) match but dinner (1050) does not,
		// so the type is 3. At 3:00 no entry matches and the type stays OTHER.
		meal.m_MealType = OTHER;
		for (Entry entry : this)
			if (entry.nStart <= minutes)
				meal.m_MealType = (short)entry.nType;
	}
}
