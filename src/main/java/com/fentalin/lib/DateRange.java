/*
 * Holds a start and an end Date for period queries, built from either a Date or a Calendar.
 */
package com.fentalin.lib;

import java.util.Calendar;
import java.util.Date;

/**
 * The days whole days from midnight of the day holding the given date: start is that midnight,
 * end the midnight days later, so a query wants start <= date < end.
 */
public class DateRange
{
	Date m_start;
	Date m_end;

	public DateRange(Date date, int days)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		init(cal, days);
	}

	public DateRange(Calendar date, int days)
	{
		// init moves the calendar it gets by days, so the caller's Calendar is cloned to stay as
		// it was.
		init((Calendar)date.clone(), days);
	}

	void init(Calendar cal, int days)
	{
		m_start = Util.getTimeAtMidnight(cal).getTime();
		cal.add(Calendar.DATE, days);
		m_end = cal.getTime();
	}

	public Date getStartTime()
	{
		return m_start;
	}

	public Date getEndTime()
	{
		return m_end;
	}
}
