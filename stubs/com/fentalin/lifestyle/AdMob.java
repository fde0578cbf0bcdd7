package com.fentalin.lifestyle;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * STAND-IN for the ad banner (no ad network here): a plain text view where the ad would be.
 * Only reached when g.isLiteVersion.
 */
public class AdMob
{
	static View loadAd(Activity activity)
	{
		TextView ad = new TextView(activity);
		ad.setText("Ad");
		return ad;
	}
}
