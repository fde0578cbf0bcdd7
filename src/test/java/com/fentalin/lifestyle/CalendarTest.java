/*
 * Drives the calendar tab's MonthlyView under Robolectric with native graphics and checks drawn
 * pixels, selection and layout fields. Every test calls startCalendar first: it empties the
 * profile, opens the "calendar" tab of a MainTab, and idles the looper so the view is laid out. It
 * also sets m_shown to the 1st of the current month. day and cell turn day numbers into dates and
 * cell rectangles from m_shown, so m_shown must follow whatever month the view shows. hasColor is
 * the pixel probe that all drawing checks use, ChartsTest included.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;
import com.fentalin.lib.Colors;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The calendar tab. "dpad": a device with navigation keys, where the selected day is drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostActivityManager.class, qualifiers = "w360dp-h640dp-xhdpi-dpad")
public class CalendarTest
{
	/**
	 * Tests move this along with the view (next, previous, a set month) so day and cell keep
	 * matching the screen.
	 */
	Calendar m_shown;		// the 1st of the month on screen

	MonthlyView startCalendar()
	{
		g.profile.empty();
		MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
		tab.getTabHost().setCurrentTabByTag("calendar");
		// Runs the posted work so the tab's activity and view exist and are laid out before their
		// sizes and cells are read.
		ShadowLooper.idleMainLooper();
		Calendar now = Calendar.getInstance();
		m_shown = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
		return ((CalendarActivity) tab.getLocalActivityManager().getActivity("calendar")).m_monthlyView;
	}

	Calendar day(int day, int hour)
	{
		// Clones so m_shown itself stays on the 1st; only the day and hour change, so the times
		// below are whole hours.
		Calendar c = (Calendar) m_shown.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		return c;
	}

	Rect cell(MonthlyView view, int day)
	{
		// Counts cells row by row from the top-left, shifted by the column of the 1st; e.g. with
		// the 1st in column 2, day 17 is n = 18, so column 4 of row 2.
		int n = MSTHelper.getDayOfWeek0(m_shown) + day - 1;
		return view.getCellRect(n % 7, n / 7, false);
	}

	static boolean hasColor(Bitmap bmp, Rect rc, int color)
	{
		// Scans rows and columns with the right and bottom edges excluded and stops at the first
		// match; an empty rectangle gives false.
		for (int x = rc.left; x < rc.right; x++)
			for (int y = rc.top; y < rc.bottom; y++)
				if ((bmp.getPixel(x, y) | 0xFF000000) == (color | 0xFF000000))
					return true;
		return false;
	}

	@Test
	public void monthShowsTheDaysRecordsAndMovesWithTouchKeysAndButtons()
	{
		// Seeds one record type per day (3 run, 5 meal, 8 weight, 10 GPS run) so each cell's
		// marker can be told apart.
		MonthlyView view = startCalendar();
		Workout run = new Workout();
		run.m_Date = day(3, 7).getTime();
		run.m_ActivityId = 2;
		run.m_Duration = 45 * 60;
		g.db.addWorkout(run);
		Meal meal = new Meal();
		meal.m_Date = day(5, 12).getTime();
		g.db.addMeal(meal);
		Health health = new Health();
		health.m_Date = day(8, 8).getTime();
		health.m_Weight = 80.5f;
		g.db.addHealth(health);
		Workout gps = new Workout();
		gps.m_Date = day(10, 18).getTime();
		gps.m_ActivityId = 5;
		gps.m_Distance = 10.2f;
		gps.m_Data = 0x1000000 | 0x80;		// a GPS route, a personal best
		g.db.addWorkout(gps);

		CalendarActivity activity = (CalendarActivity) view.getContext();
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		Bitmap runIcon = MSTHelper.getActivityIcon((short) 2), gpsIcon = MSTHelper.getActivityIcon((short) 5);
		// The pixel at the centre of the activity icon serves as that activity's colour signature
		// in the drawn month.
		int runColor = runIcon.getPixel(runIcon.getWidth() / 2, runIcon.getHeight() / 2);
		assertTrue(hasColor(bmp, cell(view, 3), runColor));
		assertTrue(hasColor(bmp, cell(view, 5), 0x40A040));			// meal
		assertTrue(hasColor(bmp, cell(view, 8), 0xE2231A));			// health
		Rect gpsDay = cell(view, 10);
		assertTrue(hasColor(bmp, gpsDay, gpsIcon.getPixel(gpsIcon.getWidth() / 2, gpsIcon.getHeight() / 2)));
		assertTrue(hasColor(bmp, gpsDay, 0x0070C0));					// GPS
		assertTrue(hasColor(bmp, gpsDay, 0xFFD200));					// personal best
		// Day 4 has no record, so the run colour must not spill over from day 3.
		assertFalse(hasColor(bmp, cell(view, 4), runColor));

		Rect rc = cell(view, 17);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rc.exactCenterX(), rc.exactCenterY(), 0));
		assertTrue(Util.isSameDay(view.getSelectedDate(), day(17, 0)));
		view.draw(new Canvas(bmp));
		// The dpad qualifier makes the view draw the selected day, which is why the orange shows
		// up in the touched cell.
		assertTrue(hasColor(bmp, rc, Colors.FENTALIN_ORANGE));
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// Up moves one row back (17 - 7 = 10) and left one day (9).
		assertTrue(Util.isSameDay(view.getSelectedDate(), day(9, 0)));

		final Calendar[] journal = new Calendar[1];
		// A MainTab subclass that records the date passed to showJournal lets the centre key be
		// checked without opening the journal.
		g.mainTab = new MainTab()
		{
			@Override
			void showJournal(Calendar date)
			{
				journal[0] = date;
			}
		};
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(Util.isSameDay(journal[0], day(9, 0)));

		activity.findViewById(R.id.next).performClick();
		// day() reads m_shown, so it advances with the view; the selection keeps day 9 of the new
		// month.
		m_shown.add(Calendar.MONTH, 1);
		assertEquals(LocaleInfo.formatMonthYear(m_shown), ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertTrue(Util.isSameDay(view.getSelectedDate(), day(9, 0)));
		activity.findViewById(R.id.previous).performClick();
		activity.findViewById(R.id.previous).performClick();
		// Two steps back from the next month land on the month before the starting one.
		m_shown.add(Calendar.MONTH, -2);
		assertEquals(m_shown.get(Calendar.MONTH), view.m_Month);
		assertTrue(Util.isSameDay(view.getSelectedDate(), day(9, 0)));
		// from March 31 the previous month selects the last day of February
		activity.m_month = new GregorianCalendar(2027, Calendar.MARCH, 1);
		// showMonth(0) redraws the set month without moving it; the selection is set after it, so
		// previous starts from March 31.
		activity.showMonth(0);
		view.setSelectedDate(new GregorianCalendar(2027, Calendar.MARCH, 31));
		activity.findViewById(R.id.previous).performClick();
		assertTrue(Util.isSameDay(view.getSelectedDate(), new GregorianCalendar(2027, Calendar.FEBRUARY, 28)));
		// August 2026 runs past five weeks: its last days take a sixth row inside the view
		m_shown = new GregorianCalendar(2026, Calendar.AUGUST, 1);
		activity.m_month = (Calendar) m_shown.clone();
		activity.showMonth(0);
		// The bottom-left pixel lies in column 0 of the sixth row, cell n = 35, so the day is 35 -
		// offset + 1; with a Sunday-first week August 1 2026 is in column 6, giving August 30.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, view.getHeight() - 1, 0));
		assertTrue(Util.isSameDay(view.getSelectedDate(), day(36 - MSTHelper.getDayOfWeek0(m_shown), 0)));
	}

	@Test
	public void dietMonthShowsEachLoggedWeightAndForecastsOnlyTheOtherDays()
	{
		MonthlyView view = startCalendar();
		m_shown.add(Calendar.MONTH, -1);		// a past month: every day gets a weight badge
		// Weights are logged on days 1, 8 and 13, leaving day 9 without one.
		final int[] days = {1, 8, 13};
		final float[] weights = {74, 73.4f, 72.2f};
		for (int i = 0; i < days.length; i++)
		{
			Health health = new Health();
			health.m_Date = day(days[i], 7).getTime();
			health.m_Weight = weights[i];
			g.db.addHealth(health);
		}
		// A 70-day diet from 74 to 70 kg starting on the 1st of the shown month, so forecasts
		// cover the whole month.
		g.dietGoals.m_StartDate = day(1, 0).getTime();
		Calendar end = day(1, 0);
		end.add(Calendar.DATE, 70);
		g.dietGoals.m_EndDate = end.getTime();
		g.dietGoals.m_StartWeight = 74;
		g.dietGoals.m_EndWeight = 70;
		// update reloads the month after the records and goals were set, before drawing.
		view.update(m_shown);
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		for (int day : days)
		{
			assertTrue(hasColor(bmp, cell(view, day), 0xE2231A));						// health
			assertFalse(hasColor(bmp, cell(view, day), Colors.TREND_WEIGHT_COLOR));	// no forecast
		}
		// Day 9 has no logged weight, so it gets the forecast colour instead.
		assertTrue(hasColor(bmp, cell(view, 9), Colors.TREND_WEIGHT_COLOR));
	}

	@Test
	public void firstDayOffsetFollowsThePreferredFirstWeekday()
	{
		MonthlyView view = startCalendar();
		Calendar december = new GregorianCalendar(2026, Calendar.DECEMBER, 1);	// a Tuesday
		int[] firstWeekdays = {Calendar.SUNDAY, Calendar.MONDAY, 0, 5};		// 0: Saturday, others: Sunday
		// December 1 2026 is a Tuesday: 2 cells after Sunday, 1 after Monday, 3 after Saturday,
		// and the value 5 falls back to Sunday's 2.
		int[] offsets = {2, 1, 3, 2};
		for (int i = 0; i < firstWeekdays.length; i++)
		{
			g.profile.m_PrefFirstWeekday = firstWeekdays[i];
			view.update(december);
			assertEquals(offsets[i], view.m_firstDayOffset);
		}
		// Friday December 4 15:30 maps to Sunday November 29 at midnight; the last preference set
		// above (5) counts as Sunday, and the time of day is dropped.
		assertEquals(new GregorianCalendar(2026, Calendar.NOVEMBER, 29).getTime(),		// Sunday
				MSTHelper.getFirstDayOfWeek(new GregorianCalendar(2026, Calendar.DECEMBER, 4, 15, 30)).getTime());
	}

	@Test
	public void hitTestMapsCellsToDatesButNotTheHeaderOrTheSummaryColumn()
	{
		MonthlyView view = startCalendar();
		view.update(new GregorianCalendar(2026, Calendar.DECEMBER, 1));	// offset 2 from Sunday
		Calendar hit = Calendar.getInstance();
		// Row 0 column 0 and row 4 column 6, 34 cells apart: November 29 plus 34 days is January 2
		// 2027.
		Rect first = view.getCellRect(0, 0, false), last = view.getCellRect(6, 4, false);
		assertTrue(view.hitTest(new Point(first.centerX(), first.centerY()), hit));
		assertTrue(Util.isSameDay(hit, new GregorianCalendar(2026, Calendar.NOVEMBER, 29)));
		assertTrue(view.hitTest(new Point(last.centerX(), last.centerY()), hit));
		assertTrue(Util.isSameDay(hit, new GregorianCalendar(2027, Calendar.JANUARY, 2)));
		// Two pixels above the first row are in the header, which maps to no date.
		assertFalse(view.hitTest(new Point(first.centerX(), first.top - 2), hit));
		// The rightmost pixel belongs to the weekly summary column while it is shown; with the
		// column turned off, the same point maps to a date.
		assertFalse(view.hitTest(new Point(view.getWidth() - 1, last.centerY()), hit));
		g.profile.m_bShowWeeklySummaryInMonthView = false;
		assertTrue(view.hitTest(new Point(view.getWidth() - 1, last.centerY()), hit));
	}

	@Test
	public void zonesComeFromTheMaximumHeartRate()
	{
		startCalendar();
		// With a maximum of 200, zone 3 spans 140 to 159, i.e. 70% up to just under 80%.
		TrainingZones zones = new TrainingZones(200);
		assertEquals(140, zones.getZone(3).min);
		assertEquals(159, zones.getZone(3).max);
		assertEquals(zones.getZone(3).clr, TrainingZones.getTrainingZoneColor(3, 5));
		// Exertion falls as the heart rate rises: 90 bpm gives 5, 150 gives 2, and 195 gives 0.
		assertEquals(5, zones.getWorkoutExertionFromHR(90));
		assertEquals(2, zones.getWorkoutExertionFromHR(150));
		assertEquals(0, zones.getWorkoutExertionFromHR(195));
	}
}
