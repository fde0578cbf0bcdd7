/*
 * Builds the month view in code and keeps the shown month as its first day in m_month. Both
 * buttons and the first display go through showMonth.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentalin.lib.LocaleInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The calendar tab: the month view with the month's name and buttons for the previous and the
 * next month. The selection moves with the month, keeping its day.
 */
public class CalendarActivity extends Activity
{
	MonthlyView m_monthlyView;
	TextView m_title;
	Calendar m_month;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);

		m_title = (TextView) findViewById(R.id.title);
		m_monthlyView = new MonthlyView(this);
		((FrameLayout) findViewById(R.id.calendar)).addView(m_monthlyView);

		Calendar today = Calendar.getInstance();
		// Day 1, so adding months never lands on a clamped day.
		m_month = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);

		findViewById(R.id.previous).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showMonth(-1);
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showMonth(1);
			}
		});
		// An offset of 0 draws the current month and its title and keeps the selection.
		showMonth(0);
	}

	/** Shows the month months away from the one shown and moves the selected day as far. */
	void showMonth(int months)
	{
		// update() clamps the selection into the new month, so it is taken before.
		Calendar selected = (Calendar) m_monthlyView.getSelectedDate().clone();
		// Calendar.add clamps the day: January 31 plus one month becomes the last day of February.
		selected.add(Calendar.MONTH, months);
		m_month.add(Calendar.MONTH, months);
		m_title.setText(LocaleInfo.formatMonthYear(m_month));
		m_monthlyView.update(m_month);
		// Set after update so the selection lands in the month just loaded.
		m_monthlyView.setSelectedDate(selected);
	}
}
