/*
 * Starts the heart-rate monitor service and closes at once with RESULT_OK without showing
 * anything, so the host screen gets its onActivityResult under its own request code.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentalin.lifestyle.services.ZephyrHxM;

/**
 * Connects the heart-rate monitor (ZephyrHxM). With startHrmRecordingEx the readings go to a
 * recording of another screen: the monitor is started and the screen returns at once; the caller
 * finds it running through ZephyrHxM.getInstance().
 */
public class HrmActivity extends Activity
{
	public static void startHrmRecordingEx(int requestCode, Activity host)
	{
		// requestCode comes back unchanged to host's onActivityResult, so the host can tell this
		// result from others.
		host.startActivityForResult(new Intent(host, HrmActivity.class), requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ZephyrHxM.startService(this);
		setResult(RESULT_OK);
		finish();
	}
}
