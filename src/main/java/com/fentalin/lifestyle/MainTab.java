package com.fentalin.lifestyle;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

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
		Util.init(this);
		Theme.loadTheme(this);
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
