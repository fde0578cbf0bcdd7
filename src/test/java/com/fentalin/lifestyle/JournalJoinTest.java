/*
 * Drives the whole app from MainTab's journal tab through the meal, workout, health and GPS
 * screens and back. Each step checks the journal's rendered text lines. Each test starts a fresh
 * MainTab through JournalTest's start(). The helpers then read that instance's tab and journal, so
 * every step depends on that start having run. Items are added, edited and shared through the real
 * editors. Screens.next fetches the activity that was started, and Screens.back returns its result
 * to the journal.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fentalin.lib.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher's journal tab through the editors and back: each result shows in the journal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class JournalJoinTest
{
	/**
	 * Borrowed for its helpers: start() fills m_j.m_tab and m_j.m_journal, which screen(),
	 * showTab() and contextMenu() then use.
	 */
	final JournalTest m_j = new JournalTest();
	JournalActivity m_journal;

	@Before
	public void start()
	{
		m_journal = m_j.start();
	}

	static void type(Activity a, int id, String text)
	{
		((EditText)a.findViewById(id)).setText(text);
	}

	@Test
	public void mealWorkoutAndHealthRecordAddedThroughTheJournal()
	{
		// a meal: Add, My Food 2 servings, Search an apple, Done
		Screens.addCustomFood("Oat bar", 50, 200, 30, 5, 7);
		m_j.showTab(JournalActivity.SHOW_MEALS);
		m_journal.findViewById(R.id.addButton).performClick();
		DailyMeal meal = Screens.next(m_journal, DailyMeal.class);
		// My Food's first entry is the custom food added above, so two servings of it give 2 × 200
		// = 400 Calories.
		new MealEditorTest().addMyFood(meal, "2");
		FoodSourcesTest.openChooser(meal);
		FoodSourcesTest.searchAndAdd(meal, "apple");
		// Item 0 is Done, which saves the meal. Screens.back then hands the result to the journal
		// so it redraws.
		shadowOf(meal).clickMenuItem(0);
		Screens.back(m_journal, meal);
		// The total is 400 for the oat bars plus 95 for the apple, so 495.
		String s = m_j.screen();
		assertTrue(s, s.contains("Meals: +495 Calories\n") && s.contains("Oat bar 2 serving (50 g), 400 Calories\n")
				&& s.contains("Apple, raw, with skin 1 medium, 95 Calories\n"));

		// a workout: menu, Running, 30 min and 300 calories; shared; edited to 350
		shadowOf(m_journal).clickMenuItem(m_journal.ADD_WORKOUT);
		// The first row of the activity list is Running, as the shared text below confirms.
		Activity choose = Screens.next(m_journal, ChooseActivity.class);
		((ListView)choose.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		Screens.back(m_journal, choose);
		DailyWorkout workout = Screens.next(m_journal, DailyWorkout.class);
		type(workout, R.id.workoutDuration, "30");
		type(workout, R.id.workoutCalories, "300");
		shadowOf(workout).clickMenuItem(DailyWorkout.DONE);
		Screens.back(m_journal, workout);
		s = m_j.screen();
		assertTrue(s, s.contains("Workouts: -300 Calories\n") && s.contains("Duration: 0:30\n"));

		Screens.addTextShareTarget(m_journal);
		m_j.contextMenu(0, m_journal.SHARE_WORKOUT);
		// Picks the first share target that the dialog offers.
		shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent sent = shadowOf(m_journal).getNextStartedActivity();
		// The subject counts workouts, and this is the only one stored.
		assertEquals("About my 1st workout this year", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text reports the 30 minutes typed as 30:00, along with the 300 calories.
		assertEquals("I just burned 300 calories completing my Running workout in 30:00.", sent.getStringExtra(Intent.EXTRA_TEXT));

		// The editor reopens the same workout. A total of -350 rather than -650 shows the workout
		// was changed in place and not added again.
		m_j.contextMenu(0, m_journal.EDIT_WORKOUT);
		workout = Screens.next(m_journal, DailyWorkout.class);
		type(workout, R.id.workoutCalories, "350");
		shadowOf(workout).clickMenuItem(DailyWorkout.DONE);
		Screens.back(m_journal, workout);
		assertTrue(m_j.screen().contains("Workouts: -350 Calories\n"));

		// a health record: menu, 180 lb, Done; the BMR follows the weight
		shadowOf(m_journal).clickMenuItem(m_journal.ADD_HEALTH);
		DailyHealth health = Screens.next(m_journal, DailyHealth.class);
		type(health, R.id.healthTextWeight, "180");
		shadowOf(health).clickMenuItem(DailyHealth.DONE);
		Screens.back(m_journal, health);
		s = m_j.screen();
		// The BMR is taken at tomorrow 0:00, after today's 180 lb record. The bmr > 0 check keeps
		// the line match from passing on a zero value.
		int bmr = MPDHelper.calcBMRForDate(JournalTest.at(1, 0));
		assertTrue(s, bmr > 0 && s.contains("Weight: 180 lb\n") && s.contains("BMR: -" + bmr + " Calories\n"));
	}

	@Test
	public void recordAddedOnAnotherDayShowsTheJournalOnItsDay()
	{
		m_j.showTab(JournalActivity.SHOW_HEALTH_RECORDS);
		shadowOf(m_journal).clickMenuItem(m_journal.ADD_HEALTH);
		DailyHealth health = Screens.next(m_journal, DailyHealth.class);
		health.findViewById(R.id.healthButtonDate).performClick();
		// The date button opens a DatePickerDialog. pickDate sets it five days back and confirms.
		JournalTest.pickDate(JournalTest.day(-5));
		type(health, R.id.healthTextWeight, "180");
		shadowOf(health).clickMenuItem(DailyHealth.DONE);
		Screens.back(m_journal, health);
		// Saving moves the journal to the record's day instead of leaving it on today.
		assertTrue(Util.isSameDay(m_journal.m_dateToShow, JournalTest.day(-5)));
		assertTrue(m_j.screen().contains("Weight: 180 lb\n"));

		m_j.showTab(JournalActivity.SHOW_WORKOUTS);
		shadowOf(m_journal).clickMenuItem(m_journal.ADD_WORKOUT);
		Activity choose = Screens.next(m_journal, ChooseActivity.class);
		((ListView)choose.findViewById(android.R.id.list)).performItemClick(null, 4, 0);		// Hiking
		Screens.back(m_journal, choose);
		DailyWorkout workout = Screens.next(m_journal, DailyWorkout.class);
		workout.findViewById(R.id.workoutDate).performClick();
		// A workout dated three days ahead also pulls the journal to that day.
		JournalTest.pickDate(JournalTest.day(3));
		type(workout, R.id.workoutDuration, "60");
		type(workout, R.id.workoutCalories, "180");
		shadowOf(workout).clickMenuItem(DailyWorkout.DONE);
		Screens.back(m_journal, workout);
		assertTrue(Util.isSameDay(m_journal.m_dateToShow, JournalTest.day(3)));
		assertTrue(m_j.screen().contains("Workouts: -180 Calories\n"));
	}

	@Test
	public void savedGpsSessionShowsInTheJournalWithItsRouteAndHeartRate()
	{
		// The GPS item sits in the host's menu, not the journal's.
		MainTab app = m_j.m_tab.get();
		m_j.showTab(JournalActivity.SHOW_WORKOUTS);
		shadowOf(app).clickMenuItem(MainTab.MENU_GPS);
		// GpsActivity is only recorded as started, never run, so the stored row is written below
		// by hand.
		Intent gps = shadowOf(app).getNextStartedActivityForResult().intent;
		Workout w = new Workout();		// as GpsActivity stores it on Save
		// newItemDate supplies the date the journal gives a new item, so the row lands on the day
		// being shown.
		w.m_Date = app.newItemDate();
		w.m_ActivityId = 1;
		w.m_Calories = 120;
		w.m_Data |= 0x3000000;
		g.db.addWorkout(w);
		// Delivering RESULT_OK for that request makes the host refresh the journal, which now
		// lists the 120 Calories.
		shadowOf(app).receiveResult(gps, Activity.RESULT_OK, null);
		assertTrue(m_j.screen().contains("Workouts: -120 Calories\n"));

		// Group 0 is the only workout. Only the class of each started viewer is checked.
		m_j.contextMenu(0, m_journal.SHOW_MAP_ACTIVITY);
		assertEquals(ShowMapActivity.class.getName(), shadowOf(m_journal).getNextStartedActivityForResult().intent.getComponent().getClassName());
		m_j.contextMenu(0, m_journal.SHOW_HRM_ACTIVITY);
		assertEquals(ShowHrmActivity.class.getName(), shadowOf(m_journal).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
