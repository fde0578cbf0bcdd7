/*
 * Static helpers that show alerts titled with the app name. builder sets the title, icon, message
 * and a plain OK; showByPreference adds a check box and its own OK before showing.
 */
package com.fentalin.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

/**
 * A message in an AlertDialog with an OK button. icon: 0 done, 1 tip, 2 warning, 3 missing input,
 * 4 error; 0 and 1 show the info icon, the others the alert icon.
 */
public class MessageBox
{
	public static void show(Context context, int resId, int icon)
	{
		show(context, context.getString(resId), icon);
	}

	public static void show(Context context, String msg, int icon)
	{
		builder(context, msg, icon).show();
	}

	/**
	 * Shows the message with a "Don't show again" box, unless the user ticked it before; the tick
	 * is kept as a boolean under prefKey in the default shared preferences.
	 */
	public static void showByPreference(Context context, final String prefKey, int resId, int icon)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Once the box has been ticked, later calls return at once and show nothing.
		if (prefs.getBoolean(prefKey, false))
			return;
		final CheckBox dontShow = new CheckBox(context);
		dontShow.setText(R.string.dontShowAgain);
		// The second setPositiveButton replaces the plain OK from builder, so OK both closes the
		// dialog and saves the tick.
		builder(context, context.getString(resId), icon)
			.setView(dontShow)
			.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					if (dontShow.isChecked())
						prefs.edit().putBoolean(prefKey, true).commit();
				}
			})
			.show();
	}

	static AlertDialog.Builder builder(Context context, String msg, int icon)
	{
		// Returned unshown so callers can add a view or buttons first.
		return new AlertDialog.Builder(context)
			.setTitle(R.string.app_name)
			.setIcon(icon < 2 ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
			.setMessage(msg)
			.setPositiveButton(R.string.OK, null);
	}
}
