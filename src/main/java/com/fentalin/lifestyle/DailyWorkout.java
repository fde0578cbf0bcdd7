package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * The workout editor: date and time, duration, calories and fat, exertion, distance and pace
 * with their units, course (or location for a strength activity), heart rate and note. Done (menu
 * or Back) saves the workout; the caller reads it with getWorkout().
 */
public class DailyWorkout extends Activity
{
	static final int DONE = 1;
	static final int CANCEL = 2;

	// Typed name types of the courses and of the locations.
	static final short COURSE = 3;
	static final short LOCATION = 4;

	/**
	 * dx.date is the workout's original key and dx.workout the original workout (null when
	 * adding); after a save dx.workout is the saved workout.
	 */
	static DataExchange dx = new DataExchange();
	static class DataExchange
	{
		Date date;
		Workout workout;
		TypedName activity;
	}

	Workout m_workout;
	Button m_cDate, m_cTime;
	EditText m_cDuration, m_cCalories, m_cFat, m_cDistance, m_cCourse, m_cAvgHR, m_cMinHR, m_cMaxHR, m_cNote;
	Spinner m_cExertion, m_cDistanceUnit, m_cPaceUnit;

	public static void addWorkout(Date date, TypedName activity, int requestCode, Activity host)
	{
		dx.date = date;
		dx.workout = null;
		dx.activity = activity;
		host.startActivityForResult(new Intent(host, DailyWorkout.class), requestCode);
	}

	public static void editWorkout(Workout workout, int requestCode, Activity host)
	{
		dx.date = workout.m_Date;
		dx.workout = workout;
		host.startActivityForResult(new Intent(host, DailyWorkout.class), requestCode);
	}

	public static Workout getWorkout()
	{
		return dx.workout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_summary);

		if (dx.workout == null)
		{
			m_workout = new Workout();
			m_workout.m_Date = zeroSeconds(dx.date);
			m_workout.m_ActivityId = dx.activity.m_ID;
			m_workout.m_DistanceUnit = m_workout.m_PaceUnit = (short)(g.profile.m_PrefUnits == 0 ? 0 : 1);
		}
		else
			m_workout = new Workout(dx.workout);
		boolean strength = g.db.isActivityStrength(m_workout.m_ActivityId);

		((TextView)findViewById(R.id.workoutActivity)).setText(MSTHelper.getActivityName(m_workout.m_ActivityId));
		m_cDate = (Button)findViewById(R.id.workoutDate);
		m_cTime = (Button)findViewById(R.id.workoutTime);
		initDateTime(this, m_workout.m_Date, m_cDate, m_cTime);

		m_cDuration = (EditText)findViewById(R.id.workoutDuration);
		Util.setTextIfNotNull(m_cDuration, m_workout.m_Duration / 60f);
		m_cCalories = (EditText)findViewById(R.id.workoutCalories);
		Util.setTextIfNotNull(m_cCalories, m_workout.m_Calories);
		m_cFat = (EditText)findViewById(R.id.workoutFat);
		m_cFat.setHint(g.profile.m_PrefUnits == 0 ? "Fat (lb)" : "Fat (kg)");
		Util.setTextIfNotNull(m_cFat, g.profile.m_PrefUnits == 0 ? Util.convertKgToLbs(m_workout.m_Fat) : m_workout.m_Fat, 2);
		m_cExertion = initSpinner(this, R.id.workoutExertion, R.array.workout_exertion, true, m_workout.m_Exertion + 1);

		m_cDistance = (EditText)findViewById(R.id.workoutTextDistance);
		Util.setTextIfNotNull(m_cDistance, m_workout.m_Distance, 2);
		m_cDistanceUnit = initSpinner(this, R.id.distance_spinner, R.array.distance_units, false, m_workout.m_DistanceUnit);
		m_cPaceUnit = initSpinner(this, R.id.pace_spinner, R.array.pace_units, true, m_workout.m_PaceUnit + 1);

		m_cCourse = (EditText)findViewById(R.id.workoutButtonCourse);
		m_cCourse.setHint(strength ? "Location" : "Course");
		TypedName tn = new TypedName();
		if (m_workout.m_CourseID > 0 && g.db.findExactTypedName(m_workout.m_CourseID, tn))
			m_cCourse.setText(tn.m_Name);

		m_cAvgHR = (EditText)findViewById(R.id.workoutAvgHR);
		Util.setTextIfNotNull(m_cAvgHR, m_workout.m_AvgHR);
		m_cMinHR = (EditText)findViewById(R.id.workoutMinHR);
		Util.setTextIfNotNull(m_cMinHR, m_workout.m_MinHR);
		m_cMaxHR = (EditText)findViewById(R.id.workoutMaxHR);
		Util.setTextIfNotNull(m_cMaxHR, m_workout.m_MaxHR);
		m_cNote = (EditText)findViewById(R.id.note);
		m_cNote.setText(m_workout.m_Note);
	}

	/** The date with its seconds cleared: a record's date is its key, kept to the minute. */
	static Date zeroSeconds(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** Date and time buttons whose pickers change the date in place. */
	static void initDateTime(final Activity activity, final Date date, final Button cDate, final Button cTime)
	{
		cDate.setText(LocaleInfo.formatDate(date));
		cTime.setText(LocaleInfo.formatTime(date, false));
		cDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day)
					{
						date.setYear(year - 1900);
						date.setMonth(month);
						date.setDate(day);
						cDate.setText(LocaleInfo.formatDate(date));
					}
				}, date.getYear() + 1900, date.getMonth(), date.getDate()).show();
			}
		});
		cTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute)
					{
						date.setHours(hourOfDay);
						date.setMinutes(minute);
						cTime.setText(LocaleInfo.formatTime(date, false));
					}
				}, date.getHours(), date.getMinutes(), DateFormat.is24HourFormat(activity)).show();
			}
		});
	}

	/** A spinner of a string array; with notSpecified a first empty entry stands for none. */
	static Spinner initSpinner(Activity activity, int viewId, int arrayId, boolean notSpecified, int selection)
	{
		String[] values = activity.getResources().getStringArray(arrayId);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
		if (notSpecified)
			adapter.add("-");
		adapter.addAll(values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner)activity.findViewById(viewId);
		spinner.setAdapter(adapter);
		spinner.setSelection(selection);
		return spinner;
	}

	void updateWorkout()
	{
		m_workout.m_Duration = Math.round(Util.toFloat(m_cDuration) * 60);
		m_workout.m_Exertion = (short)(m_cExertion.getSelectedItemPosition() - 1);
		m_workout.m_Calories = Util.toInt(m_cCalories);
		// Without calories typed in, they follow from the activity, exertion and duration.
		if (m_workout.m_Calories == 0)
			m_workout.m_Calories = Math.round(MSTHelper.calcCalories(m_workout.m_ActivityId, m_workout.m_Exertion, m_workout.m_Duration));
		float fat = Util.toFloat(m_cFat);
		if (fat == 0)
			m_workout.m_Fat = Util.convertLbsToKg(m_workout.m_Calories / 3500.0f);
		else
			m_workout.m_Fat = g.profile.m_PrefUnits == 0 ? Util.convertLbsToKg(fat) : fat;

		m_workout.m_Distance = Util.toFloat(m_cDistance);
		m_workout.m_DistanceUnit = (short)m_cDistanceUnit.getSelectedItemPosition();
		m_workout.m_PaceUnit = (short)(m_cPaceUnit.getSelectedItemPosition() - 1);
		// The pace is kept in meters per second.
		m_workout.m_Pace = m_workout.m_Duration > 0 ?
				m_workout.m_Distance / MSTHelper.getNormalizedDistance(1, m_workout.m_DistanceUnit) / m_workout.m_Duration : 0;

		boolean strength = g.db.isActivityStrength(m_workout.m_ActivityId);
		m_workout.m_Data = Util.setBit(m_workout.m_Data, 0x01, strength);
		m_workout.m_CourseID = findOrAddTypedName(strength ? LOCATION : COURSE, m_cCourse.getText().toString().trim());

		m_workout.m_AvgHR = (short)Util.toInt(m_cAvgHR);
		m_workout.m_MinHR = (short)Util.toInt(m_cMinHR);
		m_workout.m_MaxHR = (short)Util.toInt(m_cMaxHR);
		m_workout.m_Note = m_cNote.getText().toString();
	}

	/** The id of the typed name of that type and name, added when new; 0 for no name. */
	static short findOrAddTypedName(short type, String name)
	{
		if (name.length() == 0)
			return 0;
		TypedName tn = new TypedName(type);
		if (g.db.findFirstTypedNameByType(type, tn))
		{
			do
			{
				if (tn.m_Name.equalsIgnoreCase(name))
				{
					g.db.closeTypedNameCursor();
					return tn.m_ID;
				}
			}
			while (g.db.findNextTypedName(tn));
		}
		tn = new TypedName(type);
		tn.m_Name = name;
		g.db.addTypedName(tn);
		return tn.m_ID;
	}

	boolean saveWorkout()
	{
		// The date is the workout's key: a new or changed date must not be another workout's.
		boolean addRecord = (dx.workout == null);
		if (addRecord || m_workout.m_Date.compareTo(dx.date) != 0)
		{
			if (g.db.findWorkout(m_workout.m_Date, null))
			{
				MessageBox.show(this, R.string.existing_workout, 4);
				m_cTime.requestFocus();
				return false;
			}
			if (!addRecord)
			{
				// The sets move to the new date, then the old workout goes.
				g.db.copyWorkoutSets(dx.date, m_workout.m_Date, new Date());
				g.db.deleteWorkout(dx.workout, false);
				addRecord = true;
			}
		}
		if (addRecord ? !g.db.addWorkout(m_workout) : !g.db.updateWorkout(m_workout))
		{
			MessageBox.show(this, String.format(getString(addRecord ? R.string.db_add_error : R.string.db_update_error),
					getString(R.string.workout)), 4);
			return false;
		}
		return true;
	}

	void done()
	{
		updateWorkout();
		if (saveWorkout())
		{
			dx.workout = m_workout;
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, DONE, 0, "Done").setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, CANCEL, 0, "Cancel").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == DONE)
			done();
		else
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back saves, as Done does.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		done();
		return true;
	}
}
