/*
 * Counts how often each food number is added and keeps the counts in a private SharedPreferences
 * file. The constructor parses the stored string. addToFavorites raises a count and marks the
 * object modified. save writes all counts back and clears the mark. getFavorites returns the
 * numbers added at least MIN_COUNT times, the highest count first.
 */
package com.fentalin.lifestyle;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How many times each food (MealItem.m_DBN_No) was added to a meal, kept in the preferences as
 * "dbn:count" pairs.
 */
public class FavoriteFood
{
	static final String PREFS = "favorites";
	static final int MIN_COUNT = 3;			// added this many times, a food is a favorite

	SharedPreferences m_prefs;
	/**
	 * Insertion order is kept, so save writes the foods in the order they were first counted.
	 */
	LinkedHashMap<Integer, Integer> m_counts = new LinkedHashMap<Integer, Integer>();
	boolean m_modified;

	public FavoriteFood(Context context)
	{
		m_prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String s = m_prefs.getString("counts", "");
		// An empty stored string splits into one empty piece, which the i > 0 test skips.
		for (String pair : s.split(","))
		{
			int i = pair.indexOf(':');
			if (i > 0)
				m_counts.put(Integer.parseInt(pair.substring(0, i)), Integer.parseInt(pair.substring(i + 1)));
		}
	}

	/** Favorites are offered with the food's default serving, whatever amount was added. */
	public void addToFavorites(int dbnNo, boolean defaultServing)
	{
		Integer count = m_counts.get(dbnNo);
		// A food's first add stores 1.
		m_counts.put(dbnNo, count == null ? 1 : count + 1);
		m_modified = true;
	}

	public boolean getModified()
	{
		return m_modified;
	}

	public void save()
	{
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Integer, Integer> e : m_counts.entrySet())
			sb.append(e.getKey()).append(':').append(e.getValue()).append(',');
		// Every pair ends with a comma, so counts {12: 3, -4: 1} are stored as "12:3,-4:1,";
		// negative numbers parse back because the colon index stays above 0.
		m_prefs.edit().putString("counts", sb.toString()).commit();
		m_modified = false;
	}

	/** The favorites' numbers, the most added first. */
	ArrayList<Integer> getFavorites()
	{
		ArrayList<Integer> favorites = new ArrayList<Integer>();
		for (Map.Entry<Integer, Integer> e : m_counts.entrySet())
			if (e.getValue() >= MIN_COUNT)
				favorites.add(e.getKey());
		Collections.sort(favorites, new Comparator<Integer>()
		{
			public int compare(Integer a, Integer b)
			{
				// Descending by count: a count of 3 against a count of 5 gives 2, so the food
				// counted 5 times comes first; the sort is stable, so equal counts keep their map
				// order.
				return m_counts.get(b) - m_counts.get(a);
			}
		});
		return favorites;
	}
}
