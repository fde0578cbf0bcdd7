package com.fentalin.lifestyle.charts;

import android.content.Context;
import android.view.View;

import java.util.Date;

/**
 * SHELL: the smallest compiling form of the diet chart until its own issue brings the real one.
 */
public class DietChart extends View
{
	public DietChart(Context context)
	{
		super(context);
	}

	public void setDietGoal(Date start, float startWeight, Date end, float endWeight)
	{
	}

	public void update(Date date)
	{
	}
}
