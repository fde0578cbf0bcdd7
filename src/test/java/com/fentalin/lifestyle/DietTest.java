/*
 * Tests the diet arithmetic in MPDHelper, DailyChart and DietChart, and the DietActivity screen.
 * setUp runs before each test. It puts a fresh CoreProfile in g.profile, 180 cm tall and born 40
 * years ago this year, and reloads g.dietGoals, so every BMR and goal below starts from the same
 * body data. day() and addWeight place records relative to today's midnight, with weights at 7:00.
 * field reads private chart arrays by reflection, so the tests check the numbers a chart holds
 * rather than its pixels.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalin.lib.FLOAT;
import com.fentalin.lib.ItemData;
import com.fentalin.lib.Util;
import com.fentalin.lifestyle.charts.DailyChart;
import com.fentalin.lifestyle.charts.DietChart;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The daily energy summary and the diet goals, as JournalActivity drives them. */
@RunWith(RobolectricTestRunner.class)
public class DietTest
{
	Calendar m_today;

	@Before
	public void setUp()
	{
		g.lifestyleApp = RuntimeEnvironment.getApplication();
		g.db = Database.getInstance(g.lifestyleApp);
		g.profile = new CoreProfile();
		g.profile.m_PrefUnits = 1;
		g.profile.m_Height = 180;
		m_today = Util.getTimeAtMidnight(Calendar.getInstance());
		// The birth year makes the age 40, the figure the BMR formula below uses.
		g.profile.m_BirthYear = m_today.get(Calendar.YEAR) - 40;
		g.dietGoals = new DietGoals();
		g.dietGoals.load();
	}

	Date day(int offset, int hour)
	{
		Calendar cal = (Calendar)m_today.clone();
		cal.add(Calendar.DATE, offset);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		return cal.getTime();
	}

	void addWeight(int dayOffset, float kg)
	{
		Health h = new Health();
		h.m_Date = day(dayOffset, 7);
		h.m_Weight = kg;
		g.db.addHealth(h);
	}

	static Object field(Object o, String name) throws Exception
	{
		// getDeclaredField sees only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void daySummaryWithoutDiet() throws Exception
	{
		addWeight(0, 80);
		Meal meal = new Meal();
		meal.m_Date = day(0, 12);
		meal.m_Extra = 1800;
		g.db.addMeal(meal);
		Workout workout = new Workout();
		workout.m_Date = day(0, 18);
		workout.m_Calories = 300;
		g.db.addWorkout(workout);

		// what updateEnergySummary asks for the day
		assertFalse(MPDHelper.isDietActive(m_today));
		// Tomorrow's midnight is asked for so that today's 7:00 weight counts: 800 + 1125 - 200 +
		// 5 = 1730, and 1730 × 1.2 = 2076.
		final int bmr = MPDHelper.calcBMRForDate(day(1, 0));
		// (10*80 + 6.25*180 - 5*40 + 5) * 1.2 (the record's activity level 0)
		assertEquals(2076, bmr);
		DailyChart chart = new DailyChart(g.lifestyleApp);
		chart.setDuration(1);
		chart.setEnergy(1800, 300, bmr, 0);
		float[][] bars = (float[][])field(chart, "m_Values");
		assertEquals(1800, bars[0][0], 0);
		// The burned bar stacks the 300 workout calories on the 2076 BMR, giving 2376.
		assertEquals(2376, bars[1][0] + bars[1][1], 0);
		// With no active diet the chart has no goal markers.
		assertEquals(0, ((float[])field(chart, "m_Markers")).length);
		// no weight before the day: no BMR
		assertEquals(0, MPDHelper.calcBMRForDate(day(0, 0)));
	}

	@Test
	public void setDietGoalsOnTheScreen()
	{
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity is started for a result, so the test launches the recorded intent itself to
		// drive the screen.
		DietActivity.show(1, host);
		DietActivity diet = Robolectric.buildActivity(DietActivity.class,
				shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
		((EditText)diet.findViewById(R.id.initial_weight)).setText("80");
		((EditText)diet.findViewById(R.id.duration)).setText("10");
		((EditText)diet.findViewById(R.id.target_weight)).setText("75");
		// 5 kg * 7700 / 70 days
		assertEquals("Daily calories: -550", ((TextView)diet.findViewById(R.id.daily_calories)).getText().toString());
		diet.findViewById(R.id.ok_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(diet).getResultCode());

		DietGoals saved = new DietGoals();
		saved.load();
		assertEquals(m_today.getTime(), saved.getDietStartDate());
		assertEquals(day(70, 0), saved.getDietEndDate());
		assertEquals(75, saved.getDietEndWeight(), 0.001);
		assertEquals(-550, saved.getDailyCalories());
		assertTrue(MPDHelper.isDietActive(m_today));
		Calendar after = (Calendar)m_today.clone();
		// The diet covers today through day 70, so day 71 is already outside it.
		after.add(Calendar.DATE, 71);
		assertFalse(MPDHelper.isDietActive(after));
	}

	@Test
	public void goalWeightInThePastIsRefused()
	{
		DietActivity diet = Robolectric.buildActivity(DietActivity.class).setup().get();
		// A start 30 days back with a two-week span ends 16 days ago, and OK must then keep the
		// screen open and save nothing.
		diet.m_start.add(Calendar.DATE, -30);
		((EditText)diet.findViewById(R.id.initial_weight)).setText("80");
		((EditText)diet.findViewById(R.id.duration)).setText("2");
		((EditText)diet.findViewById(R.id.target_weight)).setText("75");
		diet.findViewById(R.id.ok_button).performClick();
		assertFalse(diet.isFinishing());
		assertEquals(null, g.dietGoals.getDietStartDate());
	}

	void setDiet()
	{
		// A 70-day diet losing 5 kg, 14 days in: 5 / 70 kg a day, so today is 80 - 1 = 79, and day
		// 21 (35 days in) is 80 - 2.5 = 77.5.
		g.dietGoals.m_StartDate = day(-14, 0);
		g.dietGoals.m_EndDate = day(56, 0);
		g.dietGoals.m_StartWeight = 80;
		g.dietGoals.m_EndWeight = 75;
	}

	@Test
	public void projectedWeightFollowsThePlan()
	{
		setDiet();
		// Before the start the projection stays at the start weight, and after the end it stays at
		// the goal.
		assertEquals(80, MPDHelper.calcProjectedWeight(day(-20, 0)), 0.001);
		assertEquals(79, MPDHelper.calcProjectedWeight(day(0, 0)), 0.001);
		assertEquals(77.5, MPDHelper.calcProjectedWeight(day(21, 0)), 0.001);
		assertEquals(75, MPDHelper.calcProjectedWeight(day(90, 0)), 0.001);
	}

	@Test
	public void forecastIsTheTrendOfTheRecordedWeights() throws Exception
	{
		setDiet();
		FLOAT weight = new FLOAT();
		// Without any recorded weight there is nothing to forecast from.
		assertFalse(MPDHelper.forecastWeight(day(-14, 0), day(-14, 0), weight));
		addWeight(-14, 80);
		assertTrue(MPDHelper.forecastWeight(day(-14, 0), day(0, 0), weight));
		assertEquals(80, weight.floatValue(), 0.001);
		addWeight(-7, 79.5f);
		addWeight(0, 79);
		addWeight(-8, 0);		// no weight: left out
		assertTrue(MPDHelper.forecastWeight(day(-14, 0), day(7, 0), weight));
		// 80, 79.5 and 79 a week apart lose 0.5 a week, so day 7 comes out near 78.5.
		assertEquals(78.5, weight.floatValue(), 0.05);	// records at 7:00, forecast at midnight

		// the diet tab: planned line and the forecast of each day up to today
		DietChart chart = new DietChart(g.lifestyleApp);
		chart.setDietGoal(day(-14, 0), 80, day(56, 0), 75);
		chart.update(day(0, 0));
		float[] forecast = (float[])field(chart, "m_Forecast");
		// One forecast value for each day from -14 through 0 inclusive, i.e. 15.
		assertEquals(15, forecast.length);
		assertEquals(80, forecast[0], 0.01);
		assertEquals(79, forecast[14], 0.05);
		// on track: within 1% of the projected 79 kg
		assertEquals(79, MPDHelper.calcProjectedWeight(day(0, 0)), 0.001);
	}

	@Test
	public void nutrientLimitsScaleWithTheDuration() throws Exception
	{
		DailyChart chart = new DailyChart(g.lifestyleApp);
		chart.setDuration(2);
		// fiber: min only; sodium: max only
		chart.setValue("Fiber", 30, g.dietPlan.getLimitMin(3), g.dietPlan.getLimitMax(3), 0, 0);
		assertEquals(50, ((float[])field(chart, "m_Markers"))[0], 0);
		// setPoints changes the marker already set by setValue, from 50 to 52.
		chart.setPoints(20, 26);
		assertEquals(52, ((float[])field(chart, "m_Markers"))[0], 0);
		assertEquals(8, g.dietPlan.getLimitMinEx(Nutrients.m_arrDailyNutrients[14].nIndex - 14), 0);
	}

	/** The launcher with the journal on its daily summary tab: the summary's nutrient spinner. */
	static Spinner dailySummarySpinner(JournalTest journal) throws Exception
	{
		// The launcher must be started before its tab is chosen; the idle lets the summary tab
		// build its spinner.
		journal.start();
		journal.showTab(JournalActivity.SHOW_DAILY_SUMMARY);
		ShadowLooper.idleMainLooper();
		return (Spinner)field(journal.m_journal, "m_dailyChartType");
	}

	@Test
	@Config(shadows = HostActivityManager.class)
	public void chosenNutrientIsStillChosenAfterARestart() throws Exception
	{
		JournalTest journal = new JournalTest();
		Spinner spinner = dailySummarySpinner(journal);
		final int last = spinner.getCount() - 1;
		final int id = ((ItemData)spinner.getItemAtPosition(last)).id;
		assertTrue(id >= 2);						// a nutrient, not energy
		spinner.setSelection(last);
		// The idle runs the spinner's selection listener, which stores the chosen id in
		// g.profile.m_eDailyNutrient.
		ShadowLooper.idleMainLooper();
		assertEquals(id, g.profile.m_eDailyNutrient);
		// The launcher is torn down fully, so the second call builds a fresh journal that must
		// restore the choice from the profile.
		journal.m_tab.pause().stop().destroy();

		spinner = dailySummarySpinner(journal);
		assertEquals(id, ((ItemData)spinner.getSelectedItem()).id);
		assertEquals(id, g.profile.m_eDailyNutrient);
	}
}
