/*
 * Holds static state shared across the app: the application, main screens, database, profile,
 * goals and lookup tables, plus helpers that turn stored codes into resource strings. getResources
 * and the string helpers go through lifestyleApp, so it must be set before they are called; the
 * journal tables stay null until loadJournalTables runs.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Build;

import java.util.Calendar;

/**
 * Global state shared by the screens; MainTab fills it at the start.
 */
public class g
{
	static int AndroidAPI = Build.VERSION.SDK_INT;
	static boolean isLiteVersion = false;
	static Application lifestyleApp;
	static Activity todayActivity;
	static MainTab mainTab;
	static Database db;
	static CoreProfile profile = new CoreProfile();
	static PersonalBest personalBest = new PersonalBest();
	static int activityMask = -1;		// a bit per activity id (Database.isActivityOn): all on
	static DietGoals dietGoals = new DietGoals();
	static DietPlan dietPlan = new DietPlan();
	static ChartActivity chartActivity;
	static TrainingZones trainingZones;	// from the profile's maximum heart rate (MainTab)
	// meal editor
	static boolean useCustomFields = true;
	static FavoriteFood favoriteFood;
	static MealSchedule mealSchedule = new MealSchedule();
	static String[] g_mealTypeTable;					// R.array.meal_type, by meal type
	/**
	 * The index is the position in the sorted list and the value the meal type id: the third
	 * sorted entry is type 3.
	 */
	static int[] g_sortedMealTypeIds = {0, 1, 3, 2, 4};	// the types in the order of R.array.sorted_meal_type

	static Resources getResources()
	{
		return lifestyleApp.getResources();
	}

	// The journal's tables, filled by MainTab from the resources (loadJournalTables).
	static JournalActivity journalActivity;
	static String[] g_MoodTbl;
	static String[] g_activityLevels;
	static String[] g_arrBodyMeasurements;
	/** The activity factors, one per activity level (R.array.activityLevels). */
	static float[] g_ActivityLevelTbl = MPDHelper.ACTIVITY_FACTORS;
	static Calendar currentDate = Calendar.getInstance();

	/** A fixed blood marker: its name and its index in Health.Markers.markers. */
	static class HealthMarker
	{
		String name;
		int markerId;

		HealthMarker(String name, int markerId)
		{
			this.name = name;
			this.markerId = markerId;
		}
	}

	/**
	 * Here each markerId equals its index in this array.
	 */
	static HealthMarker[] g_arrHealthMarkers =
	{
		new HealthMarker("Cholesterol", 0),
		new HealthMarker("HDL", 1),
		new HealthMarker("LDL", 2),
		new HealthMarker("Triglycerides", 3),
		new HealthMarker("Glucose", 4),
	};
	/**
	 * Fixed once, from the array length, when the class loads.
	 */
	static int HEALTH_MARKER_COUNT = g_arrHealthMarkers.length;

	static void loadJournalTables(Resources r)
	{
		g_MoodTbl = r.getStringArray(R.array.health_mood);
		g_activityLevels = r.getStringArray(R.array.activityLevels);
		g_arrBodyMeasurements = r.getStringArray(R.array.body_measurements);
	}

	/** value: 0-based, as in R.array.sleep_quality. */
	static String getSleepString(int value)
	{
		// A value outside the array throws ArrayIndexOutOfBoundsException.
		return getResources().getStringArray(R.array.sleep_quality)[value];
	}

	/** value: 1-based (0 is none), as stored in Workout.m_Weather. */
	static String getWeatherString(int value)
	{
		// Shifted by one because 0 means none: value 1 is the first string, and passing 0 throws.
		return getResources().getStringArray(R.array.weather)[value - 1];
	}

	static String getWindString(int value)
	{
		// Also 1-based, like the weather value.
		return getResources().getStringArray(R.array.wind)[value - 1];
	}

	static String getHumidityString(int value)
	{
		return getResources().getStringArray(R.array.humidity)[value - 1];
	}

	/** The day the journal shows. */
	static void setCurrentDate(Calendar date)
	{
		// Cloned so later changes the caller makes to its Calendar do not move the journal's date.
		currentDate = (Calendar)date.clone();
	}
}
