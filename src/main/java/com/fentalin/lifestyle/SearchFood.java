package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

public class SearchFood extends Activity
{
	static MealItem s_foodItem;

	public static void show(int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, SearchFood.class), requestCode);
	}

	public static MealItem getFoodItem()
	{
		return s_foodItem;
	}
}
