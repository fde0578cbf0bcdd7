/*
 * Robolectric tests open GpsActivity from the launcher's menu, build the GpsListener service from
 * the Intent the activity queued, and feed it fixes through the LocationManager shadow while
 * advancing the main looper's clock. viaMenu plays the full pause, stop, restart, result and
 * resume cycle around a child screen, so GpsActivity receives results as it would on a device.
 * Once the strap instance exists, ZephyrHxM.reading injects heart-rate readings. The tests check
 * the displayed distance, duration and units, the saved Workout and its sets, the route file as
 * read back by the map and heart-rate screens, and the GPS-off, discard and failed-write paths.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalin.lib.ChartView;
import com.fentalin.lifestyle.services.GpsListener;
import com.fentalin.lifestyle.services.ZephyrHxM;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A GPS session from the launcher's menu, fixes fed through the LocationManager shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class GpsActivityTest
{
	/** A dozen fixes due north, 1000/11 m apart: 1 km. */
	static double lat(int i) { return 47.0 + Math.toDegrees(1000.0 / 11 * i / GeoCalc.EARTH_RADIUS); }

	LocationManager m_lm;
	MainTab m_main;
	/**
	 * Set only when the activity started the service; tearDown destroys it so a listener never
	 * outlives its test.
	 */
	ServiceController<GpsListener> m_service;

	@Before
	public void setUp()
	{
		// The static provider field is cleared so each test starts with no provider chosen.
		GpsActivity.m_gpsProvider = null;
		m_main = Robolectric.buildActivity(MainTab.class).setup().get();
		m_lm = (LocationManager)m_main.getSystemService(Context.LOCATION_SERVICE);
	}

	@After
	public void tearDown()
	{
		if (m_service != null)
			m_service.destroy();
	}

	ActivityController<GpsActivity> openGps(boolean gpsOn)
	{
		// The provider's state is set before the menu tap, so GpsActivity sees it on start; false
		// leads to the enable_gps prompt.
		shadowOf(m_lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
		shadowOf(m_main).clickMenuItem(MainTab.MENU_GPS);
		Intent i = shadowOf(m_main).getNextStartedActivityForResult().intent;
		ActivityController<GpsActivity> c = Robolectric.buildActivity(GpsActivity.class, i).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// No service Intent is queued when GPS is off, so m_service stays null then; create() runs
		// only onCreate.
		if (service != null)
			m_service = Robolectric.buildService(GpsListener.class, service).create();
		return c;
	}

	/** Opens the screen a menu item starts, lets it run, and comes back as Android would. */
	<T extends Activity> void viaMenu(ActivityController<GpsActivity> c, int item, Class<T> cls, Consumer<T> use)
	{
		shadowOf(c.get()).clickMenuItem(item);
		Intent i = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		// The GPS screen is paused and stopped before the child is built, matching the order
		// Android uses when one activity covers another.
		c.pause().stop();
		T a = Robolectric.buildActivity(cls, i).setup().get();
		use.accept(a);
		c.restart();
		// The child's own result code is handed back with no data Intent, then resume and idle let
		// posted work run.
		shadowOf(c.get()).receiveResult(i, shadowOf(a).getResultCode(), null);
		c.resume();
		ShadowLooper.idleMainLooper();
	}

	void fix(int i, int secondsLater)
	{
		// Advancing the clock first makes the fix's wall time and elapsed realtime later by
		// secondsLater, since both are read from the shadow clocks afterwards.
		ShadowLooper.idleMainLooper(secondsLater, TimeUnit.SECONDS);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat(i));
		loc.setLongitude(8.0);
		// Longitude stays at 8.0 and altitude climbs by 1 m per step, so every fix lies due north
		// of the previous one.
		loc.setAltitude(400 + i);
		loc.setTime(System.currentTimeMillis());
		loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// Heart rate 150 + i goes out only once the strap instance exists, so fix 1 carries 151,
		// the value the chart check at the end reads.
		if (ZephyrHxM.getInstance() != null)
			ZephyrHxM.reading((short)(150 + i), (short)90);
		shadowOf(m_lm).simulateLocation(loc);
		ShadowLooper.idleMainLooper();
	}

	void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void recordLapPauseResumeInMilesAndSaveAsRunning() throws Exception
	{
		g.profile.m_PrefUnits = 1;				// metric: the GPS screen starts in km
		ActivityController<GpsActivity> c = openGps(true);
		GpsActivity gps = c.get();
		// Returning from the Heart Rate Monitor screen with no strap leaves the header reading
		// Heading.
		viaMenu(c, 5, HrmActivity.class, a -> {});		// Heart Rate Monitor: no strap on
		assertEquals("Heading", ((TextView)gps.findViewById(R.id.gpsHeadingHeader)).getText().toString());
		ZephyrHxM.reading((short)150, (short)90);		// the strap starts sending

		click(gps, R.id.gpsStart);
		// Fixes 0 to 6 arrive 10 s apart, and the lap is pressed at fix 4, 40 s in, which becomes
		// the first set's 40 s.
		for (int i = 0; i <= 6; i++)
		{
			fix(i, i == 0 ? 0 : 10);
			if (i == 4)
				click(gps, R.id.gpsLap);
		}
		// The 30 s of standing still falls outside the moving time.
		click(gps, R.id.gpsStop);				// pause, stand still for 30 s
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		click(gps, R.id.gpsStart);				// resume
		// Fix 6 is sent again at resume, with no time added, so the pause adds no distance.
		fix(6, 0);
		for (int i = 7; i <= 11; i++)
			fix(i, 10);
		assertEquals("1", ((TextView)gps.findViewById(R.id.distance)).getText().toString());
		assertEquals("km", ((TextView)gps.findViewById(R.id.distanceUnit)).getText().toString());
		// Moving time is 6 × 10 s before the pause plus 5 × 10 s after, 110 s = 0:01:50; 11 steps
		// of 1000/11 m make 1 km.
		assertEquals("0:01:50", ((TextView)gps.findViewById(R.id.duration)).getText().toString());

		// In the settings, distance unit "0" is miles and speed unit "2" is mph.
		viaMenu(c, 1, GpsPreferencesActivity.class, prefs -> {		// Settings: miles, mph
			((ListPreference)prefs.findPreference("gpsDstUnit")).setValue("0");
			((ListPreference)prefs.findPreference("gpsSpdUnit")).setValue("2");
		});
		assertEquals("mi", ((TextView)gps.findViewById(R.id.distanceUnit)).getText().toString());
		assertEquals("0.62", ((TextView)gps.findViewById(R.id.distance)).getText().toString());
		// 1 km is 0.621 mi, shown as 0.62; 0.621 mi / 110 s × 3600 ≈ 20.3 mph.
		assertEquals("20.3", ((TextView)gps.findViewById(R.id.avgSpeed)).getText().toString());

		// Save opens ChooseActivity, and row 0 (Running) is stored as activity id 1.
		viaMenu(c, 2, ChooseActivity.class,			// Save asks the activity: Running
			a -> ((ListView)a.findViewById(android.R.id.list)).performItemClick(null, 0, 0));
		assertTrue(gps.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gps).getResultCode());

		Workout w = new Workout();
		assertTrue(g.db.findFirstWorkout(w));
		assertEquals(1, w.m_ActivityId);
		assertEquals(0.621f, w.m_Distance, 0.001f);
		assertEquals(0, w.m_DistanceUnit);
		assertEquals(110, w.m_Duration);
		assertEquals(27, w.m_Calories);				// exertion from the strap's average (zone 4), not the default 21
		assertTrue(w.hasGpbxData() && w.hasHrmData() && w.isUsingLaps());
		// Two sets: the 40 s lap and the 70 s that remain.
		assertEquals(2, w.m_WorkoutSetCount);
		WorkoutSet ws = new WorkoutSet();
		assertTrue(g.db.findFirstWorkoutSetOnDate(w.m_Date, ws));
		assertEquals(40, ws.m_Duration.getTotalSeconds());
		assertTrue(GarminConnect.getGpbxFile(w.getGpbxFileName(), gps).exists());

		// the route and the heart rate open from the file
		ShowMapActivity.show(w.getGpbxFileName(), 1, gps);
		Intent map = shadowOf(gps).getNextStartedActivityForResult().intent;
		ShowMapActivity m = Robolectric.buildActivity(ShowMapActivity.class, map).setup().get();
		ShowMapActivity.RouteView route = (ShowMapActivity.RouteView)((ViewGroup)m.findViewById(android.R.id.content)).getChildAt(0);
		// Twelve distinct fixes plus fix 6 sent twice give 13 samples.
		assertEquals(13, route.m_samples.size());
		assertEquals(2, route.m_laps.size());
		ShowHrmActivity.show(w.getGpbxFileName(), 1, gps);
		Intent hrm = shadowOf(gps).getNextStartedActivityForResult().intent;
		ShowHrmActivity h = Robolectric.buildActivity(ShowHrmActivity.class, hrm).setup().get();
		ChartView chart = (ChartView)((ViewGroup)h.findViewById(android.R.id.content)).getChildAt(0);
		// Point 1 of the first series is fix 1's heart rate, 150 + 1.
		assertEquals(151.0, chart.DataSeries.get(0).DataPoints.get(1).Value, 0);

		// a new session after the save, back from the strap's screen: Start records anew
		m_service.destroy();					// the save stopped it
		// After coming back from the strap's screen, Start records anew, so one fix and Done lead
		// to the save prompt.
		c = openGps(true);
		gps = c.get();
		viaMenu(c, 5, HrmActivity.class, a -> {});
		click(gps, R.id.gpsStart);
		fix(0, 0);
		click(gps, R.id.gpsDone);
		assertEquals(gps.getString(R.string.prompt_saving_gps), Screens.message(Screens.dialog()));
	}

	@Test
	public void gpsOffAsksToTurnItOn()
	{
		GpsActivity gps = openGps(false).get();
		AlertDialog dlg = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		assertEquals(gps.getString(R.string.enable_gps), shadowOf(dlg).getMessage().toString());
		// Declining to turn GPS on finishes the screen.
		dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(gps.isFinishing());
	}

	@Test
	public void discardStoresNothing()
	{
		ActivityController<GpsActivity> c = openGps(true);
		GpsActivity gps = c.get();
		viaMenu(c, 5, HrmActivity.class, a -> {});		// Heart Rate Monitor, the strap sending
		ZephyrHxM.reading((short)150, (short)90);
		click(gps, R.id.gpsStart);
		fix(0, 0);
		fix(1, 10);
		click(gps, R.id.gpsDone);
		((AlertDialog)ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		((AlertDialog)ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(gps.isFinishing());
		assertFalse(g.db.findFirstWorkout(new Workout()));
		// Nothing is left behind: no workout, no route file, and no strap instance.
		assertEquals(0, gps.fileList().length);
		assertNull(ZephyrHxM.getInstance());			// the strap is let go, as on save
	}

	@Test
	public void aRouteThatCannotBeWrittenIsNotSaved() throws Exception
	{
		ActivityController<GpsActivity> c = openGps(true);
		GpsActivity gps = c.get();
		click(gps, R.id.gpsStart);
		fix(0, 0);
		fix(1, 10);
		// Replacing the files directory with a plain file makes the route file impossible to open.
		File files = gps.getFilesDir();				// no room for the route file
		files.delete();
		files.createNewFile();
		viaMenu(c, 2, ChooseActivity.class,
			a -> ((ListView)a.findViewById(android.R.id.list)).performItemClick(null, 0, 0));
		// The failed write shows this message and keeps the screen open with nothing stored; Done
		// then finishes it as cancelled.
		assertEquals("The route could not be saved.", Screens.message(Screens.dialog()));
		assertFalse(gps.isFinishing());
		assertFalse(g.db.findFirstWorkout(new Workout()));
		click(gps, R.id.gpsDone);
		assertTrue(gps.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gps).getResultCode());
	}
}
