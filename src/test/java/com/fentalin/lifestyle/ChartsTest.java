/*
 * Tests the charts tab and the ChartHelper and ChartView arithmetic under Robolectric with native
 * graphics. The tab tests open MainTab on "charts" and seed records with day(), which counts days
 * from today's midnight. They pick a chart through show(), which sets both spinners and idles the
 * looper so ChartActivity rebuilds m_chart. values() then lists a series' non-null values for
 * comparison. The middle tests build a ChartView and ChartHelper directly to check bucketing,
 * averages and axis ranges. draw saves PNG snapshots under target/ for looking at by eye.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.fentalin.lib.ChartView;
import com.fentalin.lib.Colors;
import com.fentalin.lib.INTEGER;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The charts tab over records of three weeks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostActivityManager.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChartsTest
{
	static Date day(int offset, int hour)
	{
		// Moves to midnight first, then adds the day offset before setting the hour; e.g. day(-22,
		// 8) is 8:00 twenty-two days ago.
		Calendar cal = Util.getTimeAtMidnight(Calendar.getInstance());
		cal.add(Calendar.DATE, offset);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		return cal.getTime();
	}

	static List<Double> values(ChartView chart, int series)
	{
		List<Double> list = new ArrayList<>();
		for (ChartView.DataPoint dp : chart.DataSeries.get(series).DataPoints)
			if (!dp.isNullValue())
				list.add(dp.Value);
		return list;
	}

	ChartView show(ChartActivity charts, int chart, int period)
	{
		// Sets the chart type before the period; the idle then runs the selection handlers so
		// m_chart is rebuilt before it is returned.
		charts.m_chartType.setSelection(chart);
		charts.m_period.setSelection(period);
		ShadowLooper.idleMainLooper();
		return charts.m_chart;
	}

	@Test
	public void eachChartOverTheLastMonth() throws Exception
	{
		MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
		tab.getTabHost().setCurrentTabByTag("charts");
		ChartActivity charts = (ChartActivity)tab.getLocalActivityManager().getActivity("charts");
		g.profile.m_PrefUnits = 1;
		float[] weights = { 80, 79.5f, 79 };
		for (int i = 0; i < 3; i++)
		{
			// Offsets -22, -15 and -8 put the three record sets a week apart, all within the month
			// but none in the last 7 days.
			final int offset = -22 + 7 * i;
			Health h = new Health();
			h.m_Date = day(offset, 8);
			h.m_Weight = weights[i];
			g.db.addHealth(h);
			Meal meal = new Meal();
			meal.m_Date = day(offset, 12);
			meal.m_MealType = 0;
			// The meal declares one item, matching the single MealItem added after it.
			meal.setMealItemCount(1);
			g.db.addMeal(meal);
			MealItem item = new MealItem();
			item.m_Date = meal.m_Date;
			item.m_Calories = 1800;
			// Carbs 900, proteins 450 and fats 450 of 1800 are 50%, 25% and 25%, the shares chart
			// 2 checks.
			item.m_CalFromCarbs = 900;
			item.m_CalFromProts = 450;
			item.m_CalFromFats = 450;
			g.db.addMealItem(item);
			Workout workout = new Workout();
			workout.m_Date = day(offset, 18);
			workout.m_ActivityId = 1;
			workout.m_Calories = 300;
			// 5400 s is 1.5 h, so the three workouts total 4.5 h (chart 5) and 3 × 10 = 30 in
			// distance (chart 6).
			workout.m_Duration = 5400;
			workout.m_Distance = 10;
			workout.m_DistanceUnit = 1;
			g.db.addWorkout(workout);
		}

		ChartView chart = show(charts, 0, 1);
		assertEquals(List.of(80.0, 79.5, 79.0), values(chart, 0));
		// each weight's dot is DotPitch pixels high
		Bitmap bmp = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bmp));
		int dot = 0;
		// For each column, tracks the longest vertical run of exact opaque TREND_WEIGHT_COLOR
		// pixels; any other pixel resets the run to 0.
		for (int x = 0; x < bmp.getWidth(); x++)
			for (int y = 0, run = 0; y < bmp.getHeight(); y++)
				dot = Math.max(dot, run = bmp.getPixel(x, y) == (Colors.TREND_WEIGHT_COLOR | 0xFF000000) ? run + 1 : 0);
		// A weight dot must be more than half a DotPitch high and no taller than one DotPitch.
		assertTrue(dot > chart.DotPitch / 2 && dot <= chart.DotPitch);
		draw(charts.getWindow().getDecorView(), "target/chart-weight.png");

		chart = show(charts, 1, 1);
		// Only positive values are kept, so the days without meals drop out and the three
		// 1800-calorie days remain.
		assertEquals(List.of(1800.0, 1800.0, 1800.0), values(chart, 0).stream().filter(v -> v > 0).toList());
		double burned = 0;
		for (double v : values(chart, 1))
			burned += v;
		// workouts plus a BMR for each day from the first weight on
		assertTrue(burned > 900 + 20 * 2000);
		draw(charts.getWindow().getDecorView(), "target/chart-energy.png");

		chart = show(charts, 2, 1);
		// Series 0 and 2 each hold one monthly percentage: 900 of 1800 is 50, and 450 of 1800 is
		// 25.
		assertEquals(List.of(50.0), values(chart, 0));
		assertEquals(List.of(25.0), values(chart, 2));

		chart = show(charts, 3, 1);
		// All calories come from meal type 0, so its series is 100% against a planned share of 25
		// kept in Data.
		assertEquals(List.of(100.0), values(chart, 0));
		assertEquals(25, chart.DataSeries.get(0).DataPoints.get(0).Data);
		// lunch: nothing eaten of the planned 35%
		assertEquals(List.of(0.0), values(chart, 1));
		assertEquals(35, chart.DataSeries.get(1).DataPoints.get(0).Data);

		chart = show(charts, 4, 1);
		assertEquals(List.of(1800.0), values(chart, 0));
		// The point at index 12 holds the total, matching the meals' 12:00 time.
		assertEquals(1800.0, chart.getDataPoint(0, 12).Value, 0);

		chart = show(charts, 5, 1);
		assertEquals(List.of(4.5), values(chart, 0));
		chart = show(charts, 6, 1);
		assertEquals(List.of(30.0), values(chart, 0));

		// the last 7 days hold no records
		chart = show(charts, 0, 0);
		// No records fall within the last 7 days, so these charts get no series at all.
		assertEquals(0, chart.DataSeries.size());
		chart = show(charts, 1, 0);
		assertEquals(0, chart.DataSeries.size());
	}

	static void draw(View root, String file) throws Exception
	{
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The path is relative to the working directory, so the target folder must already exist;
		// the PNG is written at full quality.
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	PeriodRange range(int fixedPeriod, int dayFrom, int dayTo)
	{
		// The range runs from midnight of dayFrom to midnight of dayTo, with fixedPeriod chosen by
		// the caller.
		PeriodRange range = new PeriodRange();
		range.fixedPeriod = fixedPeriod;
		range.fromCal = Calendar.getInstance();
		range.fromCal.setTime(day(dayFrom, 0));
		range.toCal = Calendar.getInstance();
		range.toCal.setTime(day(dayTo, 0));
		return range;
	}

	@Test
	public void periodsAreBucketedByDayWeekOrMonth()
	{
		g.lifestyleApp = RuntimeEnvironment.getApplication();
		ChartView chart = new ChartView(g.lifestyleApp);
		ChartHelper helper = new ChartHelper(chart);
		// Six days ago through tomorrow's midnight is 7 days, one point a day.
		helper.m_PeriodRange = range(7, -6, 1);
		ChartHelper.AxisXDateRangeParams p = helper.calcAxisXDateRange(helper.m_PeriodRange);
		assertEquals(7, p.numDataPoints);
		assertEquals(ChartHelper.AP_DAY, p.dataPointPeriod);
		// a month: whole weeks from the first weekday
		helper.m_PeriodRange = range(9, -30, 1);
		p = helper.calcAxisXDateRange(helper.m_PeriodRange);
		assertEquals(ChartHelper.AP_WEEK, p.dataPointPeriod);
		// Bucketing moves fromCal back to the preferred first weekday and makes the span a whole
		// number of weeks.
		assertEquals(g.profile.m_PrefFirstWeekday, helper.m_PeriodRange.fromCal.get(Calendar.DAY_OF_WEEK));
		assertEquals(p.numDataPoints * 7, Util.getDays(helper.m_PeriodRange.fromCal, helper.m_PeriodRange.toCal));
		// half a year: months from the first of the month
		Calendar from = Calendar.getInstance();
		// March 15 to September 15 2024 gets fromCal moved to March 1, and March through September
		// is 7 monthly points.
		from.set(2024, Calendar.MARCH, 15);
		Calendar to = (Calendar)from.clone();
		to.add(Calendar.MONTH, 6);
		helper.m_PeriodRange = new PeriodRange();
		helper.m_PeriodRange.fixedPeriod = 3;
		helper.m_PeriodRange.fromCal = from;
		helper.m_PeriodRange.toCal = to;
		p = helper.calcAxisXDateRange(helper.m_PeriodRange);
		assertEquals(ChartHelper.AP_MONTH, p.dataPointPeriod);
		assertEquals(1, helper.m_PeriodRange.fromCal.get(Calendar.DAY_OF_MONTH));
		assertEquals(7, p.numDataPoints);
		// three months over weeks: Sep 16 to Dec 16 is shown as Sep 1 to Jan 1, a label on each first
		helper.m_PeriodRange.fixedPeriod = 10;
		helper.m_PeriodRange.fromCal = new GregorianCalendar(2026, Calendar.SEPTEMBER, 16);
		helper.m_PeriodRange.toCal = new GregorianCalendar(2026, Calendar.DECEMBER, 16);
		helper.calcAxisXDateRange(helper.m_PeriodRange);
		// The five labels are the firsts of September, October, November, December and January.
		assertEquals(5, chart.DataSeries.Labels.size());
		assertEquals(LocaleInfo.formatMonthYear(new GregorianCalendar(2027, Calendar.JANUARY, 1)), chart.DataSeries.Labels.get(4).getText());
		// twenty years: the longest period, two years a tick
		helper.m_PeriodRange = new PeriodRange();
		// No fixedPeriod is set here; the twenty-year span alone selects two-year buckets.
		helper.m_PeriodRange.fromCal = new GregorianCalendar(2006, Calendar.MARCH, 1);
		helper.m_PeriodRange.toCal = new GregorianCalendar(2026, Calendar.DECEMBER, 16);
		assertEquals(ChartHelper.AP_YEAR2, helper.calcAxisXDateRange(helper.m_PeriodRange).dataPointPeriod);
	}

	@Test
	public void averagesSkipNullPointsAndSetTheAxisRange()
	{
		ChartView chart = new ChartView(RuntimeEnvironment.getApplication());
		ChartHelper helper = new ChartHelper(chart);
		chart.DataSeries.setSize(1);
		ChartView.DataPointColl points = chart.DataSeries.get(0).DataPoints;
		points.setSize(3);
		// 160 over 2 gives 80, (0, 0) becomes a null point, and 79 over 1 gives 79.
		helper.setValueAvgNull(points.get(0), 160, 2);
		helper.setValueAvgNull(points.get(1), 0, 0);
		helper.setValueAvgNull(points.get(2), 79, 1);
		assertTrue(points.get(1).isNullValue());
		INTEGER count = new INTEGER();
		// The null point is skipped, so the average is (80 + 79) / 2 = 79.5 over a count of 2.
		assertEquals(79.5, points.calcAvg(count), 0.001);
		assertEquals(2, count.intValue());
		chart.calculateMinMaxValues();
		assertEquals(79, chart.AxisY.MinimumValue, 0);
		assertEquals(80, chart.AxisY.MaximumValue, 0);
		// the automatic Y labels run from the minimum to the maximum over the 4 gridlines
		chart.layout(0, 0, 300, 200);
		chart.Type = ChartView.LINE_CHART;
		chart.updateChart(false);
		// 4 gridlines leave 3 intervals, so the increment is (80 - 79) / 3.
		assertEquals(1 / 3.0, chart.AxisY.Increment, 0.001);
		// columns stand on 0
		chart.Type = ChartView.COLUMN_CHART;
		chart.updateChart(false);
		assertEquals(0, chart.AxisY.MinimumValue, 0);
		// With the minimum pinned to 0, the three intervals split 80 into 80 / 3.
		assertEquals(80 / 3.0, chart.AxisY.Increment, 0.001);
	}

	@Test
	public void activityColumnsShowTheirIconsAndTheLastDateFits() throws Exception
	{
		MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
		tab.getTabHost().setCurrentTabByTag("charts");
		ChartActivity charts = (ChartActivity)tab.getLocalActivityManager().getActivity("charts");
		final short[] activities = { 1, 2 };
		for (int i = 0; i < 2; i++)
		{
			Workout workout = new Workout();
			workout.m_Date = day(-3 - i, 18);
			workout.m_ActivityId = activities[i];
			// Activity 1 on day -3 lasts 2 h and activity 2 on day -4 lasts 1 h, which gives the
			// 2.0 then 1.0 listed below.
			workout.m_Duration = 3600 * (2 - i);
			g.db.addWorkout(workout);
		}
		ChartView chart = show(charts, 5, 2);
		assertEquals(List.of(2.0, 1.0), values(chart, 0));
		Bitmap bmp = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bmp));
		// The strip under the axis is the chart's bottom margin, where each column's activity icon
		// is expected.
		Rect underAxis = new Rect(0, chart.getHeight() - chart.getMargin().bottom, chart.getWidth(), chart.getHeight());
		for (short activity : activities)
		{
			Bitmap icon = MSTHelper.getActivityIcon(activity);
			assertTrue(CalendarTest.hasColor(bmp, underAxis, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)));
		}
		// the last month label is centred on the axis' end
		chart = show(charts, 1, 2);
		Paint paint = new Paint();
		paint.setTextSize(Util.dp(14));
		String last = chart.DataSeries.Labels.get(chart.DataSeries.Labels.size() - 1).getText();
		// Half of the last label, measured at 14 dp, must fit in the right margin so that a label
		// centred on the axis' end is not cut off.
		assertTrue(paint.measureText(last) / 2 <= chart.getMargin().right);
	}
}
