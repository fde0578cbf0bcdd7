/*
 * Builds the data behind a ChartView for diet, workout and health charts. calcAxisXDateRange picks
 * a tick period for a date range, snaps the range to that period's boundaries, writes the X-axis
 * labels and returns how many data points to fill and how many days each covers. Each enum method
 * calls enumInit, which runs that calculation on m_PeriodRange and sets the search window. It then
 * walks a database cursor, handing each record dated before a point's end to a callback's add and
 * calling store once per point. The calc methods instead total records into meal-slot, hourly or
 * per-activity buckets. m_PeriodRange must be set before any of them run, and the counters they
 * fill are read back through getRecordCount.
 */
package com.fentalin.lifestyle;

import android.graphics.Point;
import android.widget.Toast;

import com.fentalin.lib.ChartView;
import com.fentalin.lib.Colors;
import com.fentalin.lib.INTEGER;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class ChartHelper
{
	private final String TAG = "ChartHelper";

	/**
	 * Period codes for ticks and data points. AP_DAY through AP_YEAR2 index daysPerPeriods.
	 * AP_HOUR lies outside that table and is set only by enumInit for its 24-hour case.
	 */
	public final static int AP_DAY 			= 0;
	public final static int AP_WEEK 		= 1;
	public final static int AP_MONTH 		= 2;
	public final static int AP_QUARTER 		= 3;
	public final static int AP_YEAR 		= 4;
	public final static int AP_YEAR2 		= 5;
	public final static int AP_HOUR 		= 24;
	
	/**
	 * Bit flags passed to the enum methods and kept in m_Flags; each is tested with &, so several
	 * can be combined.
	 */
	public final static int ENF_ZEROCOUNTIFNONE = 0x0001;
	public final static int ENF_ADDBMR 			= 0x0002;
	public final static int ENF_USEHOURS 		= 0x0004;
	public final static int ENF_24HOURSPAN 		= 0x0008;
	public final static int ENF_AVGPERDAY 		= 0x0010;
	
	// callback steps
	public final static int CT_INIT 		= 0; // initialize data range parameters
	public final static int CT_ADD 			= 1; // calculate & add the value to the appropriate element in the array
	public final static int CT_STORE 		= 2; // store value in the given data point

	/**
	 * Series colors that calcMealSchedule picks by schedule position; its size check keeps that
	 * position below 9.
	 */
	static int[] ItemColors = {
		Colors.RGB(255, 76, 76),	// 	Red
		Colors.RGB(240, 224, 16),	// 	Yellow
		Colors.RGB(64, 240, 16),	// 	Green
		Colors.RGB(16, 208, 240),	// 	Light Blue
		Colors.RGB(48, 16, 240),	// 	Blue
		Colors.RGB(208, 16, 240),	// 	Purple
		Colors.RGB(224, 112, 32),	// 	Orange
		Colors.RGB(208, 224, 32),	// 	Olive
		Colors.RGB(32, 224, 112),	// 	Spring Green
		Colors.RGB(32, 128, 224),	// 	Sky Blue
		Colors.RGB(240, 32, 192),	// 	Pink
		Colors.RGB(228, 32, 32),	// 	Red #2
		Colors.RGB(208, 128, 64),	//	Brown
		Colors.RGB(208, 192, 48),	// 	Yellow Olive
		Colors.RGB(160, 208, 48),	// 	Green Olive
		Colors.RGB(48, 208, 128),	// 	Spring Green #2
		Colors.RGB(48, 192, 208),	// 	Sky Blue #2
		Colors.RGB(192, 48, 208),	// 	Purple #2
		Colors.RGB(176, 104, 48),	//	Brown #2
		Colors.RGB(176, 160, 48),	// 	Olive #2
		Colors.RGB(104, 160, 48),	// 	Green Olive #2
		Colors.RGB(32, 160, 104),	// 	Spring Green #3
		Colors.RGB(48, 160, 176),	// 	Sky Blue #3
		Colors.RGB(160, 40, 160)	// 	Purple #3
	};

	// 7.00 per week, 30.4375 per month, 91.3125 per quarter, 365.25 per year, 730.5 per 2 years
	//				   0	  1		  2			  3			  4		        5
	static float[] daysPerPeriods = { 1, 7, 30.4375f, 91.3125f, 365.25f, 365.25f * 2 };

	ChartView m_Chart;
	protected int m_Flags;
	protected int m_DataSeries;

	/**
	 * The range being charted. calcAxisXDateRange rewrites its fromCal and toCal to the aligned
	 * bounds when enumInit passes it in.
	 */
	protected PeriodRange m_PeriodRange;
	/**
	 * enumInit sets this to the same object as m_PeriodRange, so both see the aligned bounds. The
	 * enum loops step their point boundaries from its fromCal and end the last point at its toCal.
	 */
	private PeriodRange m_FullPeriodRange;

	/**
	 * Average days covered by one data point, from calcAxisXDateRange; the enum loops add it up to
	 * place each point's end date.
	 */
	protected float m_DaysPerDataPoint;
	/**
	 * Period code of one data point, which decides how the enum loops move their boundary date
	 * from point to point.
	 */
	private int m_Period;
	protected int m_DayCount;
	/**
	 * m_RecordCount and m_RecordTotal build up across calls until resetChartEnum clears them. The
	 * calc methods add one count per record, and enumWorkouts adds BMR energy to the total.
	 */
	protected int m_RecordCount;
	protected float m_RecordTotal;
	protected float m_FirstValue;
	protected float m_LastValue;

	// search range used by the enum methods
	private Calendar m_SearchFrom;
	private Calendar m_SearchTo;

	//Constants
	public final static int MAXTICKS = 7;

	ChartActivity m_ChartActivity;

	/**
	 * Number of points every series is sized to in the enum methods; 24 in the hourly case.
	 */
	protected int m_DataPoints;

	protected boolean m_DisplayNullValue;
	protected boolean m_UseNumericScale;
	protected int m_CustomFieldID;
	
	/**
	 * m_PeriodRange is not set here; it must be assigned before enumInit or any calc method runs,
	 * because they dereference it.
	 */
	public ChartHelper(ChartView chart)
	{
		m_FullPeriodRange = new PeriodRange();
		m_SearchFrom = Calendar.getInstance();
		m_SearchTo = Calendar.getInstance();
		m_Chart = chart;
	}
	
	ChartHelper(ChartView chart, int period)
	{

	}

	/**
	 * Result of calcAxisXDateRange: the point count, the average days per point, and the period
	 * code of one point, which can differ from the tick period.
	 */
	class AxisXDateRangeParams
	{
		public AxisXDateRangeParams(int numDataPoints, float daysPerDataPoint, int dataPointPeriod)
		{
			this.numDataPoints = numDataPoints;
			this.daysPerDataPoint = daysPerDataPoint;
			this.dataPointPeriod = dataPointPeriod;
		}

		int numDataPoints;
		float daysPerDataPoint;
		int dataPointPeriod;
	}

 	public AxisXDateRangeParams calcAxisXDateRange(PeriodRange periodRange)
	{
		return calcAxisXDateRange(periodRange, MAXTICKS);
	}

	/**
	 * Derives the data-point count from fixedPeriod and writes the snapped bounds back into
	 * periodRange. Example: from 1 Mar to 1 May, with getDays giving 61, the daily and weekly tick
	 * counts (61 and 9) exceed 7, so AP_MONTH is picked. The range stays 1 Mar to 1 May, ticks is
	 * round(61/30.4375)=2, and for fixedPeriod 0 that gives 2 points of 30.5 days each.
	 */
	public AxisXDateRangeParams calcAxisXDateRange(PeriodRange periodRange, int maxTicks)
	{
		int dataPoints = 0, days = 0;
		int dataPointPeriod = 0;
		int nTickPeriod = 0;
		int nInitialTicks;
		boolean bIgnoreTickPeriod = false;
		// dateFromOrig keeps the start before week widening. The week case and the block for fixed
		// periods 10, 11 and 20000 set it, and the labels and the tick offset read it.
		Calendar dateFromOrig = null;

		// calculate the range (in days) needed to represent all the data in the chart
		Calendar dateFrom = periodRange.fromCal;
		// dateFrom and dateTo are periodRange's own calendars, so the month, quarter and year
		// adjustments below change them in place.
		Calendar dateTo = periodRange.toCal;
		days = Util.getDays(dateFrom, dateTo);

		// find the smallest period that shows the range in at most maxTicks ticks
		while (true)
		{
			// Picks the shortest tick period that fits the range into maxTicks ticks. Example: 60
			// days gives 60/1=60 and 60/7≈9, both over 7, then 60/30.4375≈2 at AP_MONTH. A range
			// over about 7 two-year periods stops at the last period, AP_YEAR2, with more ticks.
			nInitialTicks = Math.round(days / daysPerPeriods[nTickPeriod]);
			if(nInitialTicks <= maxTicks || nTickPeriod == AP_YEAR2) break;
			nTickPeriod++;
		}
		// The point period starts equal to the tick period. Only fixed periods 7 to 11 and 20000
		// override it below.
		dataPointPeriod = nTickPeriod;

		// adjust dateFrom and dateTo to a more acceptable range for display
		switch (nTickPeriod)
		{
			case AP_DAY:
				break;
			case AP_WEEK:
				// The start moves back to the first day of its week. The end moves to the first
				// day of its own week plus 7 days, so the range covers whole weeks.
				dateFrom = MSTHelper.getFirstDayOfWeek(dateFrom);
				// Set here too because the tick-offset step reads dateFromOrig for fixed periods
				// 10, 11 and 20000 even when the widening block is skipped. Since it equals the
				// aligned start, that offset comes out 0.
				dateFromOrig = (Calendar)dateFrom.clone();
				dateTo = MSTHelper.getFirstDayOfWeek(dateTo);
				dateTo.add(Calendar.DAY_OF_MONTH, 7);
				break;
			case AP_MONTH:
				dateFrom.set(Calendar.DAY_OF_MONTH, 1);
				// Stepping back one day first treats toCal as an exclusive end. An end of 1 May
				// stays 1 May (30 Apr, then 1 Apr, then 1 May), while 15 May becomes 1 Jun.
				dateTo.add(Calendar.DAY_OF_MONTH, -1);
				dateTo.set(Calendar.DAY_OF_MONTH, 1);
				dateTo.add(Calendar.MONTH, 1);
				break;
			case AP_QUARTER:
				// Integer division rounds the 0-based month down to its quarter's first month:
				// August (7) gives 7/3*3=6, which is July.
				int nQuarter = dateFrom.get(Calendar.MONTH)/3*3;
				dateFrom.set(Calendar.DAY_OF_MONTH, 1);
				dateFrom.set(Calendar.MONTH, nQuarter);
				dateTo.add(Calendar.DAY_OF_MONTH, -1);
				nQuarter = dateTo.get(Calendar.MONTH)/3*3;
				dateTo.set(Calendar.DAY_OF_MONTH, 1);
				dateTo.set(Calendar.MONTH, nQuarter);
				dateTo.add(Calendar.MONTH, 3);
				break;
			case AP_YEAR:
			case AP_YEAR2:
				dateFrom.set(Calendar.DAY_OF_MONTH, 1);
				dateFrom.set(Calendar.MONTH, 0);
				// Same step back as the month case: the end moves to the next January 1, which
				// the exclusive end keeps out, so the last day of the year stays in.
				dateTo.add(Calendar.DAY_OF_MONTH, -1);
				dateTo.set(Calendar.DAY_OF_MONTH, 1);
				dateTo.set(Calendar.MONTH, 0);
				dateTo.add(Calendar.YEAR, 1);
				break;
		}

		// Skipped when the tick period is weekly, because the week case above already produced
		// whole weeks.
		if ((nTickPeriod != AP_WEEK) && ((periodRange.fixedPeriod == 10) ||
				(periodRange.fixedPeriod == 11) ||
				(periodRange.fixedPeriod == 20000)))
		{
			// align the range to whole weeks, keeping the original start for the labels
			bIgnoreTickPeriod = true;
			dateFromOrig = (Calendar)dateFrom.clone();
			nInitialTicks = Math.round(Util.getDays(dateFrom, dateTo) / daysPerPeriods[nTickPeriod]);
			dateFrom = MSTHelper.getFirstDayOfWeek(dateFrom);
			dateTo = MSTHelper.getFirstDayOfWeek(dateTo);
			dateTo.add(Calendar.DAY_OF_MONTH, 7);
		}

		// Written back so that periodRange holds the final bounds, which enumInit copies into the
		// search window and the enum loops step through.
		periodRange.fromCal = dateFrom;
		periodRange.toCal = dateTo;

		// days is recomputed on the final range. The per-day and per-week point counts and
		// daysPerDataPoint all use this value.
		days = Util.getDays(dateFrom, dateTo);
		int ticks;
		if(bIgnoreTickPeriod)
		{
			// The tick count comes from the period-aligned range before widening, because widening
			// to whole weeks would change the count of month or quarter ticks.
			ticks = nInitialTicks;
		}
		else
		{
			ticks = Math.round(days / daysPerPeriods[nTickPeriod]);
		}

		// calculate the number of data points
		switch (periodRange.fixedPeriod)
		{
			// For these fixed periods there is one data point per tick interval, so a point spans
			// one tick period.
			case -1:
			case 13:
			case 14:
			{
				dataPoints = ticks;
				break;
			}

			case 0:
			case 1:
			case 2:
			case 4:
			case 5:
			{
				dataPoints = ticks;
				break;
			}

			case 3:
			case 6:
			case 12:
			case 20001:
			{
				assert (dataPointPeriod == AP_MONTH) || (dataPointPeriod == AP_QUARTER);
				dataPoints = ticks;
				break;
			}

			case 7:
			case 8:
			{
				// one data point per day
				dataPoints = days;
				// The point period is forced to AP_DAY even when the ticks are weeks or months, so
				// the enum loops use their evenly spaced default stepping.
				dataPointPeriod = AP_DAY;
				break;
			}

			case 9:
			case 10:
			case 11:
			case 20000:
			{
				// one data point per whole week
				dataPoints = (days + 6) / 7;
				// days is rounded up to whole weeks so daysPerDataPoint comes out exactly 7.
				// Example: 30 days gives (30+6)/7=5 points and 35 days.
				days = dataPoints * 7;
				dataPointPeriod = AP_WEEK;
				break;
			}

			default:
			{
				// program error
				assert (false);
				break;
			}
		}
		// This is float division, so a point count of 0 gives infinity or NaN rather than
		// throwing.
		float daysPerDataPoint = (float)days/dataPoints;

		// setup the tick labels

		setAxisXDateLabels(bIgnoreTickPeriod ? dateFromOrig.getTime() : dateFrom.getTime() , ticks, nTickPeriod);
	
		// setup the tick offset (when ignoring tick period)
		if((m_PeriodRange.fixedPeriod == 10)||
		(m_PeriodRange.fixedPeriod == 11)||
		(m_PeriodRange.fixedPeriod == 20000))
		{
			// The offset is the share of the widened range that lies before the first labelled
			// tick. Example: a start moved back 3 days over a 63-day range gives 3/63, about
			// 0.048.
			int nOffset = Util.getDays(dateFrom, dateFromOrig);
			m_Chart.AxisX.TickmarkOffset = (float)nOffset/days;
		}
		else
			m_Chart.AxisX.TickmarkOffset = 0f;
		
		return new AxisXDateRangeParams(dataPoints, daysPerDataPoint, dataPointPeriod);
	}
	
	/**
	 * Writes one label per tick, stepping by one tick period. Periods other than days get one
	 * extra label, so both ends of the last interval are labelled. Example: 2 monthly ticks from 1
	 * Mar label March, April and May.
	 */
	void setAxisXDateLabels(Date from, int ticks, int nTickPeriod)
	{
		String sLabel = new String();
		// now loop thru and fill the date labels
		Calendar date = Calendar.getInstance();
		date.setTime(from);
		
		if (nTickPeriod!=AP_DAY)
			ticks++;
		
		m_Chart.DataSeries.Labels.setSize(ticks);
		for (int i = 0; i < ticks; i ++)
		{
			switch(nTickPeriod)
			{
				case AP_DAY:
					sLabel =  LocaleInfo.formatDayMonth(date);
					date.add(Calendar.DATE, 1);
					break;
				case AP_WEEK:
					sLabel =  LocaleInfo.formatDayMonth(date);
					date.add(Calendar.DATE, 7);
					break;
				case AP_MONTH:
					sLabel =  LocaleInfo.formatMonthYear(date);
					date.add(Calendar.MONTH, 1);
					break;
				case AP_QUARTER:
					sLabel =  LocaleInfo.formatMonthYear(date);
					date.add(Calendar.MONTH, 3);
					break;
				case AP_YEAR: 
					sLabel = Integer.toString(date.get(Calendar.YEAR));
					date.add(Calendar.YEAR, 1);
					break;
				case AP_YEAR2: 
					sLabel = Integer.toString(date.get(Calendar.YEAR));
					date.add(Calendar.YEAR, 2);
					break;
			}
			m_Chart.DataSeries.Labels.get(i).setText(sLabel);
		}
		
	}

	// initialize the data points and the search range
	public void enumInit(int iDataSeries, int Flags)
	{
		assert(m_Chart != null);
		
		m_DataSeries = iDataSeries;

		m_Flags = Flags;

		m_FullPeriodRange = m_PeriodRange;
		
		// initialize number of data points, number of ticks, and calculate setup the X-axis tick marks
		AxisXDateRangeParams rangeReturn = calcAxisXDateRange(m_FullPeriodRange);
		m_DataPoints = rangeReturn.numDataPoints;
		m_DaysPerDataPoint = rangeReturn.daysPerDataPoint;
		m_Period = rangeReturn.dataPointPeriod;

		// A single-day range with ENF_24HOURSPAN becomes 24 hourly points, labelled every 6 hours.
		// Among the enum loops, only enumHealthData advances its boundary an hour per point in
		// this mode.
		if (m_DataPoints == 1 &&
				m_Period == AP_DAY &&
				(Flags & ENF_24HOURSPAN)!=0)
		{
			Date dateFrom = new Date(2000, 1, 1, 0, 0, 0);
			m_DataPoints = 24;
			m_Period = AP_HOUR;
			m_Chart.DataSeries.Labels.setSize(5);
			m_Chart.DataSeries.Labels.get(0).setText("0");
			m_Chart.DataSeries.Labels.get(1).setText("6");
			m_Chart.DataSeries.Labels.get(2).setText("12");
			m_Chart.DataSeries.Labels.get(3).setText("18");
			m_Chart.DataSeries.Labels.get(4).setText("24");
			m_Chart.AxisX.Label.setText("Hours");
		}

		// The search window is cloned, so later changes to the range calendars do not move it.
		if (m_PeriodRange.fixedPeriod == 13)
		{
			m_SearchFrom = (Calendar)m_PeriodRange.fromCal.clone();
			m_SearchTo = (Calendar)m_PeriodRange.toCal.clone();
		}
		else
		{
			m_SearchFrom = (Calendar)m_FullPeriodRange.fromCal.clone();
			m_SearchTo = (Calendar)m_FullPeriodRange.toCal.clone();
		}
	}

	/**
	 * Clears the running counters. With bReleaseColors the whole series list is dropped. Otherwise
	 * each series keeps its label and color, loses its points and has ShowAverage turned off.
	 */
	public void resetChartEnum(boolean bReleaseColors)
	{
		assert(m_Chart != null);
		m_RecordCount = 0;
		m_RecordTotal = 0f;
		m_FirstValue = 0f;
		m_LastValue = 0f;
		if (bReleaseColors)
		{
			m_Chart.DataSeries.clear();
		}
		else
		{
			for (int iDataSeries = 0; iDataSeries < m_Chart.DataSeries.size(); iDataSeries ++)
			{
				ChartView.DataSeries dataSeries = m_Chart.DataSeries.get(iDataSeries);
				dataSeries.ShowAverage = false;
				dataSeries.DataPoints.clear();
			}
		}
	}

	/**
	 * Sums carb, protein and fat energy over all meals in the search window. Each is stored as a
	 * percentage of their sum in series 0, 1 and 2, which must already exist. Example: 200, 100
	 * and 100 units give 50, 25 and 25.
	 */
	public void enumMacroNutrients()
	{
		this.enumInit(0, ChartHelper.ENF_AVGPERDAY);
		Meal rec = new Meal();

		if (!g.db.findMealFromDate(m_SearchFrom, m_SearchTo, rec))
		{
			m_DayCount = 0;
			m_RecordCount = 0;
			m_RecordTotal = 0;
		}
		else
		{
			// calculate the total number of calories and the total number of meals
	
			int uTotalEnergy = 0;
			int uTotalCarbsEnergy = 0;
			int uTotalProtEnergy = 0;
			int uTotalFatEnergy = 0;

			do
			{
				INTEGER uPoints = new INTEGER(), uEnergy = new INTEGER(), uCarbsEnergy = new INTEGER(), uProtEnergy = new INTEGER(), uFatEnergy = new INTEGER();
				
				rec.getTotalEnergy(uEnergy, uCarbsEnergy, uProtEnergy, uFatEnergy, uPoints, g.profile.m_EnergyUnit);
					
				// The total is the sum of the three macro energies rather than uEnergy, so the
				// three percentages add up to 100.
				uTotalEnergy += uCarbsEnergy.intValue() + uProtEnergy.intValue() + uFatEnergy.intValue();
					
				uTotalCarbsEnergy += uCarbsEnergy.intValue();
				uTotalProtEnergy += uProtEnergy.intValue();
				uTotalFatEnergy += uFatEnergy.intValue();
	
				m_RecordCount++;
			} while (g.db.findNextMeal(rec));
	
			// load the totals
	
			double dTotalEnergy = uTotalEnergy;

			ChartView.DataSeries dataSeries = m_Chart.DataSeries.get(0);
			dataSeries.Label.setText("Carbs");
			dataSeries.DataPoints.setSize(1);
			// A zero total stores 0 for each share instead of dividing by zero.
			dataSeries.DataPoints.get(0).Value = uTotalEnergy != 0 ? uTotalCarbsEnergy * 100.0 / dTotalEnergy : 0;

			ChartView.DataSeries dataSeries1 = m_Chart.DataSeries.get(1);
			dataSeries1.Label.setText("Prot");
			dataSeries1.DataPoints.setSize(1);
			dataSeries1.DataPoints.get(0).Value = uTotalEnergy != 0 ? uTotalProtEnergy * 100.0 / dTotalEnergy : 0;

			ChartView.DataSeries dataSeries2 = m_Chart.DataSeries.get(2);
			dataSeries2.Label.setText("Fat");
			dataSeries2.DataPoints.setSize(1);
			dataSeries2.DataPoints.get(0).Value = uTotalEnergy != 0 ? uTotalFatEnergy * 100.0 / dTotalEnergy : 0;
		}
	}

	/**
	 * Sizes every series to m_DataPoints. For each point it moves date1 to that point's end, feeds
	 * the callback every meal dated before it, then calls store. The walk relies on the cursor
	 * returning meals in rising date order, so each meal reaches add once.
	 */
	public void enumMeals(int nDataSeries, MealCallback meal, int flags, int dwData)
	{
		this.enumInit(nDataSeries, flags);
		Meal rec = new Meal();
			
		if (!g.db.findMealFromDate(m_SearchFrom, m_SearchTo, rec))
		{
			// Without ENF_ZEROCOUNTIFNONE the counters keep their earlier values. The series are
			// left as they were, because the sizing below is not reached.
			if ((flags & ENF_ZEROCOUNTIFNONE)!=0)
			{
				m_DayCount = 0;
				m_RecordCount = 0;
				m_RecordTotal = 0;
			}
			return;
		}
			
		Calendar date1 = (Calendar)m_FullPeriodRange.fromCal.clone();
	
		for (int i = 0; i < m_Chart.DataSeries.size(); i ++)
		{
			ChartView.DataSeries dataSeries = m_Chart.DataSeries.get(i);
			dataSeries.DataPoints.setSize(m_DataPoints);
		}
			
		// daysPerDataPoint is a running sum of point widths, and each end is the range start plus
		// that sum rounded, so rounding never builds up. Example: 30.5-day points end at start+31,
		// then start+61.
		float daysPerDataPoint = m_DaysPerDataPoint;
		boolean bMoreRecords = true;
	
		for (int iPoint = 0; iPoint < m_DataPoints; iPoint++)
		{
			meal.init();
			
			switch (m_Period)
			{
				// Month and quarter points step by whole calendar months from the first of the
				// month, because those lengths vary.
				case AP_MONTH:
					date1.set(Calendar.DAY_OF_MONTH, 1);
					date1.add(Calendar.MONTH, 1);					
					break;
				case AP_QUARTER:
					date1.set(Calendar.DAY_OF_MONTH, 1);
					date1.add(Calendar.MONTH, 3);					
					break;
				default:
					// The last point ends exactly at the range end, so no rounding gap can leave
					// records out at the end.
					if (iPoint == (m_DataPoints - 1))
					{
						date1.setTimeInMillis(m_FullPeriodRange.toCal.getTimeInMillis());
					}
					else
					{
						date1.setTimeInMillis(m_FullPeriodRange.fromCal.getTimeInMillis());
						date1.add(Calendar.DAY_OF_MONTH, Math.round(daysPerDataPoint));
					}
					break;
			}
	
			// The boundary is clamped so a last month or quarter step cannot reach past the search
			// window.
			if (date1.compareTo(m_SearchTo)>0)
				date1.setTimeInMillis(m_SearchTo.getTimeInMillis());
	
			// rec still holds the first meal not yet handed out. A point with no meals before its
			// end still gets store called, with only init run since.
			if (bMoreRecords && rec.m_Date.compareTo(date1.getTime())<0)
			{
				do
				{
					// Calculate the data for the point
					meal.add(rec, dwData);
						
					bMoreRecords = g.db.findNextMeal(rec);
				} while (bMoreRecords && rec.m_Date.compareTo(date1.getTime())<0);
					
			}
				
			meal.store(iPoint);
	
			daysPerDataPoint += m_DaysPerDataPoint;
		}
	
		g.db.closeMealCursor();
	}


	/**
	 * Walks the points the same way as enumMeals but skips workouts whose activity isActivityOn
	 * rejects. With ENF_ADDBMR it also adds basal energy to series nDataSeries for points that
	 * start before tomorrow, even when no workouts were found.
	 */
	public void enumWorkouts(int nDataSeries, WorkoutCallback workout, boolean bZeroCounters, int flags)
	{
		assert(m_Chart != null);
		
		this.enumInit(nDataSeries, flags);
		Workout rec = new Workout();

		boolean bAddBMR = ((m_Flags & ENF_ADDBMR)!=0);
			
		boolean bMoreRecords = g.db.findWorkoutFromDate(m_SearchFrom, m_SearchTo, rec);
		
		// add BMR to workout even if workout records were not found for the period
		if (bMoreRecords || bAddBMR) 
		{
			Calendar date1 = (Calendar)m_FullPeriodRange.fromCal.clone();
	
			for (int i = 0; i < m_Chart.DataSeries.size(); i ++)
			{
				ChartView.DataSeries dataSeries = m_Chart.DataSeries.get(i);
				dataSeries.DataPoints.setSize(m_DataPoints);
			}
	
			// dateToday is midnight at the start of tomorrow, the exclusive end for adding BMR.
			Calendar dateToday = Util.getTimeAtMidnight(Calendar.getInstance());
			dateToday.add(Calendar.DAY_OF_MONTH, 1);
	
			float daysPerDataPoint = m_DaysPerDataPoint;
			Date dateStart = dateToday.getTime();
			Date datePrev = m_FullPeriodRange.fromCal.getTime();
	
	        // fWeight starts as the latest weight known at the range start and carries forward
	        // whenever a point finds no newer weight.
	        float fWeight = MPDHelper.getMostRecentWeight(datePrev);
	        int nTotalDays = 0;
	
			for (int iPoint = 0; iPoint < m_DataPoints; iPoint++)
			{
				workout.init();
				switch (m_Period)
				{
					case AP_MONTH:
						date1.set(Calendar.DAY_OF_MONTH, 1);
						date1.add(Calendar.MONTH, 1);					
						break;
					case AP_QUARTER:
						date1.set(Calendar.DAY_OF_MONTH, 1);
						date1.add(Calendar.MONTH, 3);					
						break;
					default:
						if (iPoint == (m_DataPoints - 1))
						{
							date1.setTimeInMillis(m_FullPeriodRange.toCal.getTimeInMillis());
						}
						else
						{
							date1.setTimeInMillis(m_FullPeriodRange.fromCal.getTimeInMillis());
							date1.add(Calendar.DAY_OF_MONTH, Math.round(daysPerDataPoint));
						}
						break;
				}
				
				if (date1.compareTo(m_SearchTo)>0)
					date1.setTimeInMillis(m_SearchTo.getTimeInMillis());
	
				if (bMoreRecords && rec.m_Date.compareTo(date1.getTime())<0)
				{
					do
					{
						if (g.db.isActivityOn(rec.m_ActivityId))
						{
							// Calculate the data for the point
							workout.add(rec);
						}
	
						bMoreRecords = g.db.findNextWorkout(rec);
					} while (bMoreRecords && rec.m_Date.compareTo(date1.getTime())<0);
				}
				
				workout.store(iPoint);
				
				// The BMR span runs from the previous point's end to date1, cut off at tomorrow.
				if (bAddBMR && datePrev.compareTo(dateStart) < 0)
				{
					Date dtTemp;
	
					if (date1.compareTo(dateToday)<0)
					{
						dtTemp = date1.getTime();
					}
					else
					{
						dtTemp = dateToday.getTime();
					}
						
	                int nDayCount = Util.getDays(datePrev, dtTemp);
					int nActivityLevel = g.profile.m_ActivityLevel;
	
					Health health = new Health();
	
					// A zero-day span counts as one day, so BMR is never multiplied or divided by
					// zero.
					if (nDayCount == 0)
					{
	                    nDayCount = 1;
	                }

	                nTotalDays += nDayCount;
	
	                // Single-day points take that day's last weight record and, when it is from 0
	                // to 3, its activity level. Longer points take the most recent weight within
	                // the span and keep the profile's activity level.
	                if (nDayCount == 1)
	                {
	                    if (g.db.findLastWeightOnDate(datePrev, health))
	                    {
	                        fWeight = health.m_Weight;
	                        if(health.m_ActivityLevel>=0 && health.m_ActivityLevel<=3)
	                            nActivityLevel = health.m_ActivityLevel;
	                    }
	                }
	                else
	                {
	                    float fNewWeight = MPDHelper.getMostRecentWeight(datePrev, date1.getTime());
	                    health.m_Weight = fNewWeight;
	                    // A result of 0 means no weight was found, so the carried weight stays.
	                    if( fNewWeight!= 0f)
	                        fWeight = health.m_Weight;
	                }
	
	                int nBMR = MPDHelper.calcProfileBMR(fWeight, nActivityLevel);
	
	                ChartView.DataPoint dataPoint = m_Chart.DataSeries.get(nDataSeries).DataPoints.get(iPoint);
					
	                // With ENF_AVGPERDAY the workout value becomes a daily average before one
	                // day's BMR is added; otherwise BMR for every day is added. Example: 1400 over
	                // 7 days with a BMR of 1600 gives 200+1600=1800 when averaged, or
	                // 1400+11200=12600 when totalled.
	                if ((m_Flags & ENF_AVGPERDAY)!=0)
	                {
	                	dataPoint.Value = dataPoint.Value / nDayCount + nBMR;
	                }
	                else
	                {
	                	dataPoint.Value += nBMR * nDayCount;
	                }
	                
	                // The record total gets the full BMR for the span even in average mode.
	                m_RecordTotal += (float) (nBMR * nDayCount);
	
	                // BMR was added, so clear the "no data" flag
	                if (dataPoint.Data == ChartView.NULL_DATA_POINT)
	                    dataPoint.Data = 0;
				}
				
				// datePrev advances on every point, even when no BMR was added, so the next span
				// starts at this point's end.
				datePrev = date1.getTime();
				
				daysPerDataPoint += m_DaysPerDataPoint;
			}
        }
        else
        {
        	// bZeroCounters only matters when no workout was found and ENF_ADDBMR is off.
        	if(bZeroCounters)
        	{
        		m_RecordCount = 0;
        		m_RecordTotal = 0f;
        	}
        }
	
		g.db.closeWorkoutCursor();
	}
	
	public void enumHealthData(int nDataSeries, HealthCallback health, int flags, int data)
	{
		assert(m_Chart != null);

		this.enumInit(nDataSeries, flags);
		Health rec = new Health();

		// findHealthFromDate takes only a start date, so a first record at or after m_SearchTo is
		// treated as no data.
		if (!g.db.findHealthFromDate(m_SearchFrom, rec) ||
				rec.m_Date.compareTo(m_SearchTo.getTime())>=0)
		{
			if ((flags & ENF_ZEROCOUNTIFNONE)!=0)
			{
				m_RecordCount = 0;
				m_RecordTotal = 0;
			}
			g.db.closeHealthCursor();
			return;
		}
			
		boolean bMoreRecords = true;
		Calendar date1 = (Calendar)m_FullPeriodRange.fromCal.clone();

		for (int i = 0; i < m_Chart.DataSeries.size(); i ++)
		{
			ChartView.DataSeries dataSeries = m_Chart.DataSeries.get(i);
			dataSeries.DataPoints.setSize(m_DataPoints);
		}
			
		float daysPerDataPoint = m_DaysPerDataPoint;
		
		for (int iPoint = 0; iPoint < m_DataPoints; iPoint ++)
		{
			health.init();
			
			switch (m_Period)
			{
			case AP_MONTH:
				date1.set(Calendar.DAY_OF_MONTH, 1);
				date1.add(Calendar.MONTH, 1);					
				break;
			case AP_QUARTER:
				date1.set(Calendar.DAY_OF_MONTH, 1);
				date1.add(Calendar.MONTH, 3);					
				break;
			// Hourly points from enumInit's single-day mode step one hour at a time from the range
			// start.
			case AP_HOUR:
				date1.add(Calendar.HOUR_OF_DAY, 1);					
				break;
			default:
				if (iPoint == (m_DataPoints - 1))
				{
					date1.setTimeInMillis(m_FullPeriodRange.toCal.getTimeInMillis());
				}
				else
				{
					date1.setTimeInMillis(m_FullPeriodRange.fromCal.getTimeInMillis());
					date1.add(Calendar.DAY_OF_MONTH, Math.round(daysPerDataPoint));
				}
				break;
			}

			if (date1.compareTo(m_SearchTo)>0)
				date1.setTimeInMillis(m_SearchTo.getTimeInMillis());

			if (bMoreRecords && rec.m_Date.compareTo(date1.getTime())<0)
			{
				do
				{
					health.add(rec);
						
					bMoreRecords = g.db.findNextHealth(rec);
				} while (bMoreRecords && rec.m_Date.compareTo(date1.getTime())<0);
				
			}
				
			health.store(iPoint);
		
			daysPerDataPoint += m_DaysPerDataPoint;
		}
		g.db.closeHealthCursor();
	}

	/**
	 * An index outside 0 to NUTRIENT_COUNT-1 gives 0. Otherwise all nutrients of the meal are
	 * totalled and the one asked for is returned.
	 */
	float getNutrientValue(Meal rec, int nNutrient)
	{
		float value;
		float[] fNutrients = new float[Nutrients.NUTRIENT_COUNT];
	
		if (nNutrient < 0 || nNutrient >= Nutrients.NUTRIENT_COUNT)
			value = 0;
		else
		{
			rec.getTotalNutrients(fNutrients);
			value = fNutrients[nNutrient];
		}
		return value;
	}


	
	/**
	 * Shares meal energy over m_PeriodRange among the meal-schedule slots as percentages, with one
	 * series per slot and that slot's nPct in Data. Energy from meal types missing from the
	 * schedule goes to one extra gray series.
	 */
	void calcMealSchedule()
	{					
		int nCount = g.mealSchedule.size();
		// An empty schedule, or one with 10 or more entries, shows a short message and leaves the
		// chart unchanged.
		if (nCount == 0 || nCount >= 10)
		{
			// Error
			Toast.makeText(g.chartActivity, "This chart requires a meal schedule to be set via Today > Diet > Schedule.", Toast.LENGTH_SHORT).show();
			return;
		}
			
		Calendar dateFrom = m_PeriodRange.fromCal;
		Calendar dateTo = m_PeriodRange.toCal;
			
		Meal rec = new Meal();

		if (!g.db.findMealFromDate(dateFrom, dateTo, rec))
		{
			m_DayCount = 0;
			m_RecordCount = 0;
			m_RecordTotal = 0;
		}
		else
		{
			// calculate the total number of calories and the total number of meals
	
			int[] arCalories = new int[nCount + 1];
			int i, uTotalCalories = 0;
				
			for (i = 0; i <= nCount; i ++)
			{
				arCalories[i] = 0;
			}
				
			INTEGER uPoints = new INTEGER(), uCalories = new INTEGER(), uCarbsEnergy = new INTEGER(), uProtEnergy = new INTEGER(), uFatEnergy = new INTEGER();

			do
			{
				rec.getTotalEnergy(uCalories, uCarbsEnergy, uProtEnergy, uFatEnergy, uPoints, g.profile.m_EnergyUnit);
					
				// meals not in the schedule go to the last slot
				for (i = 0; i < nCount; i ++)
				{
					if (rec.m_MealType == g.mealSchedule.get(i).nType)
						break;
				}
				// i is nCount here when no type matched. Example: with 3 scheduled types, an
				// unlisted type adds to arCalories[3].
				arCalories[i] += uCalories.intValue();
				uTotalCalories += uCalories.intValue();
					
				m_RecordCount++;
			} while (g.db.findNextMeal(rec));
				
			// When all energy is zero, the count is cleared and the method returns before the
			// series are rebuilt.
			if (uTotalCalories == 0)
			{
				m_RecordCount = 0;
				return;
			}
				
			// load the totals
			m_Chart.DataSeries.setSize(nCount);
			for (i = 0; i < nCount; i ++)
			{
				ChartView.DataSeries dataSeries = m_Chart.DataSeries.get(i);
				dataSeries.Label.setText(g.g_mealTypeTable[g.mealSchedule.get(i).nType]);
				dataSeries.Color = ItemColors[i];
				dataSeries.DataPoints.setSize(1);
				// Scaling by 100 before dividing gives a percentage: 300 of 1200 gives 25. A slot
				// with no energy becomes a null point.
				this.setValueAvgNull(dataSeries.DataPoints.get(0), arCalories[i] * 100, uTotalCalories);
				dataSeries.DataPoints.get(0).Data = g.mealSchedule.get(i).nPct;
			}
				
			// i equals nCount after the loop, so this reads the unscheduled slot.
			if (arCalories[i] > 0)
			{
				ChartView.DataSeries dataSeries = m_Chart.new DataSeries ();
				m_Chart.DataSeries.add(dataSeries);
				dataSeries.Label.setText(g.g_mealTypeTable[4]);
				dataSeries.Color = Colors.GRAY;
				dataSeries.DataPoints.setSize(1);
				this.setValueAvgNull(dataSeries.DataPoints.get(0), arCalories[i] * 100, uTotalCalories);
				dataSeries.DataPoints.get(0).Data = 0;
			}
		}
	}


	/**
	 * Averages meal energy by hour of day over m_PeriodRange. Each hour's total is divided by the
	 * number of separate day-and-hour visits. Example: 300 and 200 at 8:10 and 8:40 on one day,
	 * plus 400 at 8:00 the next day, give 900/2=450 for hour 8.
	 */
	void calcCaloriesPerHour()
	{
		// setup a table containing calories
	
		float[] arCalories = new float[24];
		int i;
		int[] arMealCount = new int[24];
			
		for (i = 0; i < 24; i ++)
		{
			arCalories[i] = 0;
			arMealCount[i] = 0;
		}
			
		Calendar dateFrom = m_PeriodRange.fromCal;
		Calendar dateTo = m_PeriodRange.toCal;
			
		Meal rec = new Meal();

		if (g.db.findMealFromDate(dateFrom, dateTo, rec))
		{
			INTEGER uPoints = new INTEGER(), uCalories = new INTEGER(), uCarbsEnergy = new INTEGER(), uProtEnergy = new INTEGER(), uFatEnergy = new INTEGER();
			Calendar currDate = Calendar.getInstance();
			Calendar prevDate = Calendar.getInstance();
			
			prevDate.setTimeInMillis(0);
			do
			{
				rec.getTotalEnergy(uCalories, uCarbsEnergy, uProtEnergy, uFatEnergy, uPoints, g.profile.m_EnergyUnit);
					
				// now add this to the total
				currDate.setTime(rec.m_Date);
				arCalories[currDate.get(Calendar.HOUR_OF_DAY)] += uCalories.intValue();

				// increase the number of meals on a different day but at same hour
				if (!Util.isSameDay(currDate, prevDate) || currDate.get(Calendar.HOUR_OF_DAY) != prevDate.get(Calendar.HOUR_OF_DAY))
					arMealCount[currDate.get(Calendar.HOUR_OF_DAY)]++;
				prevDate.setTimeInMillis(currDate.getTimeInMillis());
					
				m_RecordCount++;
			} while (g.db.findNextMeal(rec));
	
			// load the totals
	
			m_Chart.DataSeries.get(0).DataPoints.setSize(24);
			// 13 labels, one for each even hour from 0 to 24, over 24 points.
			m_Chart.DataSeries.Labels.setSize(13);
			for (i = 0; i < 24; i++)
			{
				if (i % 2 == 0)
				{
					m_Chart.DataSeries.Labels.get(i / 2).setText(Integer.toString(i));
				}
				// Hours with no meals or zero energy become null points.
				this.setValueAvgNull(m_Chart.DataSeries.get(0).DataPoints.get(i), arCalories[i], arMealCount[i]);
			}
			m_Chart.DataSeries.Labels.get(12).setText("24");
		}
		else
		{
			m_DayCount = 0;
			m_RecordCount = 0;
			m_RecordTotal = 0;
		}
	}
	public int getRecordCount()
	{
		return m_RecordCount;
	}
	
	protected void setValueAvg(ChartView.DataPoint dataPoint, double value, int nCount)
	{
		dataPoint.Value = nCount != 0 ? value / nCount : 0;
	}

	/**
	 * Unlike setValueAvg, a zero count or zero value marks the point null through Data and leaves
	 * Value unchanged.
	 */
	protected void setValueAvgNull(ChartView.DataPoint dataPoint, double value, int nCount)
	{
		if (nCount == 0 || value == 0)
			dataPoint.Data = ChartView.NULL_DATA_POINT; // no data exists
		else
			dataPoint.Value = value / nCount;
	}

	protected void setValueTotal(ChartView.DataPoint dataPoint, double value)
	{
		dataPoint.Value = value;
	}

	/**
	 * The point is marked null only when value equals dblCompareNull exactly.
	 */
	protected void setValueTotalNull(ChartView.DataPoint dataPoint, double value, double dblCompareNull)
	{
		if (value == dblCompareNull)
			dataPoint.Data = ChartView.NULL_DATA_POINT;
		else
			dataPoint.Value = value;
	}

	/**
	 * Totals workout seconds per activity that isActivityOn accepts over m_PeriodRange and sorts
	 * the activities largest first. It writes one point per activity, with hours as the value and
	 * the activity id and icon on the label. Example: 5400 s gives 1.5.
	 */
	public void calcHoursPerActivity()
	{
		Date dateFrom = m_PeriodRange.fromCal.getTime();
		Date dateTo = m_PeriodRange.toCal.getTime();
			
		Workout rec = new Workout();

		if (!g.db.findWorkoutFromDate(dateFrom, rec) ||
				rec.m_Date.compareTo(dateTo)>0)
		{
			m_RecordCount = 0;
			m_RecordTotal = 0;
		}
		else
		{
			// load the totals (in seconds)
			ArrayList<ACTIVITYDATA> arActivityData = new ArrayList<ACTIVITYDATA>();
			do
			{
				ACTIVITYDATA rsData;

				// continue in a do-while jumps to the loop condition, so skipped activities still
				// move the cursor on.
				if (!g.db.isActivityOn(rec.m_ActivityId))
					continue;

				int iIndex = lookupActivity(arActivityData, rec.m_ActivityId);
				// The duration in seconds, converted to hours only when the values are stored.
				int nSeconds = rec.getDuration().getTotalSeconds();
				if (iIndex != -1)
				{
					rsData = arActivityData.get(iIndex);
					rsData.m_fValue += nSeconds;
				}
				else
				{
					rsData = new ACTIVITYDATA();
					rsData.m_iActivity = rec.m_ActivityId;
					rsData.m_fValue = nSeconds;
				
					arActivityData.add(rsData);
				}
				
				m_RecordTotal += nSeconds;

				m_RecordCount++;
			} while (g.db.findNextWorkout(rec) && rec.m_Date.compareTo(dateTo)<=0);

			Collections.sort(arActivityData);
			int nSize = arActivityData.size();
			
			// add the data series: hours per item
			ChartView.LabelColl labels = m_Chart.DataSeries.Labels;
			ChartView.DataPointColl dataPoints = m_Chart.DataSeries.get(0).DataPoints;
			labels.setSize(nSize);
			dataPoints.setSize(nSize);
			for (int i = 0; i < nSize; i ++)
			{
				ACTIVITYDATA activityData = arActivityData.get(i);
				
				labels.get(i).setData(activityData.m_iActivity);
				labels.get(i).setIcon(MSTHelper.getActivityIcon((short)activityData.m_iActivity), new Point(Util.dp(22), Util.dp(22)));
				dataPoints.get(i).Value = activityData.m_fValue / 3600.0;
			}
		}
	}

	/**
	 * Works like calcHoursPerActivity but with distances from getPreferredDistance. An activity
	 * joins the list only with a positive distance. Later records of an activity already listed
	 * are added and counted even when zero.
	 */
	public void calcDistancePerActivity()
	{
		Date dateFrom = m_PeriodRange.fromCal.getTime();
		Date dateTo = m_PeriodRange.toCal.getTime();
			
		Workout rec = new Workout();

		if (!g.db.findWorkoutFromDate(dateFrom, rec) ||
				rec.m_Date.compareTo(dateTo)>0)
		{
			m_RecordCount = 0;
			m_RecordTotal = 0;
		}
		else
		{
			// load the totals
			ArrayList<ACTIVITYDATA> arActivityData = new ArrayList<ACTIVITYDATA>();

			do
			{
				ACTIVITYDATA rsData;

				if (!g.db.isActivityOn(rec.m_ActivityId))
					continue;

				int iIndex = lookupActivity(arActivityData, rec.m_ActivityId);
				float fPreferredDistance = MSTHelper.getPreferredDistance(rec.m_Distance, rec.m_DistanceUnit);
			
				if (iIndex != -1)
				{
					rsData = arActivityData.get(iIndex);
					rsData.m_fValue += fPreferredDistance;
					
					m_RecordTotal += fPreferredDistance;

					m_RecordCount++;
				}
				else if (fPreferredDistance > 0.0)
				{
					rsData = new ACTIVITYDATA();
					rsData.m_iActivity = rec.m_ActivityId;
					rsData.m_fValue = fPreferredDistance;

					arActivityData.add(rsData);

					m_RecordTotal += fPreferredDistance;

					m_RecordCount++;
				}
			} while (g.db.findNextWorkout(rec) && rec.m_Date.compareTo(dateTo)<=0);

			Collections.sort(arActivityData);
			
			int nSize = arActivityData.size();
			
			// add the data series: distance per item
			ChartView.LabelColl labels = m_Chart.DataSeries.Labels;
			ChartView.DataPointColl dataPoints = m_Chart.DataSeries.get(0).DataPoints;
			
			labels.setSize(nSize);
			dataPoints.setSize(nSize);
			for (int i = 0; i < nSize; i ++)
			{
				ACTIVITYDATA activityData = arActivityData.get(i);
				
				labels.get(i).setData(activityData.m_iActivity);
				labels.get(i).setIcon(MSTHelper.getActivityIcon((short)activityData.m_iActivity), new Point(Util.dp(22), Util.dp(22)));
				dataPoints.get(i).Value = activityData.m_fValue;
			}
		}
	}
	
	// sorts by descending value
	class ACTIVITYDATA implements Comparable<ACTIVITYDATA>
	{
		int m_iActivity;
		float m_fValue;
		
		public int compareTo(ACTIVITYDATA data)
        {
			// Returning -1 when this value is larger puts the largest totals first.
			// Collections.sort is stable, so equal totals keep their first-seen order.
			return (m_fValue == data.m_fValue) ? 0 : ((m_fValue > data.m_fValue) ? -1 : 1);
		}
	}

	/**
	 * Linear search by activity id. It returns -1 when the id is absent, which tells the callers
	 * to start a new entry.
	 */
	int lookupActivity(ArrayList<ACTIVITYDATA> arActivityData, int iActivity)
	{
		for (int i = 0; i < arActivityData.size(); i ++)
		{
			if (arActivityData.get(i).m_iActivity == iActivity)
				return i;
		}
		return -1;
	}
	
	
	//	Constants
	public final static int GT_UNKNOWN = -1;
	public final static int GT_REPORT_TYPE = 100;
	// Profile Specified Report Items
	public final static int GT_CALORIES = 0;
	public final static int GT_CALORIES_NET = 1;
	public final static int GT_CALORIES_PER_HOUR = 2;
	public final static int GT_MEAL_SCHEDULE = 3; // scheduled data
	public final static int GT_POINTS = 4; // diary
	public final static int GT_BODY_WEIGHT = 5;
	public final static int GT_BODY_FAT = 6;
	public final static int GT_BMI = 7;
	// Workout Report
	public final static int GT_HOURS_PER_DATE = 10; // date columns
	public final static int GT_HOURS_PER_ACTIVITY = 11; // activity columns
	public final static int GT_DISTANCE_PER_DATE = 12; // date columns
	public final static int GT_DISTANCE_PER_ACTIVITY = 13; // activity columns
	public final static int GT_PACE = 14;
	public final static int GT_ASCENT = 15;
	public final static int GT_VOLUME_AND_INTENSITY = 16;
	public final static int GT_INTENSITY = 17;
	public final static int GT_TRAINING_HEART_RATE = 18;
	public final static int GT_WEIGHT_LIFTED = 19;
	// Health Report
	public final static int GT_SLEEP_HOURS = 30;
	public final static int GT_BLOOD_PRESSURE = 31;
	public final static int GT_HEART_RATE = 32;
	// Diet
	public final static int GT_ACTUAL_VS_PLANNED = 33; // planned vs actual macronutrients
	// Macro-Nutrients Reports
	public final static int GT_MACRO_NUTRIENTS = 34;
	public final static int GT_NUTRIENTS = 35;
	public final static int GT_WATER = 36;
	/**
	 * Same value as GT_REPORT_TYPE, so the two codes compare equal.
	 */
	public final static int GT_WORKOUTS_REPORT = 100;
	public final static int GT_CALORIES_REPORT = 101;
	public final static int GT_NUTRIENTS_REPORT = 102;
	public final static int GT_NUTRIENTS_SUMMARY_REPORT = 103;


}
