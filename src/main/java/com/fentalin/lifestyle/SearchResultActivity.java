/*
 * Shows the workout and health records whose notes match a search query, one row each with an
 * icon, a date and the note with matches highlighted. onCreate wires up the list and, for an
 * ACTION_SEARCH intent, calls search. search lowercases the query, shows a progress dialog and
 * starts a thread that runs run. run fills m_items from the workout matches, then the health
 * matches, and posts both counts to the handler, which attaches the adapter and shows the total or
 * closes the activity. Clicking a row finds its record again by date and opens the matching
 * editor, and an OK result tells the main tab that an item changed.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalin.lib.Colors;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

import java.util.ArrayList;
import java.util.Date;

public class SearchResultActivity extends Activity implements Runnable {

	/**
	 * m_type 0 marks a workout row and 1 a health row. m_Date keeps the raw date so a click can
	 * look the record up again, while m_dateText is only the display text.
	 */
	class ListItem { 
		int m_type;
        Bitmap m_bitmap;
        Date m_Date;
        String m_dateText;
        String m_note;
		
        ListItem(int type) { m_type = type; }
	}

	/**
	 * Holds a row's three views and is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewTag
    {
        ImageView iv;
        TextView date;
        TextView note;
            
        ViewTag(View v)
        {
        	iv = (ImageView)v.findViewById(R.id.image);
        	date = (TextView)v.findViewById(R.id.topText);
        	note = (TextView)v.findViewById(R.id.bottomText);
            v.setTag(this);
        }
    }
    
	class SearchListAdapter extends ArrayAdapter<ListItem>
	{
	    public SearchListAdapter(Context context, ArrayList<ListItem> items)
	    {
	        super(context, R.layout.custom_list_item_2_with_image, items);
	    }
	
	    public View getView(int position, View v, ViewGroup parent)
	    {
	        ViewTag vt;
	        // A null v means there is no row to recycle, so one is inflated and given a new
	        // ViewTag; otherwise the tag set in ViewTag's constructor is reused.
	        if (v == null)
	        {
	            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	            v = inflater.inflate(R.layout.custom_list_item_2_with_image, null);
	            vt = new ViewTag(v);
	        }
	        else
	            vt = (ViewTag)v.getTag();
	        
	        ListItem item = getItem(position);
	        
	        vt.iv.setImageBitmap(item.m_bitmap);
	        vt.date.setText(item.m_dateText);            
	        // m_note is HTML built by formatNote, so fromHtml turns its font tags into colored
	        // spans.
	        vt.note.setText(Html.fromHtml(item.m_note), TextView.BufferType.SPANNABLE);            
	        
	        return v;
	    }
	}
	
	/**
	 * Request code passed to both editors and matched in onActivityResult.
	 */
	final int EDIT_ITEM = 0;

	String m_query;
	Handler m_msgHandler;
	ListView m_list;
	SearchListAdapter m_adapter;
	ArrayList<ListItem> m_items;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	setTheme(Theme.getTheme());        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_list);

       	m_list = (ListView)findViewById(android.R.id.list);
       	m_items = new ArrayList<ListItem>();
        m_adapter = new SearchListAdapter(this, m_items);
        m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
        	public void onItemClick(AdapterView<?> parent, View view, int position, long rowID) { 
        		// position indexes m_items directly, which holds because the adapter shows m_items
        		// in order, unfiltered.
        		ListItem item = m_items.get(position);
        		if (item.m_type == 0)
        		{
    	        	Workout workout = new Workout();
    	        	// The record is looked up again by its stored date; if the lookup fails, no
    	        	// editor opens.
    	        	if (g.db.findWorkout(item.m_Date, workout))
    	        		DailyWorkout.editWorkout(workout, EDIT_ITEM, SearchResultActivity.this);
        		}
        		else
        		{    
        			Health health = new Health();
        			if (g.db.findHealth(item.m_Date, health))        			
        				DailyHealth.editHealth(health, EDIT_ITEM, SearchResultActivity.this);       			
        		}
            }  
        });
        
        Intent intent = getIntent();
        // Any other launch leaves the list empty and starts no search.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            String query = intent.getStringExtra(SearchManager.QUERY);
            search(query);
        }
    }
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, 
    	    Intent data) 
    { 
    	switch(requestCode)
    	{ 
    	case EDIT_ITEM: 
    		// Only an OK result from an editor refreshes the main tab; other results are ignored.
    		if (resultCode == RESULT_OK)
    		{
    			g.mainTab.itemChanged();
    		}
    		break;
    	}
    }
    
    void search(String query)
    {
    	final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.searching_wait), true);
    	// Lowercased once here so that formatNote can compare it with a lowercased note; the same
    	// string goes to the database finders.
    	m_query = lowerCase(query);
    	    	   
    	final Activity activity = this;
    	// Created on the UI thread before the worker starts, so run always has a handler to post
    	// to, and handleMessage runs where views may be touched.
    	m_msgHandler = new Handler() {  
    		public void handleMessage(Message msg) {  
    			if (progressDialog.isShowing())
    				progressDialog.dismiss();
    			// The adapter is attached only after run has filled m_items, so the list is not
    			// shown while the worker is still adding rows.
    			m_list.setAdapter(m_adapter);
    			// arg1 is the workout count and arg2 the health count; 3 and 2 give a title built
    			// from the total 5 and the plural form for 5.
    			int total = msg.arg1 + msg.arg2;
    			if (total > 0)
    			{
    				TextView title = (TextView)findViewById(R.id.title);
    				title.setText(String.format("%d %s %s.", total, getResources().getQuantityString(R.plurals.entries, total), 
    						getString(R.string.found)));
    				title.setVisibility(View.VISIBLE);
    				title.setTextColor(Theme.getColor(R.styleable.themeColors_hiliteTextColor));
    			}
    			else
    			{
    				// With no match in either table, a message is shown and the activity closes.
    				Util.messageBox(activity, R.string.no_match);
    				finish();
    			}
    		}
    	};

        Thread thread = new Thread(this);
        thread.start();    	
    }
    
	public void run()
	{
    	int workoutRecordCount = 0, healthRecordCount = 0;

    	Workout workout = new Workout();
    	// The finder fills workout with the first match, and the do-while adds it before
    	// findNextMatchingWorkout loads each following one.
    	if (g.db.findMatchingWorkout(m_query, workout))
    	{
    		// The title reports this cursor count, not the number of loop passes.
    		workoutRecordCount = g.db.getWorkoutCursorCount();
    		do
    		{
    			ListItem item = new ListItem(0);
				item.m_bitmap = MSTHelper.getActivityIcon(workout.m_ActivityId);
				item.m_Date = workout.m_Date;
    			item.m_dateText = LocaleInfo.formatDate(workout.m_Date);
    			item.m_note = formatNote(workout.m_Note);
    			m_items.add(item);        			
    		}   			
    		while (g.db.findNextMatchingWorkout(workout));
    	}

    	// The health icon is decoded once and shared by every health row.
    	Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.health_22x22);
    	Health health = new Health();
        if (g.db.findMatchingHealth(m_query, health))
        {
        	healthRecordCount = g.db.getHealthCursorCount();        	
        	do
        	{
        		ListItem item = new ListItem(1);
        		item.m_bitmap = bm;
        		item.m_Date = health.m_Date;
        		item.m_dateText = LocaleInfo.formatDate(health.m_Date);
  				item.m_note = formatNote(health.m_Note);
        		m_items.add(item);        			
        	}   			
        	while (g.db.findNextMatchingHealth(health));
        }
        
		// Posted as the last step, so the handler runs only after both loops have finished.
		m_msgHandler.obtainMessage(0, workoutRecordCount, healthRecordCount).sendToTarget();
	}
	
	// Lowercases char by char, so each position stays that of the original: "İ" gives one "i",
	// where toLowerCase gives two chars.
	static String lowerCase(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = Character.toLowerCase(chars[i]);
		return new String(chars);
	}

	// The note is plain text: its <, > and & are escaped and its line breaks kept as <br>.
	static String toHtml(String text)
	{
		return TextUtils.htmlEncode(text).replace("\n", "<br>");
	}

	// Wraps every case-insensitive match of the query in a colored font tag. An empty query wraps
	// nothing.
	String formatNote(String originalNote)
	{
		String hl = "<font color=\"";
		StringBuilder sb = new StringBuilder();
		int len = m_query.length();
		String note = lowerCase(originalNote);
		int last = 0;
		int pos = note.indexOf(m_query);  
		int hiliteTextColor = Theme.getColor(R.styleable.themeColors_hiliteTextColor);
		// The len check stops an endless loop, since indexOf of an empty string finds every
		// position and pos += 0 would never advance.
		while (pos != -1 && len > 0)
		{  
			// Positions found in the lowercased note are applied to originalNote, which works only
			// because lowerCase keeps one char per char. Query "run" in "Run, run" matches at 0
			// and 5, giving highlighted "Run", plain ", ", highlighted "run" and an empty tail.
			sb.append(toHtml(originalNote.substring(last, pos)));
			sb.append(hl);
			sb.append(Colors.toHtml(hiliteTextColor));    	
			sb.append("\">");
			sb.append(toHtml(originalNote.substring(pos, pos + len)));
			sb.append("</font>");
			// The search resumes after the match, so matches never overlap: "aa" in "aaa" is found
			// once, at 0.
			pos += len;  
			last = pos;  
		    pos = note.indexOf(m_query, pos);		     
        }  

		// This appends the tail after the last match. With no match, the whole note is returned
		// as it reads.
		sb.append(toHtml(originalNote.substring(last)));
		
		return sb.toString();
	}
	
}
