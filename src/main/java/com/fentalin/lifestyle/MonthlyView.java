/*
 * Draws a scrollable-free month calendar as a custom Android view and keeps a selected day in step
 * with touch and D-pad input. update() picks the month, works out the first cell's offset and,
 * once the view has a size, runs calcLayout() and then calcSelDayRect(). Each onDraw paints the
 * frame, then drawDays() opens workout, health and meal cursors over the visible weeks and draws
 * every cell in date order. Each drawDay() call pulls that day's records through the
 * findDaily*Data helpers, which advance the shared cursors and fill per-day fields. Weekly totals
 * build up across those calls and reset after each summary cell.
 */
package com.fentalin.lifestyle;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fentalin.lib.Colors;
import com.fentalin.lib.FLOAT;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.TimeSpan;
import com.fentalin.lib.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Month grid of 5 or 6 rows by 7 columns, with an optional weekly-summary column on the right. Each
 * cell shows the day number, an optional weight badge, meal, health and GPS icons, and the chosen
 * workout's activity icon.
 */
public class MonthlyView extends View
{
	final String TAG = "CalendarView";
	final String VIEW_STATE = "viewState";
	final int IP_NONE = 0x00;
	final int IP_BOTTOM = 0x00;
	final int IP_RIGHT = 0x00;
	/**
	 * Text and icon sizes are converted from dp once, when the view is built.
	 */
	final int DATE_TEXT_SIZE = Util.dp(14);
	final int DURATION_TEXT_SIZE = Util.dp(12);
	final TimeSpan ONEDAYSPAN = new TimeSpan(1, 0, 0, 0);
	/**
	 * Bit flags that drawDay combines into its flags argument; each is a separate power of two so
	 * they can be OR-ed together.
	 */
	final int DD_TODAY = 1;
	final int DD_SELECTED = 2;
	final int DD_GRAYED = 4;
	final int DD_PLANNED = 8;
	final int MOOD_COUNT = Util.dp(9);
	/**
	 * Width of the weekly-summary column taken from the right edge when that column is enabled.
	 */
	final int WEEKLY_SUMMARY_MARGIN = Util.dp(9);
	/**
	 * Height of the weekday header strip; every cell rectangle and hit test is offset down by it.
	 */
	final int WEEKDAYHEIGHT = Util.dp(16);
	final int TINY_ICON_SIZE = Util.dp(10);
	final int TINY_ICON_SPACING = Util.dp(2);

	Resources m_res;
	boolean m_hasNavigation;
	boolean m_isWide;
	/**
	 * Per-cell integers indexed [row][column], sized for the largest 6-row grid; read and written
	 * through getItemData and setItemData.
	 */
	int[][] m_Data;
	Rect m_rcClient;
	Rect m_rcWeekdays;
	Rect m_rcDays;
	Rect m_rcSummary;
	/**
	 * Cell sizes are kept as floats and only rounded per edge in getCellRect, so rounding error
	 * does not pile up across columns.
	 */
	float m_CellWidth;
	float m_CellHeight;
	/**
	 * 5 or 6, set by calcLayout from the month length and the leading-day count.
	 */
	int m_Rows;
	int m_WeekDayHeight;
	int m_WeeklySummaryMargin;
	Calendar m_monthToShow;
	Calendar m_firstDay;
	Calendar m_Today;
	/**
	 * Number of leading days from the previous month, which is also the column of the 1st; comes
	 * from MSTHelper.getDayOfWeek0.
	 */
	int m_firstDayOffset;
	ArrayList<Workout> m_WorkoutArray;
	/**
	 * The one workout per day whose icon and effort color are drawn; findDailyWorkoutData picks it
	 * according to the profile's effort-color mode.
	 */
	Workout m_WorkoutToShow;
	boolean m_isPersonalBest;
	boolean m_HrbData;
	boolean m_GpbData;
	float m_dailyWeight;
	String m_formattedDailyWeight;
	/**
	 * -1 means no mood was recorded for the day being drawn.
	 */
	int m_HealthMood;
	int m_workoutCount;
	/**
	 * Per-day duration shown under the icon, while m_totalDuration and m_totalDistance hold the
	 * running total for the current week row.
	 */
	TimeSpan m_duration;
	TimeSpan m_totalDuration;
	float m_distance;
	float m_totalDistance;
	/**
	 * Record buffers that the database cursors refill on each step; a value meant to outlive the
	 * next step must be copied out, as findDailyWorkoutData does.
	 */
	Workout m_Workout;
	Health m_Health;
	Meal m_Meal;
	/**
	 * True while the matching cursor still has a current record; the findDaily*Data helpers clear
	 * it when the cursor runs out.
	 */
	boolean m_workoutOK;
	boolean m_healthOK;
	boolean m_mealOK;
	boolean m_dietSetup;
	int m_PlannedWorkout;
	protected Calendar m_dSelectedDate;	// user-selected day; not necessarily this month 
	/**
	 * Grid column (0..6) and row (0..m_Rows-1) of m_dSelectedDate, kept in step with it by
	 * calcSelDayRect and onKeyDown.
	 */
	protected Point m_ptSelectedDate;
	/**
	 * Screen area of the selected cell, invalidated when the selection moves.
	 */
	protected Rect m_rcSelectedDate;
	Bitmap m_mealBitmap;
	Bitmap m_healthBitmap;
	Bitmap m_gpsBitmap;
	Bitmap m_personalBestBitmap;
	/**
	 * Shown year, month in Calendar's 0-based form, and day of month.
	 */
	int m_Year;
	int m_Month;
	int m_Day;
	
	/**
	 * Starts on the current month; focusable so that D-pad keys reach onKeyDown.
	 */
	public MonthlyView(Context context)
	{
		super(context);

		setFocusable(true);
		setFocusableInTouchMode(true);

		m_res = context.getResources();
		Configuration cf = m_res.getConfiguration();

		// Without a hardware navigation device the selected cell is never highlighted in drawDay.
		m_hasNavigation = (cf.navigation != Configuration.NAVIGATION_NONAV);
		m_isWide = (cf.orientation == Configuration.ORIENTATION_LANDSCAPE);
		m_rcClient = new Rect();
		m_rcWeekdays = new Rect();
		m_rcDays = new Rect();
		m_rcSummary = new Rect();

		m_firstDay = Calendar.getInstance();
		m_Today = Calendar.getInstance();
		m_Data = new int[6][7];
		m_WorkoutArray = new ArrayList<Workout>();
		m_WorkoutToShow = new Workout();
		m_duration = new TimeSpan(0);
		m_totalDuration = new TimeSpan(0);
		m_Workout = new Workout();
		m_Health = new Health();
		m_Meal = new Meal();
		m_dSelectedDate = Calendar.getInstance();
		m_ptSelectedDate = new Point();
		m_rcSelectedDate = new Rect();

		// Icons are scaled once here rather than on every draw.
		m_mealBitmap = Bitmap.createScaledBitmap(Util.getBitmap(R.drawable.meal), TINY_ICON_SIZE, TINY_ICON_SIZE, true);
		m_healthBitmap = Bitmap.createScaledBitmap(Util.getBitmap(R.drawable.health), TINY_ICON_SIZE, TINY_ICON_SIZE, true);
		m_gpsBitmap = Bitmap.createScaledBitmap(Util.getBitmap(R.drawable.gps), TINY_ICON_SIZE, TINY_ICON_SIZE, true);
		m_personalBestBitmap = Bitmap.createScaledBitmap(Util.getBitmap(R.drawable.personal_best), TINY_ICON_SIZE, TINY_ICON_SIZE, true);

		m_Year = m_Today.get(Calendar.YEAR);
		m_Month = m_Today.get(Calendar.MONTH);
		m_Day = m_Today.get(Calendar.DAY_OF_MONTH);

		m_firstDay.set(m_Year, m_Month, 1, 0, 0, 0);
		// Must be computed after m_firstDay is set to the 1st, since every grid position is
		// measured from it.
		m_firstDayOffset = MSTHelper.getDayOfWeek0(m_firstDay);

		m_WeekDayHeight = WEEKDAYHEIGHT;
		m_WeeklySummaryMargin = WEEKLY_SUMMARY_MARGIN;
	}

    /**
     * The superclass state is wrapped in a Bundle under VIEW_STATE; onRestoreInstanceState unwraps
     * the same key, so the two must agree.
     */
    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();

        Bundle state = new Bundle();

        state.putParcelable(VIEW_STATE, superState);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable staeParcel)
    {
       // Expects the Bundle built by onSaveInstanceState; any other Parcelable type fails this
       // cast.
       Bundle state = (Bundle)staeParcel;
       Parcelable superState = state.getParcelable(VIEW_STATE);

       super.onRestoreInstanceState(superState);
    }

	/**
	 * Cell sizes depend on the view size, so layout is redone here; calcLayout must run first
	 * because calcSelDayRect reads m_Rows and the cell sizes.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		m_rcClient.set(0, 0, w, h);
		m_isWide = (m_res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		calcLayout();
		calcSelDayRect();
	}

	/**
	 * A press moves the selection straight into m_dSelectedDate through hitTest; the event still
	 * goes to the superclass so normal click handling carries on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean ret;

		switch (event.getAction())
	    {
	    case MotionEvent.ACTION_DOWN:
	    	if (hitTest(new Point((int) event.getX(), (int) event.getY()), m_dSelectedDate))
			{
				calcSelDayRect();
				invalidate();
			}
			ret = super.onTouchEvent(event);
	    	break;
	    default:
	    	ret = super.onTouchEvent(event);
	    	break;
	    }

		return ret;
	}

    /**
     * Each arrow key moves m_dSelectedDate and m_ptSelectedDate together, so the date and the cell
     * never drift apart. Moves past the first or last row are refused, and left at column 0 wraps
     * to column 6 of the row above.
     */
    @Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event)
    /***********************************************************************************************************************************
     * Where: onKeyDown()
     * What: intercept physical key selection to handle D-pad motion
    */
	{
        boolean shouldInvalidate = false;

        switch (iKeyCode)
        {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        	if (m_ptSelectedDate.x > 0)
			{
        		m_dSelectedDate.add(Calendar.DATE, -1);
        		m_ptSelectedDate.x--;
        		shouldInvalidate = true;
			}
        	else	// (m_ptSelectedDate.x == 0)
        	{
        		if (m_ptSelectedDate.y > 0)
        		{
        			m_dSelectedDate.add(Calendar.DATE, -1);
        			m_ptSelectedDate.x = 6;	// 7-1 for zero based values
        			m_ptSelectedDate.y--;
            		shouldInvalidate = true;
        		}
        	}
        	break;

        case KeyEvent.KEYCODE_DPAD_RIGHT:
        	if (m_ptSelectedDate.x < 6)	// middle (within row)
			{
        		m_dSelectedDate.add(Calendar.DATE, 1);
        		m_ptSelectedDate.x++;
        		shouldInvalidate = true;
			}
        	else	// last day of selected row
        	{
         		// Right at column 6 wraps to column 0 of the next row, but never below the last row.
         		if (m_ptSelectedDate.y < m_Rows - 1)
          		{
         			m_dSelectedDate.add(Calendar.DATE, 1);
         			m_ptSelectedDate.x = 0;	// 1st
        			m_ptSelectedDate.y++;	// next week
            		shouldInvalidate = true;
         		}
         	}
        	break;

        case KeyEvent.KEYCODE_DPAD_UP:
        	if (m_ptSelectedDate.y > 0)
        	{
        		m_dSelectedDate.add(Calendar.DATE, -7);
        		m_ptSelectedDate.y--;
        		shouldInvalidate = true;
        	}
        	break;
        	
        case KeyEvent.KEYCODE_DPAD_DOWN:
        	if (m_ptSelectedDate.y < m_Rows - 1)
        	{
        		m_dSelectedDate.add(Calendar.DATE, 7);
        		m_ptSelectedDate.y++;
        		shouldInvalidate = true;
        	}
        	break;
        	
        case KeyEvent.KEYCODE_DPAD_CENTER:	// DPAD Center
        	// Opens the journal for the selected date; no redraw is needed, so the key falls
        	// through to the superclass.
        	g.mainTab.showJournal(m_dSelectedDate);
        	break;
        }
        
        if (shouldInvalidate)
        {
        	Rect rcNewSel = getCellRect(m_ptSelectedDate.x, m_ptSelectedDate.y, false);
        	
        	// The old rectangle is invalidated before it is replaced, so both the old and new
        	// cells get repainted.
        	invalidate(m_rcSelectedDate);
        	invalidate(rcNewSel);
        	
        	m_rcSelectedDate = rcNewSel;
        	return true;
        }
		return super.onKeyDown(iKeyCode, event);
	}
	
	/**
	 * The frame is drawn first; drawDays then fills each cell over it and draws its own borders.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		Paint paint = new Paint();

		drawCalendarFrame(canvas, paint);
		drawDays(canvas, paint);
	}

	/**
	 * A Calendar whose time is 0 keeps the current month but still recomputes the offset and
	 * reloads. Layout is deferred until the view has a size; before that, onSizeChanged does it.
	 */
	public void update(Calendar monthToShow)
	{
		if (monthToShow.getTimeInMillis() != 0)
		{
			m_monthToShow = (Calendar) monthToShow.clone();
			m_Year = m_monthToShow.get(Calendar.YEAR);
			m_Month = m_monthToShow.get(Calendar.MONTH);
			m_Day = m_monthToShow.get(Calendar.DAY_OF_MONTH);
			m_firstDay = new GregorianCalendar(m_Year, m_Month, 1, 0, 0, 0);
		}
		m_firstDayOffset = MSTHelper.getDayOfWeek0(m_firstDay);

		getPlannedWorkouts();

		if ((m_rcClient.right != 0) && (m_rcClient.bottom != 0))
		{
			calcLayout();
			calcSelDayRect();
			invalidate();
		}
	}
	
	/**
	 * Returns the live selection object, so a caller that changes it changes the selection without
	 * a redraw.
	 */
	Calendar getSelectedDate()
	{
		return m_dSelectedDate;
	}
	
	/**
	 * Copies the time instead of keeping the caller's Calendar, so later changes to the argument
	 * do not move the selection.
	 */
	public void setSelectedDate(Calendar currentDate)
	{
		m_dSelectedDate.setTimeInMillis(currentDate.getTimeInMillis());

		calcSelDayRect();
		
		invalidate();
	}
	
	/**
	 * Maps m_dSelectedDate to a grid cell (x 0..6, y 0..m_Rows-1) and stores that cell's rect. A
	 * date outside the visible window of m_Rows weeks is first moved into the shown month.
	 */
	protected void calcSelDayRect()
	{
		// dStart is the first cell of the grid, which may fall in the previous month.
		Calendar dStart = (Calendar) m_firstDay.clone();
		
		dStart.add(Calendar.DATE, -m_firstDayOffset);

		Calendar dEnd = (Calendar) dStart.clone();
		
		// The end is one day past the last cell, so dates on dEnd are outside the grid.
		dEnd.add(Calendar.DATE, 7*m_Rows);
		
		if ((m_dSelectedDate.compareTo(dStart) < 0)  || (m_dSelectedDate.compareTo(dEnd) >= 0))
		{
			// Keeps the day of month but switches year and month to the shown month. A day that
			// overflows, such as the 31st in a 30-day month, is rolled by Calendar, and the next
			// check pulls it back to the last cell.
			m_dSelectedDate.set(Calendar.YEAR, m_Year);
			m_dSelectedDate.set(Calendar.MONTH, m_Month);
			
			// don't let it be bigger than display area
			if (m_dSelectedDate.compareTo(dEnd) >= 0)
			{
				// Clamps to the last cell of the grid.
				m_dSelectedDate.setTime(dEnd.getTime());
				m_dSelectedDate.add(Calendar.DATE, -1);
			}
		}

		// Uses the same function as m_firstDayOffset, so the result lines up with the grid
		// columns.
		int nDay0 = MSTHelper.getDayOfWeek0(m_dSelectedDate);

		// compare months including the year so that December/January boundaries work
		int nSelMonth = m_dSelectedDate.get(Calendar.YEAR) * 12 + m_dSelectedDate.get(Calendar.MONTH);
		int nShownMonth = m_Year * 12 + m_Month;

		// calc x & y based on date
		if (nSelMonth < nShownMonth)
		{
			m_ptSelectedDate.x = Util.daysBetweenDates(m_dSelectedDate, dStart);
			m_ptSelectedDate.y = 0;
		}
		else if (nSelMonth > nShownMonth)
		{
			// For a trailing day from the next month, the column is counted back in calendar days
			// from the end, and the row is always the last.
			m_ptSelectedDate.x = 7 - Util.getDays(m_dSelectedDate, dEnd);
			m_ptSelectedDate.y = m_Rows - 1;
		}
		else
		{
			// Example: with the 1st in column 3, the 10th is in column 5 and row 9/7 + 0 = 1,
			// while the 5th is in column 0 and row 4/7 + 1 = 1, because columns left of the 1st
			// belong to the next row.
			m_ptSelectedDate.x = nDay0 % 7;

			// first week? if your window of visible days begins before this month
			// the selected day is in row 1; else
			// row 0 (the ? 1 : 0 part of the statement)
			m_ptSelectedDate.y = (m_dSelectedDate.get(Calendar.DAY_OF_MONTH) - 1) / 7 + ((m_ptSelectedDate.x < m_firstDayOffset) ? 1 : 0);
			
		}
		// Fills m_rcSelectedDate in place rather than allocating a new rectangle.
		getCellRect(m_ptSelectedDate.x, m_ptSelectedDate.y, false, m_rcSelectedDate);
	}

	protected Rect getCellRect(int nX, int nY, boolean isNoFill)
	{
		Rect rcCell = new Rect();

		getCellRect(nX, nY, isNoFill, rcCell);

		return rcCell;
	}

	/**
	 * Columns and rows after the first start one pixel later so the cell interior leaves the
	 * shared grid line uncovered. Example: with a 700-pixel width, column 2 spans 201..300. With
	 * isNoFill the rectangle grows by one pixel on every side.
	 */
	protected void getCellRect(int nX, int nY, boolean isNoFill, Rect rc)
	{
		int nLeftOffset = (nX > 0) ? 1 : 0;
		int nTopOffset = (nY > 0) ? 1 : 0;

		rc.left = Math.round(nX * m_CellWidth) + nLeftOffset;
		rc.top = Math.round(nY * m_CellHeight) + m_WeekDayHeight + nTopOffset;
		rc.right = Math.round((nX + 1) * m_CellWidth);
		rc.bottom = Math.round((nY + 1) * m_CellHeight) + m_WeekDayHeight;

		if (isNoFill)
			rc.inset(-1, -1);
	}

	/**
	 * Taps on the weekday header or the summary column miss. Otherwise the cell index minus the
	 * 1st's column gives the day offset: with the 1st in column 3, row 1 column 0 gives 7 + 0 - 4
	 * + 1 = 4, the 5th. dDate is only written on a hit.
	 */
	public boolean hitTest(Point point, Calendar dDate)
	{
		boolean isHit;
		int x, y, nOffsetInDay;

		if (point.y < m_WeekDayHeight)
		{
			isHit = false;
		}
		else if (g.profile.m_bShowWeeklySummaryInMonthView && (point.x >= m_rcSummary.left))
		{
			isHit = false;
		}
		else
		{
			isHit = true;
			y = (int) ((point.y - m_WeekDayHeight) / m_CellHeight);
			x = (int) (point.x / m_CellWidth);
			nOffsetInDay = y * 7 + x - getDayOfWeek(m_firstDay) + 1;
			dDate.setTimeInMillis(m_firstDay.getTimeInMillis());
			dDate.add(Calendar.DATE, nOffsetInDay);
		}
		return isHit;
	}
	
	/**
	 * Converts a point to grid coordinates only. It does not check the summary column or clamp to
	 * the grid.
	 */
	public boolean hitTest(Point point, Point pt)
	{
		boolean isHit;

		if (point.y < m_WeekDayHeight)
		{
			isHit = false;
		}
		else
		{
			isHit = true;
			pt.y = (int) ((point.y - m_WeekDayHeight) / m_CellHeight);
			pt.x = (int) (point.x / m_CellWidth);
		}
		return isHit;
	}
	public boolean enumWorkout(Workout Workout)
	{
		return false;
	}

	/*
	 Dates
	 */
	protected Date getNextDay(int iY, int iM, int iD)
	{
		// must handle month, year rollover
		int iDay = (iD + 1);

		// iM is 1-based here while Util.getDaysInMonth takes a 0-based month, hence iM - 1.
		// Example: day 31 of month 12 becomes day 1 of month 1 in the next year.
		if (iDay > Util.getDaysInMonth(iM - 1, iY))
		{
			iDay = 1;
			iM++;
			if (iM == 13)
			{
				iM = 1;
				iY++;

			}
		}
		// The deprecated Date(year, month, ...) constructor takes the year minus 1900 and a
		// 0-based month.
		return new Date(iY - 1900, iM - 1, iDay, 0, 0, 0);
	}

	protected Date getPrevDay(int iY, int iM, int iD)
	{
		// must handle month, year rollover
		int iDay = (iD - 1);

		// Day 1 steps back to the last day of the previous month; month 1 wraps to month 12 of the
		// previous year.
		if (iDay == 0)
		{
			// last month
			iM--;

			if (iM == 0)
			{
				iM = 12;
				iY--;
			}
			// last day of month
			iDay = Util.getDaysInMonth(iM - 1, iY);
		}
		return new Date(iY - 1900, iM - 1, iDay, 0, 0, 0);
	}

	/**
	 * Has no body here; update() calls it after the offset is known and before layout.
	 */
	protected void getPlannedWorkouts()
	{}

	/**
	 * Needs m_firstDayOffset, m_Month and m_Year up to date. m_rcSummary is always computed, but
	 * the days area only gives up that width when the summary column is enabled.
	 */
	protected void calcLayout()
	{
		m_rcWeekdays.set(m_rcClient);
		m_rcWeekdays.bottom = m_rcWeekdays.top + m_WeekDayHeight;

		m_rcDays.set(m_rcClient);
		m_rcDays.top += m_WeekDayHeight;

		m_rcSummary.set(m_rcClient.right - m_WeeklySummaryMargin, m_rcDays.top, m_rcClient.right, m_rcDays.bottom);
		if (g.profile.m_bShowWeeklySummaryInMonthView)
			m_rcDays.right -= m_WeeklySummaryMargin;

		// The days area is split into 7 columns and 5 rows, or 6 when the month runs past five
		// weeks.
		m_Rows = (m_firstDayOffset + Util.getDaysInMonth(m_Month, m_Year) > 7*5) ? 6 : 5;
		// Example: the 1st in column 5 of a 31-day month gives 5 + 31 = 36 > 35, so 6 rows; column
		// 4 gives exactly 35, so 5 rows.
		m_CellHeight = m_rcDays.height() / (float)m_Rows;
		m_CellWidth = m_rcDays.width() / 7.0f;

	}

	/**
	 * 1-based form of MSTHelper.getDayOfWeek0, so hitTest subtracts it and then adds 1 back.
	 */
	protected int getDayOfWeek(Calendar date)
	{
		return (MSTHelper.getDayOfWeek0(date) + 1);
	}

	protected void setItemData(int nX, int nY, int nData)
	{
		// setItemData and getItemData allow a row index of 5, the sixth row of a long month, to
		// match the 6x7 m_Data array.
		assert (nX >= 0) && (nX <= 6);
		assert (nY >= 0) && (nY <= 5);

		m_Data[nY][nX] = nData;
	}

	protected int getItemData(int x, int y)
	{
		assert (x >= 0) && (x <= 6);
		assert (y >= 0) && (y <= 5);

		return m_Data[y][x];
	}

	/*
	 Drawing
	 */

	protected void drawDays(Canvas canvas, Paint paint)
	{
		// Weekly totals start at zero, so the first row's total also includes the workouts of the
		// leading grayed days.
		m_totalDuration.set(0);
		m_totalDistance = 0;

		drawDaysOfWeek(canvas, paint);

		m_PlannedWorkout = -1;
		// Today is taken at midnight on every draw, so drawDay's comparisons treat every time on
		// today as today or later.
		m_Today = Util.getTimeAtMidnight(Calendar.getInstance());
		m_dietSetup = MPDHelper.isDietSetup();

		Calendar date;

		int iTodayY = m_Today.get(Calendar.YEAR);
		int iTodayM = m_Today.get(Calendar.MONTH);
		int iTodayD = m_Today.get(Calendar.DAY_OF_MONTH);
		// -1 matches no day number, so no cell is marked as today when another month is shown.
		if ((iTodayY != m_Year) || (iTodayM != m_Month))
			iTodayD = -1;

        // Start Date is 1st day of month minus the number of days in week group
		// (i.e. Sun-Sat) that precede the 1st (need to include days from last month
		// in 1st row
        date = (Calendar) m_firstDay.clone();
		date.add(Calendar.DATE, -m_firstDayOffset);

        // End date is the day after the last row - i.e. m_Rows weeks from start day
		Calendar endDate = (Calendar) date.clone();
		endDate.add(Calendar.DATE, m_Rows*7);

        // Opens three database cursors over the visible window. The find*Data helpers walk
        // each cursor forward in date order, so days must be drawn in chronological order.
        m_workoutOK = g.db.findCalendarWorkoutFromDate(date, endDate, m_Workout);
		m_healthOK = g.db.findCalendarHealthFromDate(date, endDate, m_Health);
		m_mealOK = g.db.findCalendarMealFromDate(date, endDate, m_Meal);

		// Draw 'leading' days from the prior month
		for (int i = 0; i < m_firstDayOffset; i++)
		{
			// Leading days are drawn grayed in row 0 and advance the cursors just like the month's
			// own days.
			drawDay(canvas, date, i, 0, DD_GRAYED, paint);
			date.add(Calendar.DATE, 1);
		}
		
		int nDays = Util.getDaysInMonth(m_Month, m_Year);
		int x = m_firstDayOffset;
		int y = 0;		
		
		for (int nDay = 1; nDay <= nDays; nDay++)
		{
			drawDay(canvas, date, x, y, (nDay == iTodayD) ? DD_TODAY : 0, paint);

			x++;
			
			// A full row triggers that week's summary, and the totals reset for the next row.
			if (x == 7)
			{
				if (g.profile.m_bShowWeeklySummaryInMonthView)
				{
					drawSummary(canvas, y, paint);
					m_totalDuration.set(0);
					m_totalDistance = 0;
				}
				
				x = 0;
				y++;
			}

			date.add(Calendar.DATE, 1);
		}
		
		// Fills the rest of the last row with grayed days from the next month. When a five-row
		// month ended exactly on column 6 and y reached 5, this is skipped.
		if (((x > 0) && (x < 7)) || (y < 5))
		{
			for (; x < 7; x++)
			{
				drawDay(canvas, date, x, y, DD_GRAYED, paint);
				date.add(Calendar.DATE, 1);
			}
			
			if (g.profile.m_bShowWeeklySummaryInMonthView)
				drawSummary(canvas, y, paint);
		}
		// All three cursors opened above are closed after every draw.
		g.db.closeMealCursor();
		g.db.closeWorkoutCursor();
		g.db.closeHealthCursor();
	}

	/**
	 * Draws one cell: background by priority, day number, an optional weight badge, small status
	 * icons and the chosen workout's icon with its duration or distance. It must be called in date
	 * order because the findDaily*Data helpers consume cursor records up to the end of this day.
	 */
	protected void drawDay(Canvas canvas, Calendar calDate, int x, int y, int flags, Paint paint)
	{
		final float dp1 = Util.dp(1.0f);
		final float dp2 = Util.dp(2.0f);

		if ((m_hasNavigation) && (Util.isSameDay(calDate, m_dSelectedDate)))
		{
			flags |= DD_SELECTED;
		}

		// find workout, health & meal data for this date
		Calendar dDate = (Calendar) calDate.clone();
		// The bound is the day's last second; records strictly before it are read, and later
		// records stay for the next call.
		dDate.set(Calendar.HOUR_OF_DAY, 23);
		dDate.set(Calendar.MINUTE, 59);
		dDate.set(Calendar.SECOND, 59);
		Date endOfDay = dDate.getTime();
		boolean isHealthData = false;
		boolean isMealData = false;

		findDailyWorkoutData(endOfDay);
		isHealthData = findDailyHealthData(endOfDay);
		isMealData = findDailyMealData(endOfDay);
		
		// A day that is today or later and has no workout is flagged as planned.
		if ((m_workoutCount == 0) && (calDate.compareTo(m_Today) >= 0))
		{
			m_WorkoutToShow.empty();
			m_workoutCount = 0;
			m_duration.set(0);
			flags |= DD_PLANNED;
		}

		// day
		Rect rcDay = getCellRect(x, y, false);

		int clrBkgnd = Theme.getColor(R.styleable.themeColors_viewBackground);

		// Background priority: selected, then effort color, then mood 4 or 8, then grayed, then
		// Sunday, then Saturday, otherwise the theme default.
		if ((flags & DD_SELECTED) != 0)
		{
			clrBkgnd = Colors.FENTALIN_ORANGE;
			paint.setColor(clrBkgnd);
			canvas.drawRect(rcDay, paint);
		}
		else
		{
			if ((g.profile.m_iUseEffortColorsInMonthView > 0) && (m_workoutCount) > 0 && ((m_WorkoutToShow.m_Exertion != -1) || (m_WorkoutToShow.m_Zone != 0)))
			{
				if (m_WorkoutToShow.m_Exertion != -1)
				{
					// Exertion e is passed as 5 - e, so exertion 0 passes 5 and exertion 5 passes
					// 0.
					clrBkgnd = TrainingZones.getTrainingZoneColor(5 - m_WorkoutToShow.m_Exertion, 5);
				}
				else
				{
					assert (m_WorkoutToShow.m_Zone != 0);
					clrBkgnd = g.trainingZones.getZone(m_WorkoutToShow.m_Zone).clr;
				}
			}
			
			// moods 4 and 8 get a highlighted background
			else if (isHealthData && ((m_HealthMood == 4) || (m_HealthMood == 8)))
			{
				clrBkgnd = Theme.getColor(R.styleable.themeColors_grayedBackground);
			}
			else if ((flags & DD_GRAYED) != 0)
			{
				clrBkgnd = Theme.getColor(R.styleable.themeColors_grayedBackground);
			}
			else if (calDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			{
				clrBkgnd = Theme.getColor(R.styleable.themeColors_sundayBackground);
			}
			else if (calDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			{
				clrBkgnd = Theme.getColor(R.styleable.themeColors_saturdayBackground);
			}

			paint.setColor(clrBkgnd);
			canvas.drawRect(rcDay, paint);

			// cell borders (left and top)
			paint.setColor(Theme.getColor(R.styleable.themeColors_accentBackground));
			// Only the left and top edges get a border; selected cells are drawn without borders.
			canvas.drawLine(rcDay.left, rcDay.bottom - 1, rcDay.left, rcDay.top, paint);
			canvas.drawLine(rcDay.left, rcDay.top, rcDay.right - 1, rcDay.top, paint);
		}

		// date
		String sDay = Integer.toString(calDate.get(Calendar.DATE));

		paint.setAntiAlias(true);
		paint.setTextSize(DATE_TEXT_SIZE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		
		float dateWidth = paint.measureText(sDay) + dp2;
		float dateHeight = paint.getTextSize() + dp1;

		// day number
		int dateColor;
		if (((flags & DD_SELECTED) != 0) || ((flags & DD_TODAY) != 0))
		{
			dateColor = Colors.WHITE;
		}
		else if ((flags & DD_GRAYED) != 0)
		{
			dateColor = Theme.getColor(R.styleable.themeColors_grayedTextColor);
		}
		else if (calDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		{
			dateColor = Theme.getColor(R.styleable.themeColors_sundayTextColor);
		}
		else if (calDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
		{
			dateColor = Theme.getColor(R.styleable.themeColors_saturdayTextColor);
		}
		else
		{
			dateColor = Theme.getColor(R.styleable.themeColors_labelColor);
		}
		
		// Today gets a yellow rounded badge behind the number, and its text color is switched to
		// black after the white chosen above.
		if ((flags & DD_TODAY) == DD_TODAY)
		{
			paint.setColor(Colors.YELLOW);
			dateColor = Colors.BLACK;

			RectF rect = new RectF(rcDay.left + dp1, rcDay.top + dp1, rcDay.left + dateWidth + dp2, rcDay.top + dateHeight - dp1);
			canvas.drawRoundRect(rect, dp2, dp2, paint);			
		}

		paint.setAntiAlias(true);
		paint.setColor(dateColor);
		canvas.drawText(sDay, rcDay.left + Util.dp(2), rcDay.top + Util.getVertCenteredTextOffset(dateHeight, paint), paint);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setAntiAlias(false);

		boolean isWeightInRange = false;
		int weightColor = Colors.BLACK;
		Date date = calDate.getTime();

		// A weight badge appears only when a diet is set up, the date lies within the diet's start
		// and end dates inclusive, and the date is not after today.
		if ((m_dietSetup) && (g.dietGoals.getDietStartDate().compareTo(date) <= 0) && (date.compareTo(g.dietGoals.getDietEndDate()) <= 0) && (calDate.compareTo(m_Today) <= 0))
		{
			isWeightInRange = true;
		}
		FLOAT forecastWeight = new FLOAT();
		String sWeight;
		float weight = m_dailyWeight;
		int iTop;
		int iWeightColor = Colors.BLACK;
		RectF rectF;

		iTop = rcDay.top;
		if (isWeightInRange)
		{
			float fPrjc = MPDHelper.calcProjectedWeight(date);

			// no weight logged for this date
			if (weight == 0)
			{
				// if there is health data for this date, display it; otherwise predict
				if (MPDHelper.forecastWeight(g.dietGoals.getDietStartDate(), date, forecastWeight))
					weight = forecastWeight.floatValue();
				else
					weight = g.dietGoals.getDietStartWeight();
				// With no logged weight, a forecast is shown, or the diet start weight when no
				// forecast exists, in the trend color so it is not taken for a real reading.
				weightColor = Colors.TREND_WEIGHT_COLOR;
			}

			// compare against the projected weight (1% tolerance)
			if (MPDHelper.isWithinPctRange(weight, fPrjc, 0.01f))
			{
				// Within 1% of the projected weight is green; below it is yellow when the daily
				// calorie goal is negative and red otherwise, and above it the other way round.
				iWeightColor = Colors.HSA_GREEN;
			}
			else if (weight < fPrjc)
			{
				iWeightColor = (g.dietGoals.getDailyCalories() < 0) ? Colors.HSA_YELLOW : Colors.HSA_RED;
			}
			else
				iWeightColor = (g.dietGoals.getDailyCalories() < 0) ? Colors.HSA_RED : Colors.HSA_YELLOW;

			// The logged weight reuses the string formatted in findDailyHealthData; a forecast
			// value is formatted here.
			sWeight = (weight == m_dailyWeight) ? m_formattedDailyWeight : MSTHelper.formatBodyWeight(weight);

			rectF = new RectF(rcDay.left + dp2, rcDay.top + Util.dp(15), rcDay.right - dp1, rcDay.top + Util.dp(28));
			paint.setAntiAlias(true);
			paint.setColor(iWeightColor);
			canvas.drawRoundRect(rectF, dp2, dp2, paint);

			paint.setAntiAlias(false);
			paint.setTextSize(Util.dp(12));
			paint.setColor(weightColor);
			rectF.top -= 1;
			Util.drawText(canvas, sWeight, rectF, Gravity.CENTER_HORIZONTAL, paint);

			// Pushes the activity icon's lowest allowed top edge below the weight badge.
			iTop = rcDay.top + Util.dp(32);
		}

		// icons
		int iOffset = TINY_ICON_SIZE + TINY_ICON_SPACING;
		// Icons start at the bottom-left; the health icon moves right only when a meal icon was
		// drawn before it.
		Rect rcIcon = new Rect(rcDay.left + TINY_ICON_SPACING, rcDay.bottom - TINY_ICON_SIZE - Util.dp(1), rcDay.left + TINY_ICON_SPACING + TINY_ICON_SIZE, rcDay.bottom - Util.dp(1));

		if (isMealData)
		{
			canvas.drawBitmap(m_mealBitmap, null, rcIcon, null);
			rcIcon.left += iOffset;
			rcIcon.right += iOffset;
		}
		if (isHealthData)
		{
			canvas.drawBitmap(m_healthBitmap, null, rcIcon, null);
		}

		if (m_GpbData)
		{
			rcIcon.right = rcDay.right - TINY_ICON_SPACING;
			rcIcon.left = rcDay.right - TINY_ICON_SIZE;

			canvas.drawBitmap(m_gpsBitmap, null, rcIcon, null);
		}

		// The activity icon is skipped in landscape when a weight badge is present.
		if (((m_workoutCount) != 0) && ((!m_isWide) || (!isWeightInRange)))
		{
			Bitmap bmp;

			bmp = ((flags & DD_GRAYED) != 0) ? MSTHelper.getActivityIcon(m_WorkoutToShow.m_ActivityId, Colors.GRAY) : MSTHelper.getActivityIcon(m_WorkoutToShow.m_ActivityId);

			int iHeight = bmp.getHeight();
			int iWidth = bmp.getWidth();
			int x_OFFSET = (rcDay.width() - iWidth) / 2;
			int y_OFFSET = (rcDay.height() - iHeight) / 2;
			int iLeft = rcDay.left + x_OFFSET;
			int iTopIcon = rcDay.top + y_OFFSET;
			// The icon is centered in the cell but never placed above the weight badge.
			if (iTopIcon < iTop) iTopIcon = iTop;
			if (!m_isWide) iTopIcon -= Util.dp(2);	// move up

			rcIcon.set(iLeft, iTopIcon, iLeft + iWidth, iTopIcon + iHeight);
			canvas.drawBitmap(bmp, null, rcIcon, null);

			// duration or distance
			if (!m_isWide)
			{
				String text = null;

				// Distance wins over duration when enabled and positive. A trailing "+" marks a
				// summed duration of several workouts.
				if (g.profile.m_bShowDistanceInMonthView && (m_WorkoutToShow.m_Distance > 0))
				{
					text = MSTHelper.formatDistanceCompactWithUnit(m_WorkoutToShow.m_Distance, m_WorkoutToShow.m_DistanceUnit);
				}
				else if (m_duration.getTotalSeconds() > 0)
				{
					text = MSTHelper.formatDuration(m_duration, MSTHelper.NO_SECONDS);
					if (g.profile.m_bShowTotalTimeInMonthView && (m_workoutCount > 1))
						text += "+";
				}
				
				if (text != null)
				{
					paint.setAntiAlias(true);
					paint.setColor(Colors.SHADOWN);
					paint.setTextSize(DURATION_TEXT_SIZE);
					paint.setTypeface(Typeface.DEFAULT_BOLD);

					rectF = new RectF(rcDay.left + dp2, rcIcon.bottom + dp1, rcDay.right - dp1, rcIcon.bottom + paint.getTextSize() + dp1);
					canvas.drawRoundRect(rectF, dp2, dp2, paint);

					paint.setColor(Colors.WHITE);
					// Using the ascent puts the top of the text at the icon's bottom edge, inside
					// the shadow rectangle.
					canvas.drawText(text, rcDay.left + Math.round((rcDay.width() - paint.measureText(text)) / 2), rcIcon.bottom - paint.ascent(), paint);
					paint.setAntiAlias(false);
				}
			}
			
			if (m_isPersonalBest)
			{
				rcIcon.set(rcDay.right - Util.dp(12), rcDay.top + Util.dp(2), rcDay.right - Util.dp(2), rcDay.top + Util.dp(12));
				canvas.drawBitmap(m_personalBestBitmap, null, rcIcon, null);
			}
		}
	}

	/**
	 * Redraws only the selected cell from its stored grid point and date.
	 */
	protected void drawSelectedDay(Canvas canvas, Paint paint)
	{
		paint.setColor(Color.RED);
		drawDay(canvas, m_dSelectedDate, m_ptSelectedDate.x, m_ptSelectedDate.y, DD_SELECTED, paint);	
	}

	/**
	 * Paints the header strip and the inner grid lines; there are m_Rows - 1 horizontal and 6
	 * vertical lines, and the row lines run on across the summary column when it is shown.
	 */
	protected void drawCalendarFrame(Canvas canvas, Paint paint)
	{
		paint.setAntiAlias(false);
		
		if (g.profile.m_bShowWeeklySummaryInMonthView)
			drawSummaryBkgnd(canvas, paint);

		// week day header background
		paint.setColor(Theme.getColor(R.styleable.themeColors_headerBackground));
		canvas.drawRect(m_rcWeekdays, paint);

		// rows
		float fY = m_rcDays.top + m_CellHeight;
		for (int i = 0; i < m_Rows - 1; i++)
		{
			int nY = Math.round(fY);

			canvas.drawLine(m_rcDays.left, nY, m_rcDays.right, nY, paint);
			if (g.profile.m_bShowWeeklySummaryInMonthView)
				canvas.drawLine(m_rcDays.right, nY, m_rcClient.right, nY, paint);

			fY += m_CellHeight;
		}

		// cols
		float fX = m_CellWidth;
		for (int i = 1; i < 7; i++)
		{
			int nX = Math.round(fX);

			canvas.drawLine(nX, m_rcDays.top, nX, m_rcDays.bottom, paint);

			fX += m_CellWidth;
		}

	}

	protected void drawDaysOfWeek(Canvas canvas, Paint paint)
	{
		String sDayOfWeek;

		// A preference of 0 starts the week on Saturday; values other than Sunday or Monday fall
		// back to Sunday.
		int iDay = g.profile.m_PrefFirstWeekday;

		if (iDay == 0)
			iDay = Calendar.SATURDAY;
		else if ((iDay != Calendar.SUNDAY) && (iDay != Calendar.MONDAY))
			iDay = Calendar.SUNDAY;

		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(DATE_TEXT_SIZE);

		float fY = m_rcClient.top + Util.getVertCenteredTextOffset(WEEKDAYHEIGHT, paint);

		float fX = m_rcClient.left;
		float fDayWidth = m_CellWidth;

		Rect rc = new Rect();
		int iWidth;
		
		for (int i = 0; i < 7; i++)
		{
			// Sunday
			if (iDay == Calendar.SUNDAY)
			{
				paint.setColor(Theme.getColor(R.styleable.themeColors_sundayTextColor));
			}
			else if (iDay == Calendar.SATURDAY)
			{
				paint.setColor(Theme.getColor(R.styleable.themeColors_saturdayTextColor));
			}
			else
			{
				paint.setColor(Theme.getColor(R.styleable.themeColors_headerTextColor));
			}

			sDayOfWeek = LocaleInfo.getShortWeekday(iDay);
			paint.getTextBounds(sDayOfWeek, 0, sDayOfWeek.length(), rc);
			iWidth = rc.width();
			// Each label is centered within one cell width, so it stays above its column.
			canvas.drawText(sDayOfWeek, fX + ((m_CellWidth - iWidth) / 2), fY, paint);
			fX += fDayWidth;
			// Calendar weekday constants run 1..7, so 8 wraps back to 1.
			iDay++;
			if (iDay > 7)
				iDay = 1;

		}

		paint.setTypeface(Typeface.DEFAULT);
		paint.setAntiAlias(false);
	}
	
	protected void drawSummaryBkgnd(Canvas canvas, Paint paint)
	{
		paint.setColor(Theme.getColor(R.styleable.themeColors_headerBackground));
		canvas.drawRect(m_rcSummary, paint);
	}
	
	/**
	 * Writes the running total for row iWeek, rotated a quarter turn around the middle of that
	 * row's summary cell so it fits the narrow column. drawDays must call it before resetting the
	 * totals.
	 */
	protected void drawSummary(Canvas canvas, int iWeek, Paint paint)
	{
		String sTotalDuration = MSTHelper.formatDuration(m_totalDuration, MSTHelper.NO_SECONDS);
		int top = m_rcSummary.top + Math.round(m_CellHeight * iWeek);
		Rect rcDuration = new Rect(m_rcSummary.left, top, m_rcSummary.right, Math.round(top + m_CellHeight));
		
		paint.setColor(Theme.getColor(R.styleable.themeColors_headerTextColor));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(DURATION_TEXT_SIZE);
		paint.setAntiAlias(true);
		canvas.save();
		canvas.rotate(-90, rcDuration.exactCenterX(), rcDuration.exactCenterY());
		Util.drawText(canvas, sTotalDuration, rcDuration, 9, paint);
		canvas.restore();
		paint.setAntiAlias(false); 
	}
	
	/*
	 DB
	 */

	protected void getCompletedWorkoutStats(Calendar dDate)
	{}

	protected void getPlannedWorkoutStats(Calendar dDate)
	{}

	/**
	 * Consumes every workout record before endOfDay, leaving the cursor on the first later record.
	 * Records of disabled activities are stepped over and not counted. Returns true when any
	 * record was read, even if none was counted, so drawDay relies on m_workoutCount instead.
	 */
	protected boolean findDailyWorkoutData(Date endOfDay)
	{
		boolean hasEvents = false;
		
		m_WorkoutToShow.empty();
		m_workoutCount = 0;
		m_isPersonalBest = false;
		m_HrbData = false;
		m_GpbData = false;
		m_duration.set(0);
		
		int useEffortColorsInMonthView = g.profile.m_iUseEffortColorsInMonthView;
		
		// Read all workouts up until midnight.  There might be several.
		if (m_workoutOK)
		{
			if (m_Workout.m_Date.compareTo(endOfDay) < 0)
			{
				do
				{
					// is this activity enabled?
					if (g.db.isActivityOn(m_Workout.m_ActivityId))
					{
						TimeSpan durationThisWorkout = null;
						
						switch (useEffortColorsInMonthView)
						{
							default:
								// Mode 0 and unknown modes keep the first enabled workout,
								// treating a zero m_Date time as no pick yet.
								if (m_WorkoutToShow.m_Date.getTime() == 0)
								{
									// A copy is needed because the cursor refills m_Workout on the
									// next step.
									m_WorkoutToShow = new Workout(m_Workout);
								}
								break;
							
							case 1: // longest duration
								// Longest duration wins, and ties go to the later record because
								// the test uses >=.
								if ((m_WorkoutToShow.getDuration().getTotalSeconds() == 0) ||
									(m_Workout.getDuration().getTotalSeconds() >= m_WorkoutToShow.getDuration().getTotalSeconds()))
								{
									m_WorkoutToShow = new Workout(m_Workout);
								}
								break;
								
							case 2: // lowest exertion value
								// Lowest exertion wins, and -1 means no exertion was recorded, so
								// such records never replace a pick.
								if ((m_WorkoutToShow.m_Exertion == -1) || 
									((m_Workout.m_Exertion > -1) && (m_Workout.m_Exertion < m_WorkoutToShow.m_Exertion)))
								{
									m_WorkoutToShow = new Workout(m_Workout);
								}
								break;
						}
						m_isPersonalBest |= m_Workout.isPersonalBest();
				
						m_HrbData |= m_Workout.hasHrbData();
						m_GpbData |= m_Workout.hasGpbxData();
						
						durationThisWorkout = m_Workout.getDuration();
							
						if (g.profile.m_bShowTotalTimeInMonthView)
						{
							m_duration.add(durationThisWorkout);
						}
						// Every enabled workout adds to the week totals, whether or not it is the
						// one shown.
						m_totalDuration.add(durationThisWorkout);
						
						m_totalDistance += m_Workout.m_Distance;

						m_workoutCount++;
					}
					m_workoutOK = g.db.findNextCalendarWorkout(m_Workout);
					
				} while (m_workoutOK && (m_Workout.m_Date.compareTo(endOfDay) < 0));
				// When totals are not shown, the cell's duration is the chosen workout's own
				// duration.
				if (!g.profile.m_bShowTotalTimeInMonthView)
					m_duration.set(m_WorkoutToShow.getDuration());
				hasEvents = true;
			}
			
		}
			
		return hasEvents;
	}
	
	/**
	 * Consumes the day's health records and keeps the first positive weight and the first recorded
	 * mood; 0 and -1 mean none was found.
	 */
	protected boolean findDailyHealthData(Date endOfDay)
	{
		boolean hasEvents = false;
		
		m_dailyWeight = 0;
		m_HealthMood = -1;
		
		while (m_healthOK && (m_Health.m_Date.compareTo(endOfDay) < 0))
		{
			hasEvents = true;
			// keep the first weight record of the day
			if ((m_Health.m_Weight > 0) && (m_dailyWeight == 0))
			{
				m_dailyWeight = m_Health.m_Weight;
				m_formattedDailyWeight = MSTHelper.formatBodyWeight(m_Health, false);
			}
			if ((m_Health.m_Mood != -1) && (m_HealthMood == -1))
				m_HealthMood = m_Health.m_Mood;

			m_healthOK = g.db.findNextCalendarHealth(m_Health);
		}
			
		return hasEvents;
	}
	
	/**
	 * Only whether meals exist matters; the records are skipped so the cursor lines up with the
	 * next day.
	 */
	protected boolean findDailyMealData(Date endOfDay)
	{
		boolean hasEvents = false;
		
		while (m_mealOK && (m_Meal.m_Date.compareTo(endOfDay) < 0))
		{
			hasEvents = true;
			m_mealOK = g.db.findNextCalendarMeal(m_Meal);
		}
			
		return hasEvents;
	}
}
