package com.fentalin.lifestyle;

import android.content.Context;

import java.io.File;

/**
 * GPS route files (gpbx), kept in the app's private files.
 */
public class GarminConnect
{
	public static File getGpbxFile(String gpbxFileName, Context context)
	{
		return context.getFileStreamPath(gpbxFileName);
	}
}
