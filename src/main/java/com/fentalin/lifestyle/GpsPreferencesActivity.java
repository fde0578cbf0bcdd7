/*
 * Builds the GPS settings screen in code instead of from a layout: four list preferences and two
 * check boxes on one screen. Each value is stored under its key in the activity's default shared
 * preferences.
 */
package com.fentalin.lifestyle;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * GPS settings read by GpsActivity: how the position is shown, the distance, speed and altitude
 * units (defaults follow the profile's units), auto start and keeping the screen on.
 */
public class GpsPreferencesActivity extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);

		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		// The unit lists default to "0" when the profile's units are 0 and to "1" for any other
		// value.
		String units = g.profile.m_PrefUnits == 0 ? "0" : "1";

		addList(screen, "gpsLocDisplay", getString(R.string.Position), R.array.gpsLocationDisplay, R.array.gpsLocationDisplayValues, "0");
		addList(screen, "gpsDstUnit", getString(R.string.Distance_Unit), R.array.distance_units, R.array.distance_units_values, units);
		addList(screen, "gpsSpdUnit", getString(R.string.Pace_Unit), R.array.pace_units, R.array.pace_units_values, units);
		addList(screen, "gpsAltUnit", "Altitude Unit", R.array.altitudeUnits, R.array.altitudeUnitsValues, units);
		addCheck(screen, "gpsAutoStart", "Start recording with the first fix");
		addCheck(screen, "gpsScreenOn", "Keep the screen on");
		setPreferenceScreen(screen);
	}

	void addList(PreferenceScreen screen, String key, String title, int entries, int values, String def)
	{
		ListPreference p = new ListPreference(this);
		p.setKey(key);
		p.setTitle(title);
		p.setDialogTitle(title);
		p.setEntries(entries);
		p.setEntryValues(values);
		// The default applies only while the key has no stored value.
		p.setDefaultValue(def);
		// "%s" makes the summary show the text of the chosen entry.
		p.setSummary("%s");
		screen.addPreference(p);
	}

	void addCheck(PreferenceScreen screen, String key, String title)
	{
		// No default is set, so the check box reads as unchecked until the user sets it.
		CheckBoxPreference p = new CheckBoxPreference(this);
		p.setKey(key);
		p.setTitle(title);
		screen.addPreference(p);
	}
}
