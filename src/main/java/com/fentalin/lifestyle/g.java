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

	// SHELL: the diet's goals and limits until their own issue brings them.
	static DietGoals dietGoals = new DietGoals();
	static DietPlan dietPlan = new DietPlan();

	static Resources getResources()
	{
		return lifestyleApp.getResources();
	}
}
