/*
 * Keeps the diet goals in the private preferences file "diet_goals". load reads them, leaving the
 * start date null until the first save, and save writes all four values. getDailyCalories turns
 * the weight change over the span into a daily energy balance.
 */
package com.fentalin.lifestyle;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The diet goals (g.dietGoals): start date and weight, goal date and weight (kg), kept in the
 * app's preferences. The start date is null when no diet was set.
 */
public class DietGoals
{
	// Calories in a kg of body weight
	static final int CALORIES_PER_KG = 7700;

	Date m_StartDate;
	Date m_EndDate;
	float m_StartWeight;
	float m_EndWeight;

	public Date getDietStartDate()
	{
		return m_StartDate;
	}

	public Date getDietEndDate()
	{
		return m_EndDate;
	}

	public float getDietStartWeight()
	{
		return m_StartWeight;
	}

	public float getDietEndWeight()
	{
		return m_EndWeight;
	}

	/** The daily energy balance that reaches the goal weight on the goal date; negative to lose. */
	public int getDailyCalories()
	{
		// Days are a float of the millisecond span. For 35 days from 80 to 75 kg it gives -5 ×
		// 7700 / 35 = -1100. It needs a start date set, and equal dates divide by zero.
		final float days = (m_EndDate.getTime() - m_StartDate.getTime()) / (float)MPDHelper.DAY_MS;
		return Math.round((m_EndWeight - m_StartWeight) * CALORIES_PER_KG / days);
	}

	static SharedPreferences getPreferences()
	{
		return g.lifestyleApp.getSharedPreferences("diet_goals", Context.MODE_PRIVATE);
	}

	void load()
	{
		SharedPreferences prefs = getPreferences();
		// Only the "start" key tells whether a diet was saved. The other values default to 0: an
		// epoch end date and zero weights.
		m_StartDate = prefs.contains("start") ? new Date(prefs.getLong("start", 0)) : null;
		m_EndDate = new Date(prefs.getLong("end", 0));
		m_StartWeight = prefs.getFloat("startWeight", 0);
		m_EndWeight = prefs.getFloat("endWeight", 0);
	}

	void save()
	{
		// Both dates must be set; commit writes synchronously.
		getPreferences().edit().putLong("start", m_StartDate.getTime()).putLong("end", m_EndDate.getTime())
			.putFloat("startWeight", m_StartWeight).putFloat("endWeight", m_EndWeight).commit();
	}
}
