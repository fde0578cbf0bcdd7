/*
 * Tests the database's backup, restore and purge under Robolectric. Each test first sets
 * g.lifestyleApp, g.todayActivity and g.db. It then seeds a March meal and a June workout through
 * SyncRecordsTest.addMealAndWorkout. It then checks the files on the shadow external storage, the
 * message of the latest dialog, and which records the database still finds. Both tests end by
 * closing the database.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Backup, restore and purge of the database. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest
{
	@Test public void backupTwiceRestoreAndPurge()
	{
		// Marks the shadow external storage as mounted before the backups write under it; the
		// failing-restore test below leaves the state as it is.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		g.lifestyleApp = RuntimeEnvironment.getApplication();
		g.todayActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Database.getInstance is stored in g.db as well, so code that reaches the database
		// through g and this test use the same instance.
		Database db = g.db = Database.getInstance(g.lifestyleApp);
		Date march = SyncRecordsTest.date(2024, 3, 5, 12, 30), june = SyncRecordsTest.date(2024, 6, 1, 8, 0);
		SyncRecordsTest.addMealAndWorkout(db, march, june);

		assertTrue(db.backup());
		// A second backup on the same day must not overwrite the first: the file checks below
		// expect it under the same name plus "_1".
		assertTrue(db.backup());
		// %tF renders today's date as year-month-day, e.g. volsdb.db.2024-03-05, so the name
		// tracks the day the test runs.
		String name = String.format("volsdb.db.%tF", new Date());
		File dir = new File(Environment.getExternalStorageDirectory(), "Backup");
		assertTrue(new File(dir, name).exists());
		assertTrue(new File(dir, name + "_1").exists());
		// The latest dialog is the one from the second backup, so its message names the "_1" file.
		AlertDialog shown = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals("The database was saved under Backup/" + name + "_1",
				((TextView)shown.findViewById(android.R.id.message)).getText().toString());

		// restore brings back the meal deleted after the backup
		Meal meal = new Meal();
		// Fills meal with the stored March record so deleteMeal gets that record; passing null, as
		// below, only asks whether one exists.
		db.findMeal(march, meal);
		db.deleteMeal(meal);
		assertFalse(db.findMeal(march, null));
		// Restores the first backup, taken before the delete, so the March meal must be found
		// again.
		assertTrue(db.restore(new File(dir, name).getPath()));
		assertTrue(db.findMeal(march, null));

		// purge removes what is older than the date: the March meal and its items, not the June workout
		db.purge(SyncRecordsTest.date(2024, 4, 1, 0, 0));
		assertFalse(db.findMeal(march, null));
		assertFalse(db.findFirstMealItemOnDate(march, new MealItem()));
		assertTrue(db.findWorkout(june, null));
		db.close();
	}

	@Test public void failedRestoreLeavesTheDatabaseOpen()
	{
		g.lifestyleApp = RuntimeEnvironment.getApplication();
		g.todayActivity = Robolectric.buildActivity(Activity.class).setup().get();
		Database db = g.db = Database.getInstance(g.lifestyleApp);
		Date march = SyncRecordsTest.date(2024, 3, 5, 12, 30), june = SyncRecordsTest.date(2024, 6, 1, 8, 0);
		SyncRecordsTest.addMealAndWorkout(db, march, june);

		// No backup is written in this test, so this dated path has no file and restore must fail.
		File missing = new File(Environment.getExternalStorageDirectory(), "Backup/volsdb.db.2024-01-01");
		assertFalse(db.restore(missing.getPath()));
		AlertDialog shown = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(g.lifestyleApp.getString(R.string.restore_error),
				((TextView)shown.findViewById(android.R.id.message)).getText().toString());
		// Both seeded records are still readable after the failed restore, which shows the
		// database was left usable.
		assertTrue(db.findMeal(march, null));
		assertTrue(db.findWorkout(june, null));
		db.close();
	}
}
