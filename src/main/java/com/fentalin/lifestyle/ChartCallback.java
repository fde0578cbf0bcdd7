/*
 * Base for the chart callbacks; it holds the chart and the helper that each subclass's init, add
 * and store use.
 */
package com.fentalin.lifestyle;

import com.fentalin.lib.ChartView;

/**
 * The steps of ChartHelper's record walks (HealthCallback, MealCallback, WorkoutCallback): init()
 * starts a data point, the subclass's add() takes each record that falls in it and store(point)
 * writes the point into series m_Helper.m_DataSeries.
 */
abstract class ChartCallback
{
	ChartView m_Chart;
	/**
	 * Subclasses also count their records through m_Helper.m_RecordCount.
	 */
	ChartHelper m_Helper;

	ChartCallback(ChartView chart, ChartHelper chartHelper)
	{
		m_Chart = chart;
		m_Helper = chartHelper;
	}

	abstract void init();

	abstract void store(int point);
}
