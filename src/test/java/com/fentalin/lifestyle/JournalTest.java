/*
 * Exercises the journal tab inside a real MainTab. Records are written straight into Database
 * before start() builds the tab. The checks read what is drawn: screen() joins the text of every
 * visible TextView, one line each, after idling the main looper. showTab taps the toolbar at a
 * computed x, and contextMenu fakes a long-press menu choice on a list group. Helpers for dialogs
 * pick dates and press the positive button. The other journal tests reuse this class's instance
 * methods, after start() has set m_tab and m_journal.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fentalin.lib.ToolBarView;
import com.fentalin.lib.Util;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The journal tab (its days, and copying and deleting meals and workouts), run through MainTab on records stored with Database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class JournalTest
{
	ActivityController<MainTab> m_tab;
	JournalActivity m_journal;

	@Before
	public void openDatabase()
	{
		// g.db must be set before any helper stores a record or MainTab is built.
		g.db = Database.getInstance(RuntimeEnvironment.getApplication());
	}

	JournalActivity start()
	{
		m_tab = Robolectric.buildActivity(MainTab.class).setup();
		// The host shadow keyed the embedded journal by the id "journal", so getActivity returns
		// the live JournalActivity.
		m_journal = (JournalActivity)m_tab.get().getLocalActivityManager().getActivity("journal");
		return m_journal;
	}

	/** Today plus days, at hour:00. */
	static Date at(int days, int hour)
	{
		Calendar cal = Calendar.getInstance();
		// add rolls over months and years. For example, at(-1, 8) on the 1st gives the last day of
		// the previous month at 08:00.
		cal.add(Calendar.DATE, days);
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
		// The six-field set leaves milliseconds as they were, so they are cleared here to make
		// equal times compare equal.
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	static Calendar day(int days)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(at(days, 0));
		return cal;
	}

	static void meal(Date date, float extraCalories)
	{
		Meal meal = new Meal();
		meal.m_Date = date;
		meal.m_Extra = extraCalories;
		g.db.addMeal(meal);
	}

	static void workout(Date date, int calories)
	{
		Workout workout = new Workout();
		workout.m_Date = date;
		workout.m_ActivityId = 1;
		workout.m_Calories = calories;
		// The journal shows this 1800 as Duration: 0:30.
		workout.m_Duration = 1800;
		g.db.addWorkout(workout);
	}

	/** The texts on the screen, one a line. */
	String screen()
	{
		// Idles the looper first so that posted list and label updates are drawn before reading.
		ShadowLooper.idleMainLooper();
		StringBuilder sb = new StringBuilder();
		texts(m_tab.get().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb)
	{
		// GONE and INVISIBLE views are skipped with their whole subtree, so hidden rows never
		// reach the text.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			sb.append(((TextView)v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
				texts(((ViewGroup)v).getChildAt(i), sb);
	}

	/** Taps the toolbar icon of a tab (JournalActivity.SHOW_...). */
	void showTab(int showWhat)
	{
		ShadowLooper.idleMainLooper();
		ToolBarView toolbar = (ToolBarView)m_journal.findViewById(R.id.toolbar);
		// The toolbar is split into five equal slots, and the tap lands mid-slot. For example,
		// with a width of 500, showWhat 2 gives (2.5) × 500 / 5 = 250.
		float x = (showWhat + 0.5f) * toolbar.getWidth() / 5;
		toolbar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/** Picks an item of a group's context menu. */
	void contextMenu(int group, int itemId)
	{
		// The info carries the group's packed position and an id built with MAKEDWORD, as a
		// long-press on that group row would.
		final ContextMenu.ContextMenuInfo info = new ExpandableListView.ExpandableListContextMenuInfo(null,
				ExpandableListView.getPackedPositionForGroup(group), Util.MAKEDWORD(0, group));
		// RoboMenuItem gets no menu info of its own, so getMenuInfo is overridden to hand back the
		// group info.
		m_journal.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override public ContextMenu.ContextMenuInfo getMenuInfo()
			{
				return info;
			}
		});
	}

	static void clickYes()
	{
		((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work the button posts run before the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	static String latestMessage()
	{
		return shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	static void pickDate(Calendar date)
	{
		((DatePickerDialog)ShadowDialog.getLatestDialog()).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		clickYes();
	}

	/**
	 * Searches depth-first and returns the first DatePicker found, or null when there is none. The
	 * copy dialogs are AlertDialogs holding a picker, not DatePickerDialogs.
	 */
	static DatePicker findDatePicker(View v)
	{
		if (v instanceof DatePicker)
			return (DatePicker)v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				DatePicker dp = findDatePicker(((ViewGroup)v).getChildAt(i));
				if (dp != null)
					return dp;
			}
		return null;
	}

	boolean showsDay(int days)
	{
		return Util.isSameDay(m_journal.m_dateToShow, day(days));
	}

	@Test
	public void dayShowsItsGroupsLinesAndTotals()
	{
		// The meals are stored out of time order, so the 8:00-before-12:00 check proves the
		// journal sorts by time.
		meal(at(0, 12), 700);
		meal(at(0, 8), 300);
		workout(at(0, 18), 300);
		Health health = new Health();
		health.m_Date = at(0, 7);
		health.m_Weight = 80;
		health.m_Mood = 3;
		g.db.addHealth(health);
		start();
		shadowOf(m_journal).clickMenuItem(m_journal.EXPAND_ALL);

		String s = screen();
		assertTrue(s, s.indexOf("8:00") < s.indexOf("12:00") && s.indexOf("8:00") >= 0);
		assertTrue(s, s.contains("Calories: 300\n") && s.contains("Calories: 700\n"));
		// 700 + 300 = 1000.
		assertTrue(s, s.contains("Meals: +1000 Calories"));
		showTab(JournalActivity.SHOW_WORKOUTS);
		s = screen();
		assertTrue(s, s.contains("Duration: 0:30") && s.contains("Workouts: -300 Calories"));
		showTab(JournalActivity.SHOW_HEALTH_RECORDS);
		s = screen();
		int bmr = MPDHelper.calcBMRForDate(at(1, 0));		// from the 80 kg
		// The 80 kg is shown in pounds: 80 × 2.2046 ≈ 176.4.
		assertTrue(s, bmr > 0 && s.contains("Weight: 176.4 lb") && s.contains("Mood: Good") && s.contains("BMR: -" + bmr + " Calories"));
	}

	@Test
	public void arrowsJumpOverEmptyDaysDatePickerLongPressAndDpad()
	{
		meal(at(-3, 9), 100);
		meal(at(2, 9), 100);
		start();
		// Previous skips the empty days and lands on -3, the nearest earlier day with a meal. Next
		// from there skips today, which is empty, to reach 2.
		m_journal.findViewById(R.id.previous).performClick();
		assertTrue(showsDay(-3));
		m_journal.findViewById(R.id.next).performClick();
		assertTrue(showsDay(2));
		m_journal.findViewById(R.id.next).performClick();
		assertTrue(showsDay(3));		// none later: one day
		// A long press on Today returns to today; a plain click opens the date picker instead.
		m_journal.findViewById(R.id.today).performLongClick();
		assertTrue(showsDay(0));
		m_journal.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(showsDay(-3));
		m_journal.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(showsDay(2));
		m_journal.findViewById(R.id.today).performClick();
		pickDate(day(-10));
		assertTrue(showsDay(-10));
	}

	@Test
	public void expandAllAndTheTabAreRememberedAcrossARestart()
	{
		meal(at(0, 8), 300);
		meal(at(0, 12), 700);
		start();
		// The groups start collapsed, so an item's own line is hidden.
		assertFalse(screen().contains("Calories: 300\n"));
		shadowOf(m_journal).clickMenuItem(m_journal.EXPAND_ALL);
		assertTrue(screen().contains("Calories: 300\n"));
		showTab(JournalActivity.SHOW_WORKOUTS);
		// The whole host is destroyed and then rebuilt, so the remembered tab and expansion must
		// come from saved state.
		m_tab.pause().stop().destroy();

		start();
		assertEquals(JournalActivity.SHOW_WORKOUTS, m_journal.m_showWhat);
		showTab(JournalActivity.SHOW_MEALS);
		assertTrue(screen().contains("Calories: 300\n"));
	}

	@Test
	public void copyAndDeleteMeals()
	{
		meal(at(0, 8), 300);
		meal(at(0, 12), 700);
		MealItem item = new MealItem();
		item.m_Date = at(0, 8);
		item.m_Calories = 200;
		item.m_ServQty = 1;
		g.db.addMealItem(item);
		start();

		// Group 0 is the 8:00 meal. Its 200-calorie item shares that time and is copied with it,
		// giving 300 + 200 = 500.
		contextMenu(0, m_journal.COPY_MEAL);		// the 8:00 meal, to tomorrow 8:00
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		Calendar tomorrow = day(1);
		findDatePicker(dialog.getWindow().getDecorView()).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		clickYes();
		assertTrue(showsDay(1));
		assertTrue(screen(), screen().contains("Meals: +500 Calories"));		// with its item

		m_journal.findViewById(R.id.today).performLongClick();
		contextMenu(0, m_journal.COPY_ALL_MEALS);
		pickDate(day(0));
		// Copying a whole day onto itself is refused with this message.
		assertEquals("Please choose another day to copy to.", latestMessage());
		contextMenu(0, m_journal.COPY_ALL_MEALS);
		pickDate(day(5));
		assertTrue(showsDay(5));
		// The three amounts together: 300 + 200 + 700 = 1200.
		assertTrue(screen().contains("Meals: +1200 Calories"));

		// Group 1 is the 12:00 copy worth 700, which leaves 500.
		contextMenu(1, m_journal.DELETE_MEAL);
		clickYes();
		assertTrue(screen().contains("Meals: +500 Calories"));
		// Previous goes from day 5 to the nearest day with meals, which is day 1.
		m_journal.findViewById(R.id.previous).performClick();		// tomorrow's copy
		m_journal.findViewById(R.id.previous).performClick();		// today
		assertTrue(showsDay(0));
		contextMenu(0, m_journal.DELETE_ALL_MEALS);
		clickYes();
		assertTrue(screen().contains("Add a Meal"));
		// A DB check confirms the delete removed today's rows and did not only hide them.
		assertFalse(g.db.findMealFromDate(day(0).getTime(), day(1).getTime(), new Meal()));
	}

	@Test
	public void copyAndDeleteWorkouts()
	{
		workout(at(0, 7), 200);
		workout(at(0, 18), 300);
		WorkoutSet set = new WorkoutSet();
		set.m_Date = at(0, 18);
		g.db.addWorkoutSet(set);
		start();
		showTab(JournalActivity.SHOW_WORKOUTS);

		// Group 1 is the 18:00 workout. Its workout set shares that time, and the line below
		// checks the set moved with it to day 3.
		contextMenu(1, m_journal.COPY_WORKOUT);
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		Calendar later = day(3);
		findDatePicker(dialog.getWindow().getDecorView()).updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
		clickYes();
		assertTrue(showsDay(3));
		assertTrue(screen().contains("Workouts: -300 Calories"));
		assertTrue(g.db.findFirstWorkoutSetOnDate(at(3, 18), new WorkoutSet()));

		m_journal.findViewById(R.id.today).performLongClick();
		contextMenu(0, m_journal.COPY_ALL_WORKOUTS);
		pickDate(day(0));
		assertEquals("Please choose another day to copy to.", latestMessage());
		contextMenu(0, m_journal.COPY_ALL_WORKOUTS);
		pickDate(day(-2));
		// Both of today's workouts together: 200 + 300 = 500.
		assertTrue(screen().contains("Workouts: -500 Calories"));

		// Group 0 is the 7:00 workout worth 200, which leaves 300.
		contextMenu(0, m_journal.DELETE_WORKOUT);
		clickYes();
		assertTrue(screen().contains("Workouts: -300 Calories"));
		m_journal.findViewById(R.id.today).performLongClick();
		contextMenu(0, m_journal.DELETE_ALL_WORKOUTS);
		clickYes();
		assertTrue(screen().contains("Add a Workout"));
	}

	@Test
	public void aDaySortsMealsThenWorkoutsThenHealthEachByTime()
	{
		start();
		java.util.ArrayList<JournalActivity.JournalItem> items = new java.util.ArrayList<JournalActivity.JournalItem>();
		Health health = new Health();
		health.m_Date = at(0, 6);
		// Items are added in mixed kind and time order: Health 6, Workout 20, Meal 21, Workout 7,
		// Meal 8.
		items.add(m_journal.new HealthJournalItem(health));
		for (int hour : new int[] {20, 7})
		{
			Workout workout = new Workout();
			workout.m_Date = at(0, hour);
			items.add(m_journal.new WorkoutJournalItem(workout));
			Meal meal = new Meal();
			meal.m_Date = at(0, hour + 1);
			items.add(m_journal.new MealJournalItem(meal));
		}
		java.util.Collections.sort(items);
		String order = "";
		for (JournalActivity.JournalItem item : items)
			order += item.getObject().getClass().getSimpleName() + new java.text.SimpleDateFormat("H").format(item.date) + " ";
		// Kind decides first (meals, then workouts, then health), and time only orders items of
		// the same kind.
		assertEquals("Meal8 Meal21 Workout7 Workout20 Health6 ", order);
	}

	@Test
	public void totalsAreSignedAndInTheProfilesUnit()
	{
		meal(at(0, 8), 100);
		workout(at(0, 9), 100);
		start();
		g.profile.m_EnergyUnit = 1;
		// Changing the profile's unit needs a refresh before the labels change.
		m_journal.refresh();
		// 100 Calories × 4.184 = 418.4, shown as 418. A value converted twice would be far larger.
		assertTrue(screen(), screen().contains("Meals: +418 kJ"));		// converted once
		showTab(JournalActivity.SHOW_WORKOUTS);
		assertTrue(screen().contains("Workouts: -418 kJ"));
		showTab(JournalActivity.SHOW_HEALTH_RECORDS);
		assertTrue(screen().contains("Add a Health Record"));

		g.profile.m_EnergyUnit = 0;
		meal(at(1, 8), 1);
		workout(at(1, 9), 0);
		showTab(JournalActivity.SHOW_WORKOUTS);
		m_journal.findViewById(R.id.next).performClick();
		// A zero total has no sign, and a value of 1 uses the singular.
		assertTrue(screen().contains("Workouts: 0 Calorie"));		// no sign, singular
		showTab(JournalActivity.SHOW_MEALS);
		assertTrue(screen().contains("Meals: +1 Calorie"));
	}
}
