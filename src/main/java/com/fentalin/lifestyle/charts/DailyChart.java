package com.fentalin.lifestyle.charts;

import android.content.Context;
import android.view.View;

/**
 * SHELL: the smallest compiling form of the daily chart until its own issue brings the real one.
 */
public class DailyChart extends View
{
	public DailyChart(Context context)
	{
		super(context);
	}

	public void setDuration(int days)
	{
	}

	public void setEnergy(int meals, int workouts, int bmr, int goal)
	{
	}

	public void setValue(String name, float value, float min, float max, int totalDV, int color)
	{
	}

	public void setPoints(int points, int dailyPoints)
	{
	}
}
