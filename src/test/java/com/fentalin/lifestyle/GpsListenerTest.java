/*
 * These tests drive GpsListener directly, without its activity. setUp enables the GPS provider,
 * starts and creates the service, and installs a listener that keeps the latest Telematics update
 * in m_last. fixEast sends fixes along the 47° parallel, each one after 10 s of looper time, so
 * expected distances, speeds and times can be worked out from the calls made. The last test writes
 * a route file by hand with the model classes and reads it back through GarminConnect.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.fentalin.lib.ntohDataOutputStream;
import com.fentalin.lifestyle.services.GpsListener;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** The GPS recorder's rules: distance and speed from fixes, laps by distance, the route file layout. */
@RunWith(RobolectricTestRunner.class)
public class GpsListenerTest
{
	Application m_app = RuntimeEnvironment.getApplication();
	LocationManager m_lm = (LocationManager)m_app.getSystemService(Context.LOCATION_SERVICE);
	ServiceController<GpsListener> m_service;
	/**
	 * The most recent onUpdate payload, read by the assertions after each fix.
	 */
	GpsListener.Telematics m_last;

	@Before
	public void setUp()
	{
		shadowOf(m_lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		GpsListener.startService(m_lm, m_app);
		m_service = Robolectric.buildService(GpsListener.class).create();
		// Only onUpdate records anything; the other callbacks are empty.
		GpsListener.setOnUpdateLister(new GpsListener.OnUpdateListener()
		{
			public void onStart() {}
			public void onError() {}
			public void onUpdate(GpsListener.Telematics t) { m_last = t; }
			public void onStatusChanged(int newStatus) {}
			public void onLapAdded(int lapNumber, com.fentalin.lib.TimeSpan duration) {}
		});
	}

	@After
	public void tearDown()
	{
		m_service.destroy();
	}

	/** A fix meters east of (47, 8), 10 s after the previous one. */
	void fixEast(double meters)
	{
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(47.0);
		// At 47° a degree of longitude is shorter by cos(47°), so the metre offset is divided by
		// the radius and by that cosine to get the longitude offset.
		loc.setLongitude(8.0 + Math.toDegrees(meters / GeoCalc.EARTH_RADIUS / Math.cos(Math.toRadians(47.0))));
		loc.setTime(System.currentTimeMillis());
		loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(m_lm).simulateLocation(loc);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void distanceSpeedAndHeadingFromFixesNotCountingPauses()
	{
		GpsListener.startRecording(true);					// auto start, stopped before a fix
		// A start that ends before any fix still sets the run's start time to the current second,
		// within one second.
		assertEquals(System.currentTimeMillis() / 1000, GpsListener.stopRecording().run.tStartTime, 1);
		GpsListener.startRecording(false);
		fixEast(0);
		fixEast(100);
		fixEast(200);
		assertEquals(200, m_last.currDistance, 0.5);
		// The last step covers 100 m in 10 s, which gives 10 m/s; three fixes, each after 10 s,
		// make 30 s of recording, so the average is 200/30.
		assertEquals(10, m_last.currSpeed, 0.05);			// 100 m in 10 s
		assertEquals(200 / 30.0, m_last.currAvgSpeed, 0.05);	// recording since 30 s
		// Moving due east gives a bearing of 90°.
		assertEquals(90, m_last.location.getBearing(), 0.1);

		GpsListener.pauseRecording();
		// This fix's 10 s and 300 m fall inside the pause and are not counted.
		fixEast(500);										// moved while paused
		GpsListener.restartRecording();
		fixEast(500);
		fixEast(600);
		// After the restart, the fix at 500 m is a new origin and 600 m adds 100 m, 300 m in all;
		// time is 30 s + 2 × 10 s = 50 000 ms.
		assertEquals(300, m_last.currDistance, 0.5);
		assertEquals(50000, m_last.totalTimeInMillis);
	}

	@Test
	public void lapsEveryDistanceMark()
	{
		PreferenceManager.getDefaultSharedPreferences(m_app).edit()
			.putString("gpsLapType", "1").putFloat("gpsLapDistance", 250).commit();
		GpsListener.preferencesUpdated();
		GpsListener.startRecording(false);
		for (int i = 0; i <= 7; i++)
			fixEast(100 * i);
		GpsListener.Summary s = GpsListener.stopRecording();

		// Fixes every 100 m cross 250 m at 300 m and the next mark at 600 m, leaving 100 m for the
		// last lap.
		assertEquals(3, s.laps.size());						// at 300 m, 600 m, and the rest
		assertEquals(300, s.laps.get(1).fTotalDst, 0.5);
		// 3 steps of 10 s make 30 s, stored in hundredths as 3000; 8 fixes make 80 s, or 8000.
		assertEquals(3000, s.laps.get(1).tTotalTime);			// hundredths
		assertEquals(100, s.laps.get(2).fTotalDst, 0.5);
		assertEquals(3, s.run.nLaps);
		assertEquals(8000, s.run.tTotalTime);
	}

	@Test
	public void routeFileLayout() throws Exception
	{
		GpsListener.Summary s = new GpsListener.Summary();
		s.run.nLaps = 1;
		s.run.tTotalTime = 12345;
		GarminConnect.Lap lap = new GarminConnect.Lap();
		lap.fTotalDst = 400.5f;
		GarminConnect.Sample sample = new GarminConnect.Sample();
		sample.dLat = 47.5;
		sample.nHR = 150;

		FileOutputStream fos = GarminConnect.openGpbxFileOutput("t.gpbx", m_app);
		ntohDataOutputStream dos = new ntohDataOutputStream(fos);
		dos.writeInt(1);
		s.run.writeObject(dos);
		lap.writeObject(dos);
		sample.writeObject(dos);
		sample.writeObject(dos);
		dos.close();

		// version, run (a lap + its lap count), the laps, then the samples to the end
		assertEquals(4 + 32 + 28 + 2 * 32, GarminConnect.getGpbxFile("t.gpbx", m_app).length());
		GpsListener.Summary r = GarminConnect.readGpbxFile("t.gpbx", m_app);
		assertEquals(12345, r.run.tTotalTime);
		assertEquals(400.5f, r.laps.get(0).fTotalDst, 0);
		// The reader takes samples until the end of the file, so both written samples come back.
		assertEquals(2, r.samples.size());
		assertEquals(47.5, r.samples.get(1).dLat, 0);
		assertEquals(150, r.samples.get(1).nHR);
	}
}
