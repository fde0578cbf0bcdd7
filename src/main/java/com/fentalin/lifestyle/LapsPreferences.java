/*
 * Lets the user choose how laps are taken and set the lap distance and lap position, writing each
 * choice to the default shared preferences at once. The radio buttons store their index. The
 * distance is stored in meters but shown and entered in the GPS distance unit, which is read once
 * in onCreate. The lap position is copied from GpsActivity's last location and cannot be set
 * before there is one.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.Prompt;
import com.fentalin.lib.Util;

/**
 * How GpsListener takes laps ("gpsLapType"): manual only, every "gpsLapDistance" meters (entered
 * in the GPS distance unit), or on passing the lap position ("gpsLapLat"/"gpsLapLon", set to the
 * last GPS position).
 */
public class LapsPreferences extends Activity implements View.OnClickListener
{
	/**
	 * Order matters: each button's index is the value stored as gpsLapType, and the stored value
	 * picks the button that is checked when the screen opens.
	 */
	static final int[] TYPE_IDS = { R.id.lapManual, R.id.lapDistance, R.id.lapPosition };

	SharedPreferences m_prefs;
	int m_distanceUnit;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laps_preferences);

		m_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The unit is the first digit of gpsDstUnit; when it is missing, imperial profiles
		// (m_PrefUnits 0) use 0 and others use 1, an index into m_unitMeters and distance_units.
		m_distanceUnit = m_prefs.getString("gpsDstUnit", g.profile.m_PrefUnits == 0 ? "0" : "1").charAt(0) - '0';
		((RadioButton)findViewById(TYPE_IDS[m_prefs.getString("gpsLapType", "0").charAt(0) - '0'])).setChecked(true);
		for (int id : TYPE_IDS)
			findViewById(id).setOnClickListener(this);
		findViewById(R.id.setLapDistance).setOnClickListener(this);
		findViewById(R.id.setLapPosition).setOnClickListener(this);
		showDistanceMark();
	}

	void showDistanceMark()
	{
		// The stored meters are turned back into the unit; e.g. 1000 m shown in unit 0 is about
		// 0.62 mi.
		float dst = MSTHelper.getNormalizedDistance(m_prefs.getFloat("gpsLapDistance", 1000.0f), m_distanceUnit);
		String[] units = getResources().getStringArray(R.array.distance_units);
		((TextView)findViewById(R.id.lapDistanceMark)).setText(MSTHelper.formatDistance(dst) + " " + units[m_distanceUnit]);
	}

	public void onClick(View v)
	{
		int id = v.getId();
		// A radio button click stores its index at once; the other buttons match no entry and
		// write nothing here.
		for (int i = 0; i < TYPE_IDS.length; i++)
			if (id == TYPE_IDS[i])
				m_prefs.edit().putString("gpsLapType", Integer.toString(i)).commit();

		if (id == R.id.setLapDistance)
		{
			final EditText input = new EditText(this);
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			new AlertDialog.Builder(this)
				.setTitle(R.string.enter_lap_dst_mark)
				.setView(input)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Zero and negative values are refused with a message and leave the stored
						// distance as it was.
						float value = LocaleInfo.parseFloat(input.getText().toString());
						if (value <= 0)
						{
							MessageBox.show(LapsPreferences.this, R.string.invalid_dst_lap, 4);
							return;
						}
						// Dividing by the unit's value of 1 meter gives meters: 2.5 entered in km
						// is 2.5 / 0.001 = 2500 m.
						m_prefs.edit().putFloat("gpsLapDistance", value / MSTHelper.getNormalizedDistance(1, m_distanceUnit)).commit();
						showDistanceMark();
					}
				})
				.setNegativeButton(R.string.Cancel, null)
				.show();
		}
		else if (id == R.id.setLapPosition)
		{
			// Without a GPS fix there is no position to take, so the user is told and nothing is
			// asked.
			if (GpsActivity.m_lastLocation == null)
			{
				MessageBox.show(this, R.string.location_not_set, 2);
				return;
			}
			Prompt.show(this, getString(R.string.Lap_Position), getString(R.string.prompt_lap_position),
				new Prompt.OnClickPositiveButton()
				{
					public void onClick()
					{
						// Latitude and longitude are stored as strings, read when the user
						// confirms rather than when the button was pressed.
						m_prefs.edit()
							.putString("gpsLapLat", Double.toString(GpsActivity.m_lastLocation.getLatitude()))
							.putString("gpsLapLon", Double.toString(GpsActivity.m_lastLocation.getLongitude()))
							.commit();
						Util.messageBox(LapsPreferences.this, R.string.Lap_position_set);
					}
				}, null);
		}
	}
}
