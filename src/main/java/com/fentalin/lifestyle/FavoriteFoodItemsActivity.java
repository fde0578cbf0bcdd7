/*
 * Shows the favorite foods as a multiple-choice list and returns the ticked ones as meal items.
 * onCreate resolves each favorite number with Food.find and drops numbers no longer found. It
 * builds the list and an Add button in code. onClick turns the ticked rows into one-serving
 * MealItems in s_mealItems, which the caller reads with getMealItems after RESULT_OK.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The favorite foods (g.favoriteFood), the most added first; the ones ticked are added with their
 * default serving.
 */
public class FavoriteFoodItemsActivity extends Activity implements View.OnClickListener
{
	/**
	 * Replaced by a new list on each Add click rather than cleared.
	 */
	static ArrayList<MealItem> s_mealItems = new ArrayList<MealItem>();

	/**
	 * Kept in the same order as the list rows, so a row position indexes it directly.
	 */
	ArrayList<Food> m_foods = new ArrayList<Food>();
	ListView m_list;

	public static void show(int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, FavoriteFoodItemsActivity.class), requestCode);
	}

	public static ArrayList<MealItem> getMealItems()
	{
		return s_mealItems;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setTitle(R.string.My_Favorites);
		ArrayList<String> names = new ArrayList<String>();
		for (int dbnNo : g.favoriteFood.getFavorites())
		{
			Food food = Food.find(dbnNo);
			if (food != null)
			{
				m_foods.add(food);
				names.add(food.m_Name);
			}
		}
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		m_list = new ListView(this);
		// The ids let Android save and restore the views' state, including the ticked rows.
		m_list.setId(R.id.list);
		m_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		m_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// Height 0 with weight 1 gives the list all the room left above the button.
		content.addView(m_list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button add = new Button(this);
		add.setId(R.id.okButton);
		add.setText(R.string.Add_Food);
		add.setOnClickListener(this);
		content.addView(add);
		setContentView(content);
	}

	public void onClick(View v)
	{
		s_mealItems = new ArrayList<MealItem>();
		SparseBooleanArray checked = m_list.getCheckedItemPositions();
		for (int i = 0; i < m_foods.size(); i++)
			if (checked.get(i))
				s_mealItems.add(m_foods.get(i).toMealItem(1, 0));
		// With nothing ticked the result is RESULT_CANCELED and the list is empty.
		setResult(s_mealItems.isEmpty() ? RESULT_CANCELED : RESULT_OK);
		finish();
	}
}
