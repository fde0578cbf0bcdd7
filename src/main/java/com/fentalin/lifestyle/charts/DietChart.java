/*
 * Draws the planned straight line from start weight to goal weight and the daily forecast weights
 * from MPDHelper up to the shown day, on axes fitted to all of them. setDietGoal must be called
 * before update, which reads the start and end dates; onDraw draws nothing until a start is set.
 * update fills one forecast value per day and then requests a redraw.
 */
package com.fentalin.lifestyle.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fentalin.lib.Colors;
import com.fentalin.lib.FLOAT;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;
import com.fentalin.lifestyle.MPDHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * The diet's planned weight line from the start to the goal, and the forecast weight
 * (MPDHelper.forecastWeight) of each day from the start up to the shown day.
 */
public class DietChart extends View
{
	Date m_Start, m_End, m_Date;
	float m_StartWeight, m_EndWeight;	// in the units shown
	float[] m_Forecast = {};			// per day from the start, NaN when there is none

	public DietChart(Context context)
	{
		super(context);
	}

	public void setDietGoal(Date start, float startWeight, Date end, float endWeight)
	{
		m_Start = start;
		m_StartWeight = startWeight;
		m_End = end;
		m_EndWeight = endWeight;
	}

	public void update(Date date)
	{
		// The shown day is capped at the diet's end, so the forecast never runs past the planned
		// line.
		m_Date = date.after(m_End) ? m_End : date;
		// the forecast is in kg: scale it as the goal weights were
		final float factor = m_StartWeight / MPDHelper.calcProjectedWeight(m_Start);
		// One slot per day, both ends included: a shown day three days after the start gives four
		// slots.
		m_Forecast = new float[Util.getDays(m_Start, m_Date) + 1];
		Calendar day = Calendar.getInstance();
		day.setTime(m_Start);
		FLOAT weight = new FLOAT();
		// The day advances after each slot; a false return from forecastWeight leaves NaN, which
		// the drawing skips.
		for (int i = 0; i < m_Forecast.length; i++, day.add(Calendar.DATE, 1))
			m_Forecast[i] = MPDHelper.forecastWeight(m_Start, day.getTime(), weight) ? weight.floatValue() * factor : Float.NaN;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (m_Start == null)
			return;
		float min = Math.min(m_StartWeight, m_EndWeight), max = Math.max(m_StartWeight, m_EndWeight);
		for (float w : m_Forecast)
			if (!Float.isNaN(w))
			{
				min = Math.min(min, w);
				max = Math.max(max, w);
			}
		// One unit of margin keeps the lines off the edges and keeps max - min above 0 when all
		// weights are equal.
		min -= 1;
		max += 1;
		final float left = Util.dp(40), top = Util.dp(10), width = getWidth() - left - Util.dp(10);
		final float height = getHeight() - top - Util.dp(20);
		// The x axis spans the whole diet, at least one day, so a forecast that stops at the shown
		// day ends partway across.
		final float dx = width / Math.max(1, Util.getDays(m_Start, m_End)), dy = height / (max - min);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(Util.dp(12f));
		paint.setStrokeWidth(Util.dp(2f));
		paint.setColor(Colors.GRAY);
		canvas.drawLine(left, top, left, top + height, paint);
		canvas.drawLine(left, top + height, left + width, top + height, paint);
		canvas.drawText(LocaleInfo.formatFloat(max, 0), 0, top + paint.getTextSize(), paint);
		canvas.drawText(LocaleInfo.formatFloat(min, 0), 0, top + height, paint);
		canvas.drawText(LocaleInfo.formatDate(m_Start), left, top + height + paint.getTextSize() + Util.dp(2f), paint);
		// planned
		canvas.drawLine(left, top + (max - m_StartWeight) * dy, left + width, top + (max - m_EndWeight) * dy, paint);
		// forecast
		paint.setColor(Colors.TREND_WEIGHT_COLOR);
		// A segment is drawn only when both days have values, so a NaN day leaves a gap.
		for (int i = 1; i < m_Forecast.length; i++)
			if (!Float.isNaN(m_Forecast[i - 1]) && !Float.isNaN(m_Forecast[i]))
				canvas.drawLine(left + (i - 1) * dx, top + (max - m_Forecast[i - 1]) * dy,
						left + i * dx, top + (max - m_Forecast[i]) * dy, paint);
		// the shown day
		paint.setColor(Colors.FENTALIN_ORANGE);
		// The last forecast slot is the shown day, so its marker sits where the forecast ends.
		final float x = left + (m_Forecast.length - 1) * dx;
		canvas.drawLine(x, top, x, top + height, paint);
	}
}
