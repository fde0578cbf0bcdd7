/*
 * Shows the journal's items as an expandable list read straight from the JournalItem list it is
 * given. Groups are the items themselves, and children are the lines each item returns from
 * getJournalLineItems. Group rows are single TextViews that may be recycled, while child rows are
 * built again on every call. Ids are derived from positions alone.
 */
package com.fentalin.lifestyle;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

import java.util.ArrayList;

/**
 * The journal's expandable list: a group per record (its time and kind), a child per line (icon,
 * left and right text as HTML). Ids carry the group position in the high word, as
 * JournalActivity's context menu reads it.
 */
public class JournalAdapter extends BaseExpandableListAdapter
{
	Context m_context;
	/**
	 * Kept by reference, not copied: the caller's changes to this list are what the adapter shows.
	 */
	ArrayList<JournalActivity.JournalItem> m_items;

	public JournalAdapter(Context context, ArrayList<JournalActivity.JournalItem> items)
	{
		m_context = context;
		m_items = items;
	}

	public int getGroupCount()
	{
		return m_items.size();
	}

	public int getChildrenCount(int groupPosition)
	{
		return m_items.get(groupPosition).getJournalLineItems().size();
	}

	public Object getGroup(int groupPosition)
	{
		return m_items.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return m_items.get(groupPosition).getJournalLineItems().get(childPosition);
	}

	public long getGroupId(int groupPosition)
	{
		return Util.MAKEDWORD(0, groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids put the child position in the low word, and group ids leave that word 0; both
		// change when items move, which is why hasStableIds returns false.
		return Util.MAKEDWORD(childPosition, groupPosition);
	}

	public boolean hasStableIds()
	{
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/** The time, then the meal's name or type, the workout's activity or the kind of record. */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		final JournalActivity.JournalItem item = m_items.get(groupPosition);
		final Object obj = item.getObject();
		String kind;
		if (obj instanceof Meal)
		{
			final Meal meal = (Meal)obj;
			// Example: a meal with an empty name and m_MealType 1 shows g_mealTypeTable[1]; with
			// type -1 it shows the generic Meal string.
			kind = meal.m_Name.length() > 0? meal.m_Name :
					meal.m_MealType >= 0? g.g_mealTypeTable[meal.m_MealType] : m_context.getString(R.string.Meal);
		}
		else if (obj instanceof Workout)
			kind = MSTHelper.getActivityName(((Workout)obj).m_ActivityId);
		else
			kind = m_context.getString(R.string.Health_Record);
		// A recycled view is reused only when it is a TextView, which is what every group view
		// from this method is.
		final TextView tv = convertView instanceof TextView? (TextView)convertView : new TextView(m_context);
		tv.setPadding(Util.dp(36), Util.dp(8), Util.dp(4), Util.dp(8));
		tv.setTextSize(18);
		tv.setTextColor(Theme.getColor(R.styleable.themeColors_hiliteTextColor));
		tv.setText(LocaleInfo.formatTime(item.date, LocaleInfo.NO_SECONDS) + "  " + kind);
		return tv;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// convertView is never reused here: a new row is built each time.
		final JournalActivity.JournalLineItem line = m_items.get(groupPosition).getJournalLineItems().get(childPosition);
		final LinearLayout row = new LinearLayout(m_context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Lines with a nonzero subItemType are set further in (48 against 16) than top-level
		// lines.
		row.setPadding(Util.dp(line.subItemType != 0? 48 : 16), Util.dp(2), Util.dp(4), Util.dp(2));

		final ImageView image = new ImageView(m_context);
		// The icon slot is added even without a bitmap, so the text of every line starts at the
		// same place.
		image.setLayoutParams(new LinearLayout.LayoutParams(Util.dp(22), Util.dp(22)));
		if (line.image != null)
			image.setImageBitmap(line.image);
		row.addView(image);

		row.addView(newText(line.left));
		// With a right text, both TextViews have weight 1 and split the width left after the icon
		// equally; without one, the left text takes all of it.
		if (line.right != null)
			row.addView(newText(line.right));
		return row;
	}

	TextView newText(String html)
	{
		final TextView tv = new TextView(m_context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tv.setPadding(Util.dp(6), 0, 0, 0);
		tv.setTextColor(Theme.getColor(R.styleable.themeColors_textColor));
		tv.setText(Html.fromHtml(html));
		return tv;
	}
}
