package com.fentalin.lifestyle;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Replaces Robolectric's ShadowTabActivity, whose getTabHost returns a TabHost outside the
 * window, so getTabHost returns the one in the content view (registered in
 * robolectric.properties).
 */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup
{
}
