/*
 * Checks the database layer against a fresh Robolectric database opened before each test and
 * closed after it. The tests cover meal totals and nutrients, record equality and cloning, custom
 * food packing, workout deletion side effects, the stored profile, and searches for meal items.
 * One test also covers upgrading a version-1 database file. Each test writes through g.db, which
 * the setup points at the application's Database.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fentalin.lib.INTEGER;
import com.fentalin.lib.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the records follow in the database and in the editors that use them. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest
{
	/**
	 * The same application is also placed in g.lifestyleApp before each test, so code that reads g
	 * sees the same context.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Before public void open()
	{
		g.lifestyleApp = RuntimeEnvironment.getApplication();
		// This must run after g.lifestyleApp is set, because the test code reaches the application
		// through g.
		g.db = Database.getInstance(app);
	}

	@After public void close()
	{
		g.db.close();
	}

	@Test public void mealTotalsAddItemsServingsAndExtraPerMeal()
	{
		Date lunch = SyncRecordsTest.date(2024, 3, 5, 12, 30), dinner = SyncRecordsTest.date(2024, 3, 5, 19, 0);
		SyncRecordsTest.addMealAndWorkout(g.db, lunch, dinner);
		Meal meal = new Meal();
		meal.m_Date = dinner;
		meal.m_Extra = 15;
		meal.m_Starch = 2;
		g.db.addMeal(meal);

		INTEGER energy = new INTEGER(), carbs = new INTEGER(), prot = new INTEGER(), fat = new INTEGER(), points = new INTEGER();
		assertTrue(g.db.findMealFromDate(lunch, meal));
		// The last argument selects the energy unit: 0 gives Calories and 1 gives kJ, as the
		// dinner checks below show.
		meal.getTotalEnergy(energy, carbs, prot, fat, points, 0);
		assertEquals(460, energy.intValue());	// lunch: 2 x 200 + a fruit serving (60)
		assertTrue(g.db.findNextMeal(meal));	// the same object, refilled, totals read again
		meal.getTotalEnergy(energy, carbs, prot, fat, points, 0);
		assertEquals(175, energy.intValue());	// dinner: 2 starch servings (80) + 15 extra
		assertEquals(120, carbs.intValue());
		assertEquals(24, prot.intValue());
		// With kJ selected, 175 Calories times 4.184 is about 732.2, and the total reads 732.
		meal.getTotalEnergy(energy, carbs, prot, fat, points, 1);
		assertEquals(732, energy.intValue());	// 175 Calories in kJ

		// findNextMeal moved the object on to dinner, so lunch has to be loaded again before its
		// points are read.
		g.db.findMeal(lunch, meal);
		meal.getTotalEnergy(energy, carbs, prot, fat, points, 0);
		assertEquals(6, points.intValue());		// 25 g carbs a food: 3 points each
		float[] nutrients = new float[Nutrients.NUTRIENT_COUNT];
		meal.getTotalNutrients(nutrients);
		// Nutrient 0 adds up across the two lunch items, 25 g each, giving 50.
		assertEquals(50, nutrients[0], 0);
	}

	@Test public void editedMealEqualsItsOriginalUntilItChanges()
	{
		Meal meal = new Meal();
		meal.m_Date = SyncRecordsTest.date(2024, 3, 5, 12, 30);
		meal.m_Note = "lunch";
		meal.m_CustomFieldID[1] = 7001;
		Meal edited = meal.clone();
		// The last-modified time differs, but the next assertion still passes, so meal equality
		// ignores it.
		edited.m_LastModified = new Date(0);
		assertEquals(meal, edited);
		// Moving the clone's date leaves the original's date unchanged, so the clone holds its own
		// Date object.
		edited.m_Date.setTime(edited.m_Date.getTime() + 60000);
		assertEquals(SyncRecordsTest.date(2024, 3, 5, 12, 30), meal.m_Date);
		assertNotEquals(meal, edited);
		assertTrue(new Meal().isEmpty(true));
		assertFalse(meal.isEmpty(true));
		// This meal has a note and a custom field but no foods. It is not empty with true and
		// empty with false.
		assertTrue(meal.isEmpty(false));
	}

	@Test public void customFoodPacksServingEnergyAndCategory()
	{
		// as EditFood saves it: 2.5 servings of grams, 250 Calories, no category, carbs in the blob
		TypedName food = new TypedName((short)11);
		food.m_Name = "Oat bar";
		// The serving is packed as 25 tenths, which reads back as 2.5. The unit comes from index 1
		// of the list chosen by true, which reads back as unit 2.
		food.m_Data = Util.MAKEDWORD(25, Util.MAKEWORD(0, MealItem.indexToUnit(1, true)));
		food.setFoodEnergy(250);
		food.setFoodCategory((short)-1);
		Nutrients nutrients = new Nutrients();
		nutrients.set(0, 30);
		food.m_Blob.setByteArray(nutrients.toByteArray());
		assertTrue(g.db.addCustomFood(food));

		TypedName stored = new TypedName();
		assertTrue(g.db.findExactCustomFood(food.m_ID, stored, (short)11));
		assertEquals(2.5f, stored.getServingSize(), 0);
		assertEquals(2, stored.getServingUnit());			// g
		// The 250 Calories given to setFoodEnergy end up in the low word of m_DataEx.
		assertEquals(250, Util.LOWORD(stored.m_DataEx));
		assertEquals(-1, stored.getFoodCategory());
		assertTrue(stored.isInUse());
		Nutrients read = new Nutrients();
		read.toObject(stored.m_Blob.getByteArray());
		assertEquals(30, read.getValue(0), 0);
		TypedName copy = stored.clone();
		copy.m_Blob.empty();
		// Emptying the clone's blob leaves the stored food's 56 bytes in place, so clone copies
		// the blob.
		assertEquals(56, stored.m_Blob.size());

		assertEquals(1, MealItem.unitToIndex(2, true));
		// Unit 2 has a different index in each of the two unit lists: 1 in the list chosen by true
		// and 7 in the one chosen by false.
		assertEquals(7, MealItem.unitToIndex(2, false));
		// With no food, 2 of the unit at index 1 of the false list come to 56.699 g, which is
		// 28.3495 g each.
		assertEquals(56.699f, MealItem.getServingQtyInGrams(null, 2, MealItem.indexToUnit(1, false)), 0.001f);
		// With the stored food, unit index 0 means its own serving: 2 servings times 2.5 g give 5
		// g.
		assertEquals(5, MealItem.getServingQtyInGrams(stored, 2, 0), 0);
	}

	@Test public void deletingAWorkoutRemovesItsRouteAndPersonalBest() throws Exception
	{
		Workout workout = new Workout();
		workout.m_Date = SyncRecordsTest.date(2024, 3, 6, 7, 15);
		workout.m_Data |= 0x1000000 | 0x80;
		g.db.addWorkout(workout);
		// An empty route file is enough, because the test only checks that deleting the workout
		// removes it.
		File route = GarminConnect.getGpbxFile(workout.getGpbxFileName(), app);
		new FileOutputStream(route).close();
		// The personal best is stored under the workout's absolute date, which ties it to the
		// workout that deleteWorkout removes.
		app.getSharedPreferences("PersonalBest", Context.MODE_PRIVATE).edit()
				.putLong("fastest 5 km", Util.localDateToAbsDate(workout.m_Date)).commit();

		g.db.deleteWorkout(workout);
		assertFalse(g.db.findWorkout(workout.m_Date, null));
		assertFalse(route.exists());
		assertTrue(app.getSharedPreferences("PersonalBest", Context.MODE_PRIVATE).getAll().isEmpty());
		// without a sync partnership no deletion is logged
		assertEquals(0, SyncHelper.getChangeList(app, new Date(0)).length);
	}

	@Test public void profileIsKeptInTheDatabase()
	{
		CoreProfile profile = new CoreProfile();
		// A new database has no profile, so loading one fails before the first save.
		assertFalse(g.db.loadProfile(profile));
		profile.m_EnergyUnit = 1;
		profile.m_PrefUnits = 1;
		profile.m_bUsePoints = true;
		assertTrue(g.db.saveProfile(profile));
		CoreProfile loaded = new CoreProfile();
		assertTrue(g.db.loadProfile(loaded));
		assertEquals(1, loaded.m_EnergyUnit);
		assertEquals(1, loaded.m_PrefUnits);
		assertTrue(loaded.m_bUsePoints);
	}

	@Test public void lastMealItemOfAFoodBeforeADate()
	{
		Date first = SyncRecordsTest.date(2024, 3, 1, 8, 0), second = SyncRecordsTest.date(2024, 3, 3, 8, 0);
		MealItem apple = FoodTable.find(3001).toMealItem(1, 0);
		apple.m_Date = first;
		g.db.addMealItem(apple);
		apple = FoodTable.find(3001).toMealItem(2, 0);
		apple.m_Date = second;
		apple.m_Index = 1;
		g.db.addMealItem(apple);
		MealItem other = FoodTable.find(5001).toMealItem(1, 0);
		other.m_Date = SyncRecordsTest.date(2024, 3, 4, 8, 0);
		g.db.addMealItem(other);

		MealItem last = new MealItem();
		// Up to 5 March, the latest apple entry is the one from 3 March. The other food on 4 March
		// does not count because it has a different food number.
		assertTrue(g.db.findLastMealItemUpToDate(SyncRecordsTest.date(2024, 3, 5, 0, 0), 3001, 1, last));
		assertEquals(second, last.m_Date);
		assertEquals(2f, last.m_ServQty, 0);
		// The first apple entry is dated exactly at the bound and is not found, so the bound
		// excludes items at that date.
		assertFalse(g.db.findLastMealItemUpToDate(first, 3001, 1, last));
	}

	@Test public void upgradeFromTheFirstVersionKeepsWorkoutSetsWorking()
	{
		// The open database is closed first so that its file can be deleted and replaced.
		g.db.close();
		File path = app.getDatabasePath(Database.DATABASE_NAME);
		SQLiteDatabase.deleteDatabase(path);
		SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(path, null);
		// Builds the version-1 tables by hand, with no extended-sets column in Workout_Set.
		v1.execSQL("CREATE TABLE Typed_Name (_id INTEGER, Type INTEGER, Name_Flags INTEGER, Name_Data INTEGER, " +
				"Name_Data_Ex INTEGER, Notes TEXT, Last_Modified REAL, Blob BLOB, Local TEXT, Name TEXT, PRIMARY KEY (_id))");
		v1.execSQL("CREATE TABLE Workout_Set (Date INTEGER, Set_Index INTEGER, Id INTEGER, " +
				"Rep_1 INTEGER, Rep_2 INTEGER, Rep_3 INTEGER, Rep_4 INTEGER, Rep_5 INTEGER, Weight_1 REAL, Weight_2 REAL, " +
				"Weight_3 REAL, Weight_4 REAL, Weight_5 REAL, Workout_Set_Data INTEGER, Duration INTEGER, Recovery INTEGER, " +
				"Notes TEXT, Weight_Unit INTEGER, Field_Int_1 INTEGER, Field_Int_3 INTEGER, Last_Modified INTEGER, " +
				"PRIMARY KEY (Date, Set_Index))");
		Date monday = SyncRecordsTest.date(2024, 3, 4, 18, 0);
		v1.execSQL("INSERT INTO Workout_Set (Date, Set_Index, Id, Rep_1) VALUES (" + Util.localDateToAbsDate(monday) + ", 0, 5, 12)");
		// Version 1 makes the next getInstance run the upgrade steps on this file.
		v1.setVersion(1);
		v1.close();

		g.db = Database.getInstance(app);
		WorkoutSet set = new WorkoutSet();
		set.m_Date = SyncRecordsTest.date(2024, 3, 6, 18, 0);
		set.m_ExtendedSets.setByteArray(new byte[] {1, 2, 3});
		assertTrue(g.db.addWorkoutSet(set));
		WorkoutSet read = new WorkoutSet();
		assertTrue(g.db.findFirstWorkoutSetOnDate(set.m_Date, read));
		// The three-byte blob reads back after the upgrade, so the upgraded table stores the
		// extended sets.
		assertEquals(3, read.m_ExtendedSets.size());
		assertTrue(g.db.findFirstWorkoutSetOnDate(monday, read));
		// The row inserted before the upgrade is still there, with its first rep count of 12.
		assertEquals(12, read.m_Rep[0]);
	}
}
