/*
 * Edits one workout in the same pattern as the health editor. addWorkout or editWorkout fills the
 * static dx, onCreate copies the workout into m_workout and fills the fields, and update writes
 * them back. update also derives calories, fat and pace. Courses and locations are typed names,
 * found or added by name in findOrAddTypedName. removeOriginal moves the sets and the route file
 * to the new date key before deleting the old record, and saved leaves the result in dx for
 * getWorkout.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalin.lib.Util;

import java.util.Date;

/**
 * The workout editor: date and time, duration, calories and fat, exertion, distance and pace
 * with their units, course (or location for a strength activity), heart rate and note. Done (menu
 * or Back) saves the workout; the caller reads it with getWorkout().
 */
public class DailyWorkout extends RecordEditor
{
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
		/**
		 * Read only when adding; editWorkout leaves it as it was.
		 */
		TypedName activity;
	}

	Workout m_workout;
	EditText m_cDuration, m_cCalories, m_cFat, m_cDistance, m_cCourse, m_cAvgHR, m_cMinHR, m_cMaxHR, m_cNote;
	Spinner m_cExertion, m_cDistanceUnit, m_cPaceUnit;

	public DailyWorkout()
	{
		super(R.string.existing_workout, R.string.workout);
	}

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
			// Both units start at 0 with imperial preferences and at 1 with metric ones.
			m_workout.m_DistanceUnit = m_workout.m_PaceUnit = (short)(g.profile.m_PrefUnits == 0 ? 0 : 1);
		}
		else
		{
			// A copy, so a cancelled edit leaves dx.workout untouched.
			m_workout = new Workout(dx.workout);
			m_originalDate = dx.date;
		}
		m_date = m_workout.m_Date;
		// A strength activity labels the place field Location and stores it as a LOCATION typed
		// name.
		boolean strength = g.db.isActivityStrength(m_workout.m_ActivityId);

		((TextView)findViewById(R.id.workoutActivity)).setText(MSTHelper.getActivityName(m_workout.m_ActivityId));
		initDateTime(R.id.workoutDate, R.id.workoutTime);

		m_cDuration = (EditText)findViewById(R.id.workoutDuration);
		// Duration is stored in seconds and shown in minutes; 1800 shows as 30.
		show(m_cDuration, m_workout.m_Duration / 60f, -1);
		m_cCalories = (EditText)findViewById(R.id.workoutCalories);
		Util.setTextIfNotNull(m_cCalories, m_workout.m_Calories);
		m_cFat = (EditText)findViewById(R.id.workoutFat);
		m_cFat.setHint(g.profile.m_PrefUnits == 0 ? "Fat (lb)" : "Fat (kg)");
		// Fat is stored in kg and shown in lb for imperial units, with two decimals.
		show(m_cFat, g.profile.m_PrefUnits == 0 ? Util.convertKgToLbs(m_workout.m_Fat) : m_workout.m_Fat, 2);
		m_cExertion = initSpinner(R.id.workoutExertion, R.array.workout_exertion, true, m_workout.m_Exertion + 1);

		m_cDistance = (EditText)findViewById(R.id.workoutTextDistance);
		show(m_cDistance, m_workout.m_Distance, 2);
		m_cDistanceUnit = initSpinner(R.id.distance_spinner, R.array.distance_units, false, m_workout.m_DistanceUnit);
		// The pace unit shows one position higher so that -1 fits at 0. The distance unit above
		// has no such offset.
		m_cPaceUnit = initSpinner(R.id.pace_spinner, R.array.pace_units, true, m_workout.m_PaceUnit + 1);

		m_cCourse = (EditText)findViewById(R.id.workoutButtonCourse);
		m_cCourse.setHint(strength ? R.string.Location : R.string.Course);
		TypedName tn = new TypedName();
		// A course id of 0 means none, and a failed lookup leaves the field blank.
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

	void update()
	{
		if (changed(m_cDuration))
			m_workout.m_Duration = Math.round(Util.toFloat(m_cDuration) * 60);
		m_workout.m_Exertion = (short)(m_cExertion.getSelectedItemPosition() - 1);
		// The old calories are kept to tell whether the stored fat was still derived from them.
		int calories = m_workout.m_Calories;
		m_workout.m_Calories = Util.toInt(m_cCalories);
		// Without calories typed in, they follow from the activity, exertion and duration.
		if (m_workout.m_Calories == 0)
			m_workout.m_Calories = Math.round(MSTHelper.calcCalories(m_workout.m_ActivityId, m_workout.m_Exertion, m_workout.m_Duration));
		// A fat left as derived from the old calories follows the new ones.
		float fat = Util.toFloat(m_cFat);
		// The formula uses 3500 calories per lb, so 1750 calories gives 0.5 lb, stored in kg. An
		// empty field, or an unedited one equal to the fat derived from the old calories, is
		// recomputed. Otherwise only an edited field is taken.
		if (fat == 0 || !changed(m_cFat) && m_workout.m_Fat == Util.convertLbsToKg(calories / 3500.0f))
			m_workout.m_Fat = Util.convertLbsToKg(m_workout.m_Calories / 3500.0f);
		else if (changed(m_cFat))
			m_workout.m_Fat = g.profile.m_PrefUnits == 0 ? Util.convertLbsToKg(fat) : fat;

		if (changed(m_cDistance))
			m_workout.m_Distance = Util.toFloat(m_cDistance);
		m_workout.m_DistanceUnit = (short)m_cDistanceUnit.getSelectedItemPosition();
		// Minus one undoes the display offset of the pace spinner.
		m_workout.m_PaceUnit = (short)(m_cPaceUnit.getSelectedItemPosition() - 1);
		// The pace is kept in meters per second.
		m_workout.m_Pace = m_workout.m_Duration > 0 ?
				m_workout.m_Distance / MSTHelper.getNormalizedDistance(1, m_workout.m_DistanceUnit) / m_workout.m_Duration : 0;

		boolean strength = g.db.isActivityStrength(m_workout.m_ActivityId);
		// Only bit 0x01 of m_Data is set or cleared here, so the other bits are kept.
		m_workout.m_Data = Util.setBit(m_workout.m_Data, 0x01, strength);
		// An empty field gives id 0, meaning no course or location.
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
		// The comparison ignores case, so "Park" matches a stored "park", and the first match
		// wins.
		if (g.db.findFirstTypedNameByType(type, tn))
		{
			do
			{
				if (tn.m_Name.equalsIgnoreCase(name))
				{
					// Closes the cursor before leaving in the middle of the iteration.
					g.db.closeTypedNameCursor();
					return tn.m_ID;
				}
			}
			while (g.db.findNextTypedName(tn));
		}
		tn = new TypedName(type);
		tn.m_Name = name;
		g.db.addTypedName(tn);
		// Returns the id that addTypedName leaves in tn.
		return tn.m_ID;
	}

	boolean exists(Date date)
	{
		return g.db.findWorkout(date, null);
	}

	void removeOriginal()
	{
		// The sets move to the new date, then the old workout goes.
		g.db.copyWorkoutSets(dx.date, m_workout.m_Date, new Date());
		g.db.deleteWorkout(dx.workout, false);
		// The route file is named after the date key.
		if (dx.workout.hasGpbxData())
			GarminConnect.getGpbxFile(dx.workout.getGpbxFileName(), this).renameTo(GarminConnect.getGpbxFile(m_workout.getGpbxFileName(), this));
	}

	boolean write(boolean add)
	{
		return add ? g.db.addWorkout(m_workout) : g.db.updateWorkout(m_workout);
	}

	void saved()
	{
		dx.workout = m_workout;
	}

	boolean isEmpty()
	{
		// Only duration, calories, distance and note make a workout non-empty.
		return m_workout.m_Duration == 0 && m_workout.m_Calories == 0 && m_workout.m_Distance == 0 && m_workout.m_Note.length() == 0;
	}
}
