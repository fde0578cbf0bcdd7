/*
 * Makes lighter and darker shades of an ARGB colour for out-parameters by moving red, green and
 * blue by the same amount.
 */
package com.fentalin.lib;

public class ColorHelper
{
	/**
	 * Gives a lighter and a darker shade of clr: amount is added to (or taken from) each of the
	 * red, green and blue parts, clamped to 0..255; the alpha is kept. Either out-parameter may
	 * be null when that shade is not wanted.
	 */
	public static void makeColors(int clr, INTEGER lighter, INTEGER darker, int amount)
	{
		if (lighter != null)
			lighter.set(shift(clr, amount));
		if (darker != null)
			darker.set(shift(clr, -amount));
	}

	static int shift(int clr, int amount)
	{
		// Each part is clamped alone: 0xF0 + 0x20 = 0x110 becomes 0xFF, so 0xFFF0F0F0 lightened by
		// 0x20 turns white.
		int r = Math.max(0, Math.min(255, ((clr >> 16) & 0xFF) + amount));
		int g = Math.max(0, Math.min(255, ((clr >> 8) & 0xFF) + amount));
		int b = Math.max(0, Math.min(255, (clr & 0xFF) + amount));
		return (clr & 0xFF000000) | (r << 16) | (g << 8) | b;
	}
}
