/*
 * Starts the app: it fills the shared g globals (database, profile, diet goals, tables, theme) and
 * then adds the three tabs, whose activities the tab host starts when they are first shown. It
 * also acts as the hub the other screens call back into. That covers copying meals and workouts to
 * other days and refreshing the journal, calendar and chart when records or settings change. A GPS
 * recording started from the options menu returns here with a result that refreshes every view.
 */
package com.fentalin.lifestyle;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.fentalin.lib.DateRange;
import com.fentalin.lib.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The launcher: a tab host for the journal, the calendar and the charts.
 */
public class MainTab extends TabActivity
{
	final String TAB_JOURNAL = "journal";
	final String TAB_CALENDAR = "calendar";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getThemeNoTitleBar());
		super.onCreate(savedInstanceState);
		// All globals are set before the tabs are added, so the tab activities find them ready
		// when they start.
		g.lifestyleApp = getApplication();
		g.todayActivity = this;
		g.mainTab = this;
		g.db = Database.getInstance(this);
		g.db.loadProfile(g.profile);
		// -1 when no mask has ever been saved, meaning every bit is set.
		g.activityMask = getSharedPreferences("activities", MODE_PRIVATE).getInt("mask", -1);
		g.dietGoals.load();
		g.g_mealTypeTable = getResources().getStringArray(R.array.meal_type);
		g.favoriteFood = new FavoriteFood(this);
		Util.init(this);
		Theme.loadTheme(this);
		// The zones follow the profile loaded above, so the profile must be loaded first.
		g.trainingZones = new TrainingZones(g.profile.m_MaxHeartRate);
		g.loadJournalTables(getResources());

		addTab(TAB_JOURNAL, R.string.Journal, JournalActivity.class);
		addTab(TAB_CALENDAR, R.string.Calendar, CalendarActivity.class);
		addTab("charts", R.string.Charts, ChartActivity.class);
	}

	/**
	 * Each tab's content is its activity's window, started by the tab host's LocalActivityManager
	 * when the tab is first shown.
	 */
	void addTab(String tag, int labelId, final Class<?> activityClass)
	{
		final TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(labelId))
				.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag)
			{
				// The activity is registered under the tab's tag, which is how journalUpdated
				// finds the calendar by TAB_CALENDAR.
				return getLocalActivityManager().startActivity(tag,
						new Intent(MainTab.this, activityClass)).getDecorView();
			}
		}));
	}

	/** A new record goes on the journal's day, at the current time of day. */
	Date newItemDate()
	{
		final Calendar now = Calendar.getInstance();
		// Example: with the journal on some day and the clock at 14:37:52, the result is that day
		// at 14:37:00.
		final Calendar cal = (Calendar)g.currentDate.clone();
		cal.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** The journal's records changed: the calendar and the chart, once started, show them. */
	void journalUpdated()
	{
		// getActivity returns null until the calendar tab has been shown once, and then there is
		// nothing to update.
		final CalendarActivity calendar = (CalendarActivity)getLocalActivityManager().getActivity(TAB_CALENDAR);
		if (calendar != null)
			calendar.showMonth(0);
		if (g.chartActivity != null)
			g.chartActivity.updateChart();
	}

	/** The profile or the diet changed: the journal, the calendar and the chart are built again. */
	void refreshAllViews()
	{
		if (g.journalActivity != null)
			g.journalActivity.refresh();
		journalUpdated();
	}

	/** A record was changed outside the journal (from the search results). */
	void itemChanged()
	{
		refreshAllViews();
	}

	/** Switches to the journal tab, on the given day. */
	void showJournal(Calendar date)
	{
		getTabHost().setCurrentTabByTag(TAB_JOURNAL);
		g.journalActivity.update(date);
	}

	/** Shows the day of date in the journal, reloaded, with the record at date expanded. */
	void showCopy(Date date)
	{
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		g.journalActivity.update(cal, true);
		// The calendar and chart are refreshed too, since the copy may land on any day.
		journalUpdated();
	}

	/** Stores a copy of the meal and its items at date; a meal already there is left alone. */
	void copyMealOnDate(Meal meal, Date date)
	{
		copyMeal(meal, date);
		showCopy(date);
	}

	void copyMeal(Meal meal, Date date)
	{
		final Meal copy = meal.clone();
		copy.m_Date = date;
		// Items are copied only when the meal was stored, found by the original's date and given
		// the copy's m_LastModified.
		if (g.db.addMeal(copy))
			g.db.copyMealItems(meal.m_Date, date, copy.m_LastModified);
	}

	/** Copies every meal of the day of from to the day of to, each at its own time of day. */
	void copyAllMeals(Calendar from, Calendar to)
	{
		final DateRange period = new DateRange(from, 1);
		final ArrayList<Meal> meals = new ArrayList<Meal>();
		Meal meal = new Meal();
		// Meals are collected first and copied after the walk ends, so no add runs inside the
		// findMeal/findNextMeal walk; a new Meal for each step keeps the list entries distinct.
		if (g.db.findMealFromDate(period.getStartTime(), period.getEndTime(), meal))
		{
			do
			{
				meals.add(meal);
				meal = new Meal();
			}
			while (g.db.findNextMeal(meal));
		}
		for (Meal m : meals)
			copyMeal(m, sameTimeOn(to, m.m_Date));
		// The journal is then shown on the target day at from's time of day.
		showCopy(sameTimeOn(to, from.getTime()));
	}

	/** Stores a copy of the workout and its sets at date; the route file stays with the original. */
	void copyWorkoutOnDate(Workout workout, Date date)
	{
		copyWorkout(workout, date);
		showCopy(date);
	}

	void copyWorkout(Workout workout, Date date)
	{
		final Workout copy = new Workout(workout);
		copy.m_Date = date;
		copy.m_Data &= ~0x3000000;		// no GPS route nor heart-rate data of its own
		// Sets are copied only when the workout itself was added.
		if (g.db.addWorkout(copy))
			g.db.copyWorkoutSets(workout.m_Date, date, copy.m_LastModified);
	}

	void copyAllWorkouts(Calendar from, Calendar to)
	{
		final DateRange period = new DateRange(from, 1);
		final ArrayList<Workout> workouts = new ArrayList<Workout>();
		Workout workout = new Workout();
		// Same gather-then-copy order as copyAllMeals.
		if (g.db.findWorkoutFromDate(period.getStartTime(), period.getEndTime(), workout))
		{
			do
			{
				workouts.add(workout);
				workout = new Workout();
			}
			while (g.db.findNextWorkout(workout));
		}
		for (Workout w : workouts)
			copyWorkout(w, sameTimeOn(to, w.m_Date));
		showCopy(sameTimeOn(to, from.getTime()));
	}

	/** The day of day at the time of day of time. */
	static Date sameTimeOn(Calendar day, Date time)
	{
		final Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// Only the date fields are replaced, and the hour and minutes of time stay. Example: 07:30
		// on one day combined with another day gives that other day at 07:30.
		cal.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		return cal.getTime();
	}

	/**
	 * Also the request code of the GPS screen, which onActivityResult matches.
	 */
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

	/** A saved GPS session is a new workout: the journal, the calendar and the chart show it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled recording or any other result changes nothing.
		if (requestCode == MENU_GPS && resultCode == RESULT_OK)
			refreshAllViews();
	}
}
