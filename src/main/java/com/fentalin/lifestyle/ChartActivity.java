/*
 * Builds the screen in code from two spinners and a chart, and redraws on resume and on every
 * spinner change. updateChart resets the chart, makes a fresh period range and, by chart type,
 * sets up the series and has ChartHelper walk the records through callbacks that total each data
 * point. If no record was counted, the series are cleared so the chart shows its no-data text.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;

import com.fentalin.lib.ChartView;
import com.fentalin.lib.Colors;
import com.fentalin.lib.INTEGER;
import com.fentalin.lib.Util;

import java.util.Calendar;

/**
 * The charts tab: a chart and a period to pick, and the ChartView that ChartHelper fills.
 */
public class ChartActivity extends Activity implements AdapterView.OnItemSelectedListener
{
	/**
	 * Parallel to CHART_NAMES: the spinner position picks the type here.
	 */
	static final int[] CHARTS = { ChartHelper.GT_BODY_WEIGHT, ChartHelper.GT_CALORIES, ChartHelper.GT_MACRO_NUTRIENTS,
		ChartHelper.GT_MEAL_SCHEDULE, ChartHelper.GT_CALORIES_PER_HOUR, ChartHelper.GT_HOURS_PER_ACTIVITY,
		ChartHelper.GT_DISTANCE_PER_ACTIVITY };
	static final String[] CHART_NAMES = { "Weight", "Energy eaten and burned", "Macro-nutrients", "Meal schedule",
		"Calories per hour", "Hours per activity", "Distance per activity" };
	// the entries of R.array.period_range: their fixed period and length
	static final int[] PERIODS = { 7, 9, 10, 3, 12 };
	static final int[] PERIOD_LENGTHS = { 7, 1, 3, 6, 12 };		// days for the first, then months

	Spinner m_chartType, m_period;
	ChartView m_chart;
	ChartHelper m_helper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		g.chartActivity = this;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		m_chartType = new Spinner(this);
		m_chartType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CHART_NAMES));
		layout.addView(m_chartType);
		m_period = new Spinner(this);
		m_period.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.period_range)));
		layout.addView(m_period);
		m_chart = new ChartView(this);
		// A height of 0 with weight 1 makes the chart fill what the spinners leave.
		m_chart.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		m_chart.NoData.setText(getString(R.string.no_data));
		// the default margins (45dp left, 20dp right) cut the y-axis labels of totals such as
		// 16048.75 and the last date under the x axis, which is centred on the axis' end: the
		// right margin holds half of a "Dec 2026"
		m_chart.setMargin(new Rect(Util.dp(72), Util.dp(45), Util.dp(34), Util.dp(40)));
		layout.addView(m_chart);
		setContentView(layout);
		m_helper = new ChartHelper(m_chart);
		m_helper.m_ChartActivity = this;
		// The listeners go on last, after the helper exists, because each selection calls
		// updateChart.
		m_chartType.setOnItemSelectedListener(this);
		m_period.setOnItemSelectedListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		updateChart();
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		updateChart();
	}

	public void onNothingSelected(AdapterView<?> parent) {}

	/** The chosen period up to the end of today. ChartHelper aligns it in place, so each use gets a new one. */
	PeriodRange makeRange()
	{
		// i indexes PERIODS and PERIOD_LENGTHS in the order of R.array.period_range.
		final int i = m_period.getSelectedItemPosition();
		PeriodRange range = new PeriodRange();
		range.fixedPeriod = PERIODS[i];
		range.toCal = Util.getTimeAtMidnight(Calendar.getInstance());
		// toCal is the midnight after today, so today is inside the range.
		range.toCal.add(Calendar.DATE, 1);
		range.fromCal = (Calendar)range.toCal.clone();
		// The first entry counts days and the others months: entry 0 spans the last 7 days up to
		// tomorrow's midnight, entry 2 the last 3 months.
		range.fromCal.add(i == 0 ? Calendar.DATE : Calendar.MONTH, -PERIOD_LENGTHS[i]);
		return range;
	}

	void updateChart()
	{
		final ChartView chart = m_chart;
		// Each redraw starts from a reset helper and no labels, because one ChartView and one
		// ChartHelper serve every chart type.
		m_helper.resetChartEnum(true);
		chart.DataSeries.Labels.clear();
		// Column chart unless a case below changes it; only weight switches to a line.
		chart.Type = ChartView.COLUMN_CHART;
		m_helper.m_PeriodRange = makeRange();
		switch (CHARTS[m_chartType.getSelectedItemPosition()])
		{
			case ChartHelper.GT_BODY_WEIGHT:
				chart.Type = ChartView.LINE_CHART;
				chart.DataSeries.setSize(1);
				chart.DataSeries.get(0).Color = Colors.TREND_WEIGHT_COLOR;
				m_helper.enumHealthData(0, new HealthWeightCallback(chart, m_helper), 0, 0);
				break;

			case ChartHelper.GT_CALORIES:
				// Series 0 holds the energy eaten from meals and series 1 the energy burned from
				// workouts, each summed per data point.
				chart.DataSeries.setSize(2);
				chart.DataSeries.get(0).Label.setText("Eaten");
				chart.DataSeries.get(0).Color = Colors.NUTRIENT_COLOR;
				chart.DataSeries.get(1).Label.setText("Burned");
				chart.DataSeries.get(1).Color = Colors.FENTALIN_ORANGE;
				m_helper.enumMeals(0, new MealCallback(chart, m_helper)
				{
					int m_energy;

					// init runs before each data point and resets the running total.
					void init()
					{
						m_energy = 0;
					}

					void add(Meal meal, int data)
					{
						INTEGER energy = new INTEGER(), carbs = new INTEGER(), prot = new INTEGER(), fat = new INTEGER(), points = new INTEGER();
						// Carbs, protein, fat and points are filled too, but only the energy, in
						// the profile's unit, is summed.
						meal.getTotalEnergy(energy, carbs, prot, fat, points, g.profile.m_EnergyUnit);
						m_energy += energy.intValue();
						// After the switch, the record count decides whether any data was found.
						m_Helper.m_RecordCount++;
					}

					void store(int point)
					{
						m_Helper.setValueTotal(m_Chart.getDataPoint(m_Helper.m_DataSeries, point), m_energy);
					}
				}, 0, 0);
				// The workouts get a fresh range, because the meals walk has aligned the previous
				// one.
				m_helper.m_PeriodRange = makeRange();
				m_helper.enumWorkouts(1, new WorkoutCallback(chart, m_helper)
				{
					int m_energy;

					void init()
					{
						m_energy = 0;
					}

					void add(Workout workout)
					{
						m_energy += workout.m_Calories;
						m_Helper.m_RecordCount++;
					}

					void store(int point)
					{
						// Unlike meal energy, which arrives in the profile's unit, workout
						// calories are converted with convertCalTokJ and rounded when the unit is
						// 1.
						m_Helper.setValueTotal(m_Chart.getDataPoint(m_Helper.m_DataSeries, point),
								g.profile.m_EnergyUnit == 1 ? Math.round(Util.convertCalTokJ((float)m_energy)) : m_energy);
					}
				}, true, ChartHelper.ENF_ADDBMR);
				break;

			case ChartHelper.GT_MACRO_NUTRIENTS:
				chart.DataSeries.setSize(3);
				// Series 0..2 take the first three ItemColors.
				for (int i = 0; i < 3; i++)
					chart.DataSeries.get(i).Color = ChartHelper.ItemColors[i];
				m_helper.enumMacroNutrients();
				break;

			case ChartHelper.GT_MEAL_SCHEDULE:
				m_helper.calcMealSchedule();
				break;

			case ChartHelper.GT_CALORIES_PER_HOUR:
				chart.DataSeries.setSize(1);
				m_helper.calcCaloriesPerHour();
				break;

			case ChartHelper.GT_HOURS_PER_ACTIVITY:
				chart.DataSeries.setSize(1);
				m_helper.calcHoursPerActivity();
				break;

			case ChartHelper.GT_DISTANCE_PER_ACTIVITY:
				chart.DataSeries.setSize(1);
				m_helper.calcDistancePerActivity();
				break;
		}
		// no records in the period: the chart shows its "no data" label
		if (m_helper.getRecordCount() == 0)
			chart.DataSeries.clear();
		chart.updateChart(true);
	}
}
