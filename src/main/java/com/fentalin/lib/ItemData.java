/*
 * Mutable holder that pairs an id and a display name with an optional attached object.
 */
package com.fentalin.lib;

import android.graphics.Bitmap;

/**
 * A list or spinner entry: an id, the text shown and an optional object (the icon Bitmap).
 */
public class ItemData
{
	public int id;
	public String name;
	/**
	 * Null unless the Bitmap constructor is used; readers must cast it back.
	 */
	public Object obj;

	public ItemData(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public ItemData(int id, String name, Bitmap bitmap)
	{
		this(id, name);
		obj = bitmap;
	}

	/** The name, which array adapters (the nutrient spinner) show. */
	@Override public String toString()
	{
		return name;
	}
}
