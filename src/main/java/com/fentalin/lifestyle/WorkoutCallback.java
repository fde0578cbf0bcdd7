package com.fentalin.lifestyle;

import com.fentalin.lib.ChartView;

/**
 * The steps of ChartHelper's workout-record walk: init() starts a data point, add() takes each record
 * that falls in it and store(point) writes the point into series m_Helper.m_DataSeries.
 */
abstract class WorkoutCallback
{
	ChartView m_Chart;
	ChartHelper m_Helper;

	WorkoutCallback(ChartView chart, ChartHelper chartHelper)
	{
		m_Chart = chart;
		m_Helper = chartHelper;
	}

	abstract void init();

	abstract void add(Workout workout);

	abstract void store(int point);
}
