package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

import java.util.Date;

/*
 * SHELL: DailyMeal.java is in the first commit but not in the build yet (the meal editor's
 * issue). Until it is, this smallest compiling form stands in for it; delete this file when the
 * real one comes in.
 */
class DailyMeal extends Activity
{
	static Meal m_meal;

	public static Intent addMeal(Date date, int requestCode, Activity host)
	{
		m_meal = new Meal();
		m_meal.m_Date = date;
		Intent intent = new Intent(host, DailyMeal.class);
		host.startActivityForResult(intent, requestCode);
		return intent;
	}

	public static Intent editMeal(Meal meal, int requestCode, Activity host)
	{
		m_meal = meal;
		Intent intent = new Intent(host, DailyMeal.class);
		host.startActivityForResult(intent, requestCode);
		return intent;
	}

	public static Meal getMeal()
	{
		return m_meal.clone();
	}
}
