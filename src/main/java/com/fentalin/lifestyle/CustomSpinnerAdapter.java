package com.fentalin.lifestyle;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A spinner adapter over the items' text.
 */
public class CustomSpinnerAdapter<T> extends ArrayAdapter<T>
{
	public CustomSpinnerAdapter(Context context, T[] items)
	{
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	public CustomSpinnerAdapter(Context context, List<T> items)
	{
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
