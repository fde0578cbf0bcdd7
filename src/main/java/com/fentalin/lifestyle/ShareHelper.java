/*
 * Builds a text summary of a workout and hands it to another app. share lists every activity that
 * accepts plain-text ACTION_SEND, sorted by display name, in a dialog drawn by AppInfoAdapter.
 * Picking one sends that exact component the subject and text from getTextToShare, except one
 * named activity, which is routed to shareOnFacebook to start an in-app activity given only the
 * text. getTextToShare fills whichever of its two builders is non-null and reads the database for
 * the yearly ordinal and the course name.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalin.lib.Util;
import com.fentalin.lifestyle.facebook.FacebookPostActivity;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ShareHelper {

	/**
	 * Draws each resolved app as a row with its label and icon, reusing rows through RowTag.
	 */
	static class AppInfoAdapter extends ArrayAdapter<ResolveInfo> {
		private PackageManager m_packageManager;
		private LayoutInflater m_layoutInflater;

		AppInfoAdapter(PackageManager packageManager, List<ResolveInfo> appInfo, Activity context)
		{
			super(context, R.layout.custom_list_item_with_image, appInfo);
			m_packageManager  = packageManager;
			m_layoutInflater = context.getLayoutInflater();			
		}

		public View getView(int position, View v, ViewGroup parent)
		{
			RowTag rt;
			if (v == null) {
				v = m_layoutInflater.inflate(R.layout.custom_list_item_with_image, null);
				rt = new RowTag(v);
			} else
				rt = (RowTag)v.getTag();

			rt.tv.setText(getItem(position).loadLabel(m_packageManager));
			// Theme index 0 uses black row text, and other themes use the theme's text color.
			if (Theme.getThemeIndex() != 0)
				rt.tv.setTextColor(Theme.getColor(R.styleable.themeColors_textColor));
			else
				rt.tv.setTextColor(getContext().getResources().getColor(R.color.black));
			rt.iv.setImageDrawable(getItem(position) .loadIcon(m_packageManager));

			return v;
		}

		class RowTag {
			TextView tv;
			ImageView iv;

			RowTag(View v) {
				tv = (TextView)v.findViewById(R.id.name);
				iv = (ImageView)v.findViewById(R.id.image);
				v.setTag(this);
			}
		}
	}

	static final String LifestyleAppId = "YOUR_FACEBOOK_APP_ID";
	static final String LifestyleSecret = "YOUR_FACEBOOK_APP_SECRET";

	public static void shareOnFacebook(Workout workout, Activity caller)
	{
		Intent intent = new Intent(caller, FacebookPostActivity.class);

		StringBuilder sbText = new StringBuilder();
		// Passing null for the subject skips the subject and its database count, so only the text
		// goes into the "message" extra.
		getTextToShare(workout, null, sbText);

		intent.putExtra("message", sbText.toString());

		caller.startActivity(intent);
	}

	public static void share(final Workout workout, final Activity caller)
	{
		PackageManager pm = caller.getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND, null);
		sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sendIntent.setType("text/plain");
		// Each entry is an activity that can take plain-text ACTION_SEND, and the list is sorted
		// by label before the adapter shows it.
		List<ResolveInfo> launchables = pm.queryIntentActivities(sendIntent, 0);
		Collections.sort(launchables, new ResolveInfo.DisplayNameComparator(pm));
		final AppInfoAdapter adapter = new AppInfoAdapter(pm, launchables, caller);

		AlertDialog.Builder builder = new AlertDialog.Builder(caller);

		builder.setTitle("Share").setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// item is the clicked row's position in the same adapter.
				ActivityInfo activityInfo = adapter.getItem(item).activityInfo;
				// This activity does not get the ACTION_SEND intent; shareOnFacebook starts an
				// in-app activity instead.
				if (activityInfo.name.equalsIgnoreCase("com.facebook.katana.ShareLinkActivity"))
				{
					shareOnFacebook(workout, caller);
				}
				else
				{
					StringBuilder sbSubject = new StringBuilder();
					StringBuilder sbText = new StringBuilder();
					getTextToShare(workout, sbSubject, sbText);

					// Setting the component sends the intent straight to the chosen activity, with
					// no second chooser.
					ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
					Intent intent = new Intent(Intent.ACTION_SEND);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(name);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, sbSubject.toString());
					intent.putExtra(Intent.EXTRA_TEXT, sbText.toString());
					caller.startActivity(intent);
				}
			}
		}).show();
	}

	static void getTextToShare(Workout workout, StringBuilder sbSubject, StringBuilder sbText)
	{
		if (sbSubject != null)
		{			
			// Ordinal of this workout within its year
			int dateYear = workout.m_Date.getYear();
			// getYear counts years since 1900, and new Date(dateYear, 0, 1, 0, 0) is midnight on
			// the first of January of that year. Rows from then up to, but not including, this
			// workout's date are counted, and +1 gives this workout's place: two earlier workouts
			// give 3, so "About my 3rd workout".
			int count = g.db.count("Workout", "Date >= " + Util.localDateToAbsDate(new Date(dateYear, 0, 1, 0, 0)) + 
				" AND Date < " + Util.localDateToAbsDate(workout.m_Date)) + 1;

			sbSubject.append("About my ");			
			sbSubject.append(count);
			// 11, 12 and 13, as 111, 112 and 113, take "th" despite their last digit. Other counts
			// follow the last digit, so 22 becomes "22nd".
			if (count % 100 >= 11 && count % 100 <= 13)
				sbSubject.append("th");
			else
			{
				switch (count % 10)
				{
				case 1:
					sbSubject.append("st");
					break;

				case 2:
					sbSubject.append("nd");
					break;

				case 3:
					sbSubject.append("rd");
					break;

				default:
					sbSubject.append("th");
					break;
				}
			}
			sbSubject.append(" workout");
			// A workout from another year names that year, with + 1900 turning getYear's offset
			// back into a calendar year.
			if (dateYear != new Date().getYear())
			{
				sbSubject.append(" in ");
				sbSubject.append(dateYear + 1900);
			}
			else 
			{
				sbSubject.append(" this year");
			}
		}
		
		if (sbText != null)
		{	
			if (workout.m_Calories > 0)
			{
				sbText.append("I just burned ");
				sbText.append(workout.m_Calories);
				sbText.append(" calories completing my ");
				sbText.append(MSTHelper.getActivityName(workout.m_ActivityId));
				sbText.append(" workout");
			}
			else 
			{
				sbText.append("I just completed the ");
				sbText.append(MSTHelper.getActivityName(workout.m_ActivityId));
				sbText.append(" workout");				
			}
			// m_Duration decides whether a duration is added, but the text uses getDuration's
			// value.
			if (workout.m_Duration > 0)
			{
				sbText.append(" in ");
				sbText.append(MSTHelper.formatDuration(workout.getDuration()));
			}

			// A course ID of 0 adds nothing, and so does a nonzero ID whose name is not found.
			if (workout.m_CourseID != 0)
			{
				TypedName tn = new TypedName();
				if (g.db.findExactTypedName(workout.m_CourseID, tn))
				{
					// Strength activities name a place and others a route, giving " at " plus the
					// name or " along the " plus the name plus " route".
					if (workout.isStrengthActivity())
					{
						sbText.append(" at ");
						sbText.append(tn.m_Name);
					}
					else
					{
						sbText.append(" along the ");
						sbText.append(tn.m_Name);
						sbText.append(" route");
					}
				}
			}
			// The period closes the sentence whichever clauses were added.
			sbText.append('.');
		}

	}
}
