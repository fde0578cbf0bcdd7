package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

/**
 * SHELL: the smallest compiling form of the diet goals screen until its own issue brings the real
 * one.
 */
public class DietActivity extends Activity
{
	static void show(int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, DietActivity.class), requestCode);
	}

	static void postShow()
	{
	}
}
