/*
 * Builds, but does not show, an AlertDialog whose pickers start at the given date; the caller
 * calls show(). The positive button's handler reads both pickers at click time and merges them
 * into one Date for the listener.
 */
package com.fentalin.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a date picker above a time picker. The button called buttonText hands the picked
 * date and time (seconds 0) to the listener; Cancel closes the dialog.
 */
public class DateTimePickerDialog
{
	public interface OnDatetimeSetListener
	{
		void onDateTimeSet(Date date);
	}

	public static AlertDialog create(Context context, String title, String buttonText, Date date, final OnDatetimeSetListener listener)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		final DatePicker datePicker = new DatePicker(context);
		// Calendar.MONTH is 0-based like DatePicker's month, so no shift is needed.
		datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(context);
		// Follows the device's 12- or 24-hour setting.
		timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
		timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(cal.get(Calendar.MINUTE));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		// The ScrollView keeps both pickers reachable when together they are taller than the
		// dialog.
		ScrollView scroll = new ScrollView(context);
		scroll.addView(layout);

		return new AlertDialog.Builder(context)
			.setTitle(title)
			.setView(scroll)
			.setPositiveButton(buttonText, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					Calendar picked = Calendar.getInstance();
					// clear() zeroes the fields that set() does not touch, chiefly the
					// milliseconds that getInstance took from the current time.
					picked.clear();
					picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
							timePicker.getHour(), timePicker.getMinute(), 0);
					// The listener is called without a null check, so it must not be null.
					listener.onDateTimeSet(picked.getTime());
				}
			})
			.setNegativeButton(R.string.Cancel, null)
			.create();
	}
}
