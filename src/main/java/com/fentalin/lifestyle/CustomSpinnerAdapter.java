/*
 * A generic ArrayAdapter for spinners with an array constructor and a list constructor. Both set
 * the closed view and the drop-down layout, so callers only pass the items.
 */
package com.fentalin.lifestyle;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A spinner adapter with the platform's spinner item and drop-down layouts; items show their
 * toString().
 */
public class CustomSpinnerAdapter<T> extends ArrayAdapter<T>
{
	public CustomSpinnerAdapter(Context context, T[] items)
	{
		super(context, android.R.layout.simple_spinner_item, items);
		// Without this call, ArrayAdapter would reuse the closed item layout for the drop-down
		// rows.
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	public CustomSpinnerAdapter(Context context, List<T> items)
	{
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
