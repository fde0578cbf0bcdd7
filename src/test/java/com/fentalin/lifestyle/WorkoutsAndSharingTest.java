/*
 * Drives workouts and sharing through the screens. A workout is added by choosing an activity in
 * ChooseActivity and filling DailyWorkout. It is then checked in the database, edited to a new
 * time, and shared through a chooser. Other tests check the ordinal in a share subject and the
 * calorie formula. Each test instance starts the app in metric units, so g is ready before any
 * test body runs.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fentalin.lifestyle.Screens.next;
import static com.fentalin.lifestyle.Screens.startMetric;
import static com.fentalin.lifestyle.Screens.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.ListView;
import com.fentalin.lib.Util;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Workouts (ChooseActivity, DailyWorkout) and sharing, with the calorie and ordinal rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class WorkoutsAndSharingTest
{
	/**
	 * A field initialiser, so each test gets a freshly started launcher with metric units.
	 */
	MainTab m_tab = startMetric();

	/** Chooses the activity at that position, then fills the editor and presses Done. */
	Workout addWorkout(Date date, int activity, String minutes, String km, String calories, String course, String note)
	{
		ChooseActivity.show(1, m_tab);
		Activity choose = next(m_tab, ChooseActivity.class);
		ListView list = (ListView)choose.findViewById(android.R.id.list);
		// The list position selects the activity, so 0 and 7 stand for two different activities in
		// the tests below.
		list.performItemClick(null, activity, activity);
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

		DailyWorkout.addWorkout(date, ChooseActivity.getSelectedTypedName(), 2, m_tab);
		Activity editor = next(m_tab, DailyWorkout.class);
		type(editor, R.id.workoutDuration, minutes);
		type(editor, R.id.workoutTextDistance, km);
		type(editor, R.id.workoutCalories, calories);
		type(editor, R.id.workoutButtonCourse, course);
		type(editor, R.id.note, note);
		shadowOf(editor).clickMenuItem(DailyWorkout.DONE);
		// Returns null when the editor refused to save, so it did not set RESULT_OK.
		return shadowOf(editor).getResultCode() == Activity.RESULT_OK ? DailyWorkout.getWorkout() : null;
	}

	@Test
	public void addEditAndShareWorkouts() throws Exception
	{
		// Deprecated Date takes year minus 1900 and a 0-based month, so this is 1 June 2020 at
		// 7:30.
		Date run = new Date(120, 5, 1, 7, 30);
		addWorkout(run, 0, "30", "5", "300", "Hill loop", "hill run");
		Workout gym = addWorkout(new Date(120, 5, 1, 18, 0), 7, "45", "", "", "City Gym", "");

		Workout stored = new Workout();
		assertTrue(g.db.findWorkout(run, stored));
		assertEquals("Running", MSTHelper.getActivityName(stored.m_ActivityId));
		assertEquals(1800, stored.m_Duration);
		assertEquals(300, stored.m_Calories);
		assertEquals("5 km", MSTHelper.formatDistanceWithUnit(stored.m_Distance, stored.m_DistanceUnit));
		// 30 minutes over 5 km gives 6 minutes per km.
		assertEquals("6:00 min/km", MSTHelper.formatPaceWithUnit(stored.m_Pace, stored.m_PaceUnit));
		assertEquals("hill run", stored.m_Note);
		assertTrue(stored.isCardioActivity());
		// Weight Training: at a location, calories from the activity (70 kg, 45 min, MET 5)
		assertFalse(gym.isCardioActivity());
		// 5 MET times 70 kg times 0.75 h is 262.5, which shows as 263.
		assertEquals(263, gym.m_Calories);
		TypedName place = new TypedName();
		assertTrue(g.db.findExactTypedName(gym.m_CourseID, place));
		assertEquals("City Gym", place.m_Name);

		// Same time as the run: refused with the "existing workout" message
		assertEquals(null, addWorkout(run, 1, "10", "", "", "", ""));
		assertEquals(g.lifestyleApp.getString(R.string.existing_workout), Screens.message(Screens.dialog()));
		// Nothing entered: no workout
		assertEquals(null, addWorkout(new Date(120, 5, 2, 7, 0), 0, "", "", "", "", ""));
		assertFalse(g.db.findWorkout(new Date(120, 5, 2, 7, 0), null));

		// A GPS workout with a route file and a distance the field shows rounded
		stored.m_Data |= 0x1000000;
		stored.m_Distance = 0.621f;
		g.db.updateWorkout(stored);
		// An empty route file under the workout's file name; after the edit it must exist under
		// the new name.
		m_tab.openFileOutput(stored.getGpbxFileName(), 0).close();

		// Edit: a new time moves the workout to its new key
		DailyWorkout.editWorkout(stored, 3, m_tab);
		Activity editor = next(m_tab, DailyWorkout.class);
		editor.findViewById(R.id.workoutTime).performClick();
		TimePickerDialog picker = (TimePickerDialog)ShadowDialog.getLatestDialog();
		// Sets the picker to 8:30, the time the workout must move to.
		picker.updateTime(8, 30);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		type(editor, R.id.workoutCalories, "320");
		shadowOf(editor).clickMenuItem(DailyWorkout.DONE);
		// The old key is empty after the edit, so the workout moved and was not copied.
		assertFalse(g.db.findWorkout(run, null));
		Workout moved = new Workout();
		assertTrue(g.db.findWorkout(new Date(120, 5, 1, 8, 30), moved));
		assertEquals(320, moved.m_Calories);
		assertEquals(0.621f, moved.m_Distance, 0);
		// The fat value is 320 divided by 3500 in pounds, then converted to kilograms.
		assertEquals(Util.convertLbsToKg(320 / 3500f), moved.m_Fat, 0);
		assertTrue(GarminConnect.getGpbxFile(moved.getGpbxFileName(), m_tab).exists());

		// Share: the chooser lists the text targets, the chosen one gets subject and text
		Screens.addTextShareTarget(m_tab);
		// Only the object in memory changes; the share text is built from it and not from the
		// database.
		moved.m_Calories = 300;
		ShareHelper.share(moved, m_tab);
		AlertDialog chooser = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(1, chooser.getListView().getCount());
		shadowOf(chooser).clickOnItem(0);
		Intent sent = shadowOf(m_tab).getNextStartedActivity();
		// The 8:30 workout comes before the gym workout at 18:00, so it is the first in 2020.
		assertEquals("About my 1st workout in 2020", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I just burned 300 calories completing my Running workout in 30:00 along the Hill loop route.",
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void ordinalOfTheWorkoutInItsYear()
	{
		Workout w = new Workout();
		w.m_ActivityId = 1;
		String[] expected = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd"};
		int[] at = {1, 2, 3, 4, 11, 12, 13, 21, 22};
		int added = 0;
		for (int i = 0; i < at.length; i++)
		{
			// Adds at[i] minus 1 workouts on 2 January 2021 onwards, one each day, so the June
			// workout, which is never stored, is at[i]th in its year.
			for (; added < at[i] - 1; added++)
			{
				w.m_Date = new Date(121, 0, 2 + added, 9, 0);
				g.db.addWorkout(w);
			}
			w.m_Date = new Date(121, 5, 1, 9, 0);
			StringBuilder subject = new StringBuilder();
			ShareHelper.getTextToShare(w, subject, null);
			assertEquals("About my " + expected[i] + " workout in 2021", subject.toString());
		}
	}

	@Test
	public void caloriesFollowActivityExertionWeightAndDuration()
	{
		// Running (MET 10), moderate, 30 min, no weight recorded: 70 kg
		assertEquals(350f, MSTHelper.calcCalories((short)1, 2, 1800), 0.01f);
		// none counts as moderate
		assertEquals(350f, MSTHelper.calcCalories((short)1, -1, 1800), 0.01f);
		// Once a weight is stored, the formula uses the latest recorded weight.
		Health h = new Health();
		h.m_Date = new Date(120, 0, 1, 8, 0);
		h.m_Weight = 80;
		g.db.addHealth(h);
		// the latest weight, hard exertion (1: x1.25)
		assertEquals(500f, MSTHelper.calcCalories((short)1, 1, 1800), 0.01f);
	}
}
