/*
 * Builds MainTab through its full setup and checks that it registers itself and its application in
 * the g globals. It also checks that Theme returns colours from the loaded theme, not fallback
 * values.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class MainTabTest
{
	@Test
	public void startFillsGlobalsAndLoadsTheTheme()
	{
		MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
		assertSame(tab, g.mainTab);
		assertSame(tab.getApplication(), g.lifestyleApp);
		// FentaLinTheme's header colour, read from the theme, not the fallback
		assertEquals(0xff404040, Theme.getColor(R.styleable.themeColors_headerBackground));
		// The view background is likewise read from the loaded theme.
		assertEquals(0xff000000, Theme.getColor(R.styleable.themeColors_viewBackground));
	}
}
