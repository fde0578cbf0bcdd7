package com.fentalin.lifestyle;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad banner of the Lite build: no ad network here, so the banner is an empty view.
 */
public class AdMob
{
	static View loadAd(Activity activity)
	{
		return new View(activity);
	}
}
