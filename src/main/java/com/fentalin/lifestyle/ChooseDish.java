package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

public class ChooseDish extends Activity
{
	static TypedName s_selected;

	public static void show(int selectedId, int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, ChooseDish.class), requestCode);
	}

	public static TypedName getSelectedTypedName()
	{
		return s_selected;
	}
}
