/*
 * Helpers that drive the app's screens from a test. They start the launcher, open the activity a
 * screen started for a result, hand results back, fill text fields, read and click the latest
 * alert dialog, and press back. The helpers that start or return from screens idle the main
 * looper, so posted work finishes before the test makes its next check. The launcher fills g, and
 * startMetric and addCustomFood depend on that, so startApp must run first.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test-side steps of a user going from screen to screen. */
final class Screens
{
	/** The launcher, which opens the database and fills g. */
	static MainTab startApp()
	{
		// setup() takes the activity through create, start and resume, and it is these that open
		// the database and fill g.
		return Robolectric.buildActivity(MainTab.class).setup().get();
	}

	/** The launcher in metric units. */
	static MainTab startMetric()
	{
		MainTab tab = startApp();
		// The setting is made after launch because the launcher fills g.profile.
		g.profile.m_PrefUnits = 1;
		return tab;
	}

	/** The screen the caller started for a result, shown. */
	static <T extends Activity> T next(Activity caller, Class<T> cls)
	{
		// This fails if the caller did not start any activity for a result since the last call.
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The callee's result handed back to the caller. */
	static void back(Activity caller, Activity callee)
	{
		// Hands the callee's result code and data to the caller's onActivityResult, then runs the
		// work that this posts.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** A mail app that takes shared text, so that the share chooser lists it. */
	static void addTextShareTarget(Activity a)
	{
		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.name = "org.example.Mail";
		target.activityInfo.packageName = "org.example";
		target.activityInfo.applicationInfo = new ApplicationInfo();
		target.activityInfo.applicationInfo.packageName = "org.example";
		target.nonLocalizedLabel = "Mail";
		// Only the shadow package manager knows this target, and only for plain-text ACTION_SEND
		// intents in the default category.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain"), target);
	}

	static void type(Activity a, int id, String text)
	{
		((EditText)a.findViewById(id)).setText(text);
	}

	static AlertDialog dialog()
	{
		// Idling first lets any dialog that was posted be shown, so it is the one returned.
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog)
	{
		return shadowOf(dialog).getMessage().toString();
	}

	static void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void pressBack(Activity a)
	{
		// Only the key-down event is sent, and it goes straight to the activity's onKeyDown.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static Date date(int year, int month, int day, int hour, int min)
	{
		Calendar cal = Calendar.getInstance();
		// Clearing zeroes the seconds and milliseconds, so two calls with the same arguments give
		// equal Dates. Month is 1-based here, and 1 is subtracted for Calendar.
		cal.clear();
		cal.set(year, month - 1, day, hour, min, 0);
		return cal.getTime();
	}

	/** A custom food: serving of servingGrams g, energy and carbs/protein/fat grams. */
	static TypedName addCustomFood(String name, float servingGrams, int energy, float carbs, float prot, float fat)
	{
		TypedName food = new TypedName((short)11);
		food.m_Name = name;
		// The serving is kept in tenths, so 30 g is stored as 300. The unit is 2, the gram unit in
		// RecordsTest.
		food.m_Data = com.fentalin.lib.Util.MAKEDWORD(Math.round(servingGrams * 10), com.fentalin.lib.Util.MAKEWORD(0, 2));
		food.setFoodEnergy(energy);
		// A category of -1 means no category, as in RecordsTest.
		food.setFoodCategory((short)-1);
		Nutrients n = new Nutrients();
		n.set(0, carbs);
		n.set(1, prot);
		n.set(2, fat);
		food.m_Blob.setByteArray(n.toByteArray());
		g.db.addCustomFood(food);
		return food;
	}
}
