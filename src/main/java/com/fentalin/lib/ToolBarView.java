/*
 * Custom View that keeps icons and their ids in two parallel lists. It is sized to the tallest
 * icon, draws the icons in equal cells and finds the tapped cell by the same cell width.
 */
package com.fentalin.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A row of icons in equally wide cells, one of them selected. Tapping a cell selects it and then
 * calls the View.OnClickListener; the listener reads getSelection() and getItemId(). Selecting
 * from code (setSelection, setSelectionById) does not call the listener.
 */
public class ToolBarView extends View
{
	ArrayList<Bitmap> m_bitmaps = new ArrayList<Bitmap>();
	ArrayList<Integer> m_ids = new ArrayList<Integer>();
	/**
	 * An index into both lists, not an id; setSelection does not check its range.
	 */
	int m_selection = 0;
	Paint m_paint = new Paint();

	public ToolBarView(Context context)
	{
		super(context);
	}

	/** Adds an icon at the right end; id is what getItemId returns for it. */
	public void add(Bitmap bitmap, int id)
	{
		m_bitmaps.add(bitmap);
		m_ids.add(id);
		// requestLayout is needed because the height depends on the tallest icon.
		requestLayout();
		invalidate();
	}

	public int getItemId(int index)
	{
		return m_ids.get(index);
	}

	/** The index of the selected item. */
	public int getSelection()
	{
		return m_selection;
	}

	public void setSelection(int index)
	{
		m_selection = index;
		invalidate();
	}

	public void setSelectionById(int id)
	{
		int index = m_ids.indexOf(id);
		if (index != -1)
			setSelection(index);
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = 0;
		for (Bitmap bitmap : m_bitmaps)
			height = Math.max(height, bitmap.getHeight());
		// 4 dp above and below the tallest icon.
		height += 2 * Util.dp(4);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override protected void onDraw(Canvas canvas)
	{
		int count = m_bitmaps.size();
		if (count == 0)
			return;
		// Cells are whole pixels: 100 pixels over 3 icons gives 33 each, leaving the last pixel
		// column empty.
		int cell = getWidth() / count;
		for (int i = 0; i < count; i++)
		{
			Rect rc = new Rect(i * cell, 0, (i + 1) * cell, getHeight());
			if (i == m_selection)
				Util.drawCylRect(canvas, rc, Colors.PALE_BLUE, Util.CYL_RECT_HORZ, Util.CYL_REC_BRIGHT_SPOT, m_paint);
			Bitmap bitmap = m_bitmaps.get(i);
			// The icon is centred in its cell, over the highlight drawn before it.
			canvas.drawBitmap(bitmap, rc.centerX() - bitmap.getWidth() / 2, rc.centerY() - bitmap.getHeight() / 2, m_paint);
		}
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		int count = m_bitmaps.size();
		// Returning false lets an empty or disabled bar pass touches on.
		if (count == 0 || !isEnabled())
			return false;
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// x = 50 on a 100-pixel bar with 3 icons gives 150 / 100 = 1; the clamp catches an up
			// event outside the bar.
			int index = (int)(event.getX() * count / getWidth());
			setSelection(Math.max(0, Math.min(count - 1, index)));
			performClick();
		}
		// Returning true for the down event is what makes the view receive the matching up event.
		return true;
	}
}
