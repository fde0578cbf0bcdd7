package com.fentalin.lifestyle;

/**
 * Workout, unit and custom field helpers.
 */
public class MSTHelper
{
	/** The values of a custom list field with "Not specified" first, so index 0 is no value. */
	static String[] addNotSpecified(String[] values)
	{
		String[] all = new String[values.length + 1];
		all[0] = g.lifestyleApp.getString(R.string.Not_specified);
		System.arraycopy(values, 0, all, 1, values.length);
		return all;
	}
}
