/*
 * Shared pixel sizes; the fields are not final, so any code may change them.
 */
package com.fentalin.lib;

/**
 * Paddings and margins in pixels.
 */
public class Const
{
	public static int DEFAULT_PADDING	= 6;
	public static int DEFAULT_MARGIN	= 6;
	public static int THIN_MARGIN		= 3;
}
