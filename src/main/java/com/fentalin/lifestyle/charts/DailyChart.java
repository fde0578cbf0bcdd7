/*
 * Draws horizontal bars, one row per bar, each made of stacked coloured parts, with vertical
 * marker lines, all scaled to one shared maximum. Each setter replaces labels, values, colours and
 * markers together, keeping the arrays aligned row by row, then calls invalidate to redraw.
 * setDuration must come before setPoints or setValue, since markers are multiplied by the day
 * count only when a setter runs.
 */
package com.fentalin.lifestyle.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fentalin.lib.Colors;
import com.fentalin.lib.Util;

/**
 * The day's summary as horizontal bars: energy eaten against energy burned (BMR + workouts) with
 * the goal, points against the allowance, or a nutrient against its min/max. Daily limits are
 * scaled by the duration in days.
 */
public class DailyChart extends View
{
	int m_Days = 1;
	String[] m_Labels = {};
	float[][] m_Values = {};		// per bar, the stacked parts
	int[][] m_Colors = {};
	float[] m_Markers = {};			// goal/limit lines across the bars

	public DailyChart(Context context)
	{
		super(context);
	}

	public void setDuration(int days)
	{
		m_Days = days;
	}

	/** The goal is the wanted balance (negative to lose): its line marks the energy to eat. */
	public void setEnergy(int meals, int workouts, int bmr, int goal)
	{
		m_Labels = new String[] { "Eaten", "Burned" };
		m_Values = new float[][] { { meals }, { bmr, workouts } };
		m_Colors = new int[][] { { Colors.NUTRIENT_COLOR }, { Colors.FENTALIN_ORANGE, Colors.RED } };
		// Example: bmr 1800, workouts 400, goal -500 puts the line at 1700; a goal of 0 draws no
		// line.
		m_Markers = goal != 0 ? new float[] { bmr + workouts + goal } : new float[0];
		invalidate();
	}

	public void setPoints(int points, int dailyPoints)
	{
		m_Labels = new String[] { "Points" };
		m_Values = new float[][] { { points } };
		m_Colors = new int[][] { { Colors.NUTRIENT_COLOR } };
		// Example: 30 points a day over 7 days puts the line at 210.
		m_Markers = dailyPoints > 0 ? new float[] { dailyPoints * m_Days } : new float[0];
		invalidate();
	}

	/** A limit of 0 is none; a positive totalDV adds the % of the daily value to the name. */
	public void setValue(String name, float value, float min, float max, int totalDV, int color)
	{
		// Example: value 15 with totalDV 60 shows 25% DV.
		m_Labels = new String[] { totalDV > 0 ? name + " (" + Math.round(value * 100 / totalDV) + "% DV)" : name };
		m_Values = new float[][] { { value } };
		m_Colors = new int[][] { { color } };
		// Both limits give two lines; with only one, Math.max picks it, and with neither the
		// single 0 marker is removed just below.
		m_Markers = min > 0 && max > 0 ? new float[] { min * m_Days, max * m_Days } :
			new float[] { Math.max(min, max) * m_Days };
		if (m_Markers[0] == 0)
			m_Markers = new float[0];
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The scale is the largest bar total or marker; when all are 0 nothing is drawn.
		float scale = 0;
		for (float[] bar : m_Values)
		{
			float total = 0;
			for (float v : bar)
				total += v;
			scale = Math.max(scale, total);
		}
		for (float m : m_Markers)
			scale = Math.max(scale, m);
		if (scale <= 0)
			return;
		final float left = Util.dp(8), width = getWidth() - 2 * left;
		final float rowHeight = (float)getHeight() / m_Values.length;
		// Dividing by 1.1 lets the largest bar or marker take about 91% of the width, leaving room
		// at the right.
		scale = width / (scale * 1.1f);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(Util.dp(14f));
		for (int i = 0; i < m_Values.length; i++)
		{
			// Each bar fills the middle half of its row, starting a quarter down, and its label is
			// drawn just above it.
			final float top = i * rowHeight + rowHeight / 4, bottom = top + rowHeight / 2;
			float x = left, total = 0;
			for (int j = 0; j < m_Values[i].length; j++)
			{
				paint.setColor(m_Colors[i][j]);
				canvas.drawRect(x, top, x + m_Values[i][j] * scale, bottom, paint);
				x += m_Values[i][j] * scale;
				total += m_Values[i][j];
			}
			paint.setColor(Colors.GRAY);
			// The label shows the rounded total of the bar's parts.
			canvas.drawText(m_Labels[i] + ": " + Math.round(total), left, top - Util.dp(2f), paint);
		}
		paint.setColor(Colors.WHITE);
		paint.setStrokeWidth(Util.dp(2f));
		// Markers are drawn last, across the full height, over the bars.
		for (float m : m_Markers)
			canvas.drawLine(left + m * scale, 0, left + m * scale, getHeight(), paint);
	}
}
