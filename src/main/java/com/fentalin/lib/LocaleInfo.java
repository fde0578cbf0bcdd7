/*
 * Static helpers that turn floats, dates, times and TimeSpan durations into text for the default
 * locale and read floats back. Date text follows the locale's best pattern for a skeleton, while
 * durations use fixed digit layouts.
 */
package com.fentalin.lib;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Numbers, dates and times formatted in the default locale.
 */
public class LocaleInfo
{
	/**
	 * Named values for the showSeconds argument of formatTime.
	 */
	public static final boolean SHOW_SECONDS	= true;
	public static final boolean NO_SECONDS		= false;

	public static String formatFloat(float value)
	{
		// The one-argument overloads all use precision -2, so 3.456 shows as "3.46".
		return formatFloat((double)value, -2);
	}

	public static String formatFloat(float value, int precision)
	{
		return formatFloat((double)value, precision);
	}

	public static String formatFloat(double value)
	{
		return formatFloat(value, -2);
	}

	/**
	 * A negative precision -n shows up to n decimals with trailing zeros dropped (1.50 as "1.5",
	 * 2.0 as "2"); a precision n >= 0 always shows n decimals. No thousands separators, so the
	 * text reads back with parseFloat.
	 */
	public static String formatFloat(double value, int precision)
	{
		NumberFormat nf = NumberFormat.getInstance();
		// With grouping off, 12345.5 prints as "12345.5" and not "12,345.5" in an English locale.
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(Math.abs(precision));
		// Only a non-negative precision pins the minimum, so trailing zeros are kept: 2 with
		// precision 2 gives "2.00".
		if (precision >= 0)
			nf.setMinimumFractionDigits(precision);
		return nf.format(value);
	}

	/** 0 for text that is not a number, including null and "". */
	public static float parseFloat(String text)
	{
		try
		{
			// NumberFormat reads the longest leading number and ignores the rest, so "72.5 kg"
			// gives 72.5; text that does not start with a number throws ParseException.
			return NumberFormat.getInstance().parse(text.trim()).floatValue();
		}
		catch (ParseException e)
		{
			return 0;
		}
		catch (NullPointerException e)
		{
			return 0;
		}
	}

	static String format(Calendar date, String skeleton)
	{
		Locale locale = Locale.getDefault();
		// The pattern is chosen from the skeleton for the locale, and the formatter takes the
		// calendar's time zone so it prints that calendar's own day and month.
		SimpleDateFormat df = new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, skeleton), locale);
		df.setTimeZone(date.getTimeZone());
		return df.format(date.getTime());
	}

	/** Day and short month, e.g. "Mar 5". */
	public static String formatDayMonth(Calendar date)
	{
		return format(date, "MMMd");
	}

	/** Short month and year, e.g. "Mar 2024". */
	public static String formatMonthYear(Calendar date)
	{
		return format(date, "MMMyyyy");
	}

	/** month as in Calendar.MONTH (0 = January). */
	public static String getShortMonth(int month)
	{
		return DateFormatSymbols.getInstance().getShortMonths()[month];
	}

	/** day as in Calendar.DAY_OF_WEEK (Calendar.SUNDAY .. Calendar.SATURDAY). */
	public static String getShortWeekday(int day)
	{
		// Index 0 of the weekday array is not a day, so day must be one of the Calendar weekday
		// constants.
		return DateFormatSymbols.getInstance().getShortWeekdays()[day];
	}

	public static String formatDate(Date date)
	{
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	/** The time of day, e.g. "5:30 PM", with the seconds when showSeconds is true. */
	public static String formatTime(Date time, boolean showSeconds)
	{
		return DateFormat.getTimeInstance(showSeconds ? DateFormat.MEDIUM : DateFormat.SHORT).format(time);
	}

	/** A duration as "h:mm:ss", or "h:mm" without seconds; days count as 24 hours. */
	public static String formatTime(TimeSpan duration, boolean showSeconds)
	{
		// 3725 seconds prints "1:02:05", or "1:02" without seconds; the seconds are cut, not
		// rounded.
		int s = duration.getTotalSeconds();
		if (showSeconds)
			return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
		return String.format("%d:%02d", s / 3600, (s / 60) % 60);
	}

	/** A short duration as "m:ss" (minutes may exceed 59). */
	public static String formatShortTime(TimeSpan duration)
	{
		int s = duration.getTotalSeconds();
		// 3725 seconds prints "62:05".
		return String.format("%d:%02d", s / 60, s % 60);
	}
}
