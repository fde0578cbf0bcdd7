/*
 * Converts and formats workout values for display: activity names and icons, distances, paces,
 * durations, temperatures and body weights, plus calorie estimates and week arithmetic. Activity
 * ids start at 1 and index the activity arrays at id - 1. Distance conversions go through
 * m_unitMeters, the number of meters in one of each distance unit. Paces are stored per second and
 * turned into time per unit or speed per hour. The profile's choices (imperial or metric units,
 * first weekday) are read from g.profile on every call.
 */
package com.fentalin.lifestyle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.fentalin.lib.ImageList;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.TimeSpan;
import com.fentalin.lib.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * Workout helpers: the activities (ids 1..n are R.array.activities, 8 is the strength one) and
 * the workout units. Distances are kept in the unit of R.array.distance_units (mi, km, m, yd,
 * ft), paces in meters per second shown in the unit of R.array.pace_units (min/mi, min/km, mph,
 * km/h), temperatures in degrees Celsius.
 */
public class MSTHelper
{
	static final boolean NO_SECONDS = false;

	/**
	 * Meters per unit, in the order of distance_units: mile, kilometer, meter, yard, foot.
	 */
	static final float[] m_unitMeters = {1609.344f, 1000f, 1f, 0.9144f, 0.3048f};

	// MET of each activity at a moderate exertion, in the order of R.array.activities.
	static final float[] m_activityMETs = {10f, 8f, 3.5f, 7f, 6f, 7f, 5f, 5f, 3f, 6.5f};

	/**
	 * Built on the first getActivityIcon call and kept for all later calls.
	 */
	static ImageList m_activityIcons;

	public static String getActivityName(short activityId)
	{
		return g.getResources().getStringArray(R.array.activities)[activityId - 1];
	}

	public static Bitmap getActivityIcon(short activityId)
	{
		if (m_activityIcons == null)
			m_activityIcons = new ImageList(R.drawable.activities_22x22, 22);
		return m_activityIcons.getBitmap(activityId - 1);
	}

	public static Bitmap getActivityIcon(short activityId, int color)
	{
		Bitmap icon = getActivityIcon(activityId);
		// The tint is drawn into a new bitmap, so the cached icon stays untinted; SRC_ATOP keeps
		// the icon's shape and alpha and paints it in color.
		Bitmap tinted = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		new Canvas(tinted).drawBitmap(icon, 0, 0, paint);
		return tinted;
	}

	/**
	 * Calories burned: the activity's MET scaled by the exertion (index of R.array.workout_exertion:
	 * 0 very hard, 2 moderate, 5 resting; -1 none counts as moderate), times the latest body weight in kg (70 without
	 * one), times the duration (seconds) in hours.
	 */
	public static float calcCalories(short activityId, int exertion, int duration)
	{
		if (exertion < 0)
			exertion = 2;
		// Exertion 0 gives 1.5 times the MET, 2 gives 1.0 and 5 gives 0.25.
		float met = m_activityMETs[activityId - 1] * (0.5f + (4 - exertion) * 0.25f);
		Health health = new Health();
		float kg = g.db.findMostRecentWeight(new Date(), health) ? health.m_Weight : 70f;
		// Example: activity 1 (MET 10) at moderate exertion, 70 kg and 1800 s gives 10 x 70 x 1800
		// / 3600 = 350.
		return met * kg * duration / 3600f;
	}

	/** "m:ss" under an hour, else "h:mm:ss". */
	public static String formatDuration(TimeSpan duration)
	{
		if (duration.getTotalSeconds() < 3600)
			return LocaleInfo.formatShortTime(duration);
		return LocaleInfo.formatTime(duration, LocaleInfo.SHOW_SECONDS);
	}

	public static String formatDuration(TimeSpan duration, boolean showSeconds)
	{
		return showSeconds ? formatDuration(duration) : LocaleInfo.formatTime(duration, LocaleInfo.NO_SECONDS);
	}

	/** Meters in the given distance unit. */
	public static float getNormalizedDistance(float distance, int unit)
	{
		// Converts meters to the unit: 5000 m in unit 0 is 5000 / 1609.344, about 3.11 mi.
		return distance / m_unitMeters[unit];
	}

	public static String formatDistance(float distance)
	{
		return LocaleInfo.formatFloat(distance, -2);
	}

	public static String formatDistanceWithUnit(float distance, short unit)
	{
		return formatDistance(distance) + " " + g.getResources().getStringArray(R.array.distance_units)[unit];
	}

	public static String formatDistanceCompactWithUnit(float distance, short unit)
	{
		return LocaleInfo.formatFloat(distance, -1) + g.getResources().getStringArray(R.array.distance_units)[unit];
	}

	/** A pace (meters per second) as minutes per mile or km ("m:ss"), or as mph or km/h. */
	public static String formatPace(float pace, int unit)
	{
		// Units 0 and 2 use the mile; units 1 and 3 use the kilometer.
		float unitMeters = m_unitMeters[unit % 2];
		if (unit < 2)
			return pace <= 0 ? "0:00" : LocaleInfo.formatShortTime(new TimeSpan(Math.round(unitMeters / pace)));
		// Speed per hour: 3 m/s is 3 x 3600 / 1609.344, about 6.7 mph.
		return LocaleInfo.formatFloat(pace * 3600 / unitMeters, 1);
	}

	public static String formatPaceWithUnit(float pace, short unit)
	{
		return formatPace(pace, unit) + " " + g.getResources().getStringArray(R.array.pace_units)[unit];
	}

	/** Degrees Celsius, shown in Fahrenheit with imperial units. */
	public static String formatTemperature(int temperature)
	{
		// The Celsius value is converted and rounded only for imperial profiles (m_PrefUnits 0).
		if (g.profile.m_PrefUnits == 0)
			return Math.round(Util.convertCToF(temperature)) + "\u00b0F";
		return temperature + "\u00b0C";
	}

	/** The weight with its unit, e.g. "180.5 lb". */
	static String formatBodyWeightWithUnits(Health health)
	{
		final Resources r = g.getResources();
		if (g.profile.m_PrefUnits == 0)
			return LocaleInfo.formatFloat(Util.convertKgToLbs(health.m_Weight), -1) + " " + r.getString(R.string.lb);
		return LocaleInfo.formatFloat(health.m_Weight, -1) + " " + r.getString(R.string.kg);
	}

	/** A weight (kg) in the profile's unit, without the unit. */
	static String formatBodyWeight(float weight)
	{
		return LocaleInfo.formatFloat(g.profile.m_PrefUnits == 0 ? Util.convertKgToLbs(weight) : weight, -1);
	}

	static String formatBodyWeight(Health health, boolean withUnits)
	{
		return withUnits ? formatBodyWeightWithUnits(health) : formatBodyWeight(health.m_Weight);
	}

	/**
	 * Day of the week counted from the profile's first weekday: 0 is the first column of a week.
	 * m_PrefFirstWeekday is Calendar.SUNDAY or Calendar.MONDAY, 0 for Saturday, anything else
	 * counts as Sunday (as the month view's weekday header).
	 */
	static int getDayOfWeek0(Calendar date)
	{
		int firstDay = g.profile.m_PrefFirstWeekday;

		if (firstDay == 0)
			firstDay = Calendar.SATURDAY;
		else if ((firstDay != Calendar.SUNDAY) && (firstDay != Calendar.MONDAY))
			firstDay = Calendar.SUNDAY;

		// Adding 7 keeps the result within 0 to 6: a Sunday (1) with Monday (2) first gives (1 - 2
		// + 7) % 7 = 6, the last column.
		return (date.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
	}

	/** Midnight of the first day of the week holding date; date itself is not changed. */
	static Calendar getFirstDayOfWeek(Calendar date)
	{
		// Cloned so that the caller's Calendar is not moved.
		Calendar first = Util.getTimeAtMidnight((Calendar) date.clone());

		// Stepping back by the day's column reaches the first day of the week.
		first.add(Calendar.DATE, -getDayOfWeek0(first));
		return first;
	}

	/** The distance in the profile's unit: miles (imperial) or km (metric). */
	public static float getPreferredDistance(float distance, short unit)
	{
		if (unit < 0 || unit >= m_unitMeters.length)
			return distance;
		// Converts through meters: 5000 in unit 2 (m) for a metric profile is 5000 x 1 / 1000 = 5
		// km. An out-of-range unit returns the distance unchanged.
		return distance * m_unitMeters[unit] / m_unitMeters[g.profile.m_PrefUnits == 0 ? 0 : 1];
	}

	/** The values of a custom list field with "Not specified" first, so index 0 is no value. */
	static String[] addNotSpecified(String[] values)
	{
		String[] all = new String[values.length + 1];
		all[0] = g.lifestyleApp.getString(R.string.Not_specified);
		// Example: {A, B} becomes {Not specified, A, B}, so value i of the field sits at index i +
		// 1.
		System.arraycopy(values, 0, all, 1, values.length);
		return all;
	}

	/** m_Rating indexes R.array.workout_rating. */
	static String getRatingString(Workout workout)
	{
		// m_Rating must lie within the entries of workout_rating.
		return g.getResources().getStringArray(R.array.workout_rating)[workout.m_Rating];
	}
}
