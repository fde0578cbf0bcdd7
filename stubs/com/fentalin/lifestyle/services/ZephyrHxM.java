package com.fentalin.lifestyle.services;

import android.content.Context;

/**
 * STAND-IN for the chest-strap heart-rate monitor, a Bluetooth device that can't be had here.
 * startService "connects" at once; readings come only from reading(hr, battery), which passes them
 * to the listener and keeps the last and the average heart rate.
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
		m_instance = new ZephyrHxM();
		if (m_listener != null)
			m_listener.onStart();
	}

	public static void stopService(Context context)
	{
		m_instance = null;
	}

	/** A reading from the strap. */
	public static void reading(short hr, short battery)
	{
		Stats s = m_instance.m_stats;
		s.lastHR = hr;
		s.m_sum += hr;
		s.avgHR = (short)(s.m_sum / ++s.m_count);
		if (m_listener != null)
			m_listener.onUpdate(hr, battery);
	}
}
