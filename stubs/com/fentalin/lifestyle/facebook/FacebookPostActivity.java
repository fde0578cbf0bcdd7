package com.fentalin.lifestyle.facebook;

import android.app.Activity;

/**
 * Stand-in for the sign-in service that posts a workout to Facebook: it can't be had here, so
 * this screen does nothing. ShareHelper starts it with the text in the "message" extra.
 */
public class FacebookPostActivity extends Activity
{
}
