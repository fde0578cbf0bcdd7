package com.fentalin.lifestyle;

import android.app.TabActivity;
import android.os.Bundle;

import com.fentalin.lib.Util;

/**
 * The launcher: a tab host for the journal, the calendar and the charts.
 */
public class MainTab extends TabActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		g.lifestyleApp = getApplication();
		g.todayActivity = this;
		g.mainTab = this;
		g.db = Database.getInstance(this);
		g.db.loadProfile(g.profile);
		g.g_mealTypeTable = getResources().getStringArray(R.array.meal_type);
		g.favoriteFood = new FavoriteFood(this);
		Util.init(this);
		Theme.loadTheme(this);
	}
}
