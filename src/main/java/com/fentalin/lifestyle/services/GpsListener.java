/*
 * Ties Android's GPS updates to a recording held in static state: onCreate subscribes, onDestroy
 * unsubscribes, and static calls from the screen start, pause, resume, lap and stop the recording.
 * Fixes flow through onLocationChanged into distance, speed, samples and lap checks, and each fix
 * and each one-second tick reaches the one registered listener as a Telematics snapshot.
 * startService must run first, since onCreate uses the location manager and context it stores.
 * Times run in milliseconds, but laps, runs and samples store hundredths of a second and their
 * starts epoch seconds.
 */
package com.fentalin.lifestyle.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.fentalin.lib.TimeSpan;
import com.fentalin.lifestyle.GarminConnect;
import com.fentalin.lifestyle.GeoCalc;

import java.util.ArrayList;

/**
 * Records a run from the fixes of the GPS provider. The service only holds the location
 * subscription (from onCreate to onDestroy); the recording itself is kept in static fields, so
 * the static API works for GpsActivity whether or not the service is up.
 *
 * While recording (and not paused) each fix adds its distance from the previous fix, becomes a
 * Sample (with the heart rate of a running ZephyrHxM) and may close a lap; a timer reports the
 * time every second. Pausing drops the previous fix, so the way walked while paused is not
 * counted. With auto start the clock waits for the first fix. Laps (preferences of
 * LapsPreferences, "gpsLapType"): 0 manual only, 1 every "gpsLapDistance" meters, 2 on coming back
 * within LAP_RADIUS meters of "gpsLapLat"/"gpsLapLon" after having left it. stopRecording closes
 * the last lap when laps were taken.
 */
public class GpsListener extends Service implements LocationListener
{
	public interface OnUpdateListener
	{
		void onStart();
		void onError();
		void onUpdate(Telematics telematics);
		void onStatusChanged(int newStatus);		// 1 recording started by the first fix
		/**
		 * lapNumber is 1-based (the lap count after adding) and duration is in whole seconds.
		 */
		void onLapAdded(int lapNumber, TimeSpan duration);
	}

	public static class Telematics
	{
		public int flags;				// 1 time, 2 location, 4 distance, speeds and altitude
		public int sampleCount;
		public long totalTimeInMillis;
		public Location location;
		public float currDistance;		// meters
		public float currAvgSpeed;		// m/s
		public float currSpeed;			// m/s
		public float currAltitude;		// meters
	}

	public static class Summary
	{
		public GarminConnect.Run run = new GarminConnect.Run();
		public ArrayList<GarminConnect.Lap> laps = new ArrayList<GarminConnect.Lap>();
		public ArrayList<GarminConnect.Sample> samples = new ArrayList<GarminConnect.Sample>();
	}

	static final float LAP_RADIUS = 25.0f;

	static GpsListener m_instance;
	static LocationManager m_locationManager;
	static Context m_context;
	static OnUpdateListener m_listener;
	/**
	 * Runs the one-second tick on the main looper.
	 */
	static Handler m_handler = new Handler(Looper.getMainLooper());

	/**
	 * m_waitingForFix is set only by startRecording with auto start and cleared by startClock.
	 */
	static boolean m_recording, m_paused, m_autoStart, m_waitingForFix;
	static long m_tClockStart;		// elapsedRealtime when the clock last started
	static long m_tElapsed;			// ms recorded before m_tClockStart
	static Summary m_summary = new Summary();
	static Location m_location;		// last fix
	static Location m_prevFix;		// last fix of the current stretch
	static float m_distance, m_speed;
	/**
	 * Total distance at the start of the current lap.
	 */
	static float m_lapStartDst;
	static long m_lapStartTime;		// ms of recorded time
	/**
	 * Set by a fix outside LAP_RADIUS, so a position lap needs leaving the point and then coming
	 * back.
	 */
	static boolean m_lapArmed;

	static int m_lapType;
	static float m_lapDistance;
	static double m_lapLat, m_lapLon;

	static final Runnable m_tick = new Runnable()
	{
		public void run()
		{
			// Flag 1: the tick reports time only.
			report(1);
			// Reposts itself each second until pauseRecording or onDestroy removes it.
			m_handler.postDelayed(this, 1000);
		}
	};

	public static GpsListener getInstance() { return m_instance; }
	public static boolean isRecording() { return m_recording; }
	public static boolean isPaused() { return m_paused; }
	public static Summary getSummary() { return m_summary; }
	public static void setOnUpdateLister(OnUpdateListener listener) { m_listener = listener; }

	public static void startService(LocationManager locationManager, Context context)
	{
		m_locationManager = locationManager;
		// The application context is kept so the static preference reads do not hold the calling
		// screen.
		m_context = context.getApplicationContext();
		context.startService(new Intent(context, GpsListener.class));
	}

	public static void stopService(Context context)
	{
		context.stopService(new Intent(context, GpsListener.class));
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		m_instance = this;
		// Lap settings are read before updates start, so the first fix uses them.
		preferencesUpdated();
		// Asks for fixes at most every second, with no minimum distance.
		m_locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		if (m_listener != null)
			m_listener.onStart();
	}

	@Override
	public void onDestroy()
	{
		m_locationManager.removeUpdates(this);
		m_handler.removeCallbacks(m_tick);
		// Ends recording without building a summary; the static data stay until the next
		// startRecording.
		m_recording = false;
		m_instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public static void preferencesUpdated()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);

		// Only the first character is used: "2" gives lap type 2.
		m_lapType = prefs.getString("gpsLapType", "0").charAt(0) - '0';
		m_lapDistance = prefs.getFloat("gpsLapDistance", 1000.0f);
		// Coordinates are stored as strings and parsed here.
		m_lapLat = Double.parseDouble(prefs.getString("gpsLapLat", "0"));
		m_lapLon = Double.parseDouble(prefs.getString("gpsLapLon", "0"));
	}

	public static void setAutoStart(boolean autoStart)
	{
		m_autoStart = autoStart;
		// Turning auto start off while waiting starts the clock at once instead of at the first
		// fix.
		if (m_waitingForFix && !autoStart)
			startClock();
	}

	public static void startRecording(boolean autoStart)
	{
		// The previous Summary object is replaced rather than cleared, so one already returned is
		// left as it was.
		m_summary = new Summary();
		m_distance = m_speed = m_lapStartDst = 0;
		m_tElapsed = m_lapStartTime = 0;
		m_prevFix = null;
		m_lapArmed = false;
		m_recording = true;
		m_paused = false;
		m_autoStart = autoStart;
		m_waitingForFix = autoStart;
		if (!autoStart)
			startClock();
	}

	static void startClock()
	{
		m_waitingForFix = false;
		// Only while nothing has been recorded yet is the start time set; a resume after a pause
		// keeps it.
		if (m_tElapsed == 0)
			m_summary.run.tStartTime = (int)(System.currentTimeMillis() / 1000);
		// elapsedRealtime does not jump when the wall clock is changed.
		m_tClockStart = SystemClock.elapsedRealtime();
		m_handler.postDelayed(m_tick, 1000);
	}

	static long getElapsed()
	{
		// Example: 60000 ms banked before a pause plus 5 s since the restart gives 65000.
		return m_paused || m_waitingForFix ? m_tElapsed
				: m_tElapsed + SystemClock.elapsedRealtime() - m_tClockStart;
	}

	public static void pauseRecording()
	{
		// Banks the running time before pausing, so a restart continues from it.
		m_tElapsed = getElapsed();
		m_paused = true;
		m_prevFix = null;
		m_handler.removeCallbacks(m_tick);
	}

	public static void restartRecording()
	{
		m_paused = false;
		if (!m_waitingForFix)
			startClock();
	}

	public static void addLap()
	{
		long elapsed = getElapsed();
		GarminConnect.Lap lap = new GarminConnect.Lap();

		// Start in whole seconds after the run start: a lap starting at 90500 ms of recorded time
		// begins 90 s in.
		lap.tStartTime = m_summary.run.tStartTime + (int)(m_lapStartTime / 1000);
		// Hundredths of a second: 65432 ms gives 6543.
		lap.tTotalTime = (int)((elapsed - m_lapStartTime) / 10);
		lap.fTotalDst = m_distance - m_lapStartDst;
		if (m_location != null)
		{
			lap.dLat = m_location.getLatitude();
			lap.dLon = m_location.getLongitude();
		}
		m_summary.laps.add(lap);
		m_lapStartTime = elapsed;
		m_lapStartDst = m_distance;

		if (m_listener != null)
			m_listener.onLapAdded(m_summary.laps.size(), new TimeSpan(lap.tTotalTime / 100));
	}

	public static Summary stopRecording()
	{
		if (!m_paused)
			pauseRecording();
		// The closing lap is added only when laps were taken and time has passed since the last
		// one, so a run without laps keeps an empty lap list.
		if (m_summary.laps.size() > 0 && m_tElapsed > m_lapStartTime)
			addLap();

		GarminConnect.Run run = m_summary.run;
		// With no fix ever received the clock never started, so the start time becomes the stop
		// time.
		if (m_waitingForFix)
			run.tStartTime = (int)(System.currentTimeMillis() / 1000);
		// Hundredths of a second, like the laps.
		run.tTotalTime = (int)(m_tElapsed / 10);
		run.fTotalDst = m_distance;
		run.nLaps = m_summary.laps.size();
		if (m_location != null)
		{
			run.dLat = m_location.getLatitude();
			run.dLon = m_location.getLongitude();
		}
		m_recording = false;
		return m_summary;
	}

	public static Telematics getTelematics()
	{
		// Flags 7 (time, location, distance) once a fix exists, else 1.
		return report(m_location != null ? 7 : 1);
	}

	static Telematics report(int flags)
	{
		Telematics t = new Telematics();
		long elapsed = getElapsed();

		t.flags = flags;
		t.sampleCount = m_summary.samples.size();
		t.totalTimeInMillis = elapsed;
		t.location = m_location;
		t.currDistance = m_distance;
		// Meters per millisecond times 1000 gives m/s: 1500 m in 600000 ms gives 2.5.
		t.currAvgSpeed = elapsed > 0 ? m_distance * 1000 / elapsed : 0;
		t.currSpeed = m_speed;
		t.currAltitude = m_location != null ? (float)m_location.getAltitude() : 0;
		if (m_listener != null)
			m_listener.onUpdate(t);
		return t;
	}

	public void onLocationChanged(Location location)
	{
		int flags = 2;

		// The last fix is kept even when not recording, so getTelematics, addLap and stopRecording
		// have a position.
		m_location = location;
		if (m_recording && !m_paused)
		{
			if (m_waitingForFix)
			{
				// The first fix of an auto-start run starts the clock, so that fix is recorded at
				// an elapsed time near 0.
				startClock();
				if (m_listener != null)
					m_listener.onStatusChanged(1);
			}
			// With no previous fix, after a start or a pause, this fix only sets the starting
			// point.
			if (m_prevFix != null)
			{
				double lat = m_prevFix.getLatitude(), lon = m_prevFix.getLongitude();
				float d = GeoCalc.distance(lat, lon, location.getLatitude(), location.getLongitude());
				// Milliseconds between the two fixes, from their nanosecond timestamps.
				long dt = (location.getElapsedRealtimeNanos() - m_prevFix.getElapsedRealtimeNanos()) / 1000000;

				m_distance += d;
				// The fix's own speed when it has one, else distance over time: 12 m in 4000 ms
				// gives 3 m/s; 0 when no time passed.
				m_speed = location.hasSpeed() ? location.getSpeed() : dt > 0 ? d * 1000 / dt : 0;
				if (!location.hasBearing())
					location.setBearing(GeoCalc.bearing(lat, lon, location.getLatitude(), location.getLongitude()));
			}
			m_prevFix = location;

			GarminConnect.Sample sample = new GarminConnect.Sample();
			// Sample time in hundredths of a second of recorded time.
			sample.tTime = (int)(getElapsed() / 10);
			sample.dLat = location.getLatitude();
			sample.dLon = location.getLongitude();
			sample.fAlt = (float)location.getAltitude();
			sample.fDst = m_distance;
			// nHR is set only when getInstance returns an instance; otherwise it keeps its
			// default.
			if (ZephyrHxM.getInstance() != null)
				sample.nHR = ZephyrHxM.getStats().lastHR;
			m_summary.samples.add(sample);

			checkLap(location);
			// Adds the time and distance bits to the location bit: 2 | 5 gives 7.
			flags |= 5;
		}
		report(flags);
	}

	static void checkLap(Location location)
	{
		if (m_lapType == 1)
		{
			// Example: lap distance 1000 with the lap starting at 2000 m closes at the first fix
			// at or past 3000 m, so laps run slightly over.
			if (m_distance - m_lapStartDst >= m_lapDistance)
				addLap();
		}
		else if (m_lapType == 2)
		{
			boolean near = GeoCalc.distance(m_lapLat, m_lapLon,
					location.getLatitude(), location.getLongitude()) <= LAP_RADIUS;
			// The first fix back inside the radius closes the lap and leaves it disarmed until a
			// fix outside.
			if (near && m_lapArmed)
				addLap();
			m_lapArmed = !near;
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {}
	public void onProviderEnabled(String provider) {}
	public void onProviderDisabled(String provider) {}
}
