package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

/**
 * SHELL: the activity chooser belongs to issue 7; this is only its launcher API.
 */
public class ChooseActivity extends Activity
{
	static TypedName m_selected;

	public static TypedName getSelectedTypedName() { return m_selected; }

	public static void show(boolean flag, int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, ChooseActivity.class), requestCode);
	}
}
