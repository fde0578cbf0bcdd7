/*
 * Mutable seconds counter that can be set, copied from another span or summed with one; formatting
 * is handed to LocaleInfo.
 */
package com.fentalin.lib;

/**
 * A length of time, kept as a whole number of seconds.
 */
public class TimeSpan
{
	int m_seconds;

	public TimeSpan(int totalSeconds)
	{
		m_seconds = totalSeconds;
	}

	public TimeSpan(int days, int hours, int minutes, int seconds)
	{
		// 1 day, 2 h, 3 min and 4 s give ((24 + 2) * 60 + 3) * 60 + 4 = 93784.
		m_seconds = ((days * 24 + hours) * 60 + minutes) * 60 + seconds;
	}

	public void set(int totalSeconds)
	{
		m_seconds = totalSeconds;
	}

	public void set(TimeSpan other)
	{
		m_seconds = other.m_seconds;
	}

	public void add(TimeSpan other)
	{
		m_seconds += other.m_seconds;
	}

	public int getTotalSeconds()
	{
		return m_seconds;
	}

	public long getTotalMilliseconds()
	{
		// 1000L makes the product a long; an int product would overflow past about 24.8 days.
		return m_seconds * 1000L;
	}

	/** "h:mm:ss". */
	@Override public String toString()
	{
		return LocaleInfo.formatTime(this, LocaleInfo.SHOW_SECONDS);
	}
}
