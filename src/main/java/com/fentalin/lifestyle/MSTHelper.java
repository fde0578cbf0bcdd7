package com.fentalin.lifestyle;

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

/**
 * Static helpers for workouts and units.
 */
public class MSTHelper
{
	static final boolean NO_SECONDS = LocaleInfo.NO_SECONDS;

	static String formatDuration(TimeSpan duration, boolean showSeconds)
	{
		return LocaleInfo.formatTime(duration, showSeconds);
	}

	static String formatBodyWeight(float weight)
	{
		return LocaleInfo.formatFloat(weight, 1);
	}

	static String formatBodyWeight(Health health, boolean withUnits)
	{
		return formatBodyWeight(health.m_Weight);
	}

	static String formatDistanceCompactWithUnit(float distance, short unit)
	{
		return LocaleInfo.formatFloat(distance, 1);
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

		return (date.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
	}

	/** Midnight of the first day of the week holding date; date itself is not changed. */
	static Calendar getFirstDayOfWeek(Calendar date)
	{
		Calendar first = Util.getTimeAtMidnight((Calendar) date.clone());

		first.add(Calendar.DATE, -getDayOfWeek0(first));
		return first;
	}

	/**
	 * The activity's icon: built-in activities (ids 1..31) are images of the activities strip in
	 * id order, custom activities (ids 0 and below) share the workout icon.
	 */
	static Bitmap getActivityIcon(short activityId)
	{
		if (activityId > 0)
			return new ImageList(R.drawable.activities_22x22, 22).getBitmap(activityId - 1);
		return Util.getBitmap(R.drawable.workout_22x22);
	}

	/** The activity's icon painted in color (its shape kept), e.g. gray for days of another month. */
	static Bitmap getActivityIcon(short activityId, int color)
	{
		Bitmap icon = getActivityIcon(activityId);
		Bitmap tinted = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();

		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(tinted).drawBitmap(icon, 0, 0, paint);
		return tinted;
	}
}
