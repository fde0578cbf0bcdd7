/*
 * Builds a search screen in code: a single-line query field above a result list. Each text change
 * reruns FoodTable.search and refills the list with the result names in the same order. A tap
 * turns the chosen food into a one-serving MealItem, keeps it in a static field and finishes with
 * RESULT_OK, after which the caller reads it through getFoodItem.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Searches the food table by name as the user types; a tap picks the food, one serving.
 */
public class SearchFood extends Activity implements TextWatcher, AdapterView.OnItemClickListener
{
	/**
	 * Static, so the pick outlives this activity. It holds the last pick until the next one
	 * replaces it and is null before any pick.
	 */
	static MealItem s_foodItem;

	ArrayList<Food> m_results = new ArrayList<Food>();
	ArrayAdapter<String> m_adapter;

	public static void show(int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, SearchFood.class), requestCode);
	}

	public static MealItem getFoodItem()
	{
		return s_foodItem;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that the views built afterwards use it.
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setTitle(R.string.Search_Food);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		EditText query = new EditText(this);
		query.setId(R.id.search);
		query.setSingleLine();
		query.addTextChangedListener(this);
		content.addView(query);
		ListView results = new ListView(this);
		results.setId(R.id.results);
		m_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		results.setAdapter(m_adapter);
		results.setOnItemClickListener(this);
		content.addView(results);
		setContentView(content);
	}

	public void afterTextChanged(Editable s)
	{
		// m_results and the adapter are filled in the same order, so a list position indexes both.
		// An empty query is still passed to the search.
		m_results = FoodTable.search(s.toString());
		m_adapter.clear();
		for (Food food : m_results)
			m_adapter.add(food.m_Name);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The arguments give one of unit 0, the food's own serving.
		s_foodItem = m_results.get(position).toMealItem(1, 0);
		setResult(RESULT_OK);
		finish();
	}
}
