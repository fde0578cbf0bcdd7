/*
 * Starts the activity that the manifest declares as launcher, as a user would, with native
 * graphics and a 360x640dp xhdpi screen. It prints every visible non-empty text in the window. It
 * then draws the decor view into a bitmap and writes it as a PNG. The path comes from the
 * screenshot.out system property and defaults to target/screenshot.png.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user would: the manifest's launcher activity under Robolectric. Prints the
 * texts on screen and saves the window as a PNG. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostActivityManager.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp
{
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception
	{
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolves the launcher entry from the manifest; the test fails at get(0) if none matches.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, PackageManager.MATCH_ALL);
		String name = found.get(0).activityInfo.name;
		System.out.println("launcher activity: " + name);
		Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name)).setup().get();
		// Runs the work the activity posted during startup before the window is measured and read.
		ShadowLooper.idleMainLooper();
		View root = a.getWindow().getDecorView();
		printTexts(root);
		// The size comes from the qualifiers: 360x640dp at xhdpi, twice the baseline density,
		// gives a 720x1280 pixel bitmap.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File out = new File(System.getProperty("screenshot.out", "target/screenshot.png"));
		// Creates the folders above the output file so that a custom screenshot.out path works
		// too.
		out.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out))
		{
			// PNG is lossless, so the quality of 100 has no effect.
			assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	static void printTexts(View v)
	{
		// A view that is not visible is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("text: " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
