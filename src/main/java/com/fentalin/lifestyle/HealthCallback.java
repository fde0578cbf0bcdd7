/*
 * Base for chart callbacks that receive Health records through add; the chart and helper go to
 * ChartCallback.
 */
package com.fentalin.lifestyle;

import com.fentalin.lib.ChartView;

/** The ChartCallback of ChartHelper's health-record walk. */
abstract class HealthCallback extends ChartCallback
{
	HealthCallback(ChartView chart, ChartHelper chartHelper)
	{
		super(chart, chartHelper);
	}

	abstract void add(Health health);
}
