/*
 * Cuts single images out of one strip bitmap; every call to getBitmap makes a new bitmap from the
 * slice.
 */
package com.fentalin.lib;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * A horizontal strip of equally wide images; image i starts i image widths from the left. The
 * width is given in dp and scaled to the bitmap's density.
 */
public class ImageList
{
	Bitmap m_bitmap;
	int m_width;

	public ImageList(int resId, int imageWidth)
	{
		this(Util.getBitmap(resId), imageWidth);
	}

	public ImageList(Bitmap bitmap, int imageWidth)
	{
		m_bitmap = bitmap;
		int density = bitmap.getDensity();
		// Widths are in dp: at density 480 a 32 dp image takes 32 * 480 / 160 = 96 pixels; a
		// bitmap with no density uses the width as given.
		m_width = density == Bitmap.DENSITY_NONE ? imageWidth : Math.round((float)imageWidth * density / DisplayMetrics.DENSITY_DEFAULT);
	}

	public Bitmap getBitmap(int index)
	{
		return Bitmap.createBitmap(m_bitmap, index * m_width, 0, m_width, m_bitmap.getHeight());
	}
}
