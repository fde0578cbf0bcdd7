/*
 * An AlertDialog.Builder preset with a title and a list of choices. The caller still calls show()
 * or create(), and the listener's which argument is the index of the tapped item.
 */
package com.fentalin.lifestyle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled list of choices; the listener gets the index of the one tapped.
 */
public class CustomAlertDialog extends AlertDialog.Builder
{
	public CustomAlertDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener)
	{
		super(context);
		setTitle(title);
		setItems(items, listener);
	}
}
