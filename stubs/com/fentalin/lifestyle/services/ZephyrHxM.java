package com.fentalin.lifestyle.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for the chest-strap heart-rate monitor, a Bluetooth device that can't be had here.
 * No strap ever connects: startService does nothing, so getInstance() stays null. Readings come
 * only from reading(hr, battery) (a test's strap), which makes it run, passes them to the listener
 * and keeps the last and the average heart rate. Like a service's onDestroy, stopService takes effect
 * after the current message, so the caller still reads the stats of the session it stops.
 */
public class ZephyrHxM
{
	public interface OnUpdateListener
	{
		void onStart();
		void onUpdate(short hr, short battery);
		void onError();
	}

	public static class Stats
	{
		public short avgHR;
		public short lastHR;
		int m_count;
		long m_sum;
	}

	static ZephyrHxM m_instance;
	static OnUpdateListener m_listener;
	Stats m_stats = new Stats();

	public static ZephyrHxM getInstance() { return m_instance; }

	public static Stats getStats() { return m_instance.m_stats; }

	public static void setOnUpdateLister(OnUpdateListener listener) { m_listener = listener; }

	public static void startService(Context context)
	{
	}

	public static void stopService(Context context)
	{
		new Handler(Looper.getMainLooper()).post(() -> m_instance = null);
	}

	/** A reading from the strap. */
	public static void reading(short hr, short battery)
	{
		if (m_instance == null)
			m_instance = new ZephyrHxM();
		Stats s = m_instance.m_stats;
		s.lastHR = hr;
		s.m_sum += hr;
		s.avgHR = (short)(s.m_sum / ++s.m_count);
		if (m_listener != null)
			m_listener.onUpdate(hr, battery);
	}
}
