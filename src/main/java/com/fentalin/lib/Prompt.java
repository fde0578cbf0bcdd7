/*
 * Shows a two-button question with caller callbacks; both buttons close the dialog after their
 * handler runs.
 */
package com.fentalin.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A Yes/No question in an AlertDialog. Yes calls positive, No calls negative; either may be null.
 */
public class Prompt
{
	public interface OnClickPositiveButton
	{
		void onClick();
	}

	public interface OnClickNegativeButton
	{
		void onClick();
	}

	public static void show(Context context, String title, String message, final OnClickPositiveButton positive, final OnClickNegativeButton negative)
	{
		// The Back key cancels the dialog without calling either callback.
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// A null callback makes its button only close the dialog.
					if (positive != null)
						positive.onClick();
				}
			})
			.setNegativeButton(R.string.No, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					if (negative != null)
						negative.onClick();
				}
			})
			.show();
	}
}
