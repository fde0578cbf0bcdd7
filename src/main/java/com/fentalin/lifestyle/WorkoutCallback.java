/*
 * Declares the chart callback that subclasses implement to receive each Workout through add,
 * passing the chart and helper on to ChartCallback.
 */
package com.fentalin.lifestyle;

import com.fentalin.lib.ChartView;

/** The ChartCallback of ChartHelper's workout-record walk. */
abstract class WorkoutCallback extends ChartCallback
{
	WorkoutCallback(ChartView chart, ChartHelper chartHelper)
	{
		super(chart, chartHelper);
	}

	abstract void add(Workout workout);
}
