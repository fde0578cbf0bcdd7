/*
 * Shows one day of a journal in five tabs: an energy or nutrient chart, a diet-progress chart, and
 * expandable lists of meals, workouts and health records. onCreate builds all views in code and
 * then calls refresh, which runs update, updateView and then a summary method or loadDailyRecords,
 * whose m_journalItems list feeds JournalAdapter. Adding and editing happen in other activities
 * started with request codes that also serve as menu item ids; onActivityResult then patches
 * m_journalItems or reloads the record's day. m_dateToShow, m_showWhat and m_journalItemPosition
 * are state shared across these methods, and the inner JournalItem classes turn each record into
 * styled line items.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalin.lib.Colors;
import com.fentalin.lib.Const;
import com.fentalin.lib.DateRange;
import com.fentalin.lib.DateTimePickerDialog;
import com.fentalin.lib.FLOAT;
import com.fentalin.lib.INTEGER;
import com.fentalin.lib.ImageList;
import com.fentalin.lib.ItemData;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.TimeSpan;
import com.fentalin.lib.ToolBarView;
import com.fentalin.lib.Util;
import com.fentalin.lifestyle.charts.DailyChart;
import com.fentalin.lifestyle.charts.DietChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Acts as the click listener for the previous and next buttons, the toolbar and both add buttons;
 * onClick tells them apart by view id.
 */
public class JournalActivity extends Activity implements OnClickListener
{
	/**
	 * Tab codes. They are the toolbar item ids, and because onCreate adds the items in this order
	 * they are also the toolbar positions, which is why setSelection can take m_showWhat directly.
	 */
	public static final int SHOW_DAILY_SUMMARY = 0;
	public static final int SHOW_DIET_SUMMARY = 1;
	public static final int SHOW_MEALS = 2;
	public static final int SHOW_WORKOUTS = 3;
	public static final int SHOW_HEALTH_RECORDS = 4;
	/**
	 * Currently shown tab, one of the SHOW_ codes; saved under TAB_SELECTION in onPause and read
	 * back in onCreate.
	 */
	int m_showWhat;
	TextView m_dateLabel;
	ToolBarView m_cToolbar;
	
	final String TAG = "JournalActivity";
	/**
	 * Key for the shown day's time in milliseconds in the saved instance state; a missing value
	 * reads as 0, which leaves the day at the current time.
	 */
	final String DATE_TO_SHOW = "dateToShow";
	/**
	 * Preference keys for the selected tab and for the daily-nutrient id shown on the daily chart.
	 */
	final String TAB_SELECTION = "TabSelection";
	final String DAILY_NUTRIENT = "dailyNutrient";
	
	/**
	 * Pixel size of the date bar's arrow buttons, converted from dp once when the activity object
	 * is created.
	 */
	final int BUTTON_HEIGHT = Util.dp(48);
	final int BUTTON_WIDTH = Util.dp(60);
	/**
	 * Day being shown. update resets its time fields to midnight, and updateEnergySummary and
	 * recalcTotal briefly move it one day forward and back again.
	 */
	Calendar m_dateToShow;
	
	/**
	 * Menu item ids that also serve as request codes for started activities; all values must stay
	 * distinct because onContextItemSelected, onOptionsItemSelected and onActivityResult each
	 * switch on them.
	 */
	final int ADD_HEALTH = Menu.FIRST;
    final int EDIT_HEALTH = Menu.FIRST + 1;
    final int DELETE_HEALTH = Menu.FIRST + 2;
    
    final int ADD_WORKOUT = Menu.FIRST + 9;
    final int EDIT_WORKOUT = Menu.FIRST + 10;
    final int SHARE_WORKOUT = Menu.FIRST + 11;
    final int COPY_WORKOUT = Menu.FIRST + 12;
    final int COPY_ALL_WORKOUTS = Menu.FIRST + 13;
    final int DELETE_WORKOUT = Menu.FIRST + 14;
    final int DELETE_ALL_WORKOUTS = Menu.FIRST + 15;
    
    final int ADD_MEAL = Menu.FIRST + 19;
    final int EDIT_MEAL = Menu.FIRST + 20;
    final int COPY_MEAL = Menu.FIRST + 21;
    final int COPY_ALL_MEALS = Menu.FIRST + 22;
    final int DELETE_MEAL = Menu.FIRST + 23;
    final int DELETE_ALL_MEALS = Menu.FIRST + 24;
    
    /**
     * Request codes for activities that do not return a journal item directly; the CHOOSE_ACTIVITY
     * result leads on to the workout editor.
     */
    final int CHOOSE_ACTIVITY = Menu.FIRST + 29;
	final int PURCHASE_ACTIVITY = Menu.FIRST + 30;
	final int SHOW_MAP_ACTIVITY = Menu.FIRST + 31;
	final int SHOW_HRM_ACTIVITY = Menu.FIRST + 32;
	final int DIET_ACTIVITY = Menu.FIRST + 33;
	
	/**
	 * Options menu ids for expanding or collapsing every list group.
	 */
	final int EXPAND_ALL = Menu.FIRST + 39;
    final int CONTRACT_ALL = Menu.FIRST + 40;
    
    /**
     * m_journalItems is the very list handed to JournalAdapter, so any change to it has to be
     * followed by updateAdapter before it appears on screen.
     */
    private JournalAdapter m_adapter;
    private ArrayList<JournalItem> m_journalItems;
    private ExpandableListView m_listView; 
    private TextView m_total;
    private Button m_addData;
    private Button m_setupDiet;
    private LinearLayout m_listLayout;
    private LinearLayout m_dailyChartLayout;
    private LinearLayout m_dietChartLayout;
    private LinearLayout m_upgradeLayout;
    private TextView m_upgradeText;
    private ImageView m_upgradeImage;
    private DailyChart m_dailyChart;
    private TextView m_noDailyChart;
    private TextView m_dailyStatus;
    private Spinner m_dailyChartType;
    private ArrayAdapter<ItemData> m_dailyChartTypeAdapter;
    private DietChart m_dietChart;
    private TextView m_dietStatus;
    /**
     * Whether all groups are expanded after a reload; persisted under the preference key "expand".
     */
    private boolean m_expand;
    /**
     * Index in m_journalItems of the row being edited or deleted, or -1 while a new item is being
     * added and after each reload; the EDIT_ results use it to update that row in place.
     */
    int m_journalItemPosition;
    /**
     * True when the shown day is the current day; updateEnergySummary then scales the BMR to the
     * part of the day that has passed.
     */
    boolean m_isToday;
    
    /**
     * HTML color strings for labels and values in formatLabelValue, read from the theme once when
     * the activity object is created.
     */
    private String m_labelColorString = Colors.toHtml(Theme.getColor(R.styleable.themeColors_labelColor));
    private String m_textColorString = Colors.toHtml(Theme.getColor(R.styleable.themeColors_textColor));
 
    /**
     * Entries of the daily chart's spinner. Each ItemData id is a daily-nutrient index (0 energy,
     * 1 points, 2 and up single nutrients), not a spinner position.
     */
    ArrayList<ItemData> m_dailyNutrients = new ArrayList<ItemData>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// The theme is set before super.onCreate and before any view is created, so every view
    	// built below picks up its styles.
    	setTheme(Theme.getTheme());
    	super.onCreate(savedInstanceState);

    	g.journalActivity = this;

    	//
		// Let's create our main title bar, with buttons for previous day and next day.
		//
    	final JournalActivity activity = this;
		// The arrow buttons carry the previous and next ids, which onClick maps to previousDay and
		// nextDay.
		ImageButton previous = new ImageButton(this);
		previous.setId(R.id.previous);
		previous.setImageResource(R.drawable.player_fastrwd);
		previous.setLayoutParams(new LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT));
		previous.setOnClickListener(this);
		
		ImageButton next = new ImageButton(this);
		next.setId(R.id.next);
		next.setImageResource(R.drawable.player_fastfwd);
		next.setLayoutParams(new LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT));
		next.setOnClickListener(this);
		
		m_dateLabel = new TextView(this);
		m_dateLabel.setId(R.id.today);
		// Weight 1 makes the label take all the width left between the two arrow buttons.
		m_dateLabel.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		m_dateLabel.setGravity(Gravity.CENTER);
		m_dateLabel.setTextColor(Colors.WHITE);
		m_dateLabel.setTextSize(20);
		// Calendar.getInstance keeps the current time of day; update clears it and reloads only
		// when the picked day differs from the shown one.
		final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		            int dayOfMonth) 
		    {
		    	Calendar cal = Calendar.getInstance();
		    	cal.set(year, monthOfYear, dayOfMonth);
		    	activity.update(cal);
		    }
		};
		// The picker opens at the current date, not at the shown day.
		m_dateLabel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) 
			{
				Calendar cal = Calendar.getInstance();
		    	DatePickerDialog dateDialog = new DatePickerDialog(activity, dateListener,
		    			cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	    		dateDialog.show();
		    }
		});
		// A long press returns to the current day; returning true consumes the press so no click
		// follows it.
		m_dateLabel.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) 
			{
				Calendar cal = Calendar.getInstance();
		    	activity.update(cal);
				return true;
			}
		});
		
		LinearLayout dateBar = new LinearLayout(this);
		dateBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dateBar.setOrientation(LinearLayout.HORIZONTAL);
		dateBar.setGravity(Gravity.CENTER);
		dateBar.setPadding(0, 5, 0, 0);
		// Reads the theme's date-bar background and falls back to R.color.date_bar; the TypedArray
		// is recycled once the id is read.
		TypedArray a = getTheme().obtainStyledAttributes(new int[] {R.attr.dateBarBackground});
		dateBar.setBackgroundResource(a.getResourceId(0, R.color.date_bar));
		a.recycle();
		dateBar.addView(previous);
		dateBar.addView(m_dateLabel);
		dateBar.addView(next);
		
		m_cToolbar = new ToolBarView(this);
		m_cToolbar.setId(R.id.toolbar);
		m_cToolbar.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_cToolbar.setOnClickListener(this);
		
		// Items are added in SHOW_ code order, so each tab's position and id are equal.
		m_cToolbar.add(Util.getBitmap(R.drawable.daily_summary), SHOW_DAILY_SUMMARY);
		m_cToolbar.add(Util.getBitmap(R.drawable.diet_summary), SHOW_DIET_SUMMARY);
		m_cToolbar.add(Util.getBitmap(R.drawable.meal), SHOW_MEALS);
		m_cToolbar.add(Util.getBitmap(R.drawable.workout), SHOW_WORKOUTS);
		m_cToolbar.add(Util.getBitmap(R.drawable.health), SHOW_HEALTH_RECORDS);
		
		// Restores the last tab, defaulting to the meal list.
		m_showWhat = getPreferences(Context.MODE_PRIVATE).getInt(TAB_SELECTION, SHOW_MEALS);
		m_cToolbar.setSelection(m_showWhat);
				
		// In the lite version an upgrade panel stands in for both charts. m_upgradeLayout and its
		// children exist only then, and updateView touches them only when g.isLiteVersion is set.
		if (g.isLiteVersion)
		{
			m_upgradeLayout = new LinearLayout(this);
			// Height 0 with weight 1 lets the panel fill the space left below the date bar and
			// toolbar; the chart and list layouts use the same setting.
			m_upgradeLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
			m_upgradeLayout.setPadding(0, Const.DEFAULT_PADDING, 0, 0);
			m_upgradeLayout.setOrientation(LinearLayout.VERTICAL);
			
			m_upgradeText = new TextView(this);
			m_upgradeText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			m_upgradeText.setGravity(Gravity.CENTER);
			m_upgradeText.setTextSize(16);
			m_upgradeLayout.addView(m_upgradeText);

			final int padding = Util.dp(10);
			m_upgradeImage = new ImageView(this);
			m_upgradeImage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
			m_upgradeImage.setPadding(padding, padding, padding, padding);
			m_upgradeLayout.addView(m_upgradeImage);
			
			Button upgradeNow = new Button(this);
			upgradeNow.setText(R.string.Upgrade_Now);
			upgradeNow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			upgradeNow.setTextSize(16);
			upgradeNow.setOnClickListener(new OnClickListener() {

				public void onClick(View v) 
				{
					PurchaseActivity.show(0, JournalActivity.this);						
				}
			});
			m_upgradeLayout.addView(upgradeNow);
			m_upgradeLayout.setVisibility(View.GONE);
		}
		// Loads the stored chart nutrient before the spinner is filled, so
		// updateDailyChartNutrients can select it.
		g.profile.m_eDailyNutrient = getPreferences(MODE_PRIVATE).getInt(DAILY_NUTRIENT, 0);

		//
		// Now let's create the daily chart layout.
		//
		m_dailyChartLayout = new LinearLayout(this);
		// Both chart layouts are built in every version, but onCreate attaches them to the screen
		// only in the full version.
		m_dailyChartLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		m_dailyChartLayout.setPadding(0, Const.DEFAULT_PADDING, 0, 0);
		m_dailyChartLayout.setOrientation(LinearLayout.VERTICAL);

		m_dailyChartType = new Spinner(this);
		m_dailyChartType.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_dailyChartTypeAdapter = new CustomSpinnerAdapter<ItemData>(this, m_dailyNutrients);
		m_dailyChartType.setAdapter(m_dailyChartTypeAdapter);
		// The spinner also calls this when a selection is set from code. The preference is written
		// only when the id changes, but the chart is redrawn on every call.
		m_dailyChartType.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				final int itemId = m_dailyChartTypeAdapter.getItem(position).id;
				if (g.profile.m_eDailyNutrient != itemId)
				{
					g.profile.m_eDailyNutrient= itemId;
					getPreferences(MODE_PRIVATE).edit().putInt(DAILY_NUTRIENT, g.profile.m_eDailyNutrient).commit();
				}
				updateDailySummary();
			}
			public void onNothingSelected(AdapterView<?> parent) 	{}
		});
		m_dailyChartLayout.addView(m_dailyChartType);

		m_dailyStatus = new TextView(this);
		m_dailyStatus.setGravity(Gravity.CENTER);
		m_dailyStatus.setTextSize(16);
		m_dailyStatus.setTextColor(Theme.getColor(R.styleable.themeColors_hiliteTextColor));
		m_dailyStatus.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_dailyChartLayout.addView(m_dailyStatus);

		// m_dailyChart and m_noDailyChart swap visibility: the summary methods show the
		// placeholder text instead of the chart when the day has no data.
		m_dailyChart = new DailyChart(this);
		m_dailyChart.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		m_dailyChartLayout.addView(m_dailyChart);
		
		m_noDailyChart = new TextView(this);
		m_noDailyChart.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		m_noDailyChart.setTextSize(16);
		m_noDailyChart.setTextColor(Util.getThemeColor(this, android.R.attr.textColorSecondary));
		m_noDailyChart.setGravity(Gravity.CENTER);
		m_noDailyChart.setVisibility(View.GONE);
		m_dailyChartLayout.addView(m_noDailyChart);
		
		//
		// Now let's create the diet chart layout.
		//
		m_dietChartLayout = new LinearLayout(this);
		m_dietChartLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		m_dietChartLayout.setPadding(0, Const.DEFAULT_PADDING, 0, 0);
		m_dietChartLayout.setOrientation(LinearLayout.VERTICAL);

		// Shares R.id.addButton with m_addData, so onClick reaches the same case and picks the
		// action from the selected tab; on the diet tab that opens the diet setup.
		m_setupDiet = new Button(this);
		m_setupDiet.setText("Set Diet Goals");
		m_setupDiet.setId(R.id.addButton);
		m_setupDiet.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_setupDiet.setTextSize(16);
		m_setupDiet.setOnClickListener(this);
		m_dietChartLayout.addView(m_setupDiet);

		m_dietStatus = new TextView(this);
		m_dietStatus.setGravity(Gravity.CENTER);
		m_dietStatus.setTextSize(16);
		m_dietStatus.setTextColor(Theme.getColor(R.styleable.themeColors_hiliteTextColor));
		m_dietStatus.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_dietChartLayout.addView(m_dietStatus);

		m_dietChart = new DietChart(this);
		m_dietChart.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		m_dietChartLayout.addView(m_dietChart);

		//
		// Now let's create our main list layout.
		//
    	m_expand = getPreferences(MODE_PRIVATE).getBoolean("expand", false);
		m_listLayout = new LinearLayout(this);
		m_listLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		m_listLayout.setPadding(0, Const.DEFAULT_PADDING, 0, 0);
		m_listLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Shown only while the list is empty (see updateAdapter); otherwise items are added
		// through the options menu.
		m_addData = new Button(this);
		m_addData.setId(R.id.addButton);
		m_addData.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_addData.setTextSize(16);
		m_addData.setOnClickListener(this);
		
		m_listLayout.addView(m_addData);
		
		m_total = new TextView(this);
		m_total.setGravity(Gravity.CENTER);
		m_total.setTextSize(16);
		m_total.setTextColor(Theme.getColor(R.styleable.themeColors_hiliteTextColor));
		m_total.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_listLayout.addView(m_total);

		m_journalItems = new ArrayList<JournalItem>();
		// The adapter keeps this list object, and m_journalItems is never reassigned, only cleared
		// and refilled.
		m_adapter = new JournalAdapter(this, m_journalItems);
    	m_listView = new ExpandableListView(this);
		m_listView.setAdapter(m_adapter);
		m_listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		m_listView.setPadding(0, Const.DEFAULT_PADDING, 0, 0);
        // This will disable the list highlighting.
        m_listView.setSelector(android.R.color.transparent);
        m_listView.setCacheColorHint(android.R.color.transparent);
    	// Tapping any child row of a group opens the editor for that group's record. The summary
    	// tabs hide the list, so the other tab codes fall through the switch.
    	m_listView.setOnChildClickListener(new OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) 
			{
				// Remembers the row so that the EDIT_ result can update it in place.
				m_journalItemPosition = groupPosition;
				switch (m_showWhat)
				{
					case SHOW_HEALTH_RECORDS:
						editHealth((Health)m_journalItems.get(groupPosition).getObject());
						break;
						
					case SHOW_MEALS:
						editMeal((Meal)m_journalItems.get(groupPosition).getObject());
						break;
						
					case SHOW_WORKOUTS:
						editWorkout((Workout)m_journalItems.get(groupPosition).getObject());
						break;
				}
				return true;
			}
    		
    	});
    	// Long presses on list rows open the menu built in onCreateContextMenu.
    	registerForContextMenu(m_listView);
		m_listLayout.addView(m_listView);
		
		//
		// Let's put everything together now.
		//
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(dateBar);
		ll.addView(m_cToolbar);
		
		// The lite version shows an ad and the upgrade panel where the full version shows the two
		// chart layouts; the list layout comes last in both.
		if (g.isLiteVersion)
		{
			ll.addView(AdMob.loadAd(this));
			ll.addView(m_upgradeLayout);
		}
		else
		{
			ll.addView(m_dailyChartLayout);
			ll.addView(m_dietChartLayout);
		}
		ll.addView(m_listLayout);
		setContentView(ll);
		
		// Starts at the current time and, after a recreation, at the saved day; refresh then trims
		// the time and loads everything.
		m_dateToShow = Calendar.getInstance();
		if (savedInstanceState != null)
		{
    		long t = savedInstanceState.getLong(DATE_TO_SHOW, 0);
    		if (t != 0)
    			m_dateToShow.setTimeInMillis(t);
		}
		
		refresh(); 
    }
    
    /**
     * Keeps the shown day across recreation; onCreate reads it back under the same key.
     */
    protected void onSaveInstanceState(Bundle outState)
    { 
    	super.onSaveInstanceState(outState);
    	outState.putLong(DATE_TO_SHOW,m_dateToShow.getTimeInMillis());
    }
    
	protected void onPause()
	{
		super.onPause();
		// The tab is written on every pause, so the journal reopens on the last tab shown.
		getPreferences(Context.MODE_PRIVATE).edit().putInt(TAB_SELECTION, m_showWhat).commit();
	}

    /**
     * Lets other code switch tabs by id. It does nothing when the tab is already shown; otherwise
     * updateView rebuilds the tab for the current m_dateToShow.
     */
    public void showThis(int showWhat)
    {
    	if (showWhat != m_showWhat)
    	{
    		m_showWhat = showWhat;
    		m_cToolbar.setSelectionById(showWhat);
    		updateView();
    	}
    }

	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.next:
				nextDay();
				break;
				
			case R.id.previous:
				previousDay();
				break;
				
			case R.id.addButton:
			{
				// Both add buttons share this id, so the action comes from the selected toolbar
				// item.
				final int idx = m_cToolbar.getSelection();
				switch (m_cToolbar.getItemId(idx))
				{
					case SHOW_MEALS:
						// -1 marks an addition, so no existing row is overwritten when the result
						// comes back.
						m_journalItemPosition = -1;
			          	DailyMeal.addMeal(g.mainTab.newItemDate(), ADD_MEAL, this);
						break;
						
					case SHOW_WORKOUTS:
						m_journalItemPosition = -1;
						// A workout starts with choosing an activity; the CHOOSE_ACTIVITY result
						// opens the workout editor.
						ChooseActivity.show(CHOOSE_ACTIVITY, this);
						break;
						
					case SHOW_HEALTH_RECORDS:
						m_journalItemPosition = -1;
			          	DailyHealth.addHealth(g.mainTab.newItemDate(), ADD_HEALTH, this);
						break;
						
					// Reached from m_setupDiet; the lite version offers the purchase screen
					// instead.
					case SHOW_DIET_SUMMARY:
						if (g.isLiteVersion)
							PurchaseActivity.show(0, this);
						else
			          		DietActivity.show(DIET_ACTIVITY, this);
						break;
				}

				break;
			}
			// The toolbar reports a tap through its own id; only a real tab change triggers
			// updateView.
			case R.id.toolbar:
			{
				final int idx = m_cToolbar.getSelection();
				final int showWhat = m_cToolbar.getItemId(idx);
				if (m_showWhat != showWhat)
				{
					m_showWhat = showWhat;
					updateView();
				}
				break;
			}
		}
	}
	
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
    	// The left and right pad keys step through days like the arrow buttons; other keys go to
    	// the default handling.
    	switch (keyCode)
    	{
    		case KeyEvent.KEYCODE_DPAD_LEFT:
    			previousDay();
    			break;

    		case KeyEvent.KEYCODE_DPAD_RIGHT:
    			nextDay();
    			break;

    		default:
    			return super.onKeyDown(keyCode,event);
    	}

    	return true;
    }	

    @Override
    protected void onResume()
    {
    	super.onResume();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	final ExpandableListView.ExpandableListContextMenuInfo info =
    			(ExpandableListView.ExpandableListContextMenuInfo)menuInfo;
    	// The group position is kept in the high word of the packed id.
    	final int groupPosition = Util.HIWORD((int)info.id);
    	// Group and child rows both reach here, and the record is taken from the group, so the
    	// same menu appears either way.
    	final JournalItem journalItem = m_journalItems.get(groupPosition);
    	final Object obj = journalItem.getObject();
    	final int itemCount = m_journalItems.size();
    	if (obj instanceof Meal)
    	{
    		final String s = getString(R.string.Meal);
    		menu.add(0, EDIT_MEAL, 0, String.format(getString(R.string.edit_item), s));
    		menu.add(0, COPY_MEAL, 0, String.format(getString(R.string.copy_item), s));
    		// Copy-all and delete-all entries appear only when the day holds more than one item.
    		if (itemCount > 1)
    			menu.add(0, COPY_ALL_MEALS, 0, getString(R.string.Copy_All_Meals));
    		menu.add(0, DELETE_MEAL, 0, String.format(getString(R.string.delete_item), s));
    		if (itemCount > 1)
    			menu.add(0, DELETE_ALL_MEALS, 0, getString(R.string.Delete_All_Meals));
    	}
    	else if (obj instanceof Workout)
    	{
    		final Workout wkt = (Workout)journalItem.getObject();
    		// Map and heart-rate entries appear only when the workout holds the matching data.
    		if (wkt.hasGpbxData())
    			menu.add(0, SHOW_MAP_ACTIVITY, 0, getString(R.string.Show_Map));
    		if (wkt.hasHrmData())
    			menu.add(0, SHOW_HRM_ACTIVITY, 0, getString(R.string.Show_Hrm));
    		final String s = getString(R.string.Workout);
    		menu.add(0, EDIT_WORKOUT, 0, String.format(getString(R.string.edit_item), s));
    		menu.add(0, SHARE_WORKOUT, 0, String.format(getString(R.string.share_item), s));
    		menu.add(0, COPY_WORKOUT, 0, String.format(getString(R.string.copy_item), s));
    		if (itemCount > 1)
    			menu.add(0, COPY_ALL_WORKOUTS, 0, String.format(getString(R.string.Copy_All_Workouts), s));
    		menu.add(0, DELETE_WORKOUT, 0, String.format(getString(R.string.delete_item), s));
    		if (itemCount > 1)
    			menu.add(0, DELETE_ALL_WORKOUTS, 0, getString(R.string.Delete_All_Workouts));
    	}
    	else
    	{
    		// Any record that is neither a meal nor a workout gets the health-record entries.
    		final String s = getString(R.string.Health_Record);
    		menu.add(0, EDIT_HEALTH, 0, String.format(getString(R.string.edit_item), s));
    		menu.add(0, DELETE_HEALTH, 0, String.format(getString(R.string.delete_item), s));
    	}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
    	final ExpandableListView.ExpandableListContextMenuInfo info =
    			(ExpandableListView.ExpandableListContextMenuInfo)item.getMenuInfo();
    	// Decodes the group position the same way as onCreateContextMenu and stores it, since the
    	// edit and delete paths use it as the index into m_journalItems.
    	final int groupPosition = Util.HIWORD((int)info.id);
    	final JournalItem journalItem = m_journalItems.get(groupPosition);
    	m_journalItemPosition = groupPosition;
    	switch (item.getItemId())
    	{
    		case EDIT_HEALTH:
    			editHealth((Health)journalItem.getObject());
    			break;

    		case DELETE_HEALTH:
    			// The delete methods remove by this position only after the user confirms, so the
    			// list has to keep its order while the dialog is open.
    			deleteHealth(m_journalItemPosition, (Health)journalItem.getObject());
    			break;

    		case EDIT_WORKOUT:
    			editWorkout((Workout)journalItem.getObject());
    			break;

    		case SHARE_WORKOUT:
    			ShareHelper.share((Workout)journalItem.getObject(), this);
    			break;

    		case COPY_WORKOUT:
    			copyWorkout((Workout)journalItem.getObject());
    			break;

    		case COPY_ALL_WORKOUTS:
    			copyAllWorkouts();
    			break;

    		case DELETE_WORKOUT:
    			deleteWorkout(m_journalItemPosition, (Workout)journalItem.getObject());
    			break;

    		case DELETE_ALL_WORKOUTS:
    			deleteAllWorkouts();
    			break;

    		case EDIT_MEAL:
    			editMeal((Meal)journalItem.getObject());
    			break;

    		case COPY_MEAL:
    			copyMeal((Meal)journalItem.getObject());
    			break;

    		case COPY_ALL_MEALS:
    			copyAllMeals();
    			break;

    		case DELETE_MEAL:
    			deleteMeal(m_journalItemPosition, (Meal)journalItem.getObject());
    			break;

    		case DELETE_ALL_MEALS:
    			deleteAllMeals();
    			break;

    		case SHOW_MAP_ACTIVITY:
    			ShowMapActivity.show(((Workout)journalItem.getObject()).getGpbxFileName(), SHOW_MAP_ACTIVITY, this);
    			break;

    		case SHOW_HRM_ACTIVITY:
    			ShowHrmActivity.show(((Workout)journalItem.getObject()).getGpbxFileName(), SHOW_MAP_ACTIVITY, this);
    			break;
    	}
    	return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
    	// The add entries use the same ids as the request codes, so onOptionsItemSelected can pass
    	// them straight to the editors.
    	final String addFormat = getString(R.string.add_item);
    	menu.add(0, ADD_MEAL, 0, String.format(addFormat, getString(R.string.Meal))).setIcon(R.drawable.meal);
    	menu.add(0, ADD_WORKOUT, 0, String.format(addFormat, getString(R.string.Workout))).setIcon(R.drawable.workout);
    	menu.add(0, ADD_HEALTH, 0, String.format(addFormat, getString(R.string.Health_Record))).setIcon(R.drawable.health);
    	menu.add(0, EXPAND_ALL, 0, "Expand List");
    	menu.add(0, CONTRACT_ALL, 0, "Contract list");
    	return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// Expanding/contracting only makes sense for a non-empty list.
    	final boolean enabled = (m_showWhat == SHOW_MEALS || m_showWhat == SHOW_WORKOUTS
    			|| m_showWhat == SHOW_HEALTH_RECORDS) && m_journalItems.size() > 0;
    	menu.findItem(EXPAND_ALL).setEnabled(enabled);
    	menu.findItem(CONTRACT_ALL).setEnabled(enabled);
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
    	{
    		case ADD_HEALTH:
    			m_journalItemPosition = -1;
    			DailyHealth.addHealth(g.mainTab.newItemDate(), ADD_HEALTH, this);
    			return true;

    		case ADD_WORKOUT:
    			m_journalItemPosition = -1;
    			ChooseActivity.show(CHOOSE_ACTIVITY, this);
    			return true;

    		case ADD_MEAL:
    			m_journalItemPosition = -1;
    			DailyMeal.addMeal(g.mainTab.newItemDate(), ADD_MEAL, this);
    			return true;

    		case EXPAND_ALL:
    		{
    			// Expanding or collapsing all groups is also stored in preferences, and
    			// updateAdapter applies it again after each reload.
    			final int itemCount = m_journalItems.size();
    			for (int i = 0; i < itemCount; i++)
    				m_listView.expandGroup(i);
    			m_expand = true;
    			getPreferences(MODE_PRIVATE).edit().putBoolean("expand", m_expand).commit();
    			break;
    		}
    		case CONTRACT_ALL:
    		{
    			final int itemCount = m_journalItems.size();
    			for (int i = 0; i < itemCount; i++)
    				m_listView.collapseGroup(i);
    			m_expand = false;
    			getPreferences(MODE_PRIVATE).edit().putBoolean("expand", m_expand).commit();
    			break;
    		}
    	}
    	return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
    	Date currentDate = null;
    	
        switch(requestCode) 
	    {
	        // A new meal is inserted into the shown list only when the meal tab and the meal's day
	        // are already shown; otherwise _update switches tab and loads that day, which already
	        // contains the meal.
	        case ADD_MEAL:
	            if (resultCode == Activity.RESULT_OK)
	            {
	            	final Meal meal = DailyMeal.getMeal();
	            	currentDate = meal.m_Date;
	            	// An item added while another tab or day is shown switches to its tab and reloads
	            	// its day.
	            	if (m_showWhat != SHOW_MEALS || !Util.isSameDay(m_dateToShow, currentDate))
	            		_update(SHOW_MEALS, currentDate);
	            	else 
	            	{
	            		// Adding, sorting and then updating the adapter keeps the list in time
	            		// order; expandJournalItem then opens the new meal's group by its exact
	            		// date.
	            		m_journalItems.add(new MealJournalItem(meal));
	            		Collections.sort(m_journalItems);
	    				updateAdapter();
		                expandJournalItem(currentDate);
	            	}
	            	// journalUpdated runs after any accepted result, whichever branch handled the
	            	// list.
	            	g.mainTab.journalUpdated();
	            }
	            break;
	            
	        // For an edit, the row at m_journalItemPosition is rebuilt from the returned meal if
	        // the meal stays on the shown day; a meal moved to another day, or a position of -1,
	        // reloads that day instead.
	        case EDIT_MEAL:
	        	if (resultCode == Activity.RESULT_OK)
	            {
	        		final Meal meal = DailyMeal.getMeal();
	        		if (Util.isSameDay(m_dateToShow, meal.m_Date) && m_journalItemPosition != -1)
	        		{
	        			// The cast relies on the position having been set from a meal row while
	        			// the meal tab was shown.
	        			MealJournalItem item = (MealJournalItem)m_journalItems.get(m_journalItemPosition);
	        			item.update(meal);
	    				Collections.sort(m_journalItems);
	    				updateAdapter();
		            	expandJournalItem(meal.m_Date);
	        		}
	        		else
	        			_update(SHOW_MEALS, meal.m_Date);
	            	g.mainTab.journalUpdated();
	            }
	            break;
	            
	        // Same pattern as ADD_MEAL for workouts: insert in place on the shown workout day,
	        // otherwise switch tab and reload.
	        case ADD_WORKOUT:
	            if (resultCode == Activity.RESULT_OK) 
	            {
	            	final Workout workout = DailyWorkout.getWorkout();
	            	if (m_showWhat != SHOW_WORKOUTS || !Util.isSameDay(m_dateToShow, workout.m_Date))
	            		_update(SHOW_WORKOUTS, workout.m_Date);
	            	else
	            	{
	            		m_journalItems.add(new WorkoutJournalItem(workout));
	            		Collections.sort(m_journalItems);
	    				updateAdapter();
	    				expandJournalItem(workout.m_Date);
	            	}
	            	g.mainTab.journalUpdated();
	            }
	            break;
	            
	        // Same pattern as EDIT_MEAL for workouts.
	        case EDIT_WORKOUT:
	            if (resultCode == Activity.RESULT_OK) 
	            {
	        		final Workout workout = DailyWorkout.getWorkout();
	        		if (Util.isSameDay(m_dateToShow, workout.m_Date) && m_journalItemPosition != -1)
	        		{
	        			WorkoutJournalItem item = (WorkoutJournalItem)m_journalItems.get(m_journalItemPosition);
	        			item.update(workout);
	    				Collections.sort(m_journalItems);
	    				updateAdapter();
		            	expandJournalItem(workout.m_Date);
	        		}
	        		else
	        			_update(SHOW_WORKOUTS, workout.m_Date);
	            	g.mainTab.journalUpdated();
	            }
	            break;
	            
	        // Same pattern as ADD_MEAL for health records.
	        case ADD_HEALTH:
	            if (resultCode == Activity.RESULT_OK) 
	            {
	            	Health health = DailyHealth.getHealth();
	            	if (m_showWhat != SHOW_HEALTH_RECORDS || !Util.isSameDay(m_dateToShow, health.m_Date))
	            		_update(SHOW_HEALTH_RECORDS, health.m_Date);
	            	else
	            	{
	            		m_journalItems.add(new HealthJournalItem(health));
	            		Collections.sort(m_journalItems);
	    				updateAdapter();
		                expandJournalItem(health.m_Date);
	            	}
	            	g.mainTab.journalUpdated();
	            }
	            break;
	            
	        // Same pattern as EDIT_MEAL for health records.
	        case EDIT_HEALTH:
	            if (resultCode == Activity.RESULT_OK) 
	            {
	            	Health health = DailyHealth.getHealth();
	            	if (Util.isSameDay(m_dateToShow, health.m_Date) && m_journalItemPosition != -1)
	        		{
	        			HealthJournalItem item = (HealthJournalItem)m_journalItems.get(m_journalItemPosition);
	        			item.update(health);
	    				Collections.sort(m_journalItems);
	    				updateAdapter();
		                expandJournalItem(health.m_Date);
	        		}
	        		else
	        			_update(SHOW_HEALTH_RECORDS, health.m_Date);
	            	g.mainTab.journalUpdated();
	            }
	            break;
	            
	        case DIET_ACTIVITY:
				// Android 1.6 or below needs the diet screen's post-processing here.
				// All views are refreshed whatever the result code.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT)
					DietActivity.postShow();
	        	g.mainTab.refreshAllViews();
	            break;
	            
	        // On success the chosen activity type opens the workout editor for a new item, whose
	        // result comes back here as ADD_WORKOUT.
	        case CHOOSE_ACTIVITY:
	            if (resultCode == Activity.RESULT_OK)
	            {
	            	DailyWorkout.addWorkout(
	            			g.mainTab.newItemDate(), ChooseActivity.getSelectedTypedName(), ADD_WORKOUT, this);
	            }
	            break;
	    }
	}

    void editMeal(final Meal meal)
    {
    	// The editor's result comes back in onActivityResult under EDIT_MEAL.
    	DailyMeal.editMeal(meal, EDIT_MEAL, this);
    }
    
    void copyMeal(final Meal meal)
    {
    	// Use the same time as the original meal.
    	final Calendar cal = Calendar.getInstance();
		// The picked date and time go to copyMealOnDate; this screen's list is not changed here.
		DateTimePickerDialog.create(this, "Copy Meal", "Copy", 
				Util.getTimeAtHour(cal, meal.m_Date).getTime(), 
				new DateTimePickerDialog.OnDatetimeSetListener() 
				{
			public void onDateTimeSet(Date sDate) 
			{
				g.mainTab.copyMealOnDate(meal, sDate);
			}
		}).show();
    }

    void copyAllMeals()
    {
    	// Copy only allowed to a different date.
    	final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() 
    	{
		    public void onDateSet(DatePicker view, int year, int month, int day) 
		    {
		    	// Compares year, month and day so that a pick on the shown day is refused whatever
		    	// its time.
		    	if (year == m_dateToShow.get(Calendar.YEAR) &&
		    		month == m_dateToShow.get(Calendar.MONTH) &&
		    		day == m_dateToShow.get(Calendar.DAY_OF_MONTH))
		    	{
		    		MessageBox.show(JournalActivity.this, getString(R.string.cant_copy_on_same_day), 2);
		    		return;
		    	}
        		// newDate keeps the current time of day; only the calendar day comes from the
        		// picker.
        		final Calendar newDate = Calendar.getInstance();
        		newDate.set(Calendar.YEAR, year);
        		newDate.set(Calendar.MONTH, month);
        		newDate.set(Calendar.DAY_OF_MONTH, day);
    			g.mainTab.copyAllMeals(m_dateToShow, newDate);
        	}
		};
		// The picker opens at the current date.
		Calendar cal = Calendar.getInstance();
		DatePickerDialog dateDialog = new DatePickerDialog(JournalActivity.this, dateListener,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
    }
    
    /**
     * position is captured when the menu opens and used as the list index only after the user
     * confirms.
     */
    void deleteMeal(final int position, final Meal meal)
    {
    	final String s = String.format(getString(R.string.confirm_delete_name), getString(R.string.meal));
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.Delete_Meal)
			.setMessage(s)
			.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dlg, int arg1) 
				{
					// The record is deleted from the database first, then its row is removed, then
					// updateAdapter refreshes the list and the total.
					g.db.deleteMeal(meal);
					m_journalItems.remove(position);
					updateAdapter();
					g.mainTab.journalUpdated();
				}
			}
		).setNegativeButton(R.string.No, null);
		builder.show();
    }
    
    void deleteAllMeals()
    {
    	final String s = getString(R.string.confirm_delete_all_meals);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.Delete_All_Meals)
			.setMessage(s)
			.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dlg, int arg1) 
				{
					// The same one-day range that loadDailyRecords uses to load the shown day, so
					// the deleted meals match the cleared list.
					final DateRange period = new DateRange(m_dateToShow, 1);
					g.db.deleteMeals(period.getStartTime(), period.getEndTime());			
					m_journalItems.clear();
					updateAdapter();
					g.mainTab.journalUpdated();
				}
			}
		).setNegativeButton(R.string.No, null);
		builder.show();
    }
    
    void editWorkout(Workout workout)
    {	
    	// The result comes back in onActivityResult under EDIT_WORKOUT.
    	DailyWorkout.editWorkout(workout, EDIT_WORKOUT, this);
    }
    
    void copyWorkout(final Workout workout)
    {
    	// Make sure to use the same time as the original workout.
    	final Calendar cal = Calendar.getInstance();
		DateTimePickerDialog.create(this, "Copy Workout", "Copy", 
				Util.getTimeAtHour(cal, workout.m_Date).getTime(), 
				new DateTimePickerDialog.OnDatetimeSetListener() 
				{
			public void onDateTimeSet(Date sDate) 
			{
				// The picked date and time go to copyWorkoutOnDate; the shown list is not touched.
				g.mainTab.copyWorkoutOnDate(workout, sDate);
			}
		}).show();
    }

    void copyAllWorkouts()
    {
    	// Copy only allowed to a different date.
    	final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() 
    	{
		    public void onDateSet(DatePicker view, int year, int month, int day) 
		    {
		    	// Same day check as copyAllMeals: a target equal to the shown day is refused with
		    	// a message.
		    	if (year == m_dateToShow.get(Calendar.YEAR) &&
			    		month == m_dateToShow.get(Calendar.MONTH) &&
			    		day == m_dateToShow.get(Calendar.DAY_OF_MONTH))
		    	{
		    		MessageBox.show(JournalActivity.this, getString(R.string.cant_copy_on_same_day), 2);
		    		return;
		    	}

        		final Calendar newDate = Calendar.getInstance();
        		newDate.set(Calendar.YEAR, year);
        		newDate.set(Calendar.MONTH, month);
        		newDate.set(Calendar.DAY_OF_MONTH, day);
    			g.mainTab.copyAllWorkouts(m_dateToShow, newDate);
        	}
		};
		Calendar cal = Calendar.getInstance();
		DatePickerDialog dateDialog = new DatePickerDialog(this, dateListener,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
    }

    void deleteWorkout(final int position, final Workout workout)
    {
    	final String s = String.format(getString(R.string.confirm_delete_name), getString(R.string.workout));
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.Delete_Workout)
			.setMessage(s)
			.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dlg, int arg1) 
				{
					g.db.deleteWorkout(workout, Database.DELETE_GPBX_FILE);				
					m_journalItems.remove(position);
					updateAdapter();
					g.mainTab.journalUpdated();
				}
			}
		).setNegativeButton(R.string.No, null);
		builder.show();
    }

    void deleteAllWorkouts()
    {
    	final String s = getString(R.string.confirm_delete_all_workouts);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.Delete_All_Workouts)
			.setMessage(s)
			.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dlg, int arg1) 
				{
					// The same one-day range that loadDailyRecords uses, so the deleted workouts
					// match the cleared list.
					final DateRange period = new DateRange(m_dateToShow, 1);
					g.db.deleteWorkouts(period.getStartTime(), period.getEndTime());			
					m_journalItems.clear();
					updateAdapter();
					g.mainTab.journalUpdated();
				}
			}
		).setNegativeButton(R.string.No, null);
		builder.show();
    }

    public void editHealth(Health health)
    {
    	DailyHealth.editHealth(health, EDIT_HEALTH, this);
    }

    public void deleteHealth(final int position, final Health health)
    {
    	final String s = String.format(getString(R.string.confirm_delete_name), getString(R.string.health_record));
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.Delete_Health_Record)
			.setMessage(s)
			.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dlg, int arg1) 
				{
					g.db.deleteHealth(health);
					m_journalItems.remove(position);
					updateAdapter();
					g.mainTab.journalUpdated();
				}
			}
		).setNegativeButton(R.string.No, null);
		builder.show();
    }

    public void refresh()
    {
        // Rebuilds the spinner entries first, since the profile's preferred nutrients and units
        // feed them, then forces a reload of the shown day.
        updateDailyChartNutrients();
    	update(m_dateToShow, true);
    }

	public void update(Calendar date)
	{
		// Reloads only when date is a different day from the one shown.
		update(date, false);
	}

	private void _update(final int showWhat, Date date)
	{
		// Used when an added or edited item belongs to another tab or day: selects the tab by
		// position, which equals its id, and forces a reload of the item's day.
		m_showWhat = showWhat;
		m_cToolbar.setSelection(m_showWhat);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		update(cal, true);
	}

   	void update(Calendar date, boolean bForceUpdate)
	{
   		// A forced call or a different day reloads everything; the same day only expands the group
   		// whose date equals date.
   		if (bForceUpdate || !Util.isSameDay(date, m_dateToShow))
   		{
   			// 
   			// Clear the time, so we can query all the items from the same day.
   			//
   			m_dateToShow.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
   			// The six-field set leaves milliseconds alone, so they are cleared separately;
   			// otherwise the day's range and date comparisons would carry the old milliseconds.
   			m_dateToShow.set(Calendar.MILLISECOND, 0);
   			
   			// Computed once per reload, so m_isToday reflects the day at reload time.
   			m_isToday = Util.isSameDay(m_dateToShow, Calendar.getInstance());

   	    	// Set the date in the global context.
   			g.setCurrentDate(m_dateToShow);
   			
   			// The date bar and m_isToday are set before updateView, whose summaries read them, and
   			// the list is filled before expandJournalItem searches it.
   			updateDateBar();   			
   			updateView();
   			expandJournalItem(date.getTime());
   		}
   		else
   		{
   			expandJournalItem(date.getTime());
   		}
	}

    void expandJournalItem(Date itemDate)
    {
    	// Only list tabs have groups. The first item whose date equals itemDate to the millisecond
    	// is expanded, and no match leaves the list as it is.
    	if (m_showWhat == SHOW_MEALS || m_showWhat == SHOW_WORKOUTS || m_showWhat == SHOW_HEALTH_RECORDS)
    	{
			int itemCount = m_journalItems.size();
			for (int i = 0; i < itemCount; i++)
			{
				if (m_journalItems.get(i).date.equals(itemDate))
				{
	                m_listView.expandGroup(i);
					break;
				}
			}
    	}
    }

   	void updateView()
	{
		// Summary tabs hide the list layout; list tabs hide both charts and, in the lite version,
		// the upgrade panel, then reload the records.
		if (m_showWhat == SHOW_DAILY_SUMMARY) 
		{
			if (g.isLiteVersion)
			{
				// In the lite version the upgrade panel with a preview image takes the chart's
				// place.
				m_upgradeLayout.setVisibility(View.VISIBLE);
				m_upgradeText.setText("Upgrade to get clear charts about the calories and nutrients you consume.");
				m_upgradeImage.setImageResource(R.drawable.daily_calories_preview_large);
			}							
			else
			{
				updateDailySummary();
				m_dailyChartLayout.setVisibility(View.VISIBLE);
				m_dietChartLayout.setVisibility(View.GONE);
			}
			m_listLayout.setVisibility(View.GONE);
		}
		else if (m_showWhat == SHOW_DIET_SUMMARY)
		{
			if (g.isLiteVersion)
			{
				m_upgradeLayout.setVisibility(View.VISIBLE);
				m_upgradeText.setText("Upgrade to quickly see how your diet progresses vs. your goal.");
				m_upgradeImage.setImageResource(R.drawable.diet_summary_preview_large);
			}							
			else
			{
				updateDietChart();
				m_dailyChartLayout.setVisibility(View.GONE);
				m_dietChartLayout.setVisibility(View.VISIBLE);
			}
			m_listLayout.setVisibility(View.GONE);
		}
		else 
		{
			if (g.isLiteVersion)
				m_upgradeLayout.setVisibility(View.GONE);
			loadDailyRecords();
   			m_dailyChartLayout.setVisibility(View.GONE);
   			m_dietChartLayout.setVisibility(View.GONE);
			m_listLayout.setVisibility(View.VISIBLE);
		}
	}
   	
   	public void updateDailyChartNutrients()
   	{
		// The spinner list is rebuilt from scratch: entry 0 is energy, named by the energy unit,
		// and entry 1 is points when the profile uses them.
		m_dailyNutrients.clear();
		if (g.profile.m_EnergyUnit == 1)
			m_dailyNutrients.add(new ItemData(0, "Kilojoules"));
		else
			m_dailyNutrients.add(new ItemData(0, "Calories"));
		
		if (g.profile.m_bUsePoints)
			m_dailyNutrients.add(new ItemData(1, "Points"));
		
		// Nutrients from index 2 up are listed when preferred, and the stored selection stays
		// listed even when no longer preferred; with only index 5 preferred and 7 stored, the list
		// holds ids 0, 5 and 7.
		for (int i = 2; i < Nutrients.DAILY_NUTRIENT_COUNT; i++)
			if (g.profile.isPreferredNutrient(Nutrients.m_arrDailyNutrients[i].nIndex) || g.profile.m_eDailyNutrient == i)
				m_dailyNutrients.add(new ItemData(i, Nutrients.m_arrDailyNutrients[i].sName));
		
		// The adapter is told about the new entries before a position is selected; when no entry's
		// id matches the stored value, setSelection is not called.
		m_dailyChartTypeAdapter.notifyDataSetChanged();
		// The spinner shows the stored selection, so its first selection callback keeps it.
		for (int i = 0; i < m_dailyNutrients.size(); i++)
			if (m_dailyNutrients.get(i).id == g.profile.m_eDailyNutrient)
				m_dailyChartType.setSelection(i);
   	}
   	
	void updateDailySummary()
	{
		// Dispatches on the daily-nutrient id: 0 energy, 1 points, any other id a single nutrient
		// value.
		if (g.profile.m_eDailyNutrient == 0)
			updateEnergySummary();
		else if (g.profile.m_eDailyNutrient == 1)
			UpdatePointsSummary();
		else
			UpdateValueSummary();
	}

	void updateEnergySummary()
	{
		// Diet status is checked for the shown day itself.
		final boolean bDietActive = MPDHelper.isDietActive(m_dateToShow);
		// BMR is asked for the day after the shown one, and the shared calendar is moved back at
		// once so later code sees the shown day again.
		m_dateToShow.add(Calendar.DATE, 1);
		int nEnergyFromBMR = MPDHelper.calcBMRForDate(m_dateToShow.getTime());
		m_dateToShow.add(Calendar.DATE, -1);
		// On the current day with BMR adjustment on, the BMR is scaled by the part of the day that
		// has passed: at 18:00 the ratio is 1080/1440 = 0.75, so 2000 becomes 1500.
		if (m_isToday && g.profile.m_bAdjustBMR)
		{
			Calendar cal = Calendar.getInstance();
			float fRatio = (float)(60*cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE)) / (float)(24*60);
			nEnergyFromBMR = Math.round(fRatio*nEnergyFromBMR);
		}
		m_dailyChart.setDuration(1); 
		
		// Meals during the day.
		final DateRange period = new DateRange(m_dateToShow, 1);
		Meal meal = new Meal();
		int nEnergyFromMeals = 0;
		INTEGER uPoints = new INTEGER();
		INTEGER uCalories = new INTEGER(), uCalCarbs = new INTEGER();
		INTEGER uCalProts = new INTEGER(), uCalFats = new INTEGER();

		// Walks the day's meals with the database cursor. getTotalEnergy fills every holder on
		// each call, but only the energy is summed, already in the profile's unit because the unit
		// is passed in.
		if (g.db.findMealFromDate(period.getStartTime(), period.getEndTime(), meal))
		{
			do
			{
				meal.getTotalEnergy(uCalories, uCalCarbs, uCalProts, uCalFats, uPoints, g.profile.m_EnergyUnit);
				nEnergyFromMeals += uCalories.intValue();
			}
			while (g.db.findNextMeal(meal) == true);
		}
		
		// uCalories is reused as the output holder for the workout energy, so it is reset first.
		uCalories.set(0);
		g.db.calcWorkoutEnergy(period.getStartTime(), period.getEndTime(), uCalories);
		int nEnergyFromWorkouts = uCalories.intValue();
		// Without an active diet the goal is 0 and the message only reports the net gain or loss.
		int nGoal = bDietActive? g.dietGoals.getDailyCalories() : 0;
		String sUnit;
		// Goal and workout energy are converted to kilojoules here; meal energy already arrived in
		// the chosen unit.
		if (g.profile.m_EnergyUnit == 1)
		{
			nGoal = Math.round(Util.convertCalTokJ((float)nGoal));
			nEnergyFromWorkouts = Math.round(Util.convertCalTokJ((float)nEnergyFromWorkouts));
			sUnit = "kJ";
		}
		else
		{
			sUnit = "cal";
		}

		// Negative means a net loss: meals 1800, BMR 1600 and workouts 400 give 1800 - 2000 =
		// -200.
		final int nActual = nEnergyFromMeals - (nEnergyFromBMR + nEnergyFromWorkouts);
		// All three parts being zero means there is nothing to chart, so the placeholder text is
		// shown instead.
		if (nEnergyFromMeals == 0 && nEnergyFromWorkouts == 0 && nEnergyFromBMR == 0)
		{
			m_dailyStatus.setVisibility(View.GONE);
			m_dailyChart.setVisibility(View.GONE);
			m_noDailyChart.setText(R.string.no_data);
			m_noDailyChart.setVisibility(View.VISIBLE);
		}
		else
		{
			m_dailyStatus.setVisibility(View.VISIBLE);
			m_dailyChart.setVisibility(View.VISIBLE);
			m_noDailyChart.setVisibility(View.GONE);
			m_dailyChart.setEnergy(nEnergyFromMeals, nEnergyFromWorkouts, nEnergyFromBMR, nGoal);
			
			String s;
			// Without a diet the message only states the net change in the chosen unit.
			if (!bDietActive)
			{
				if (nActual < 0)
					s = String.format("You lost %d %s.", -nActual, sUnit);
				else
					s = String.format("You gained %d %s.", nActual, sUnit);
				m_dailyStatus.setText(s);
				m_dailyStatus.setTextColor(Theme.getColor(R.styleable.themeColors_hiliteTextColor));
			}
			else
			{
				// The goal counts as met within a 10% margin.
				if (nGoal < 0)
				{
					// Losing weight.
					int nGoalLow = nGoal + nGoal/10;	// Goal -10%
					// Integer division truncates toward zero: a goal of -500 gives the band -550
					// to -450, and a goal of -15 gives -16 to -14.
					int nGoalHigh = nGoal - nGoal/10;	// Goal +10%
					
					// With a goal of -500: -480 is met; -600 is below the goal and needs 100 more
					// eaten (nGoal - nActual); -300 needs 200 more lost (nActual - nGoal); a gain
					// of 100 needs 600 more lost.
					if (nGoalLow < nActual && nActual < nGoalHigh)
						s = String.format("The goal is to lose %d %s and you lost %d.\n" +
								"The goal is met at this moment.",
								-nGoal, sUnit, -nActual);
					else if (nActual < nGoal)
						s = String.format("The goal is to lose %d %s and you lost %d.\n" +
								"You need to eat %d more %s.",
								-nGoal, sUnit, -nActual, nGoal - nActual, sUnit);
					else if (nActual < 0)
						s = String.format("The goal is to lose %d %s and you lost %d.\n" +
								"You need to exercise and lose %d more %s.",
								-nGoal, sUnit, -nActual, nActual - nGoal, sUnit);
					else if (nActual > 0)
						s = String.format("The goal is to lose %d %s but you gained %d.\n" +
								"You need to exercise and lose %d more %s.",
								-nGoal, sUnit, nActual, nActual - nGoal, sUnit);
					else
						s = String.format("The goal is to lose %d %s. There is no actual loss. You need to exercise and lose %d %s.",
								-nGoal, sUnit, -nGoal, sUnit);
				}
				else
				{
					// Gaining weight.
					int nGoalLow = nGoal - nGoal/10;	// Goal -10%
					// A positive goal of 500 gives the band 450 to 550. A zero goal also lands
					// here, where the band is empty and any nonzero result is reported as off
					// target.
					int nGoalHigh = nGoal + nGoal/10;	// Goal +10%

					// With a goal of 500: 520 is met; 700 needs 200 lost; -100 needs 600 more
					// eaten; 300 needs 200 more eaten.
					if (nGoalLow < nActual && nActual < nGoalHigh)
						s = String.format("The goal is to gain %d %s and you gained %d.\n" +
								"The goal is met at this moment.",
								nGoal, sUnit, nActual);
					else if (nActual > nGoal)
						s = String.format("The goal is to gain %d %s but you gained %d.\n" +
								"You need to exercise and lose %d more %s.",
								nGoal, sUnit, nActual, -(nGoal - nActual), sUnit);
					else if (nActual < 0)
						s = String.format("The goal is to gain %d %s but you lost %d.\n" +
								"You need to eat %d more %s.",
								nGoal, sUnit, -nActual, nGoal - nActual, sUnit);
					else if (nActual > 0)
						s = String.format("The goal is to gain %d %s and you gained %d.\n" +
								"You need to eat %d more %s.",
								nGoal, sUnit, nActual, nGoal - nActual, sUnit);
					else
						s = String.format("The goal is to gain %d %s. There is no actual gain. You need to eat %d more %s.",
								nGoal, sUnit, nGoal, sUnit);
				}
				m_dailyStatus.setText(s);
			}
		}
	}
	
	void UpdatePointsSummary()
	{
		// Sums the points of the day's meals; getTotalEnergy fills every holder, but only uPoints
		// is used.
		final DateRange period = new DateRange(m_dateToShow, 1);
		Meal meal = new Meal();
		int totalPoints = 0;
		INTEGER uPoints = new INTEGER();
		INTEGER uCalories = new INTEGER(), uCalCarbs = new INTEGER();
		INTEGER uCalProts = new INTEGER(), uCalFats = new INTEGER();

		if (g.db.findMealFromDate(period.getStartTime(), period.getEndTime(), meal))
		{
			do
			{
				meal.getTotalEnergy(uCalories, uCalCarbs, uCalProts, uCalFats, uPoints, g.profile.m_EnergyUnit);
				totalPoints += uPoints.intValue();
			}
			while (g.db.findNextMeal(meal) == true);
		}
		
		// A zero total shows the placeholder instead of the chart; its text names the entry of the
		// daily nutrient table at the stored index.
		if (totalPoints == 0)
		{
			String s = String.format(getString(R.string.no_daily_data),
					Nutrients.m_arrDailyNutrients[g.profile.m_eDailyNutrient].sNameLower);
			m_noDailyChart.setText(s);
			m_noDailyChart.setVisibility(View.VISIBLE);
			m_dailyStatus.setVisibility(View.GONE);
			m_dailyChart.setVisibility(View.GONE);
		}
		else
		{
			m_noDailyChart.setVisibility(View.GONE);
			m_dailyStatus.setVisibility(View.VISIBLE);
			m_dailyChart.setVisibility(View.VISIBLE);
			m_dailyChart.setPoints(totalPoints, g.profile.m_uDailyPoints);
	
			final StringBuilder statusMsg = new StringBuilder();
			statusMsg.append("You used ");
			statusMsg.append(totalPoints);
			statusMsg.append(' ');
			// The plural is used only for a total above 1.
			statusMsg.append(totalPoints > 1? "points" : "point");
			// A target of 0 or less counts as not set, and the sentence just ends.
			if (g.profile.m_uDailyPoints > 0)
			{
				if (totalPoints == g.profile.m_uDailyPoints)
					statusMsg.append(".\nYou reached the daily points target.");
				else if (totalPoints > g.profile.m_uDailyPoints)
				{
					// Over target: 23 used against 20 gives a delta of 3 and the text "exceed the
					// daily points target (20) by 3 points".
					final int nDelta = totalPoints - g.profile.m_uDailyPoints;
					statusMsg.append(", which exceed the daily points target (");
					statusMsg.append(g.profile.m_uDailyPoints);
					statusMsg.append(") by ");
					statusMsg.append(nDelta);
					statusMsg.append(' ');
					statusMsg.append(nDelta > 1? "points" : "point");
					statusMsg.append('.');
				}
				else if (totalPoints < g.profile.m_uDailyPoints)
				{
					// Under target the delta is negative and is negated for display: 18 against 20
					// gives -2, shown as 2 more points.
					final int nDelta = totalPoints - g.profile.m_uDailyPoints;
					statusMsg.append(". You can use ");
					statusMsg.append(-nDelta);
					statusMsg.append(" more ");
					statusMsg.append(-nDelta > 1? "points" : "point");
					statusMsg.append(" to reach the daily points target (");
					statusMsg.append(g.profile.m_uDailyPoints);
					statusMsg.append(").");
				}
			}
			else
				statusMsg.append('.');

			m_dailyStatus.setText(statusMsg.toString());
			m_dailyStatus.setTextColor(Theme.getColor(R.styleable.themeColors_hiliteTextColor));
		}
	}
	
	void UpdateValueSummary()
	{
		// The stored id is read once, so every lookup below uses the same nutrient.
		final int dailyNutrient = g.profile.m_eDailyNutrient;
		
		final DateRange period = new DateRange(m_dateToShow, 1);
		Meal meal = new Meal();
		float fValue = 0;

		if (g.db.findMealFromDate(period.getStartTime(), period.getEndTime(), meal))
		{
			do
			{
				fValue += getNutrientValue(meal, dailyNutrient);
			}
			while (g.db.findNextMeal(meal) == true);
		}
		
		// A total of exactly 0 shows the placeholder instead of the chart.
		if (fValue == 0)
		{
			String s = String.format(getString(R.string.no_daily_data),
					Nutrients.m_arrDailyNutrients[g.profile.m_eDailyNutrient].sNameLower);
			m_noDailyChart.setText(s);
			m_noDailyChart.setVisibility(View.VISIBLE);
			m_dailyStatus.setVisibility(View.GONE);
			m_dailyChart.setVisibility(View.GONE);
		}
		else
		{
			m_noDailyChart.setVisibility(View.GONE);
			m_dailyStatus.setVisibility(View.VISIBLE);
			m_dailyChart.setVisibility(View.VISIBLE);
			
			final Nutrients.DailyNutrient nutrient = Nutrients.m_arrDailyNutrients[dailyNutrient];
			
			// Daily nutrients from index 14 on use the extended limits.
			float fMin = dailyNutrient >= 14? 
					g.dietPlan.getLimitMinEx(nutrient.nIndex - 14) : 
					g.dietPlan.getLimitMin(nutrient.nIndex);
			// For extended entries both the min and max lookups subtract 14 from the entry's
			// nIndex; lower entries pass nIndex unchanged.
			float fMax = dailyNutrient >= 14?
					g.dietPlan.getLimitMaxEx(nutrient.nIndex - 14) : 
					g.dietPlan.getLimitMax(nutrient.nIndex);
			// A daily value is passed to the chart only for indices below 14, when the profile
			// uses percent of daily value and the flag bit with value 2 is set for the nutrient;
			// otherwise it stays 0.
			int nTotalDV = 0;
			if (dailyNutrient < 14)
			{
				final Nutrients.NutrientInfo nutrientInfo = Nutrients.m_NutrientInfo[nutrient.nIndex];
				if (g.profile.m_bUsePctDV && (nutrientInfo.dwFlags & 2) != 0)
					nTotalDV = nutrientInfo.nDV;
			}
			// Index 14 is drawn in the water color, every other index in the nutrient color.
			m_dailyChart.setValue(nutrient.sName, 
					fValue, fMin, fMax, nTotalDV,
					dailyNutrient != 14? Colors.NUTRIENT_COLOR : Colors.WATER_COLOR);
			m_dailyChart.setVisibility(View.VISIBLE);

			final StringBuilder statusMsg = new StringBuilder();
			statusMsg.append("You consumed ");
			statusMsg.append(Nutrients.formatNutrient(nutrient.nIndex, fValue, nTotalDV));
			statusMsg.append(" of ");
			statusMsg.append(nutrient.sNameLower);
			// The minimum is checked first: a value below a positive min reports the shortfall and
			// nothing about the max. A positive max then reports the excess or the room left, and
			// a value exactly at the max adds no clause.
			if (fMin > 0 && fValue < fMin)
			{
				statusMsg.append(". You need an extra ");
				statusMsg.append(Nutrients.formatNutrient(nutrient.nIndex, fMin - fValue, -1));
				statusMsg.append(" to reach the min.");
			}
			else if (fMax > 0)
			{
				if (fValue > fMax)
				{
					statusMsg.append(",\nwhich exceed the max by ");
					statusMsg.append(Nutrients.formatNutrient(nutrient.nIndex, fValue - fMax, -1));
					statusMsg.append('.');
				}
				else if (fValue < fMax)
				{
					statusMsg.append(". You can consume ");
					statusMsg.append(Nutrients.formatNutrient(nutrient.nIndex, fMax - fValue, -1));
					statusMsg.append(" and stay below the max.");
				}
			}
			else
				statusMsg.append('.');

			m_dailyStatus.setText(statusMsg.toString());
		}
	}
	
	float getNutrientValue(Meal meal, int eDailyNutrient)
	{
		float fValue;
		// Indices below 14 read the meal's full nutrient totals at the entry's nIndex; higher
		// indices read the servings array instead.
		if (eDailyNutrient < 14)
		{
			final float[] fNutrients = new float[Nutrients.NUTRIENT_COUNT];
			final int nNutrientIndex = Nutrients.m_arrDailyNutrients[eDailyNutrient].nIndex;
			meal.getTotalNutrients(fNutrients);
			fValue = fNutrients[nNutrientIndex];
		}
		else
		{
			// Index 6 holds the water servings.
			final float[] fServings = new float[8];
			meal.getTotalServings(fServings);
			fValue = fServings[6];
		}
		return fValue;
	}
	
	void updateDietChart()
	{
		// Diet active?
		if (!MPDHelper.isDietActive(m_dateToShow))
		{
			// Without an active diet for the shown day, only the setup button is shown.
			m_setupDiet.setVisibility(View.VISIBLE);
			m_dietStatus.setVisibility(View.GONE);
			m_dietChart.setVisibility(View.GONE);
		}
		else
		{
			m_setupDiet.setVisibility(View.GONE);
			m_dietStatus.setVisibility(View.VISIBLE);
			m_dietChart.setVisibility(View.VISIBLE);

			FLOAT fActualWeight = new FLOAT();
			// When no forecast weight is available for the shown day, the diet's start weight
			// counts as the actual weight.
			if (!MPDHelper.forecastWeight(g.dietGoals.getDietStartDate(), m_dateToShow.getTime(), fActualWeight))
				fActualWeight.set(g.dietGoals.getDietStartWeight());
				
			float actualWeight = fActualWeight.floatValue();	
			final Date tEndDate = g.dietGoals.getDietEndDate();
			float fEndWeight = g.dietGoals.getDietEndWeight();
			final Date tStartDate = g.dietGoals.getDietStartDate();
			float fStartWeight = g.dietGoals.getDietStartWeight();
			// Unit setting 0 converts the start and end weights to pounds before they go to
			// setDietGoal.
			if (g.profile.m_PrefUnits == 0)
			{
				fStartWeight = Util.convertKgToLbs(fStartWeight);
				fEndWeight = Util.convertKgToLbs(fEndWeight);
			}
			m_dietChart.setDietGoal(tStartDate, fStartWeight, tEndDate, fEndWeight);		
			m_dietChart.update(m_dateToShow.getTime());
			
			// Now that we have the actual weight, let's do the analysis of the diet.

			final float fProjectedWeight = MPDHelper.calcProjectedWeight(m_dateToShow.getTime());
			// Allow a 1% margin around the projected weight.
			final float fMinWeight = fProjectedWeight - fProjectedWeight*0.01f;
			// A 1% band around the projected weight, inclusive at both ends: a projection of 80
			// gives 79.2 to 80.8.
			final float fMaxWeight = fProjectedWeight + fProjectedWeight*0.01f;
			String sDietStatus;
			if (fMinWeight <= actualWeight && actualWeight <= fMaxWeight)
				sDietStatus = "Congratulations!\nYou are on track with your goal.";
			else if (actualWeight < fProjectedWeight)
			{
				// A negative daily calorie goal is treated as a losing diet, anything else as a
				// gaining one; outside the band, being below the projection means eat more and
				// being above it means eat less.
				if (g.dietGoals.getDailyCalories() < 0)
					sDietStatus = "You are losing weight faster than expected.\nYou need to eat more.";
				else
					sDietStatus = "You are not gaining weight fast enough.\nYou need to eat more.";
			}
			else
			{
				if (g.dietGoals.getDailyCalories() < 0)
					sDietStatus = "You are not losing weight fast enough.\nYou need to eat less and exercise more.";
				else
					sDietStatus = "You are gaining weight faster than expected.\nYou need to eat less and exercise more.";
			}
			m_dietStatus.setText(sDietStatus);
		}
	}
	
	void loadDailyRecords()
	{
		// Loads the shown day's records for the current tab into m_journalItems and sets the add
		// button's text; on other tab codes the list stays empty.
		final DateRange period = new DateRange(m_dateToShow, 1);
		m_journalItems.clear();
			
		switch (m_showWhat) {
		case SHOW_HEALTH_RECORDS:
		{
			m_addData.setText("Add a Health Record");

			// Get all the health records from the database.
			Health health = new Health();
			// The first record is filled by findHealthFromDate, and each later one goes into a new
			// object because the journal item keeps a reference to it; the loop ends when
			// findNextHealth finds no more.
			if (g.db.findHealthFromDate(period.getStartTime(), period.getEndTime(), health))
			{
				m_journalItems.add(new HealthJournalItem(health));
				
				do
				{
					health = new Health();
					if (g.db.findNextHealth(health) == false)
						break;
					m_journalItems.add(new HealthJournalItem(health));
				}
				while (true);
			}
			break;
		}
		case SHOW_MEALS:
		{
			m_addData.setText("Add a Meal");
			
			// Get all the meals from the database.
			Meal meal = new Meal();
			
			if (g.db.findMealFromDate(period.getStartTime(), period.getEndTime(), meal))
			{
				// Same cursor pattern as health records: a fresh Meal per item, since
				// MealJournalItem keeps the object.
				m_journalItems.add(new MealJournalItem(meal));

				do
				{
					meal = new Meal();
					if (g.db.findNextMeal(meal) == false)
						break;
					m_journalItems.add(new MealJournalItem(meal));
				}
				while (true);
			}
			break;
		}
		case SHOW_WORKOUTS:
		{
			m_addData.setText("Add a Workout");

			// Show the workouts for the day.
			Workout workout = new Workout();

			// Workouts of disabled activities are skipped. The Workout object is replaced only
			// after it was added, so a skipped one is simply overwritten by the next find.
			if (g.db.findWorkoutFromDate(period.getStartTime(), period.getEndTime(), workout))
			{
				do
				{
					// Show only if the activity is enabled.
					if (g.db.isActivityOn(workout.m_ActivityId))
					{
						m_journalItems.add(new WorkoutJournalItem(workout));
						workout = new Workout();
					}
					if (g.db.findNextWorkout(workout) == false)
						break;
				} while (true);
			}
			break;
		}
		}
		// Sorting with JournalItem.compareTo puts the rows in time order whatever order the
		// database returned.
		Collections.sort(m_journalItems);
		updateAdapter();
		// Reset the journal item position since we have updated the adapter and the position
		// does not have here a meaning or is incorrect.
		m_journalItemPosition = -1;
	}
	
	void updateAdapter()
	{
		m_adapter.notifyDataSetChanged();
		if (!m_journalItems.isEmpty())
		{
			final int itemCount = m_journalItems.size();
			// A single item is always expanded; more items follow the m_expand setting.
			final boolean expand = itemCount == 1 || m_expand;
			for (int i = 0; i < itemCount; i++)
			{
				if (expand)
					m_listView.expandGroup(i);
				else
					m_listView.collapseGroup(i);
			}
			
			// The total is computed only for a non-empty list; an empty one hides the total and
			// shows the add button.
			recalcTotal();
			m_total.setVisibility(View.VISIBLE);
			m_addData.setVisibility(View.GONE);
			m_listView.setVisibility(View.VISIBLE);
		}
		else
		{
			m_total.setVisibility(View.GONE);
			// We can add items - show the button.
			m_addData.setVisibility(View.VISIBLE);
			m_listView.setVisibility(View.GONE);
		}
	}
	
	private void recalcTotal()
	{
		final StringBuilder sb = new StringBuilder();
		// Singular and plural unit names; in kilojoules both are kJ.
		final String energyUnit = g.profile.m_EnergyUnit == 0? "Calorie" : "kJ";
		final String energyUnitPlural = g.profile.m_EnergyUnit == 0? "Calories" : "kJ";
		int totalEnergy = 0;
		switch (m_showWhat)
		{
			case SHOW_MEALS:
			{
				INTEGER uPoints = new INTEGER();
				INTEGER uCalories = new INTEGER(), uCalCarbs = new INTEGER();
				INTEGER uCalProts = new INTEGER(), uCalFats = new INTEGER();
				
				int totalPoints = 0;
				int size = m_journalItems.size();
				// The casts rely on the meal tab holding only meals; each meal's energy and points
				// come from getTotalEnergy in the profile's unit.
				for (int i = 0; i < size; i++)
				{
					final Meal meal = (Meal)m_journalItems.get(i).obj;
					meal.getTotalEnergy(uCalories, uCalCarbs, uCalProts, uCalFats, uPoints, g.profile.m_EnergyUnit);
					totalEnergy += uCalories.intValue();
					totalPoints += uPoints.intValue();
				}
				sb.append("Meals: ");
				// Meals get a plus sign, and workouts and BMR a minus sign, but only for positive
				// totals; the singular is used up to 1, so 0 reads as "0 Calorie" and 250 as "+250
				// Calories".
				if (totalEnergy > 0)
					sb.append('+');
				sb.append(totalEnergy);
				sb.append(' ');
				sb.append(totalEnergy > 1? energyUnitPlural : energyUnit);
				
				if (g.profile.m_bUsePoints)
				{
					sb.append(", ");
					sb.append(totalPoints);
					sb.append(' ');
					sb.append(totalPoints > 1? "points" : "point");
				}

				m_total.setText(sb.toString());
				break;
			}
			case SHOW_WORKOUTS:
			{
				int size = m_journalItems.size();
				for (int i = 0; i < size; i++)
				{
					final Workout workout = (Workout)m_journalItems.get(i).obj;
					// Workout energy is summed from m_Calories first and converted to kilojoules
					// once, when that unit is chosen.
					totalEnergy += workout.m_Calories;
				}
				
				if (g.profile.m_EnergyUnit == 1)
					totalEnergy = Util.convertCalTokJ(totalEnergy);
				sb.append("Workouts: ");
				if (totalEnergy > 0)
					sb.append('-');
				sb.append(totalEnergy);
				sb.append(' ');
				sb.append(totalEnergy > 1? energyUnitPlural : energyUnit);
				m_total.setText(sb.toString());
				break;
			}
			case SHOW_HEALTH_RECORDS:
			{
				// BMR for the day after the shown one, as in updateEnergySummary; the shared
				// calendar is moved back right away.
				m_dateToShow.add(Calendar.DATE, 1);
				totalEnergy = MPDHelper.calcBMRForDate(m_dateToShow.getTime());
				m_dateToShow.add(Calendar.DATE, -1);
				sb.append("BMR: ");
				if (totalEnergy > 0)
					sb.append('-');
				sb.append(totalEnergy);
				sb.append(' ');
				sb.append(totalEnergy > 1? energyUnitPlural : energyUnit);
				m_total.setText(sb.toString());
				break;
			}
		}
	}
	
	private void today()
    {
		// Goes to the current day; like any non-forced update, staying on the same day only
		// expands a matching group.
		Calendar cal = Calendar.getInstance();
		update(cal, false);
    }

    private void previousDay()
    {
	    Date prevDate = null;
	    // On a list tab the arrow jumps to the day of the record found by the UpToDate query from
	    // the shown day's start; the cursor is closed once that one record is read.
	    switch (m_showWhat)
	    {
	    	case SHOW_MEALS:
	    	{
	    		final Meal prevMeal = new Meal();
	    		if (g.db.findMealUpToDate(m_dateToShow.getTime(), prevMeal, 1))
				{
					prevDate = prevMeal.m_Date;
					g.db.closeMealCursor();
				}
				break;
	    	}
	    	case SHOW_WORKOUTS:
	    	{
    			final Workout prevWorkout = new Workout();
    			if (g.db.findWorkoutUpToDate(m_dateToShow.getTime(), prevWorkout, 1))
				{
					prevDate = prevWorkout.m_Date;
					g.db.closeWorkoutCursor();
				}
				break;
	    	}
	    	case SHOW_HEALTH_RECORDS:
	    	{
    			final Health prevHealth = new Health();
    			if (g.db.findHealthUpToDate(m_dateToShow.getTime(), prevHealth, 1))
				{
					prevDate = prevHealth.m_Date;
					g.db.closeHealthCursor();
				}
				break;
	    	}
	    }
	    // With no record found, and always on the summary tabs, it steps back one calendar day;
	    // refresh then trims the time and reloads.
	    if (prevDate != null)
	    	m_dateToShow.setTime(prevDate);
	    else
	    	m_dateToShow.add(Calendar.DATE, -1);
	    refresh();
	}

	private void nextDay()
	{
	    // The search starts at the end of the shown day's range, so records of the shown day
	    // itself are not found.
	    final DateRange period = new DateRange(m_dateToShow, 1);
	    Date nextDate = null;
	    switch (m_showWhat)
	    {
	    	case SHOW_MEALS:
	    	{
	    		final Meal nextMeal = new Meal();
	    		if (g.db.findMealFromDate(period.getEndTime(), nextMeal, 1))
				{
	    			nextDate = nextMeal.m_Date;
					g.db.closeMealCursor();
				}
				break;
	    	}
	    	case SHOW_WORKOUTS:
	    	{
	    		final Workout nextWorkout = new Workout();
	    		if (g.db.findWorkoutFromDate(period.getEndTime(), nextWorkout, 1))
				{
					nextDate = nextWorkout.m_Date;
					g.db.closeWorkoutCursor();
				}
				break;
	    	}
	    	case SHOW_HEALTH_RECORDS:
	    	{
	    		final Health nextHealth = new Health();
	    		if (g.db.findHealthFromDate(period.getEndTime(), nextHealth, 1))
				{
					nextDate = nextHealth.m_Date;
					g.db.closeHealthCursor();
				}
				break;
	    	}
	    }
	    // With no later record found, it steps forward one calendar day; refresh then trims the
	    // time and reloads.
	    if (nextDate != null)
	    	m_dateToShow.setTime(nextDate);
	    else
	    	m_dateToShow.add(Calendar.DATE, 1);
	    refresh();
	}

	private void updateDateBar()
	{
		// The label is short weekday, short month, day and year, in that order, with names from
		// LocaleInfo.
		final int weekday = m_dateToShow.get(Calendar.DAY_OF_WEEK);
    	final int month = m_dateToShow.get(Calendar.MONTH);
	    final int day = m_dateToShow.get(Calendar.DAY_OF_MONTH);
	    final int year = m_dateToShow.get(Calendar.YEAR);
	    final String dateString = new StringBuilder(
	    		String.valueOf(LocaleInfo.getShortWeekday(weekday)))
	    			.append(", ").append(LocaleInfo.getShortMonth(month)).append(" ").append(day)
	    			.append(", ").append(year)
	    			.toString();
	    // The current day is shown in bold.
	    if (Util.isSameDay(m_dateToShow, Calendar.getInstance()))
	    	m_dateLabel.setTypeface(null, Typeface.BOLD);
	    else
	    	m_dateLabel.setTypeface(null, Typeface.NORMAL);
	    m_dateLabel.setText(dateString);
	}
   	
    /////////////////////////////////////////////////////////////////////////////////////////////

	class JournalLineItem
	{
		/**
		 * Optional icon; the inner item classes set it only on the first line of each section.
		 */
		public Bitmap image;
		/**
		 * left and right hold text that may contain the font markup made by formatLabelValue.
		 */
		String left;
		String right;
		/**
		 * Kinds of workout set rows; 0 marks an ordinary line.
		 */
		public static final int SUBITEM_LAP = 1;
		public static final int SUBITEM_EXERCISE = 2;
		public static final int SUBITEM_INTERVAL = 3;
		public int subItemType = 0;	// not a subitem
		
		public JournalLineItem(String left)
		{
			this.image = null;
			this.left = left;
			this.right = null;
		}

		public JournalLineItem(String left, String right)
		{
			this.image = null;
			this.left = left;
			this.right = right;
		}

		public JournalLineItem(Bitmap image, String left)
		{
			this.image = image;
			this.left = left;
			this.right = null;
		}

		public JournalLineItem(Bitmap image, String left, String right)
		{
			this.image = image;
			this.left = left;
			this.right = right;
		}

		/**
		 * These constructors decode the bitmap from a resource id for each line they create.
		 */
		public JournalLineItem(int imageResId, String left)
		{
			this.image = Util.getBitmap(imageResId);
			this.left = left;
			this.right = null;
		}

		public JournalLineItem(int imageResId, String left, String right)
		{
			this.image = Util.getBitmap(imageResId);
			this.left = left;
			this.right = right;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////

	abstract class JournalItem implements Comparable<JournalItem>
	{
		/**
		 * date is the record's time, used for sorting and for expanding a group, and obj is the
		 * record itself; the subclasses set both.
		 */
		protected Date date;
		protected Object obj;
        /**
         * Display lines of the group; the subclasses' update methods clear and rebuild them.
         */
        ArrayList<JournalLineItem> m_journalLineItems;
        
        JournalItem()
        {
        	m_journalLineItems = new ArrayList<JournalLineItem>();
        }
        
        Object getObject()
        {
        	return obj;
        }
        
        public ArrayList<JournalLineItem> getJournalLineItems()
        {
        	return m_journalLineItems;
        }
        
        /**
         * Orders meals before workouts before health records, and records of the same kind by
         * date; each list tab holds one kind, so this sorts by time.
         */
        public int compareTo(JournalItem another) 
        {
        	if (obj instanceof Meal)
        	{
        		if (another.obj instanceof Meal)
        			return date.compareTo(another.date);
        		else
        			return -1;
        	}
        	else if (obj instanceof Workout)
        	{
        		if (another.obj instanceof Meal)
        			return 1;
        		else if (another.obj instanceof Workout)
        			return date.compareTo(another.date);
        		else
        			return -1;
        	}
        	else	// Health records
        	{
        		if (another.obj instanceof Health)
        			return date.compareTo(another.date);
        		else
        			return 1;
        	}
        }
	}

    class HealthJournalItem extends JournalItem
	{
		/**
		 * Replaces the record and rebuilds its lines; clearing first keeps the old lines from
		 * staying in front of the new ones.
		 */
		public void update(Health health)
		{
			date = health.m_Date;
			obj = health;
			m_journalLineItems.clear();
			buildJournalItemList(health);
		}
		
		public HealthJournalItem(Health health)
		{
			this.date = health.m_Date;
			this.obj = health;
			buildJournalItemList(health);
		}
		
		void buildJournalItemList(Health health)
		{
			// Lines come in a fixed order: weight and fat, sleep, mood, blood pressure and heart
			// rate, activity, detailed measurements and markers, custom fields, note.
			final Resources r = getResources();
			Bitmap bitmapInsertPos = null;
			String leftText = null, rightText = null;
			
			//
			// Weight, Body Fat.
			//
			if (health.m_Weight > 0)
				leftText = formatLabelValue(r.getString(R.string.Weight), 
							MSTHelper.formatBodyWeightWithUnits(health));
			
			// Body fat sits to the right of the weight, or on the left when no weight is recorded;
			// no line is added when both are zero.
			if (health.m_BodyFat > 0)
			{
				final String s = formatLabelValue(r.getString(R.string.Body_Fat), 
					new StringBuilder(LocaleInfo.formatFloat(health.m_BodyFat, -1)).append('%').toString());
				
				if (leftText == null)
					leftText = s;
				else
					rightText = s;
			}
	
			if (leftText != null)
				m_journalLineItems.add(new JournalLineItem(leftText, rightText));
			
			//
			// Sleep.
			//
			final int sleepIndex = health.getSleepQuality();
			// A quality of -1 means none. With a quality the line shows it on the left and the
			// labeled time on the right; without one it shows just the time.
			if (sleepIndex > -1 || health.getSleepTime() > 0)
			{
				String sleepTimeText = "";
				if (health.getSleepTime() > 0)
					sleepTimeText = LocaleInfo.formatTime(
							new TimeSpan(0, 0, health.getSleepTime(), 0), LocaleInfo.NO_SECONDS);
				if (sleepIndex > -1)
				{
					if (health.getSleepTime() > 0) 
						sleepTimeText = formatLabelValue(r.getString(R.string.Time), sleepTimeText);
					m_journalLineItems.add(new JournalLineItem(
							formatLabelValue(r.getString(R.string.Sleep), 
							g.getSleepString(sleepIndex)), sleepTimeText));
				}
				else
				{
					m_journalLineItems.add(new JournalLineItem(
							formatLabelValue(r.getString(R.string.Sleep), sleepTimeText)));
				}
			}
			
			//
			// Mood
			//
			if (health.m_Mood >= 0 && health.m_Mood < g.g_MoodTbl.length)
				m_journalLineItems.add(new JournalLineItem(
						formatLabelValue(r.getString(R.string.Mood), g.g_MoodTbl[health.m_Mood])));
			
			//
			// BP, Heart Rate
			//
			
			// The health icon goes on the first of the blood pressure and heart rate lines.
			bitmapInsertPos = Util.getBitmap(R.drawable.health_22x22);
			if (health.m_BpSystolic > 0 && health.m_BpDiastolic > 0)
			{
				m_journalLineItems.add(new JournalLineItem(bitmapInsertPos,
						formatLabelValue(r.getString(R.string.Blood_Pressure),
							String.format("%d / %d", health.m_BpSystolic, health.m_BpDiastolic))));
				bitmapInsertPos = null;
			}
			
			// bitmapInsertPos is still set here only when no blood pressure line came first, so
			// the icon appears once.
			if (health.m_HrResting > 0)
			{
				m_journalLineItems.add(new JournalLineItem(bitmapInsertPos, 
						formatLabelValue(r.getString(R.string.Heart_Rate), Integer.toString(health.m_HrResting))));
			}
			//
			// Activity level.
			//
			if (health.m_ActivityLevel >= 0 && health.m_ActivityLevel < g.g_ActivityLevelTbl.length)
				m_journalLineItems.add(new JournalLineItem(
						formatLabelValue("Activity", g.g_activityLevels[health.m_ActivityLevel])));
				
			//
			// Body measurements.
			//
			if (g.profile.m_bDetailedJournal && !(health.m_BodyMeasurements.isEmpty()))
			{
				// Measurements are decoded from their stored bytes; sort preference 1 keeps the
				// natural order, and any other value maps through
				// Health.sortedEntryToMeasureIndex.
				bitmapInsertPos = Util.getBitmap(R.drawable.health_measures_22x22);
				final int measuresSortOrder = getSharedPreferences("Lifestyle", Context.MODE_PRIVATE).getInt("measures_sort_order", 0);

				// Get the sorted measures.
				final Health.Measures blob = new Health.Measures();
				blob.toObject(health.m_BodyMeasurements.getByteArray());
				final float[] measures = blob.measures;
				
				// Ten measure entries are walked, and zero values are skipped.
				for (int i = 0; i < 10; i++)
				{
					final int index = measuresSortOrder == 1? i : Health.sortedEntryToMeasureIndex[i];
					String name = g.g_arrBodyMeasurements[index];
					if (measures[index] != 0)
					{
						m_journalLineItems.add(new JournalLineItem(bitmapInsertPos, 
								formatLabelValue(name, LocaleInfo.formatFloat(measures[index], -1))));
						bitmapInsertPos = null;
					}
				}
			}

			//
			// Blood markers.
			//
			if (g.profile.m_bDetailedJournal && !(health.m_BloodMarkers.isEmpty()))
			{
				bitmapInsertPos = Util.getBitmap(R.drawable.blood_marker_22x22);

				// Get the markers.
				final Health.Markers bloodMarkers = new Health.Markers();
				// Custom blood markers come first, named by id lookup; an id whose name is not
				// found shows as <???>.
				bloodMarkers.toObject(health.m_BloodMarkers.getByteArray());
				if (bloodMarkers.count > 0)
				{
					TypedName tn = new TypedName();
					for (int i = 0; i < bloodMarkers.count; i++)
					{
						final Health.CustomMarker marker = bloodMarkers.customMarkers.get(i);
						String name;
						if (g.db.findExactTypedName(marker.id, tn, (short)32))
							 name = tn.m_Name;
						else
							name = "<???>";
						m_journalLineItems.add(new JournalLineItem(bitmapInsertPos, 
								formatLabelValue(name, LocaleInfo.formatFloat(marker.value, -1))));
						bitmapInsertPos = null;
					}
				}
				
				// Then every predefined marker with a nonzero value, in the table's order.
				for (int i = 0; i < g.HEALTH_MARKER_COUNT; i++)
				{
					String name = g.g_arrHealthMarkers[i].name;
					final int index = g.g_arrHealthMarkers[i].markerId;
					final float value = bloodMarkers.markers[index];
					if (value != 0)
					{
						m_journalLineItems.add(new JournalLineItem(bitmapInsertPos, 
								formatLabelValue(name, LocaleInfo.formatFloat(value, -1))));
						bitmapInsertPos = null;
					}
				}
			}
			
			//
			// Add custom fields if any.
			//
			if (g.useCustomFields)
			{
				TypedName typedName = new TypedName();
				// Up to four custom fields; an id of 0 is an empty slot, and a field whose name
				// cannot be found is left out.
				bitmapInsertPos = Util.getBitmap(R.drawable.custom_field_22x22);
				
				for (int i = 0; i < 4; i++)
				{
					if (health.m_CustomFieldID[i] != 0)
					{
						final short id = health.m_CustomFieldID[i];
						final float fValue = health.m_CustomFieldValue[i];
						if (g.db.findExactTypedName(id, typedName))
						{
							m_journalLineItems.add(new JournalLineItem(bitmapInsertPos,
									formatLabelValue(typedName.m_Name, typedName.formatCustomValue(fValue))));
							bitmapInsertPos = null;
						}
					}
				}
			}
			
			// Adds any notes that are attached to the health record.
			if (!Util.isStringEmpty(health.m_Note))
			{
				// A non-empty note is the last line, with the notes icon.
				m_journalLineItems.add(new JournalLineItem(Util.getBitmap(R.drawable.notes_22x22), health.m_Note));
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	
	class MealJournalItem extends JournalItem
	{

		public void update(Meal meal) 
		{
			date = meal.m_Date;
			obj = meal;
			m_journalLineItems.clear();
			buildJournalItemList(meal);
		}
		
		public MealJournalItem(Meal meal)
		{
			this.date = meal.m_Date;
			this.obj = meal;
			buildJournalItemList(meal);
		}
		
		void buildJournalItemList(Meal meal)
		{
			// Meal lines: energy in the chosen unit, points if used, one line per food item, water
			// and food-group servings, detailed nutrients, custom fields and the note.
			final String sUnit = g.profile.m_EnergyUnit == 0? "Calories" : "Kilojoules";
			INTEGER energy = new INTEGER();
			INTEGER energyFromCarbs = new INTEGER();
			INTEGER energyFromProt = new INTEGER();
			INTEGER energyFromFat = new INTEGER();
			INTEGER points = new INTEGER();
			
			meal.getTotalEnergy(energy, energyFromCarbs, energyFromProt, energyFromFat, 
					points, g.profile.m_EnergyUnit);
			
			m_journalLineItems.add(new JournalLineItem(
				Util.getBitmap(R.drawable.energy_22x22), sUnit + ": " + energy.intValue()));
			if (g.profile.m_bUsePoints)
			{
				// The label is plural only for more than 1 point.
				final String s = points.intValue() > 1? "Points" : "Point";
				m_journalLineItems.add(new JournalLineItem(Util.getBitmap(R.drawable.points_22x22), 
						formatLabelValue(s, points.toString())));
			}
			
			// Load all the food items.
			final Bitmap bitmap = Util.getBitmap(R.drawable.foodgroups);
			final ImageList imageList = new ImageList(bitmap, 32);
			final MealItem mealItem = new MealItem();
			// Walks the meal's items by the meal's date through the database cursor, one line
			// each, with a 22 dp icon cut from the food-group strip.
			if (g.db.findFirstMealItemOnDate(meal.m_Date, mealItem))
			{
				do
				{
					// 0: custom food, otherwise m_FoodGrp + 1
					final Bitmap bm = Bitmap.createScaledBitmap(
							imageList.getBitmap(mealItem.isCustomFood()? 0 : mealItem.m_FoodGrp + 1), 
							Util.dp(22), Util.dp(22), true);
					m_journalLineItems.add(new JournalLineItem(bm, MPDHelper.getMealItemFullNameInHtml(mealItem)));
				} while (g.db.findNextMealItem(mealItem));
			}

			// Water and food group servings.
			final ImageList il = new ImageList(Util.getBitmap(R.drawable.legacy_food_groups_22x22), 22);
			final float[] fServings = new float[8];
			meal.getTotalServings(fServings);

			// Servings index 6 is water, shown with its own icon before the food groups.
			final float fWater = fServings[6];
			if (fWater > 0)
			{
				m_journalLineItems.add(new JournalLineItem(
						Util.getBitmap(R.drawable.water_22x22),
						formatLabelValue("Water", Nutrients.formatNutrient(31, fWater))));
			}

			int i;
			// Servings 0 to 5 are the food groups; their icons start at tile 2 of the legacy
			// strip, so group 0 uses tile 2.
			for (i = 0; i < 6; i++)
			{
				if (fServings[i] > 0)
					m_journalLineItems.add(new JournalLineItem(il.getBitmap(i + 2),
							formatLabelValue(FoodGroup.info[i].name, LocaleInfo.formatFloat(fServings[i]))));
			}

			// Let's add the nutrients - if enabled so by the user.
			if (g.profile.m_bDetailedJournal)
			{
				float[] fNutrients = new float[Nutrients.NUTRIENT_COUNT];
				final Bitmap bNutrient = Util.getBitmap(R.drawable.nutrient_22x22);
				meal.getTotalNutrients(fNutrients);
				// Detailed journals list the preferred nutrients with daily-nutrient indices 2 to
				// 13 whose total is positive.
				for (i = 2; i < 14; i++)
				{
					final int nIndex = Nutrients.m_arrDailyNutrients[i].nIndex;
					if (g.profile.isPreferredNutrient(nIndex) && fNutrients[nIndex] > 0)
					{
						m_journalLineItems.add(new JournalLineItem(bNutrient,
								formatLabelValue(Nutrients.m_NutrientInfo[nIndex].sName, 
								Nutrients.formatNutrient(nIndex, fNutrients[nIndex]))));
					}
				}
			}

			//
			// Add custom field if any.
			//
			if (g.useCustomFields)
			{
				TypedName typedName = new TypedName();
				// Custom fields as in health records; the icon goes on the first field found.
				Bitmap bitmapInsertPos = Util.getBitmap(R.drawable.custom_field_22x22);
				
				for (i = 0; i < 4; i++)
				{
					if (meal.m_CustomFieldID[i] != 0)
					{
						final short id = meal.m_CustomFieldID[i];
						final float fValue = meal.m_CustomFieldValue[i];
						if (g.db.findExactTypedName(id, typedName))
						{
							m_journalLineItems.add(new JournalLineItem(bitmapInsertPos,
									formatLabelValue(typedName.m_Name, typedName.formatCustomValue(fValue))));
							bitmapInsertPos = null;
						}
					}
				}
			}
			
			if (meal.m_Note.length() > 0)
			{
				m_journalLineItems.add(new JournalLineItem(Util.getBitmap(R.drawable.notes_22x22), meal.m_Note));
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////

	class WorkoutJournalItem extends JournalItem
	{
		public void update(Workout workout)
		{
			date = workout.m_Date;
			obj = workout;
			m_journalLineItems.clear();
			buildJournalItemList(workout);
		}
		
		public WorkoutJournalItem(Workout workout)
		{
			this.date = workout.m_Date;
			this.obj = workout;
			buildJournalItemList(workout);
		}
		
		void buildJournalItemList(Workout workout)
		{
			// Workout lines, in order: duration, energy and fat, type, exertion, energy level,
			// rating, route or location details, heart rate, zone, gear, custom fields, note, then
			// the sets.
			final Resources r = getResources();
			final ArrayList<WorkoutSet> wktSets = new ArrayList<WorkoutSet>();
			// The sets are loaded first and used at the end for the set summary.
			g.db.loadWorkoutSets(workout, wktSets);
			if (workout.m_Duration > 0)
			{
				final String duration = LocaleInfo.formatTime(workout.getDuration(), g.profile.m_bUseSeconds);
				m_journalLineItems.add(new JournalLineItem(Util.getBitmap(R.drawable.wkt_summary_22x22),
						formatLabelValue(r.getString(R.string.Duration), duration)));
			}
			
			// Energy and fat share a line; energy is shown in calories or rounded kilojoules, and
			// fat in pounds when m_PrefUnits is 0, otherwise in kilograms.
			if (workout.m_Calories > 0 || workout.m_Fat > 0)
			{
				String leftText, rightText = null;

				if (g.profile.m_EnergyUnit == 0)
					leftText = formatLabelValue(r.getString(R.string.Calories), Integer.toString(workout.m_Calories));
				else
				{
					final float kJ = Util.convertCalTokJ((float)workout.m_Calories);
					leftText = formatLabelValue(r.getString(R.string.Kilojoules), Integer.toString(Math.round(kJ)));
				}
				float fat;
				int resId;
				if (g.profile.m_PrefUnits == 0)
				{
					fat = Util.convertKgToLbs(workout.m_Fat);
					resId = R.string.lb;
				}
				else
				{
					fat = workout.m_Fat;
					resId = R.string.kg;
				}
				rightText = formatLabelValue("Fat", 		
						new StringBuilder(LocaleInfo.formatFloat(fat, -2)).append(" ")
							.append(r.getString(resId)).toString());
				
				m_journalLineItems.add(new JournalLineItem(leftText, rightText));
			}
		
			if (workout.getWorkoutType() != 0)
			{
				final String[] strings = r.getStringArray(R.array.workout_type);
				// Workout type is 1-based, so type 1 reads strings[0]; type 0 means none.
				final int n = workout.getWorkoutType() - 1;
				m_journalLineItems.add(new JournalLineItem(
						formatLabelValue(r.getString(R.string.Type), strings[n])));
			}
			
			// Exertion is a 0-based index with -1 for none, while m_Energy below is 1-based with 0
			// for none.
			if (workout.m_Exertion != -1)
			{
				final String[] strings = r.getStringArray(R.array.workout_exertion);
				m_journalLineItems.add(new JournalLineItem(
						formatLabelValue(r.getString(R.string.Exertion), strings[workout.m_Exertion])));
			}
			
			if (workout.m_Energy > 0)
			{
				final String[] strings = r.getStringArray(R.array.workout_energy);
				m_journalLineItems.add(new JournalLineItem(
						formatLabelValue(r.getString(R.string.Energy), strings[workout.m_Energy - 1])));
			}
			
			if (workout.m_Rating != -1)
			{
				m_journalLineItems.add(new JournalLineItem(
						formatLabelValue(r.getString(R.string.Rating), MSTHelper.getRatingString(workout))));
			}
			
			// Cardio workouts show course, distance and pace, ascent and weather; the GPS icon is
			// used when the workout has GPBX data.
			if (workout.isCardioActivity())
			{
				Bitmap bitmap = Util.getBitmap(workout.hasGpbxData()? R.drawable.gps_22x22 : R.drawable.wkt_route_22x22);
				String leftText = null, rightText = null;
				
				if (workout.m_CourseID > 0)
				{
					TypedName typedName = new TypedName();
					if (g.db.findExactTypedName(workout.m_CourseID, typedName))
					{
						m_journalLineItems.add(new JournalLineItem(bitmap,
								formatLabelValue(r.getString(R.string.Course), typedName.m_Name)));
						bitmap = null;
					}
				}
				
				// Pace goes to the right only when both it and its unit are set; the pair then
				// forms one line.
				if (workout.m_Distance > 0)
				{
					leftText = formatLabelValue(r.getString(R.string.Distance), 
						MSTHelper.formatDistanceWithUnit(workout.m_Distance, workout.m_DistanceUnit));
					if (workout.m_Pace > 0 && workout.m_PaceUnit != -1)
					{
						rightText = formatLabelValue(r.getString(R.string.Pace), 
							MSTHelper.formatPaceWithUnit(workout.m_Pace, workout.m_PaceUnit));
					}
					m_journalLineItems.add(new JournalLineItem(bitmap, leftText, rightText));
					leftText = rightText = null;
					bitmap = null;
				}
				
				if (workout.m_Ascent != 0)
				{
					m_journalLineItems.add(new JournalLineItem(bitmap,
							formatLabelValue(r.getString(R.string.Ascent), Short.toString(workout.m_Ascent))));
					bitmap = null;
				}
				
				// m_Weather packs four bytes: temperature in the top byte, humidity in the next,
				// wind in the next and weather in the lowest; this mask tests only temperature and
				// weather.
				if ((workout.m_Weather & 0xFF0000FF) != 0)		// temp, weather
				{
					// The top byte is masked and then shifted with sign, so it comes out in -128
					// to 127 and a negative temperature keeps its sign; 0 counts as no
					// temperature.
					int nWeather = (workout.m_Weather & 0xFF000000) >> 24;
					if (nWeather != 0)
					{
						rightText = formatLabelValue(r.getString(R.string.Temp), 
								MSTHelper.formatTemperature(nWeather));
					}
					nWeather = (workout.m_Weather &     0x000000FF);
					if (nWeather > 0)
					{
						leftText = formatLabelValue(r.getString(R.string.Weather),
								g.getWeatherString(nWeather)); 
					}
					else
					{
						// Without weather the temperature moves to the left.
						leftText = rightText;
						rightText = null;
					}
					m_journalLineItems.add(new JournalLineItem(bitmap, leftText, rightText));
					leftText = rightText = null;
					bitmap = null;
				}
				
				// Wind and humidity each get their own line when nonzero.
				int nWind = (workout.m_Weather & 0x0000FF00) >> 8;			// wind
				if (nWind > 0)
				{
					m_journalLineItems.add(new JournalLineItem(bitmap,
							formatLabelValue(r.getString(R.string.Wind), g.getWindString(nWind))));
					bitmap = null;
				}

				int nHumidity = (workout.m_Weather & 0x00FF0000) >> 16;	// humidity
				if (nHumidity > 0)
				{
					m_journalLineItems.add(new JournalLineItem(bitmap,
							formatLabelValue(r.getString(R.string.Humidity), g.getHumidityString(nHumidity))));
				}
			}
			else
			{
				// Other workouts show a location name and warm-up and cool-down minutes, with
				// cool-down moving left when no warm-up is set.
				Bitmap bitmap = Util.getBitmap(R.drawable.wkt_location_22x22);
				if (workout.m_CourseID > 0)
				{
					TypedName typedName = new TypedName();
					if (g.db.findExactTypedName(workout.m_CourseID, typedName))
					{
						m_journalLineItems.add(new JournalLineItem(bitmap,
								formatLabelValue(r.getString(R.string.Location), typedName.m_Name)));
						bitmap = null;
					}
				}
				
				if (workout.m_Warmup > 0 || workout.m_Cooldown > 0)
				{
					String leftText = null, rightText = null;
					if (workout.m_Cooldown > 0)
					{
						rightText = formatLabelValue(r.getString(R.string.Cooldown), 
								new StringBuilder().append(workout.m_Cooldown).append(r.getString(R.string.min_abbr)).toString());
					}
					if (workout.m_Warmup > 0)
					{
						leftText = formatLabelValue(r.getString(R.string.Warm_up), 
								new StringBuilder().append(workout.m_Warmup).append(r.getString(R.string.min_abbr)).toString());
					}
					else
					{
						leftText = rightText;
						rightText = null;
					}
					m_journalLineItems.add(new JournalLineItem(bitmap, leftText, rightText));
				}
			}
			
			// Heart rate line: average on the left, min/max or whichever one exists on the right;
			// with no average the right text moves left.
			Bitmap bitmap = Util.getBitmap(R.drawable.wkt_hrm_22x22);
			if (workout.m_AvgHR > 0 || workout.m_MaxHR > 0 || workout.m_MinHR > 0)
			{
				String leftText = null, rightText = null;
				
				if (workout.m_MaxHR > 0 && workout.m_MinHR > 0)
				{
					rightText = formatLabelValue(r.getString(R.string.Min_Max), 
							String.format("%d/%d", workout.m_MinHR, workout.m_MaxHR));
				}
				else if (workout.m_MaxHR > 0)
				{
					rightText = formatLabelValue(r.getString(R.string.Max), 
							Integer.toString(workout.m_MaxHR));
				}
				else if (workout.m_MinHR > 0)
				{
					rightText = formatLabelValue(r.getString(R.string.Min), 
							Integer.toString(workout.m_MinHR));
				}

				if (workout.m_AvgHR > 0)
				{
					leftText = formatLabelValue(r.getString(R.string.Avg), 
						Integer.toString(workout.m_AvgHR));
				}
				else
				{
					leftText = rightText;
					rightText = null;
				}
				m_journalLineItems.add(new JournalLineItem(bitmap, leftText, rightText));
				bitmap = null;
			}
			
			// Zone line, with the percent in parentheses when positive; %% prints a literal
			// percent sign, as in "(75%)".
			if (workout.m_Zone > 0)
			{
				String leftText = formatLabelValue(r.getString(R.string.Zone), Integer.toString(workout.m_Zone));
				if (workout.m_Pct > 0)
				{
					leftText += String.format(" (%s%%)", LocaleInfo.formatFloat(workout.m_Pct, -1));
				}
				m_journalLineItems.add(new JournalLineItem(bitmap, leftText));
			}
			
			// One TypedName is reused for the gear and custom field lookups.
			final TypedName typedName = new TypedName();
			bitmap = Util.getBitmap(R.drawable.wkt_gear_22x22);
			
			// We just have now the gear names and no labels.
			for (int i = 0; i < 4; i++)
			{
				// Up to four gear ids, listed by name only; ids whose name is not found are left
				// out.
				if (workout.m_GearID[i] != 0)
				{
					if (g.db.findExactTypedName(workout.m_GearID[i], typedName))
					{
						m_journalLineItems.add(new JournalLineItem(bitmap, typedName.m_Name));
						bitmap = null;
					}
				}
			}
			
			// Add the custom fields if any.
			if (g.useCustomFields)
			{
				bitmap = Util.getBitmap(R.drawable.custom_field_22x22);
				for (int i = 0; i < 4; i++)
				{
					if (workout.m_CustomFieldID[i] != 0)
					{
						final short id = workout.m_CustomFieldID[i];
						final float fValue = workout.m_CustomFieldValue[i];
						if (g.db.findExactTypedName(id, typedName))
						{
							final String leftText = formatLabelValue(typedName.m_Name, typedName.formatCustomValue(fValue));
							m_journalLineItems.add(new JournalLineItem(bitmap, leftText));
							bitmap = null;
						}
					}
				}
			}
			
			if (workout.m_Note.length() > 0)
			{
				m_journalLineItems.add(new JournalLineItem(Util.getBitmap(R.drawable.notes_22x22), workout.m_Note));
			}

			final int size = wktSets.size();
			if (size > 0)
			{
				String leftText, rightText;
				String s;
				int resId;
				int nSubItemType;
				
				// Strength activities list exercises, lap workouts list laps, anything else lists
				// intervals; the choice also sets each row's subItemType.
				if (workout.isStrengthActivity())
				{
					s = r.getString(R.string.Exercises);
					resId = R.drawable.wkt_exercises_22x22;
					nSubItemType = JournalLineItem.SUBITEM_EXERCISE;
				}
				else if (workout.isUsingLaps())
				{
					s = r.getString(R.string.Laps);
					resId = R.drawable.wkt_lap_interval_22x22;
					nSubItemType = JournalLineItem.SUBITEM_LAP;
				}
				else
				{
					s = r.getString(R.string.Intervals);
					resId = R.drawable.wkt_lap_interval_22x22;
					nSubItemType = JournalLineItem.SUBITEM_INTERVAL;
				}
				
				int count = 0;
				boolean hrValues = false;
				// Scratched sets are not counted; for laps, any lap with a positive m_Rep[0] adds
				// an "Avg HR" heading on the right.
				for (int i = 0; i < size; i++)
				{
					final WorkoutSet ws = wktSets.get(i);
					if (!ws.isScratched())
					{
						count++;
						if (nSubItemType == JournalLineItem.SUBITEM_LAP)
						{
							if (ws.m_Rep[0] > 0)
								hrValues = true;
						}
					}
				}
				
				if (hrValues)
					rightText = "Avg HR";
				else
					rightText = null;
				m_journalLineItems.add(new JournalLineItem(resId, formatLabelValue(s, Integer.toString(count)), rightText));
		
				// Detailed journals then list each non-scratched set: exercises and intervals by
				// their looked-up name, laps by duration with a positive m_Rep[0] in red on the
				// right.
				if (g.profile.m_bDetailedJournal)
				{
					final TypedName tn = new TypedName();
					for (int i = 0; i < size; i++)
					{
						final WorkoutSet ws = wktSets.get(i);
						if (!ws.isScratched())
						{
							leftText = rightText = null;
							if (workout.isStrengthActivity() || workout.isUsingIntervals())
							{
								if (g.db.findExactTypedName(ws.m_ID, tn))
								{
									leftText = tn.m_Name;
									JournalLineItem journalLineItem = new JournalLineItem(leftText);
									journalLineItem.subItemType = nSubItemType;
									m_journalLineItems.add(journalLineItem);
								}
							}
							else if (workout.isUsingLaps())
							{
								leftText = ws.m_Duration.toString();
								if (ws.m_Rep[0] > 0)
									rightText = "<font color=\"#FF0000\">" + Integer.toString(ws.m_Rep[0]) + "</font>";
								JournalLineItem journalLineItem = new JournalLineItem(leftText, rightText);
								journalLineItem.subItemType = nSubItemType;
								m_journalLineItems.add(journalLineItem);
							}
						}
					}
				}
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////

    String formatLabelValue(String label, String value)
	{
		// Wraps the label and value in two font tags in the theme colors: label Weight with value
		// 80 gives the label in the label color followed by ": " and 80 in the text color. Neither
		// string is escaped, so markup inside them stays markup.
		StringBuffer sb = new StringBuffer();
		sb.append("<font color=\"");
		sb.append(m_labelColorString);
		sb.append("\">");
		sb.append(label);
		sb.append(": </font>");
		sb.append("<font color =\"");
		sb.append(m_textColorString);
		sb.append("\">");
		sb.append(value);
		sb.append("</font>");
		return sb.toString();
	}
}
