/*
 * Named opaque ARGB constants plus helpers that build a colour from its parts, swap its alpha or
 * print it for HTML. Every value packs alpha, red, green and blue into one int, 8 bits each, with
 * alpha in the top byte.
 */
package com.fentalin.lib;

/**
 * ARGB colour values for Paint.setColor and TextView.setTextColor.
 */
public class Colors
{
	public static final int BLACK				= 0xFF000000;
	public static final int WHITE				= 0xFFFFFFFF;
	public static final int GRAY				= 0xFF808080;
	public static final int DARK_GRAY			= 0xFF404040;
	public static final int LIGHT_GRAY			= 0xFFC0C0C0;
	public static final int RED					= 0xFFFF0000;
	public static final int DARK_RED			= 0xFF800000;
	public static final int BLUE				= 0xFF0000FF;
	public static final int DARK_BLUE			= 0xFF000080;
	public static final int PALE_BLUE			= 0xFFA6CAF0;
	public static final int YELLOW				= 0xFFFFFF00;
	public static final int DARK_PURPLE			= 0xFF800080;
	public static final int FENTALIN_ORANGE		= 0xFFFF8000;
	// the calendar's weight badges: light enough for a forecast weight in TREND_WEIGHT_COLOR on them
	public static final int HSA_GREEN			= 0xFF99E699;
	public static final int HSA_YELLOW			= 0xFFFFD200;
	public static final int HSA_RED				= 0xFFFFB0B0;
	public static final int TREND_WEIGHT_COLOR	= 0xFF0070C0;
	public static final int NUTRIENT_COLOR		= 0xFF40A040;
	public static final int WATER_COLOR			= 0xFF3399FF;
	/** Half-transparent black, drawn under text as its shadow. */
	public static final int SHADOWN				= 0x80000000;

	/** An opaque colour from its red, green and blue parts (0..255 each). */
	public static int RGB(int red, int green, int blue)
	{
		// No part is masked, so each must be 0..255 or it spills into its neighbour; RGB(255, 128,
		// 0) gives 0xFFFF8000, the value of FENTALIN_ORANGE.
		return 0xFF000000 | (red << 16) | (green << 8) | blue;
	}

	/** The colour with its alpha replaced by alpha (0..255). */
	public static int setAlpha(int alpha, int color)
	{
		// setAlpha(0x80, BLACK) gives 0x80000000, the value of SHADOWN; alpha bits above 255 are
		// shifted out of the int.
		return (alpha << 24) | (color & 0x00FFFFFF);
	}

	/** The colour as "#RRGGBB" for a font tag; the alpha is dropped. */
	public static String toHtml(int color)
	{
		// Masking first keeps the number non-negative, so the format gives six hex digits:
		// FENTALIN_ORANGE prints "#FF8000".
		return String.format("#%06X", color & 0x00FFFFFF);
	}
}
