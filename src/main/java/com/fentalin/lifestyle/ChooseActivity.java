package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

/**
 * SHELL: the smallest compiling form of the activity chooser until its own issue brings the real
 * one.
 */
public class ChooseActivity extends Activity
{
	static TypedName m_selected;

	static void show(int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, ChooseActivity.class), requestCode);
	}

	static TypedName getSelectedTypedName()
	{
		return m_selected;
	}
}
