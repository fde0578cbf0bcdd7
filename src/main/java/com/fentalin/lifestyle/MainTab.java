package com.fentalin.lifestyle;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.fentalin.lib.Util;

import java.util.Calendar;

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
		g.dietGoals.load();
		g.g_mealTypeTable = getResources().getStringArray(R.array.meal_type);
		g.favoriteFood = new FavoriteFood(this);
		Util.init(this);
		Theme.loadTheme(this);
		g.trainingZones = new TrainingZones(g.profile.m_MaxHeartRate);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("calendar").setIndicator(getString(R.string.Calendar))
				.setContent(new TabHost.TabContentFactory()
				{
					public View createTabContent(String tag)
					{
						return getLocalActivityManager().startActivity(tag, new Intent(MainTab.this, CalendarActivity.class)).getDecorView();
					}
				}));
		tabHost.addTab(tabHost.newTabSpec("charts").setIndicator(getString(R.string.Charts))
				.setContent(new TabHost.TabContentFactory()
				{
					public View createTabContent(String tag)
					{
						return getLocalActivityManager().startActivity(tag, new Intent(MainTab.this, ChartActivity.class)).getDecorView();
					}
				}));
	}

	/** Shows the journal on date. */
	void showJournal(Calendar date)
	{
	}

	/** A record was changed outside the journal (from the search results): the views show it again. */
	void itemChanged()
	{
		refreshAllViews();
	}

	// SHELL: issue 4 writes the real one (journal, calendar and charts shown again).
	void refreshAllViews()
	{
	}

	static final int MENU_GPS = 40;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, MENU_GPS, 0, R.string.GPS_Recording);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == MENU_GPS)
			GpsActivity.show(MENU_GPS, this);
		return true;
	}
}
