package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

/**
 * SHELL: the smallest compiling form of this GPS screen until its own issue brings the real one.
 */
public class ShowMapActivity extends Activity
{
	static void show(String gpbxFileName, int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, ShowMapActivity.class).putExtra("gpbx", gpbxFileName), requestCode);
	}
}
