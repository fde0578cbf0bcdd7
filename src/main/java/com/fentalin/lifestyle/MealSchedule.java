package com.fentalin.lifestyle;

import java.util.ArrayList;

/**
 * The meal schedule (g.mealSchedule): the planned meals in order, each with its meal type (an
 * index of g.g_mealTypeTable) and its share of the day's energy in percent.
 */
public class MealSchedule extends ArrayList<MealSchedule.Entry>
{
	static class Entry
	{
		int nType;
		int nPct;

		Entry(int type, int pct)
		{
			nType = type;
			nPct = pct;
		}
	}

	/** Breakfast, lunch, dinner and a snack. */
	MealSchedule()
	{
		add(new Entry(0, 25));
		add(new Entry(1, 35));
		add(new Entry(2, 30));
		add(new Entry(3, 10));
	}
}
