package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FavoriteFoodItemsActivity extends Activity
{
	static ArrayList<MealItem> s_mealItems = new ArrayList<MealItem>();

	public static void show(int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, FavoriteFoodItemsActivity.class), requestCode);
	}

	public static ArrayList<MealItem> getMealItems()
	{
		return s_mealItems;
	}
}
