/*
 * Shadows TabHost and TabSpec without overriding anything, so the framework's tab code runs and
 * puts its views in the window.
 */
package com.fentalin.lifestyle;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's ShadowTabHost and ShadowTabSpec, which keep the tabs to themselves, so
 * the framework's TabHost puts the tab indicators and the tab content into the window
 * (registered in robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup
{
	/**
	 * An empty shadow intercepts nothing, so TabSpec keeps its framework behaviour.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec
	{
	}
}
