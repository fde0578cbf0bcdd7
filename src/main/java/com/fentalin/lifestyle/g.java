package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Build;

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
	static int[] g_sortedMealTypeIds = {0, 1, 3, 2, 4};	// the types in the order of R.array.sorted_meal_type

	static Resources getResources()
	{
		return lifestyleApp.getResources();
	}
}
