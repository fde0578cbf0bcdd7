/*
 * A list screen started for a result: a tap stores the picked TypedName in a static field, returns
 * RESULT_OK and finishes, and the caller reads the pick with getSelectedTypedName. The menu's
 * multi-choice dialog writes each tick to the database at once and saves g.activityMask, while the
 * list is rebuilt only on OK.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the activities that are on (Database.isActivityOn) to pick the one of a new workout; the
 * menu turns activities on and off. The activities are R.array.activities, with ids from 1.
 */
public class ChooseActivity extends Activity
{
	static final int SELECT_ACTIVITIES = 1;

	/**
	 * Static so it outlives the finished activity; it is null before any pick and keeps the last
	 * pick until the next one.
	 */
	static TypedName m_selected;

	ArrayList<TypedName> m_activities = new ArrayList<TypedName>();
	ArrayAdapter<TypedName> m_adapter;

	public static void show(int requestCode, Activity host)
	{
		// The default lists strength activities too.
		show(true, requestCode, host);
	}

	/** withStrength false lists only the activities done on a course (the GPS recording). */
	public static void show(boolean withStrength, int requestCode, Activity host)
	{
		Intent intent = new Intent(host, ChooseActivity.class);
		// Read back in loadActivities, where a missing extra also means true.
		intent.putExtra("strength", withStrength);
		host.startActivityForResult(intent, requestCode);
	}

	public static TypedName getSelectedTypedName()
	{
		return m_selected;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so the views made from then on use it.
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list);
		setTitle(R.string.select_activity);

		m_adapter = new ArrayAdapter<TypedName>(this, R.layout.custom_list_item_with_image, m_activities)
		{
			public View getView(int position, View v, ViewGroup parent)
			{
				// A recycled row is reused; only new rows are inflated.
				if (v == null)
					v = getLayoutInflater().inflate(R.layout.custom_list_item_with_image, null);
				TypedName tn = getItem(position);
				((TextView)v.findViewById(R.id.name)).setText(tn.m_Name);
				((ImageView)v.findViewById(R.id.image)).setImageBitmap(MSTHelper.getActivityIcon(tn.m_ID));
				return v;
			}
		};
		ListView list = (ListView)findViewById(android.R.id.list);
		list.setAdapter(m_adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions match m_activities because the adapter wraps that same list.
				m_selected = m_activities.get(position);
				setResult(RESULT_OK);
				finish();
			}
		});
		loadActivities();
	}

	void loadActivities()
	{
		m_activities.clear();
		String[] names = getResources().getStringArray(R.array.activities);
		boolean withStrength = getIntent().getBooleanExtra("strength", true);
		// Ids run 1..n, so the name of id is names[id - 1].
		for (short id = 1; id <= names.length; id++)
		{
			// Strength activities are dropped when the extra is false.
			if (g.db.isActivityOn(id) && (withStrength || !g.db.isActivityStrength(id)))
				m_activities.add(newActivity(id, names[id - 1]));
		}
		// The list was changed in place, so the adapter must be told.
		m_adapter.notifyDataSetChanged();
	}

	static TypedName newActivity(short id, String name)
	{
		TypedName tn = new TypedName();
		tn.m_ID = id;
		tn.m_Name = name;
		return tn;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, SELECT_ACTIVITIES, 0, R.string.select_activities_to_display);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Other menu items are left to the default handling.
		if (item.getItemId() != SELECT_ACTIVITIES)
			return false;
		String[] names = getResources().getStringArray(R.array.activities);
		boolean[] on = new boolean[names.length];
		for (int i = 0; i < names.length; i++)
			on[i] = g.db.isActivityOn(i + 1);
		new AlertDialog.Builder(this)
			.setTitle(R.string.select_activities_to_display)
			.setMultiChoiceItems(names, on, new DialogInterface.OnMultiChoiceClickListener() {
				public void onClick(DialogInterface dialog, int which, boolean isChecked)
				{
					g.db.enableActivity(which + 1, isChecked);
					// apply saves the mask in the background; each tick is stored as it is made,
					// so closing the dialog without OK keeps the changes too.
					getSharedPreferences("activities", MODE_PRIVATE).edit().putInt("mask", g.activityMask).apply();
				}
			})
			.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					// Only OK rebuilds the list from the new settings.
					loadActivities();
				}
			})
			.show();
		return true;
	}
}
