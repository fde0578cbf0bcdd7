/*
 * Draws a meal's energy and macronutrient split as a text block with a stacked bar under it.
 * setNutrients and setWarning only store values and request a new layout. getLines turns the
 * stored values into six lines. onDraw paints those lines one font-spacing step apart and then the
 * bar. onMeasure reserves eight line heights, enough for the six lines and the half-line bar.
 */
package com.fentalin.lifestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentalin.lib.Colors;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

/**
 * The meal summary: the energy, the carbohydrate/protein/fat split of it in % and grams, drawn as
 * a bar, the points (when given) and the diet warning.
 */
public class EnergySummaryView extends View
{
	static final String[] NAMES = {"Carbohydrates", "Protein", "Fat"};
	/**
	 * Carbohydrate, protein and fat colors, by the same index as NAMES, m_pct and m_weight; both
	 * the text lines and the bar parts use them.
	 */
	static final int[] COLORS = {Colors.RGB(0xF0, 0xB0, 0x30), Colors.RGB(0xD0, 0x40, 0x40), Colors.RGB(0x40, 0x80, 0xD0)};

	float m_calories;
	float[] m_pct = new float[3];
	float[] m_weight = new float[3];
	boolean m_useCalories = true;
	/**
	 * Negative means no points, which turns the points line into an empty string.
	 */
	int m_points = -1;
	String m_warning = "";

	Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public EnergySummaryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_paint.setTextSize(Util.dp(16));
	}

	/**
	 * Percentages are 0..100 shares that also size the bar parts; weights are grams.
	 */
	public void setNutrients(float calories, float carbsPct, float protPct, float fatPct, float carbsWt, float protWt, float fatWt, boolean useCalories, int points)
	{
		m_calories = calories;
		m_pct[0] = carbsPct;
		m_pct[1] = protPct;
		m_pct[2] = fatPct;
		m_weight[0] = carbsWt;
		m_weight[1] = protWt;
		m_weight[2] = fatWt;
		m_useCalories = useCalories;
		m_points = points;
		requestLayout();
	}

	public void setWarning(String warning)
	{
		m_warning = warning;
		requestLayout();
	}

	String[] getLines()
	{
		// The Calories are rounded before the kJ conversion, so kJ are converted from whole
		// Calories.
		String energy = m_useCalories ? Math.round(m_calories) + " Calories" : Util.convertCalTokJ(Math.round(m_calories)) + " kJ";
		return new String[] {
			"Energy: " + energy,
			NAMES[0] + ": " + Math.round(m_pct[0]) + "% (" + LocaleInfo.formatFloat(m_weight[0], -1) + " g)",
			NAMES[1] + ": " + Math.round(m_pct[1]) + "% (" + LocaleInfo.formatFloat(m_weight[1], -1) + " g)",
			NAMES[2] + ": " + Math.round(m_pct[2]) + "% (" + LocaleInfo.formatFloat(m_weight[2], -1) + " g)",
			m_points >= 0 ? "Points: " + m_points : "",
			m_warning,
		};
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The height is a fixed eight line heights whatever the content; the width takes what the
		// parent offers.
		int lineHeight = Math.round(m_paint.getFontSpacing());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), lineHeight * 8);
	}

	@Override protected void onDraw(Canvas canvas)
	{
		float lineHeight = m_paint.getFontSpacing();
		// drawText places text by its baseline, so the first line sits one line height down.
		float y = lineHeight;
		String[] lines = getLines();
		for (int i = 0; i < lines.length; i++)
		{
			m_paint.setColor(i == 0 ? Theme.getColor(R.styleable.themeColors_textColor) : i <= 3 ? COLORS[i - 1] : i == 5 ? Colors.RED : Theme.getColor(R.styleable.themeColors_textColor));
			canvas.drawText(lines[i], Util.dp(4), y, m_paint);
			y += lineHeight;
		}
		// the split as one bar, each part as wide as its share
		float x = Util.dp(4), width = getWidth() - 2 * x;
		for (int i = 0; i < 3; i++)
		{
			m_paint.setColor(COLORS[i]);
			// Each part's width is its percentage of the full width; for example 50/20/30 on 300
			// px gives 150, 60 and 90 px. The parts fill the width only when the shares sum to
			// 100.
			float w = width * m_pct[i] / 100;
			canvas.drawRect(x, y, x + w, y + lineHeight / 2, m_paint);
			x += w;
		}
	}
}
