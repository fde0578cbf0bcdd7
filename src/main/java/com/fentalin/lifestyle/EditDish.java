package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

public class EditDish extends Activity
{
	static TypedName s_dish;

	public static void addDish(int requestCode, Activity host)
	{
		s_dish = new TypedName();
		host.startActivityForResult(new Intent(host, EditDish.class), requestCode);
	}

	public static void editDish(TypedName dish, int requestCode, Activity host)
	{
		s_dish = dish.clone();
		host.startActivityForResult(new Intent(host, EditDish.class), requestCode);
	}

	public static TypedName getDish()
	{
		return s_dish;
	}
}
