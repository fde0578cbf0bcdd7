package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * STAND-IN for the in-app billing screen (no store here). It always answers "unpaid": it says
 * the upgrade is not available and returns RESULT_CANCELED. Only reached when g.isLiteVersion.
 */
public class PurchaseActivity extends Activity
{
	static void show(int item, Activity host)
	{
		host.startActivity(new Intent(host, PurchaseActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("The upgrade is not available.");
		setContentView(text);
		setResult(RESULT_CANCELED);
	}
}
