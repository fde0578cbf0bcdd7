/*
 * Shadows TabActivity so that getTabHost runs the framework's own code. That code returns the
 * TabHost in the activity's content view rather than a detached one.
 */
package com.fentalin.lifestyle;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Replaces Robolectric's ShadowTabActivity, whose getTabHost returns a TabHost outside the
 * window: getTabHost is the framework's, the one in the content view (registered in
 * robolectric.properties).
 */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowTabActivity
{
	/**
	 * Robolectric injects the activity being shadowed, and the reflector calls go to that
	 * instance.
	 */
	@RealObject TabActivity m_real;

	@Implementation
	protected TabHost getTabHost()
	{
		// @Direct calls the real framework method and bypasses this shadow, so the call does not
		// come back into getTabHost here.
		return reflector(TabActivityReflector.class, m_real).getTabHost();
	}

	@ForType(TabActivity.class)
	interface TabActivityReflector
	{
		@Direct
		TabHost getTabHost();
	}
}
