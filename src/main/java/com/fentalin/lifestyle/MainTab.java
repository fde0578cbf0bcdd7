package com.fentalin.lifestyle;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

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
		g.dietGoals.load();
		Util.init(this);
		Theme.loadTheme(this);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("charts").setIndicator(getString(R.string.Charts))
			.setContent(new TabHost.TabContentFactory()
			{
				public View createTabContent(String tag)
				{
					return getLocalActivityManager().startActivity(tag, new Intent(MainTab.this, ChartActivity.class)).getDecorView();
				}
			}));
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
