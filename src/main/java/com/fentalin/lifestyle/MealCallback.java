/*
 * An abstract ChartCallback whose subclasses receive each meal, with an int value, through add.
 */
package com.fentalin.lifestyle;

import com.fentalin.lib.ChartView;

/** The ChartCallback of ChartHelper's meal-record walk. */
abstract class MealCallback extends ChartCallback
{
	MealCallback(ChartView chart, ChartHelper chartHelper)
	{
		super(chart, chartHelper);
	}

	abstract void add(Meal meal, int data);
}
