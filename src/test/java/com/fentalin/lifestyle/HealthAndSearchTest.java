/*
 * Robolectric tests for the health editor and the note search, each starting from a MainTab in
 * metric units via startMetric. The first test enters a record, saves it with the DONE menu item,
 * reads it back from g.db, and then edits it in imperial units. search launches
 * SearchResultActivity with a search Intent and pumps the main looper until the worker thread's
 * adapter arrives; the other test then opens a result and checks empty, upper-case and no-match
 * queries. The last test checks the highlight markup formatNote wraps around every match.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fentalin.lifestyle.Screens.next;
import static com.fentalin.lifestyle.Screens.startMetric;
import static com.fentalin.lifestyle.Screens.type;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Health records (DailyHealth) and note search (SearchResultActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class HealthAndSearchTest
{
	MainTab m_tab = startMetric();

	@Test
	public void addAndEditHealthRecord()
	{
		Date date = new Date(120, 5, 1, 7, 0);
		DailyHealth.addHealth(date, 1, m_tab);
		Activity editor = next(m_tab, DailyHealth.class);
		type(editor, R.id.healthTextWeight, "70.5");
		type(editor, R.id.healthTextBpSystolic, "120");
		type(editor, R.id.healthTextBpDiastolic, "80");
		type(editor, R.id.healthTextHeartRate, "60");
		type(editor, R.id.note, "slept well");
		shadowOf(editor).clickMenuItem(DailyHealth.DONE);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		Health h = new Health();
		assertTrue(g.db.findHealth(date, h));
		assertEquals(70.5f, h.m_Weight, 0.001f);
		assertEquals(120, h.m_BpSystolic);
		assertEquals(80, h.m_BpDiastolic);
		assertEquals(60, h.m_HrResting);
		assertEquals("slept well", h.m_Note);
		// Mood was never entered, so it stays at -1.
		assertEquals(-1, h.m_Mood);

		// Edit in imperial units: the weight shows in lb and is kept in kg
		g.profile.m_PrefUnits = 0;
		DailyHealth.editHealth(h, 2, m_tab);
		editor = next(m_tab, DailyHealth.class);
		// 70.5 kg × 2.20462 ≈ 155.42 lb, shown as 155.4; typing 150 lb stores 150 / 2.20462 ≈
		// 68.04 kg.
		assertEquals("155.4", ((TextView)editor.findViewById(R.id.healthTextWeight)).getText().toString());
		type(editor, R.id.healthTextWeight, "150");
		shadowOf(editor).clickMenuItem(DailyHealth.DONE);
		assertTrue(g.db.findHealth(date, h));
		assertEquals(68.04f, h.m_Weight, 0.01f);
		// The static record DailyHealth hands out carries the same saved weight.
		assertEquals(h.m_Weight, DailyHealth.getHealth().m_Weight, 0);
	}

	Activity search(String query)
	{
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		Activity a = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		ListView list = (ListView)a.findViewById(android.R.id.list);
		// the search runs on a worker thread and hands back through the main looper
		for (int i = 0; i < 200 && list.getAdapter() == null; i++)
		{
			try { Thread.sleep(10); } catch (InterruptedException e) { }
			ShadowLooper.idleMainLooper();
		}
		return a;
	}

	/**
	 * The timeout bounds the test, since search() sleeps in real time.
	 */
	@Test(timeout = 60000)
	public void searchNotesAndOpenAResult()
	{
		Workout w = new Workout();
		w.m_Date = new Date(120, 5, 1, 7, 30);
		w.m_ActivityId = 1;
		w.m_Note = "Hill run";
		g.db.addWorkout(w);
		Health h = new Health();
		h.m_Date = new Date(120, 5, 2, 7, 0);
		h.m_Note = "slept well";
		g.db.addHealth(h);
		// The launcher accepts a search request.
		assertTrue(m_tab.onSearchRequested());

		Activity found = search("hill");
		assertEquals("1 entry found.", ((TextView)found.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView)found.findViewById(android.R.id.list);
		// The list has no child views until it is measured and laid out, so getChildAt(0) would be
		// null without this.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("Hill run", ((TextView)list.getChildAt(0).findViewById(R.id.bottomText)).getText().toString());
		// a tap opens the editor; a save refreshes the journal
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent editor = shadowOf(found).getNextStartedActivityForResult().intent;
		assertEquals(DailyWorkout.class.getName(), editor.getComponent().getClassName());
		// RESULT_OK from the editor is the path that refreshes the journal.
		shadowOf(found).receiveResult(editor, Activity.RESULT_OK, null);

		// "WELL" matches "slept well" whatever the case, and an empty query lists both notes.
		assertEquals(1, ((ListView)search("WELL").findViewById(android.R.id.list)).getCount());
		assertEquals(2, ((ListView)search("").findViewById(android.R.id.list)).getCount());

		Activity none = search("zzz");
		// When nothing matches, the screen shows a toast and finishes.
		assertEquals("No note holds this text.", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void highlightWrapsEveryMatchKeepingItsCase()
	{
		SearchResultActivity a = new SearchResultActivity();
		a.m_query = "run";
		// The tag carries the theme's highlight colour as six hex digits, its low 24 bits.
		String tag = "<font color=\"#" + String.format("%06X", Theme.getColor(R.styleable.themeColors_hiliteTextColor) & 0xFFFFFF) + "\">";
		// Every match is wrapped with its original case kept: "Run" and "run" both become
		// highlighted.
		assertEquals(tag + "Run</font> and " + tag + "run</font>", a.formatNote("Run and run"));
		a.m_query = "aa";
		// Matches do not overlap: in "aaa" only the first two letters are wrapped, and text with
		// no match comes back unchanged.
		assertEquals(tag + "aa</font>a", a.formatNote("aaa"));
		assertEquals("no match", a.formatNote("no match"));
	}
}
