/*
 * A plain holder with no behaviour; callers set both calendars and, when the period is fixed, its
 * code.
 */
package com.fentalin.lifestyle;

import java.util.Calendar;

/**
 * A chart period: from (inclusive) to (exclusive), and the fixed period it was made from, which
 * tells ChartHelper.calcAxisXDateRange how to bucket it (7: days, 9 and 10: weeks, 3 and 12:
 * months or quarters; -1 for any other range).
 */
public class PeriodRange
{
	int fixedPeriod = -1;
	Calendar fromCal;
	Calendar toCal;
}
