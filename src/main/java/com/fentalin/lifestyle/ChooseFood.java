/*
 * Shows foods in an expandable list of groups and hands the tapped one back through static fields.
 * showCategories or showFoodGroups sets the static s_foodGroups flag before starting the screen,
 * and onCreate uses it to pick the source. That source is either the food table by food group or
 * the custom foods, which loadCustomFoods buckets by category. Both paths fill m_groups and
 * m_foods at matching indexes; onCreate turns them into adapter rows and onChildClick maps a
 * position back to the food object. A table food is then read with getFoodItem and a custom one
 * with getCustomFood.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a food from groups: My Food (the custom foods under their categories, the rest under
 * "No Category") or Browse (the foods of the table under their food groups).
 */
public class ChooseFood extends Activity implements ExpandableListView.OnChildClickListener
{
	/**
	 * Static, so the flag set before startActivityForResult reaches onCreate and onChildClick of
	 * the screen that opens.
	 */
	static boolean s_foodGroups;
	static TypedName s_customFood;
	static Food s_food;

	ArrayList<String> m_groups = new ArrayList<String>();
	/**
	 * One inner list per entry of m_groups at the same index. It holds Food objects when browsing
	 * and TypedName objects otherwise, which is why onChildClick casts by s_foodGroups.
	 */
	ArrayList<ArrayList<Object>> m_foods = new ArrayList<ArrayList<Object>>();

	public static void showCategories(int selectedId, int requestCode, Activity host)
	{
		s_foodGroups = false;
		host.startActivityForResult(new Intent(host, ChooseFood.class), requestCode);
	}

	public static void showFoodGroups(int requestCode, Activity host)
	{
		s_foodGroups = true;
		host.startActivityForResult(new Intent(host, ChooseFood.class), requestCode);
	}

	/** The chosen food of the table, one serving. */
	public static MealItem getFoodItem()
	{
		// Needs an earlier pick from the browse list, since s_food is null until one is made.
		return s_food.toMealItem(1, 0);
	}

	public static TypedName getCustomFood()
	{
		return s_customFood;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		if (s_foodGroups)
		{
			setTitle(R.string.Browse_Food);
			for (int i = 0; i < FoodGroup.info.length; i++)
			{
				m_groups.add(FoodGroup.info[i].name);
				m_foods.add(new ArrayList<Object>(FoodTable.inGroup(i)));
			}
		}
		else
		{
			setTitle(R.string.My_Food);
			loadCustomFoods();
		}

		List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
		for (int i = 0; i < m_groups.size(); i++)
		{
			groupData.add(row(m_groups.get(i)));
			List<Map<String, String>> children = new ArrayList<Map<String, String>>();
			for (Object food : m_foods.get(i))
				children.add(row(food instanceof TypedName ? ((TypedName)food).m_Name : ((Food)food).m_Name));
			childData.add(children);
		}
		ExpandableListView list = new ExpandableListView(this);
		list.setId(R.id.list);
		list.setAdapter(new SimpleExpandableListAdapter(this,
				groupData, android.R.layout.simple_expandable_list_item_1, new String[] {"name"}, new int[] {android.R.id.text1},
				childData, android.R.layout.simple_list_item_1, new String[] {"name"}, new int[] {android.R.id.text1}));
		list.setOnChildClickListener(this);
		setContentView(list);
	}

	/**
	 * One adapter row; the "name" key is what both the group and the child layouts map to text1.
	 */
	static Map<String, String> row(String name)
	{
		Map<String, String> m = new HashMap<String, String>();
		m.put("name", name);
		return m;
	}

	/** The categories (type 25) that hold custom foods (type 11). */
	void loadCustomFoods()
	{
		ArrayList<TypedName> categories = new ArrayList<TypedName>();
		TypedName tn = new TypedName();
		if (g.db.findFirstCustomFoodByType(ChooseCategory.CATEGORY, tn))
		{
			do
			{
				categories.add(tn);
				tn = new TypedName();
			}
			while (g.db.findNextCustomFood(tn));
		}
		ArrayList<ArrayList<Object>> foods = new ArrayList<ArrayList<Object>>();
		// Makes one bucket more than there are categories, and the last one collects foods whose
		// category matches none; with 2 categories, bucket 2 is No Category.
		for (int i = 0; i <= categories.size(); i++)
			foods.add(new ArrayList<Object>());
		tn = new TypedName();
		if (g.db.findFirstCustomFoodByType(11, tn))
		{
			do
			{
				int i = 0;
				// A linear search by id. If no category matches, i ends at categories.size(),
				// which is the No Category bucket.
				while (i < categories.size() && categories.get(i).m_ID != tn.getFoodCategory())
					i++;
				foods.get(i).add(tn);
				tn = new TypedName();
			}
			while (g.db.findNextCustomFood(tn));
		}
		for (int i = 0; i <= categories.size(); i++)
		{
			// Empty buckets get no group, so a group position need not equal a category index.
			// m_foods still stays aligned with m_groups.
			if (foods.get(i).isEmpty())
				continue;
			m_groups.add(i < categories.size() ? categories.get(i).m_Name : getString(R.string.No_Category));
			m_foods.add(foods.get(i));
		}
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		Object food = m_foods.get(groupPosition).get(childPosition);
		if (s_foodGroups)
			s_food = (Food)food;
		else
			s_customFood = (TypedName)food;
		setResult(RESULT_OK);
		finish();
		// Returning true marks the click as handled.
		return true;
	}
}
