/*
 * Sends records from one database to a partner database in another folder through the SyncHelper
 * payloads. It checks the record list, the loaded bytes, and storing them on the partner. It then
 * logs a deletion under a partnership and applies it on the partner. SyncHelper works on g.db, so
 * the test points g.db at the source database or at the partner before each step. Also holds the
 * date and fixture helpers that RecordsTest uses.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.fentalin.lib.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Records go from one database to a partner's through the sync payloads. */
@RunWith(RobolectricTestRunner.class)
public class SyncRecordsTest
{
	static Date date(int year, int month, int day, int hour, int min)
	{
		// Same as Screens.date: zeroed seconds and milliseconds, and a 1-based month.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day, hour, min, 0);
		return cal.getTime();
	}

	/** A database in its own folder, as on another device. */
	static Database otherDatabase(final Application app)
	{
		// Only the database path changes, so the partner's file sits under the "partner" folder
		// and is opened apart from the app's own database.
		return Database.getInstance(new ContextWrapper(app)
		{
			@Override public File getDatabasePath(String name)
			{
				return new File(app.getDir("partner", Context.MODE_PRIVATE), name);
			}
		});
	}

	/** A meal of two foods and a fruit serving, and a workout of two sets, stored in db. */
	static void addMealAndWorkout(Database db, Date mealDate, Date workoutDate)
	{
		Meal meal = new Meal();
		meal.m_Date = mealDate;
		meal.m_Note = "lunch";
		meal.m_Fruit = 1;
		// The meal is stored with a count of 2, the two items added below under the meal's date.
		meal.setMealItemCount(2);
		db.addMeal(meal);
		for (int i = 0; i < 2; i++)
		{
			MealItem item = new MealItem();
			item.m_Date = mealDate;
			item.m_Index = (short)i;
			// The two items get food numbers 100 and 101, which is how the partner's second item
			// is picked out later.
			item.m_DBN_No = 100 + i;
			item.m_ServQty = 1.5f;
			item.m_Calories = 200;
			item.m_CalFromCarbs = 100;
			item.m_Nutrients.set(0, 25);
			db.addMealItem(item);
		}
		Workout workout = new Workout();
		workout.m_Date = workoutDate;
		workout.m_ActivityId = 8;
		workout.m_Duration = 1800;
		workout.m_WorkoutSetCount = 2;
		db.addWorkout(workout);
		for (int i = 0; i < 2; i++)
		{
			WorkoutSet ws = new WorkoutSet();
			ws.m_Date = workoutDate;
			ws.m_Index = (short)i;
			ws.m_ID = 7000;
			ws.m_Rep[0] = 10;
			// The set weights are 40 and 50, so the second set reads back as 50 on the partner.
			ws.m_Weight[0] = 40 + 10 * i;
			ws.m_Duration.set(60);
			db.addWorkoutSet(ws);
		}
	}

	@Test public void recordsArriveWholeAndDeletionsFollow()
	{
		Application app = RuntimeEnvironment.getApplication();
		g.lifestyleApp = app;
		Database mine = Database.getInstance(app), partner = otherDatabase(app);
		Date mealDate = date(2024, 3, 5, 12, 30), workoutDate = date(2024, 3, 6, 7, 15);
		addMealAndWorkout(mine, mealDate, workoutDate);
		// Points SyncHelper at the source database; getAllRecords and loadRecord read g.db.
		g.db = mine;
		// one 9-byte record each for the meal and the workout, keyed by their date keys
		byte[] all = SyncHelper.getAllRecords();
		// Two records of 9 bytes each make 18 bytes: a type byte and then the id.
		assertEquals(18, all.length);
		assertEquals(SyncHelper.ST_WORKOUT, all[0]);
		int mealId = (int)Util.localDateToAbsDate(mealDate), workoutId = (int)Util.localDateToAbsDate(workoutDate);
		// The id follows the type byte, so the first record's id starts at offset 1.
		assertEquals(workoutId, Util.toInt(all, 1));
		SyncRecord sr = new SyncRecord(), wr = new SyncRecord();
		// lookupRecord fills in lastModified, which storeRecord needs on the partner side.
		assertTrue(SyncHelper.lookupRecord(mealId, SyncHelper.ST_MEAL, sr));
		assertTrue(SyncHelper.lookupRecord(workoutId, SyncHelper.ST_WORKOUT, wr));
		byte[] mealData = SyncHelper.loadRecord(mealId, SyncHelper.ST_MEAL, app);
		byte[] workoutData = SyncHelper.loadRecord(workoutId, SyncHelper.ST_WORKOUT, app);

		// From here on, storeRecord writes into the partner database.
		g.db = partner;
		assertTrue(SyncHelper.storeRecord(SyncHelper.ST_MEAL, sr.lastModified, mealData, app));
		assertTrue(SyncHelper.storeRecord(SyncHelper.ST_WORKOUT, wr.lastModified, workoutData, app));
		Meal sent = new Meal(), got = new Meal();
		mine.findMeal(mealDate, sent);
		assertTrue(partner.findMeal(mealDate, got));
		assertEquals(sent, got);
		ArrayList<MealItem> items = new ArrayList<MealItem>();
		partner.loadMealItems(got, items);
		assertEquals(2, items.size());
		assertEquals(101, items.get(1).m_DBN_No);
		Workout workout = new Workout();
		assertTrue(partner.findWorkout(workoutDate, workout));
		ArrayList<WorkoutSet> sets = new ArrayList<WorkoutSet>();
		partner.loadWorkoutSets(workout, sets);
		assertEquals(2, sets.size());
		assertEquals(50, sets.get(1).m_Weight[0], 0);
		assertEquals(60, sets.get(1).m_Duration.getTotalSeconds());
		// Loading the stored workout back gives the same bytes that were sent, sets included.
		assertArrayEquals(workoutData, SyncHelper.loadRecord(workoutId, SyncHelper.ST_WORKOUT, app));

		// With a partnership, deleting the meal is logged and listed after the updates
		app.getSharedPreferences("Lifestyle", Context.MODE_PRIVATE).edit().putInt("partnershipId", 3).commit();
		g.db = mine;
		mine.deleteMeal(sent);
		byte[] changes = SyncHelper.getChangeList(app, date(2024, 1, 1, 0, 0));
		// Two 10-byte entries: change byte, type byte and then the id, so the second entry starts
		// at 10 and its id at 12.
		assertEquals(20, changes.length);
		assertArrayEquals(new byte[] {SyncHelper.SC_UPDATED, SyncHelper.ST_WORKOUT}, new byte[] {changes[0], changes[1]});
		assertArrayEquals(new byte[] {SyncHelper.SC_DELETED, SyncHelper.ST_MEAL}, new byte[] {changes[10], changes[11]});
		assertEquals(mealId, Util.toInt(changes, 12));

		// ... and the partner applies it
		g.db = partner;
		// The partner deletes the meal by its id, and its items go with it.
		assertTrue(SyncHelper.deleteRecord(SyncHelper.ST_MEAL, mealId));
		assertFalse(partner.findMeal(mealDate, null));
		assertFalse(partner.findFirstMealItemOnDate(mealDate, new MealItem()));
		// A second delete of the same id returns false because nothing is left to remove.
		assertFalse(SyncHelper.deleteRecord(SyncHelper.ST_MEAL, mealId));
		mine.close();
		partner.close();
	}
}
