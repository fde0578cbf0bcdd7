/*
 * Adapts a list of ItemData to rows inflated from custom_list_item_action and leaves every field
 * of the row to the Provider. The adapter only inflates rows and finds their views. The provider
 * sets the text, image and action button, and it gets the adapter back to act on the list.
 */
package com.fentalin.lifestyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalin.lib.ItemData;

import java.util.ArrayList;

/**
 * Rows of ItemData (image, name, action button) filled by the Provider, the activity that owns
 * the list.
 */
public class ItemDataAdapter extends ArrayAdapter<ItemData>
{
	public interface Provider
	{
		void setListViewItem(ItemData itemData, TextView name, ImageView image, ImageView actionButton, ItemDataAdapter adapter);
	}

	Provider m_provider;
	LayoutInflater m_inflater;

	public ItemDataAdapter(Context context, ArrayList<ItemData> items)
	{
		super(context, 0, items);
		// The context must implement Provider; any other context fails here with a
		// ClassCastException.
		m_provider = (Provider)context;
		m_inflater = LayoutInflater.from(context);
	}

	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (v == null)
		{
			v = m_inflater.inflate(R.layout.custom_list_item_action, parent, false);
			// The bottom text is hidden only when a row is inflated; recycled rows already have it
			// hidden.
			v.findViewById(R.id.bottomText).setVisibility(View.GONE);
		}
		m_provider.setListViewItem(getItem(position), (TextView)v.findViewById(R.id.topText), (ImageView)v.findViewById(R.id.image), (ImageView)v.findViewById(R.id.action_button), this);
		return v;
	}
}
