/*
 * Loads the bundled food table once into a static list and looks foods up in it. getFoods reads
 * the raw resource on its first call and keeps the result. find, inGroup and search all scan that
 * list in full. read parses '|'-separated lines and scales each row's per-100 g values to the
 * row's serving weight.
 */
package com.fentalin.lifestyle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The food table that ships with the app (R.raw.vda_food_db5): per food its number
 * (MealItem.m_DBN_No), food group, name, a common serving and its weight, and the Calories and the
 * 14 nutrients per 100 g (see the file's head). Read once, into Foods holding the serving's values.
 */
class FoodTable
{
	static ArrayList<Food> s_foods;

	static ArrayList<Food> getFoods()
	{
		// Read only on the first call; later calls reuse the list, even an empty one.
		if (s_foods == null)
			s_foods = read(g.getResources().openRawResource(R.raw.vda_food_db5));
		return s_foods;
	}

	static ArrayList<Food> read(InputStream in)
	{
		ArrayList<Food> foods = new ArrayList<Food>();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Blank lines and lines starting with # are skipped.
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				// Fields: 0 number, 1 group, 2 name, 3 serving text, 4 serving grams, 5 Calories
				// per 100 g, then one nutrient per field from 6 onward.
				String[] f = line.split("\\|");
				Food food = new Food();
				food.m_DBN_No = Integer.parseInt(f[0]);
				food.m_FoodGrp = Short.parseShort(f[1]);
				food.m_Name = f[2];
				food.m_ServingGrams = Float.parseFloat(f[4]);
				food.m_Serving = f[3];
				// Turns per-100 g values into per-serving values: a 250 g serving with 80 Calories
				// per 100 g gives ratio 2.5 and 200 Calories.
				float ratio = food.m_ServingGrams / 100;
				food.m_Calories = Math.round(Float.parseFloat(f[5]) * ratio);
				for (int i = 0; i < Nutrients.NUTRIENT_COUNT; i++)
					food.m_Nutrients.set(i, Float.parseFloat(f[6 + i]) * ratio);
				foods.add(food);
			}
			reader.close();
		}
		catch (IOException e)
		{
		}
		// An IOException stops the reading; the foods parsed before it are returned.
		return foods;
	}

	static Food find(int dbnNo)
	{
		for (Food food : getFoods())
			if (food.m_DBN_No == dbnNo)
				return food;
		return null;
	}

	static ArrayList<Food> inGroup(int group)
	{
		ArrayList<Food> foods = new ArrayList<Food>();
		for (Food food : getFoods())
			if (food.m_FoodGrp == group)
				foods.add(food);
		return foods;
	}

	/** The foods whose name holds every word of the query, in any case. */
	static ArrayList<Food> search(String query)
	{
		// Lowercased with Locale.US, so matching does not depend on the device's locale.
		String[] words = query.toLowerCase(Locale.US).trim().split("\\s+");
		ArrayList<Food> foods = new ArrayList<Food>();
		// A blank query returns no foods instead of matching every name.
		if (query.trim().length() == 0)
			return foods;
		for (Food food : getFoods())
		{
			String name = food.m_Name.toLowerCase(Locale.US);
			boolean match = true;
			// Words match anywhere in the name, so "egg" also matches "eggplant".
			for (String word : words)
				match &= name.contains(word);
			if (match)
				foods.add(food);
		}
		return foods;
	}
}
