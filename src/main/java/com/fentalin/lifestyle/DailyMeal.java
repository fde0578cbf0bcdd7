/*
 * Runs the screen that creates or edits one meal: its date, time and type, the list of food items,
 * extra energy and food-group servings, a nutrient summary, optional custom fields and a note.
 * Callers go through addMeal or editMeal, which fill the static dx before starting the activity.
 * onCreate works on a clone held in m_Meal, and done writes the saved meal back to dx.meal for
 * getMeal. m_mealItems keeps a null placeholder at index 0, drawn as the "Add Food Item" row, so
 * item loops and counts start at 1. The toolbar switches which section is visible, and dishes are
 * written from, or added back into, the current items and servings scaled by a serving ratio.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fentalin.lib.Colors;
import com.fentalin.lib.Const;
import com.fentalin.lib.ImageList;
import com.fentalin.lib.ItemData;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.Prompt;
import com.fentalin.lib.ToolBarView;
import com.fentalin.lib.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnClickListener for the toolbar, dish buttons and custom-field buttons, all sorted
 * out by view id in onClick. Implements ItemDataAdapter.Provider so the Add Food dialog's adapter
 * calls back into setListViewItem to draw its rows.
 */
public class DailyMeal extends Activity implements View.OnClickListener, ItemDataAdapter.Provider
{
    /**
     * Index 0 of m_mealItems holds the null placeholder row, so real items start at this index.
     */
    final int FIRST_FOOD_ITEM_INDEX = 1;
    final String TAG = "DailyMeal";
    
    /**
     * Section ids are handed to toolbar.add and come back through getItemId in onClick, where
     * showSection maps them to views.
     */
    final int SHOW_FOOD_LIST	= 0;			// Show the meal items and total energy
    final int SHOW_SUMMARY		= 1;			// Show nutrients breakdown
    final int SHOW_SERVINGS		= 2;			// Extra energy and food group servings
    final int SHOW_CUSTOM_FIELDS= 3;			// Custom fields
    final int SHOW_NOTES		= 4;
    
    /**
     * Request codes for startActivityForResult, handled in onActivityResult. EDIT_ITEM,
     * DELETE_ITEM and DELETE_ALL also serve as context menu item ids.
     */
    final int ADD_ITEM			= 10;
	final int EDIT_ITEM			= 11;
	final int DELETE_ITEM		= 12;
	final int DELETE_ALL		= 13;
    final int EDIT_CUSTOM_FOOD	= 14;

	/**
	 * Request codes for the food sources offered in the Add Food dialog. Each result except
	 * SHOW_FAVORITES is passed on to FoodAmountActivity before it reaches the list.
	 */
	final int SHOW_FAVORITES    = 20;
    final int SHOW_MY_DISHES    = 21;
	final int SHOW_MY_FOOD		= 22;
	final int SEARCH_FOOD		= 23;
	final int BROWSE_FOOD		= 24;
	final int CREATE_FOOD		= 25;

	/**
	 * ADD_DISH, EDIT_DISH and CHOOSE_DISH are request codes for the dish activities, handled in
	 * onActivityResult.
	 */
	final int FOOD_AMOUNT		= 30;
	final int ADD_DISH			= 31;
	final int EDIT_DISH			= 32;
	final int CHOOSE_DISH	    = 33;

	/**
	 * Options menu ids. They share values with SHOW_FOOD_LIST and SHOW_SUMMARY, but they go
	 * through onOptionsItemSelected and not through the toolbar.
	 */
	final int DONE				= 0;
	final int CANCEL			= 1;

	/**
	 * While true, setting a time derives the meal type again from the meal schedule. Picking a
	 * type by hand sets it to false, so later time changes keep the manual choice.
	 */
	boolean m_bCanUpdateMealType = true;
	/**
	 * Set to true when the dish chooser is opened from the Add Food dialog, so the CHOOSE_DISH
	 * result adds the dish at once. Set to false when it is opened from the dish name button,
	 * which only selects the dish.
	 */
	boolean m_chooseDishAndAddIt = false;

	/**
	 * The food list tip is shown at most once per activity instance: the first add clears this
	 * flag.
	 */
	boolean m_showListTip		= true;
	/**
	 * done() checks this flag together with m_Meal.equals(dx.meal), so a change to the items alone
	 * still leads to a save.
	 */
	boolean m_itemsChanged		= false;	// items added, edited or removed: the meal is not unchanged
	
	LinearLayout m_Content;
	
	ToolBarView m_cToolbar;
	
	/**
	 * The section that is visible now. showSection hides it when another section is chosen.
	 */
	View m_currentView;
	
	LinearLayout m_dateTypeView;
	
	Button m_DateButton;
    Button m_TimeButton;
	Button m_cTypeButton;                           // Meal type button
    
    LinearLayout m_foodListView;
    LinearLayout m_servingsView;
    LinearLayout m_summaryView;
    LinearLayout m_customFieldsView;
	LinearLayout m_noteView;
	
	TextView m_cTotalCalories;                      // Meal total calories on the food list view
    ListView m_cMealItemList;                       // Meal item list on the first view
    
    /**
     * Recorded before FoodAmountActivity is started with EDIT_ITEM, so onActivityResult knows
     * which list entry to overwrite.
     */
    int m_itemSelected;                             // Meal item selected in the list
    
    int m_lastIndex;
    /**
     * The order of these ids sets the slot order of m_cExtraServings. Index 0 is water and 6 is
     * fat, matching the indexes used in updateServingsWithMeal and updateMealWithServings.
     */
    int[] m_extraServingsIds	= new int[] {R.id.water, R.id.starch, R.id.protein, R.id.fruit, R.id.veggies, R.id.dairy, R.id.fat};
    EditText m_cExtraCal;                           // Extra energy
    EditText[] m_cExtraServings;                    // Extra servings (Water, Starch, Protein, Fruit, Vegetables, Dairy, Fat)

    EnergySummaryView m_cEnergySummary;             // Summary view showing total energy
    
    /**
     * Row 0 holds the name buttons, row 1 the number edits and row 2 the value buttons. The column
     * is the custom field slot, 0 to 3.
     */
    int[][] m_arrCustomFieldIDs = {{R.id.customFieldName1, R.id.customFieldName2, R.id.customFieldName3, R.id.customFieldName4},
                                   {R.id.customFieldText1, R.id.customFieldText2, R.id.customFieldText3, R.id.customFieldText4},
                                   {R.id.customFieldValue1, R.id.customFieldValue2, R.id.customFieldValue3, R.id.customFieldValue4}};
    Button[] m_cCustomFieldName;
    EditText[] m_cCustomFieldEdit;
    Button[] m_cCustomFieldValue;
    /**
     * The field definition chosen for each of the four slots, or null when a slot is empty.
     */
    TypedName[] m_customFields;
    
	EditText m_cNote;
	
	/**
	 * Data moves between the caller and this activity through this static and not through Intent
	 * extras. addMeal and editMeal fill it just before launching the activity, and done stores the
	 * saved meal here for getMeal.
	 */
	static DataExchange dx = new DataExchange();
	/**
	 * date is the meal's key when the screen opened, and saveMeal compares against it. meal is the
	 * original meal, or null for a new one.
	 */
	static class DataExchange
	{
		Date date;
		Meal meal;
	}
	
	/**
	 * Clearing dx.meal makes onCreate build a new meal on this date and makes saveMeal add a
	 * record. The returned intent has already been started.
	 */
	public static Intent addMeal(Date date, int requestCode, Activity host)
	{
		DailyMeal.dx.date = date;
		DailyMeal.dx.meal = null;
		Intent intent = new Intent(host, DailyMeal.class);
		host.startActivityForResult(intent, requestCode);
		return intent;
	}

	/**
	 * Stores the meal's own date as the original key, so saveMeal can tell whether the user moved
	 * the meal to another time.
	 */
	public static Intent editMeal(Meal meal, int requestCode, Activity host)
	{
		DailyMeal.dx.date = meal.m_Date;
		DailyMeal.dx.meal = meal;
		Intent intent = new Intent(host, DailyMeal.class);
		host.startActivityForResult(intent, requestCode);
		return intent;
	}
	
	/**
	 * Returns a clone of dx.meal, which done sets to the saved m_Meal, so the caller gets its own
	 * copy.
	 */
	public static Meal getMeal()
	{
	    return DailyMeal.dx.meal.clone();
	}
	
	/**
	 * Flags for updateSummary: CALORIES_ONLY refreshes only the total on the food list, and
	 * UPDATE_ALL also fills the nutrient summary.
	 */
	private final boolean CALORIES_ONLY = false;
	private final boolean UPDATE_ALL = true;
	String m_energyUnit;
	Meal m_Meal;
	ArrayList<MealItem> m_mealItems;
	/**
	 * The last touch on the meal list. It is kept so onItemClick can tell from the x position
	 * whether the tap landed on the remove icon at the row's right edge.
	 */
	static MotionEvent m_event = null;

    /**
     * Built on first use in addFoodItem and reused after that. setListViewItem compares adapters
     * against it.
     */
    ItemDataAdapter m_addFoodAdapter = null;
    
    MealItemListAdapter m_mealItemAdapter;
	
	Button m_cDishName;
	/**
	 * The dish named on the dish button, or null when none is chosen. The dish menu's add, update,
	 * edit and delete actions work on it.
	 */
	TypedName m_currDish = null;

	/**
	 * setTheme runs before super.onCreate so the theme applies to every view inflated later.
	 * m_Meal must be set before initContentView, which reads it to fill each section.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		
		super.onCreate(savedInstanceState);
        
		// An energy unit of 0 selects "Calories" and any other value selects "kJ". The string is
		// used in the labels and in the total text.
		m_energyUnit = (g.profile.m_EnergyUnit == 0) ? "Calories" : "kJ";
		// With no meal given, a new one starts on a copy of the given date. The pickers change
		// m_Meal.m_Date in place with setTime, so dx.date keeps the key that saveMeal compares with.
		if (DailyMeal.dx.meal == null)
		{
			m_Meal = new Meal();
			m_Meal.m_Date = (Date)DailyMeal.dx.date.clone();
		}
		else
		{
			m_Meal = DailyMeal.dx.meal.clone();
		}
        
	    initContentView();
        
        // Only a new meal opens the Add Food dialog straight away. An edited meal shows its loaded
        // items.
        if (DailyMeal.dx.meal == null)
        {
            addFoodItem();
        }
	}
	
	/**
	 * Favorites are saved only when addToFavorites calls made during this session have marked them
	 * as modified.
	 */
	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    if (g.favoriteFood.getModified()) g.favoriteFood.save();
	}

	/**
	 * Stacks the toolbar, an ad in lite builds, the date/time/type header and every section into
	 * one vertical layout. The food list, servings and note sections get layout weight 1 to take
	 * the spare height. Each section is then initialised and all except the food list are hidden.
	 */
	void initContentView()
	{
	    m_cToolbar = initToolbar();

		m_Content = new LinearLayout(this);
		m_Content.setOrientation(LinearLayout.VERTICAL);
		
		m_Content.addView(m_cToolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (g.isLiteVersion)
        {
            m_Content.addView(AdMob.loadAd(this));
        }
		
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        m_dateTypeView = (LinearLayout) inflater.inflate(R.layout.meal_date_type, null);
		m_dateTypeView.setPadding(Const.THIN_MARGIN, Const.DEFAULT_MARGIN, Const.THIN_MARGIN, 0);
		m_Content.addView(m_dateTypeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		m_foodListView = (LinearLayout)inflater.inflate(R.layout.meal_item_list, null);
		m_Content.addView(m_foodListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        
        m_servingsView = (LinearLayout)inflater.inflate(R.layout.meal_servings, null);
        m_servingsView.setPadding(Const.DEFAULT_MARGIN, 0, Const.THIN_MARGIN, 0);
        m_Content.addView(m_servingsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        
        m_summaryView = (LinearLayout)inflater.inflate(R.layout.meal_summary, null);
        m_summaryView.setPadding(Const.THIN_MARGIN, 0, Const.THIN_MARGIN, Const.THIN_MARGIN);
        m_Content.addView(m_summaryView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		if (g.useCustomFields)
        {
            m_customFieldsView = (LinearLayout)inflater.inflate(R.layout.custom_fields, null);
            m_customFieldsView.setPadding(Const.THIN_MARGIN, Const.DEFAULT_MARGIN, Const.THIN_MARGIN, 0);
            m_Content.addView(m_customFieldsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
		
		m_noteView = (LinearLayout)inflater.inflate(R.layout.notetable, null);
		m_noteView.setPadding(Const.THIN_MARGIN, Const.THIN_MARGIN, Const.THIN_MARGIN, 0);
		m_Content.addView(m_noteView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		
		// setContentView must come before the init calls, because initServingsView and
		// initNoteView look up some views with the activity's findViewById, which searches only
		// the content view.
		setContentView(m_Content);

		initDateTypeView();

		initFoodListView();
		
		initServingsView();
        m_servingsView.setVisibility(View.GONE);
		
        initSummaryView();
        m_summaryView.setVisibility(View.GONE);
        
        if (g.useCustomFields)
        {
            initCustomFieldsView();
            m_customFieldsView.setVisibility(View.GONE);
        }

		initNoteView();
        m_noteView.setVisibility(View.GONE);
        m_currentView = m_foodListView;
		
		setTitle(R.string.Meal_Food_List);
		
		// Only the food list is visible at this point, and it shows just the total energy, so
		// CALORIES_ONLY is enough.
		updateSummary(CALORIES_ONLY);
	}
    
    /**
     * Buttons appear in the order they are added. The id given with each bitmap is what getItemId
     * returns in onClick. The custom fields button is added only under the same flag that creates
     * that section.
     */
    ToolBarView initToolbar()
    {
        ToolBarView toolbar = new ToolBarView(this);
        toolbar.setId(R.id.toolbar);       
        toolbar.setOnClickListener(this);
        toolbar.add(Util.getBitmap(R.drawable.meal_food_list), SHOW_FOOD_LIST);
        toolbar.add(Util.getBitmap(R.drawable.meal_extra), SHOW_SERVINGS);
        toolbar.add(Util.getBitmap(R.drawable.meal_summary), SHOW_SUMMARY);
        if (g.useCustomFields)
        {
            toolbar.add(Util.getBitmap(R.drawable.custom_field), SHOW_CUSTOM_FIELDS);
        }
        toolbar.add(Util.getBitmap(R.drawable.notes), SHOW_NOTES);
        return toolbar;
    }
	
	/**
	 * Both picker listeners share one Calendar seeded from the meal date. Setting the date keeps
	 * the time, and setting the time keeps the date. Each listener changes m_Meal.m_Date in place
	 * through setTime.
	 */
	void initDateTypeView()
	{
		final Calendar cal = Calendar.getInstance();
		cal.setTime(m_Meal.m_Date);
		final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
		{
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, monthOfYear);
				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				m_Meal.m_Date.setTime(cal.getTimeInMillis());
				m_DateButton.setText(LocaleInfo.formatDate(m_Meal.m_Date));
			}
		};
		// Date.getYear counts years from 1900, hence the +1900. getMonth is already 0-based, as
		// DatePickerDialog expects. The dialog is built once with these starting values.
		final DatePickerDialog dateDialog = new DatePickerDialog(this, dateListener, m_Meal.m_Date.getYear() + 1900, m_Meal.m_Date.getMonth(), m_Meal.m_Date.getDate());
		m_DateButton = (Button) m_dateTypeView.findViewById(R.id.mealDateButton);
		m_DateButton.setText(LocaleInfo.formatDate(m_Meal.m_Date));
		m_DateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				dateDialog.show();				
			}
		});
		
		final TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener()
		{
			public void onTimeSet(TimePicker view, int hourOfDay, int minute)
			{
				cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
				cal.set(Calendar.MINUTE, minute);
				// The time listener clears seconds and milliseconds, so 12:30:45.500 set to 13:15
				// becomes 13:15:00.000. The date listener leaves them as they are.
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				m_Meal.m_Date.setTime(cal.getTimeInMillis());
				// Spaces are removed from the formatted time, so a text such as "1:15 PM" shows as
				// "1:15PM".
				m_TimeButton.setText(LocaleInfo.formatTime(m_Meal.m_Date, LocaleInfo.NO_SECONDS).replace(" ", ""));
				
				// The type follows the time only until the user picks a type by hand.
				if (m_bCanUpdateMealType)
				{
					setMealType(m_Meal.m_Date);
					setMealTypeText(m_Meal.m_MealType);
				}
			}
		};
		final TimePickerDialog timeDialog = new TimePickerDialog(this, timeListener, m_Meal.m_Date.getHours(), m_Meal.m_Date.getMinutes(), DateFormat.is24HourFormat(this));
		m_TimeButton = (Button) m_dateTypeView.findViewById(R.id.mealTimeButton);
		m_TimeButton.setText(LocaleInfo.formatTime(m_Meal.m_Date, LocaleInfo.NO_SECONDS).replace(" ", ""));
		m_TimeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				timeDialog.show();
			}
		});

		// Meal Type
		final String[] sortedMealTypeStrings = getResources().getStringArray(R.array.sorted_meal_type);
		m_cTypeButton = (Button) m_dateTypeView.findViewById(R.id.mealTypeButton);
		// -1 means the meal has no type yet, as for a new meal, so the type comes from the
		// schedule for the meal's time.
		if (m_Meal.m_MealType == -1) setMealType(m_Meal.m_Date);
		setMealTypeText(m_Meal.m_MealType);
		
		final AlertDialog.Builder mealTypeDialog = new CustomAlertDialog(this, getString(R.string.Meal_Type), sortedMealTypeStrings, 
		        new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The dialog lists types in sorted order. g.g_sortedMealTypeIds maps the
						// chosen position back to the type id stored in the meal. A manual choice
						// then stops time changes from replacing it.
						m_Meal.m_MealType = (short) g.g_sortedMealTypeIds[which];
						setMealTypeText(m_Meal.m_MealType);
						m_bCanUpdateMealType = false;
					}
                });
		m_cTypeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					mealTypeDialog.show();
				}
			});
	}

	/**
	 * Sets up the item list: a tap on the placeholder opens Add Food, and a tap on an item edits
	 * or removes it. A long press opens the context menu.
	 */
	void initFoodListView()
	{
		m_cTotalCalories = (TextView)m_foodListView.findViewById(R.id.total_calories);
		m_cTotalCalories.setTextColor(Theme.getColor(R.styleable.themeColors_hiliteTextColor));

        m_cMealItemList = (ListView)m_foodListView.findViewById(R.id.mealItemListView);        
        registerForContextMenu(m_cMealItemList);
        
        m_cMealItemList.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false only records the event. The list still handles the touch, so
                // click and long-press detection keep working.
                Log.d("Event", event.toString());
                m_event = event;
                return false;
            }
        });
        m_cMealItemList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 holds the null placeholder, so tapping it opens the Add Food dialog.
                MealItem mealItem = m_mealItems.get(position);
                if (mealItem == null)
                {
                    addFoodItem();
                }
                else
                {
                    // Taps in the rightmost 38dp, where the adapter draws the remove icon, go to
                    // deleteItem. On a 400px list at density 1, x of 362 or more removes and
                    // anything less edits the amount.
                    if (m_event.getX() < m_cMealItemList.getWidth() - Util.dp(38))
                    {
                        m_itemSelected = position;
                        FoodAmountActivity.show(mealItem, EDIT_ITEM, DailyMeal.this);
                    }
                    else
                    {
                        deleteItem(position);
                    }
                }
            }
        });
        // The placeholder goes in first so that real items take indexes 1 and up.
        m_mealItems = new ArrayList<MealItem>();
        m_mealItems.add(null);//Pseudo item to display the "Add Food Item" in the ListView
        
        // An edited meal loads the items stored under its date. A new meal starts with only the
        // placeholder. This runs before the adapter exists, so no notify is needed.
        if (DailyMeal.dx.meal != null) loadMealItems(m_Meal.m_Date);
        m_mealItemAdapter = new MealItemListAdapter(this, m_mealItems);
        m_cMealItemList.setAdapter(m_mealItemAdapter);

		m_cDishName = (Button)m_foodListView.findViewById(R.id.dish_name);
		m_cDishName.setOnClickListener(this);
		m_foodListView.findViewById(R.id.dish_action).setOnClickListener(this);
	}

	/**
	 * The how-to text and energy label come from the activity's findViewById, which needs the
	 * content view already set.
	 */
	void initServingsView()
	{
		TextView howTo = (TextView)findViewById(R.id.servings_how_to);
		howTo.setText(String.format(getString(R.string.servings_how_to), m_energyUnit));
		
		TextView energyLabel = (TextView)findViewById(R.id.energy_label);
		energyLabel.setText(m_energyUnit);
		m_cExtraCal = (EditText)m_servingsView.findViewById(R.id.energy);
		// Seven edits, one per id in m_extraServingsIds and in the same order.
		m_cExtraServings = new EditText[7];
		for (int i = 0; i < 7; i++)
		{
			m_cExtraServings[i] = (EditText)m_servingsView.findViewById(m_extraServingsIds[i]);
		}
		updateServingsWithMeal();
	}

	/**
	 * Copies the meal's extra energy and servings into the edits. It runs at start and after a
	 * dish adds servings.
	 */
	void updateServingsWithMeal()
	{
		Util.setTextIfNotNull(m_cExtraCal, m_Meal.m_Extra);
		Util.setTextIfNotNull(m_cExtraServings[0], m_Meal.m_Water);
		Util.setTextIfNotNull(m_cExtraServings[1], m_Meal.m_Starch);
		Util.setTextIfNotNull(m_cExtraServings[2], m_Meal.m_Protein);
		Util.setTextIfNotNull(m_cExtraServings[3], m_Meal.m_Fruit);
		Util.setTextIfNotNull(m_cExtraServings[4], m_Meal.m_Vegetable);
		Util.setTextIfNotNull(m_cExtraServings[5], m_Meal.m_Dairy);
		Util.setTextIfNotNull(m_cExtraServings[6], m_Meal.m_Fats);
	}

	/**
	 * Reads the edits back into the meal. showSection calls it when leaving the servings section
	 * and updateMeal calls it before saving, so typed values reach m_Meal before a summary or
	 * save.
	 */
	void updateMealWithServings()
	{
		// Store amount of servings
		m_Meal.m_Extra = Util.toFloat(m_cExtraCal);
		m_Meal.m_Water = Util.toFloat(m_cExtraServings[0]);
		m_Meal.m_Starch = Util.toFloat(m_cExtraServings[1]);
		m_Meal.m_Protein = Util.toFloat(m_cExtraServings[2]);
		m_Meal.m_Fruit = Util.toFloat(m_cExtraServings[3]);
		m_Meal.m_Vegetable = Util.toFloat(m_cExtraServings[4]);
		m_Meal.m_Dairy = Util.toFloat(m_cExtraServings[5]);
		m_Meal.m_Fats = Util.toFloat(m_cExtraServings[6]);
	}

    void initSummaryView()
    {
        m_cEnergySummary = (EnergySummaryView)m_summaryView.findViewById(R.id.energy_summary);
    }
    
    /**
     * Four slots, each with a name button, a number edit and a value button. The buttons share
     * this activity as listener and onClick tells them apart by id.
     */
    void initCustomFieldsView()
    {
        m_customFields = new TypedName[4];
        
        m_cCustomFieldName = new Button[4];
        m_cCustomFieldEdit = new EditText[4];
        m_cCustomFieldValue = new Button[4];
        for (int i = 0; i < 4; i++)
        {
            m_cCustomFieldName[i] = (Button)m_customFieldsView.findViewById(m_arrCustomFieldIDs[0][i]);
            m_cCustomFieldName[i].setOnClickListener(this);
            m_cCustomFieldEdit[i] = (EditText)m_customFieldsView.findViewById(m_arrCustomFieldIDs[1][i]);
            m_cCustomFieldValue[i] = (Button)m_customFieldsView.findViewById(m_arrCustomFieldIDs[2][i]);
            m_cCustomFieldValue[i].setOnClickListener(this);
        }
        
        setCustomFields();
    }

	public void initNoteView()
	{
		m_cNote = (EditText)findViewById(R.id.noteText);
		m_cNote.setText(m_Meal.m_Note);
	}
	
	/**
	 * The schedule sets m_MealType on the meal passed in, based on the given date.
	 */
	void setMealType(Date date)
	{
		g.mealSchedule.setMealType(date, m_Meal);
	}

	/**
	 * Any type outside the table, including -1, shows as empty text.
	 */
	void setMealTypeText(int type)
	{
		if (type >= 0 && type < g.g_mealTypeTable.length)
			m_cTypeButton.setText(g.g_mealTypeTable[type]);
		else
			m_cTypeButton.setText("");
	}

	void loadMealItems(Date date)
	{
		// A ratio of 1 keeps the stored quantities as they are.
		loadMealItems(date, 1);
	}

	/**
	 * Walks the items stored under the date and appends each with its quantity scaled by the
	 * ratio. It does not notify the adapter or refresh the summary, so callers must do so. A fresh
	 * MealItem is made after each hit because the list keeps the previous object.
	 */
	void loadMealItems(Date date, float fServingRatio)
	{
		MealItem mealItem = new MealItem();
		if (g.db.findFirstMealItemOnDate(date, mealItem))
		{
			do
			{
				mealItem.updateServingQty(fServingRatio);
				m_mealItems.add(mealItem);
				mealItem = new MealItem();
			}
			while (g.db.findNextMealItem(mealItem));
		}
	}
	
	/**
	 * Reads a dish blob laid out as an int count, that many serialized MealItems, and then a
	 * servings record when flag 0x100 is set. This is the layout updateDishWithMeal writes. Each
	 * item goes through addMealItemInList, which refreshes the list and the total.
	 */
	void loadMealItems(TypedName dish, float fServingRatio, FoodGroup.FoodGroupSrv foodGroupSrv)
	{
        try
        {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(dish.m_Blob.getByteArray()));
            int nCount = dis.readInt();
            // A count of 0 or less adds no items, but the servings record can still be read after
            // it.
            if (nCount > 0)
            {
                for (int i = 0; i < nCount; i++)
                {
                    MealItem mealItem = new MealItem();
                    mealItem.serialize(dis);
                    mealItem.updateServingQty(fServingRatio);
                    addMealItemInList(mealItem);
                }
            }
            // Flag 0x100 marks a servings record after the items. It is read into the caller's
            // foodGroupSrv, which addDishToMeal then applies.
            if  ((dish.m_Flags & 0x100) != 0)
            {
                foodGroupSrv.serialize(dis);
            }
        }
        catch (Exception e)
        {
        }
	}

    /**
     * Routes clicks by view id: custom field name and value buttons to their slot index (0 to 3),
     * the dish buttons, and the toolbar.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.customFieldName2:
            onCustomFieldBtn(1);
            break;
        case R.id.customFieldName3:
            onCustomFieldBtn(2);
            break;
        case R.id.customFieldName4:
            onCustomFieldBtn(3);
            break;
        case R.id.customFieldValue2:
            onCustomFieldSelect(1);
            break;
        case R.id.customFieldValue3:
            onCustomFieldSelect(2);
            break;
        case R.id.customFieldValue4:
            onCustomFieldSelect(3);
            break;
        case R.id.customFieldName1:
            onCustomFieldBtn(0);
            break;
        case R.id.customFieldValue1:
            onCustomFieldSelect(0);
            break;
        // The dish name button only selects a dish. Adding it is left to the dish menu.
        case R.id.dish_name:
        	m_chooseDishAndAddIt = false;
            ChooseDish.show(-1, CHOOSE_DISH, this);
            break;
        case R.id.dish_action:
            showDishMenu();
            break;
        // The toolbar reports itself as the clicked view. The selected position is turned back
        // into the section id it was added with.
        case R.id.toolbar:
            int sel = m_cToolbar.getSelection();
            int id = m_cToolbar.getItemId(sel);
            showSection(id);
            break;
        }
    }
	
    /**
     * Any result other than RESULT_OK is ignored. The food sources chain into FoodAmountActivity
     * with ADD_ITEM, so a chosen food gets an amount before it enters the list.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
        if (resultCode != RESULT_OK) return;
        
        switch (requestCode)
        {
        case ADD_ITEM:
        {
            addMealItemInList(FoodAmountActivity.getMealItem());
            break;
        }
        case EDIT_ITEM:
        {
            // The result is copied into the existing object at m_itemSelected, so the list keeps
            // the same reference and only needs a notify.
            m_mealItems.get(m_itemSelected).copy(FoodAmountActivity.getMealItem());
            m_itemsChanged = true;
            m_mealItemAdapter.notifyDataSetChanged();
            updateSummary(CALORIES_ONLY);
            break;
        }
        case SHOW_FAVORITES:
        {
            addMealItemsInList(FavoriteFoodItemsActivity.getMealItems());
            break;
        }
        case SHOW_MY_FOOD:
        {
            FoodAmountActivity.show(ChooseFood.getCustomFood(), ADD_ITEM, this);
            break;
        }
        case SEARCH_FOOD:
        {
            FoodAmountActivity.show(SearchFood.getFoodItem(), ADD_ITEM, this);
            break;
        }
        case BROWSE_FOOD:
        {
            FoodAmountActivity.show(ChooseFood.getFoodItem(), ADD_ITEM, this);
            break;
        }
        case CREATE_FOOD:
        {
            // A newly created food is added through g.db.addCustomFood before its amount is asked
            // for.
            TypedName customFood = EditFood.getCustomFood();
            g.db.addCustomFood(customFood);
            FoodAmountActivity.show(customFood, ADD_ITEM, this);
            break;
        }
        case ADD_DISH:
        {
            createNewDish();
            break;
        }
        case EDIT_DISH:
        {
            // The edited dish is written through g.db.updateTypedName and its name is shown on the
            // button.
            m_currDish = EditDish.getDish();
            g.db.updateTypedName(m_currDish);
            m_cDishName.setText(m_currDish.m_Name);
            break;
        }
        case CHOOSE_DISH:
        {
        	// The chosen dish can be null, in which case the button text is cleared. When the
        	// chooser was opened from Add Food, the dish is added at once.
        	m_currDish = ChooseDish.getSelectedTypedName();
            m_cDishName.setText(m_currDish != null? m_currDish.m_Name : "");
            if (m_chooseDishAndAddIt)
            {
            	addDishToMeal();
            }
            break;
        }
        }
    }

	//---------------------------------------------------------------------------------------
	// Update all the fields displaying numeric values
	//---------------------------------------------------------------------------------------

	void updateSummary(boolean updateAll)
	{
		// The total comes from the meal's eight food-group servings, each multiplied by the
		// per-serving values in FoodGroup.info, plus every item's calories. In full mode it also
		// adds calories from carbs, protein and fat, the points, and the nutrient weights.
		int uPoints = 0;
		float fCaloriesTotal = 0;
		float fCalories = 0, fCalFromCarbs = 0, fCalFromProts = 0, fCalFromFats = 0;
		float[] fServings = new float[8];
		m_Meal.getServings(fServings);
		int i;
		for (i = 0; i < 8; i++)
		{
			// The total is summed in both modes. Everything after this line in the loop runs only
			// when updateAll is set.
			fCaloriesTotal += fServings[i] * FoodGroup.info[i].calories;
			if (!updateAll) continue;
			fCalories += fServings[i] * FoodGroup.info[i].calories;
			fCalFromCarbs += fServings[i] * FoodGroup.info[i].carbs;
			fCalFromProts += fServings[i] * FoodGroup.info[i].prot;
			fCalFromFats += fServings[i] * FoodGroup.info[i].fat;
		}
		
		// Add the meal items; nutrient details only when updating all
		int nMealCount = m_mealItems.size();
		float fCarbsWt	= 0;
		float fProtWt	= 0;
		float fFatWt	= 0;
		float fCarbsPct	= 0;
		float fProtPct	= 0;
		float fFatPct	= 0;

        MealItem mealItem;
		// Starts at 1 to skip the null placeholder.
		for (i = 1; i < nMealCount; i++)
		{
		    mealItem = m_mealItems.get(i);
			fCaloriesTotal += mealItem.m_Calories;
			if (!updateAll) continue;
			fCalories += mealItem.m_Calories;
			uPoints += mealItem.m_Points;
			fCalFromCarbs += mealItem.m_CalFromCarbs;
			fCalFromProts += mealItem.m_CalFromProts;
			fCalFromFats += mealItem.m_CalFromFats;
			// Nutrient indexes 0, 1 and 2 feed the carbs, protein and fat weight totals.
			fCarbsWt += mealItem.getNutrientValue(0);
			fProtWt += mealItem.getNutrientValue(1);
			fFatWt += mealItem.getNutrientValue(2);
		}

		// The food list shows the rounded total: 512.6 with unit kJ becomes "513 kJ".
		if (!updateAll)
		{
            m_cTotalCalories.setText(Integer.toString(Math.round(fCaloriesTotal)) + " " + m_energyUnit);
			return;
		}

		// Avoids dividing by zero when there is no energy. 600 calories with 300 from carbs gives
		// a carbs share of 50.
		if (fCalories > 0)
		{
			fCarbsPct = 100; fCarbsPct *= fCalFromCarbs / fCalories;	//calculate percentages
			fProtPct = 100; fProtPct *= fCalFromProts / fCalories;
			fFatPct = 100; fFatPct *= fCalFromFats / fCalories;
		}

		// Points are passed only when the profile uses points and there is some energy. Otherwise
		// -1 is passed.
		m_cEnergySummary.setNutrients(fCaloriesTotal, fCarbsPct, fProtPct, fFatPct, fCarbsWt, fProtWt, fFatWt, (g.profile.m_EnergyUnit == 0), g.profile.m_bUsePoints && (fCaloriesTotal > 0) ? uPoints : -1);

		// A diet warning is looked up only when at least one share is positive. Otherwise the
		// warning is cleared.
		if ( (fCarbsPct > 0) || (fProtPct > 0) || (fFatPct > 0) )
		{
			String sWarning = MPDHelper.getDietWarningString(fCarbsPct, fProtPct, fFatPct);						
			m_cEnergySummary.setWarning(sWarning);
		}
		else
		{
			m_cEnergySummary.setWarning("");
		}

		m_cEnergySummary.invalidate();
	}

	/**
	 * Shows the six food sources. The item position picks the request: 0 favorites, 1 dishes, 2
	 * own food, 3 search, 4 browse, 5 create.
	 */
	void addFoodItem()
	{
        if (m_addFoodAdapter == null)
        {
        	ArrayList<ItemData> items = new ArrayList<ItemData>();

        	items.add(new ItemData(0, getString(R.string.My_Favorites), Util.getBitmap(R.drawable.favorites)));
        	items.add(new ItemData(1, getString(R.string.My_Dishes), Util.getBitmap(R.drawable.dishes)));
        	items.add(new ItemData(2, getString(R.string.My_Food), Util.getBitmap(R.drawable.custom_field)));
        	items.add(new ItemData(3, getString(R.string.Search_Food), Util.getBitmap(R.drawable.search)));
        	items.add(new ItemData(4, getString(R.string.Browse_Food), Util.getBitmap(R.drawable.book)));
        	items.add(new ItemData(5, getString(R.string.Create_Food), Util.getBitmap(R.drawable.add)));
        	
            m_addFoodAdapter = new ItemDataAdapter(this, items);   
        }
        	
		new AlertDialog.Builder(this)
		    .setTitle(R.string.Add_Food)
		    .setAdapter(m_addFoodAdapter, new DialogInterface.OnClickListener()
		        {
				    public void onClick(DialogInterface dialog, int item)
				    {
				        switch(item)
				        {
				        case 0: // Favorites
				            FavoriteFoodItemsActivity.show(SHOW_FAVORITES, DailyMeal.this);
				            break;
				        case 1: // Dishes
							m_chooseDishAndAddIt = true;
							ChooseDish.show(-1, CHOOSE_DISH, DailyMeal.this);
							break;
				        case 2: // My Food
				            TypedName customFood = new TypedName();
				            // Only the existence of a first custom food matters here, so the
				            // cursor is closed at once. If none is found the user is told to use
				            // Create Food.
				            boolean existCustomFood = g.db.findFirstCustomFoodByType(11, customFood, 1);
				            g.db.closeCustomFoodCursor();
				            if (existCustomFood)
                            {
                                ChooseFood.showCategories(-1, SHOW_MY_FOOD, DailyMeal.this);
                            }
                            else
                            {
                                MessageBox.show(DailyMeal.this, "Please choose Create Food to add your own food items.", 1);
                            }
                            break;
				        case 3: // Search
                            SearchFood.show(SEARCH_FOOD, DailyMeal.this);
                            break;
                        case 4: // Browse
                            ChooseFood.showFoodGroups(BROWSE_FOOD, DailyMeal.this);
                            break;
                        case 5: // Create
                            EditFood.show(CREATE_FOOD, DailyMeal.this);
                            break;
				        }
				    }
		        })
		    .show();
	}
	
	/**
	 * Appends the item, marks the meal as changed, refreshes the list and total, and records the
	 * food in favorites. The flag is true only for a quantity of 1 with serving unit 0.
	 */
	void addMealItemInList(MealItem mealItem)
	{
		m_mealItems.add(mealItem);
		m_itemsChanged = true;
		m_mealItemAdapter.notifyDataSetChanged();
		updateSummary(CALORIES_ONLY);
		g.favoriteFood.addToFavorites(mealItem.m_DBN_No, (mealItem.m_ServQty == 1) && (mealItem.m_ServUnit == 0));
		if (m_showListTip)
		{
		    MessageBox.showByPreference(this, "food_list_tip", R.string.food_list_tip, 1);
		    m_showListTip = false;
		}
	}
	
	/**
	 * Same as addMealItemInList for a batch: one notify and one total update, then each item is
	 * recorded in favorites.
	 */
	void addMealItemsInList(ArrayList<MealItem> mealItems)
	{
		m_mealItems.addAll(mealItems);
		m_itemsChanged = true;
		m_mealItemAdapter.notifyDataSetChanged();
		updateSummary(CALORIES_ONLY);
		int size = mealItems.size();
		for (int i = 0; i < size; i++)
		{
		    MealItem mealItem = mealItems.get(i);
    		g.favoriteFood.addToFavorites(mealItem.m_DBN_No, (mealItem.m_ServQty == 1) && (mealItem.m_ServUnit == 0));
		}
        if (m_showListTip)
        {
            MessageBox.showByPreference(this, "food_list_tip", R.string.food_list_tip, 1);
            m_showListTip = false;
        }
	}

	/**
	 * bMealData is true when the list has a real item or extra energy is above 0. Without a
	 * current dish, it either starts a new dish from the meal or explains how dishes work. With a
	 * dish, it shows a menu whose layout depends on bMealData.
	 */
	void showDishMenu()
	{
        boolean bMealData = ((m_mealItems.size() > 1) || (m_Meal.m_Extra > 0) ? true : false);
        if (m_currDish == null)
        {
			if (bMealData)
			{
				EditDish.addDish(ADD_DISH, this);
			}
			else
			{
				MessageBox.show(this, R.string.dish_how_to, 0);
			}
        }
		else
		{
            final int selectedArray;
		    if (bMealData)
            {
		        selectedArray = R.array.dish_selected_with_meal_data;
            }
            else
            {
                selectedArray = R.array.dish_selected;
            }
	        String[] items = g.getResources().getStringArray(selectedArray);
	        CustomAlertDialog dialog = new CustomAlertDialog(this, getResources().getString(R.string.Select_Dish), items, new DialogInterface.OnClickListener()
		        {
				    public void onClick(DialogInterface dialoginterface, int which)
				    {
                        // Positions mean different things in the two arrays. With meal data, "new
                        // dish" and "update dish" sit at 1 and 2, which pushes edit and delete to
                        // 3 and 4.
                        if (selectedArray == R.array.dish_selected_with_meal_data)
                        {
    				        switch (which)
    				        {
    				        case 0:
    				            addDishToMeal();
    				            break;
    				        case 1:
    				            EditDish.addDish(ADD_DISH, DailyMeal.this);
    				            break;
    				        case 2:
    				            updateDish();
    				            break;
    				        case 3:
    				            EditDish.editDish(m_currDish, EDIT_DISH, DailyMeal.this);
    				            break;
    				        case 4:
    				            deleteDish();
    				            break;
    				        }
                        }
                        else
                        {
                            switch (which)
                            {
                            case 0:
                                addDishToMeal();
                                break;
                            case 1:
                                EditDish.editDish(m_currDish, EDIT_DISH, DailyMeal.this);
                                break;
                            case 2:
                                deleteDish();
                                break;
                            }
                        }
				    }
		        });
	        dialog.show();
		}
	}

	/**
	 * Flag 0x80 asks for an amount first, and an entered 0 is treated as 1. Without the flag, one
	 * serving is added.
	 */
	void addDishToMeal()
	{
		if ((m_currDish.m_Flags & 0x80) != 0)
		{
			LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	        final View layout = li.inflate(R.layout.add_dish, null);
			
			new AlertDialog.Builder(this)
			.setTitle("Add Dish")
			.setView(layout)
			.setPositiveButton("Add", new DialogInterface.OnClickListener()
		    {
				public void onClick(DialogInterface dialog, int id)
				{
					EditText v = (EditText)layout.findViewById(R.id.amount);
					float amount = Util.toFloat(v);
					if (amount == 0f) amount = 1f;
					addDishToMeal(amount);
				}
		    })
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		    {
				public void onClick(DialogInterface dialog, int id)
				{
				}
			})
			.show();
		}
		else
		{
			addDishToMeal(1);
		}
	}
	
	/**
	 * ratio = requested servings / dish servings. With flag 0x40 and a positive value, m_Data
	 * holds dish servings in hundredths: m_Data 200 is 2 servings, so asking for 3 gives a ratio
	 * of 1.5. Otherwise the dish counts as 1 serving and the ratio equals the requested amount.
	 */
	void addDishToMeal(float fServings)
	{
        // Calculate effective serving size ratio
        short dishServing = (short)m_currDish.m_Data;
        float fMealServings;
        if (((m_currDish.m_Flags & 0x40) != 0) && (dishServing > 0))
        {
            fMealServings = ((float)dishServing / 100);
        }
        else
            fMealServings = 1;
        float fServingRatio = fServings / fMealServings;
        
        FoodGroup.FoodGroupSrv foodGroupSrv = new FoodGroup.FoodGroupSrv();
        // Flag 0x20 means the items are serialized in the blob. loadMealItems then adds each one
        // through addMealItemInList.
        if ((m_currDish.m_Flags & 0x20) !=0)
        {
            // Add meal items from db blob
            loadMealItems(m_currDish, fServingRatio, foodGroupSrv);
        }
        else
        {
			// Load meal items from db
			Date date = new Date(m_currDish.m_Data * 1000L);
			// Without flag 0x20 the items are not in the blob but stored as meal items under the
			// date held in m_Data, in seconds.
			loadMealItems(date, fServingRatio);
			// The date path appends straight to the list, so the adapter is told here.
			m_mealItemAdapter.notifyDataSetChanged();
			// On this path a servings record is read from the blob only when flag 0x100 is set and
			// the blob holds at least 36 bytes.
			if ((m_currDish.m_Flags & 0x100) != 0 && m_currDish.m_Blob.size() >= 36) {
			    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(m_currDish.m_Blob.getByteArray()));
			    try {
                    foodGroupSrv.serialize(dis);
                } catch (IOException e) {
                    e.printStackTrace();
                }
			}
		}
        
        // Food group servings come from the blob or from the note
		float[] fFoodGrpServings = new float[8];
		// Servings come from the record when flag 0x100 is set. Otherwise they come from the note
		// as eight comma-separated numbers.
		if ((m_currDish.m_Flags & 0x100) != 0) {
		    for (int i = 0; i < 8; i++) {
		        fFoodGrpServings[i] = foodGroupSrv.m_Servings[i];
		    }
		} else {
	        String[] servings = m_currDish.m_Note.split(",");
	        for (int i = 0; i < 8; i++) {
	            fFoodGrpServings[i] = Float.parseFloat(servings[i]);
	        }
		}
        
        // Update the meal with the dish total servings
        m_Meal.m_Starch += fFoodGrpServings[0] * fServingRatio;
        m_Meal.m_Protein += fFoodGrpServings[1] * fServingRatio;
        m_Meal.m_Fruit += fFoodGrpServings[2] * fServingRatio;
        m_Meal.m_Vegetable += fFoodGrpServings[3] * fServingRatio;
        m_Meal.m_Dairy += fFoodGrpServings[4] * fServingRatio;
        m_Meal.m_Fats += fFoodGrpServings[5] * fServingRatio;
        m_Meal.m_Water += fFoodGrpServings[6] * fServingRatio;
        m_Meal.m_Other += fFoodGrpServings[7] * fServingRatio;
        // Extra energy is scaled by the same ratio.
        m_Meal.m_Extra += m_currDish.getExtraCalories() * fServingRatio;

        // Refreshing the edits matters: updateMealWithServings would otherwise read the old text
        // back into m_Meal and drop the added servings.
        updateServingsWithMeal();
		updateSummary(CALORIES_ONLY);
	}
	
	/**
	 * Runs after an ADD_DISH result. The dish is inserted first and then filled from the current
	 * meal. If the insert fails, no dish is selected and the button goes back to its default
	 * label.
	 */
	void createNewDish()
	{
		// Try to save the new dish
		m_currDish = EditDish.getDish();
		if (g.db.addTypedName(m_currDish))
		{
			updateDishWithMeal();
			m_cDishName.setText(m_currDish.m_Name);
		}
		else
		{
			MessageBox.show(this, String.format(getString(R.string.db_add_error), getString(R.string.dish)), 4);
			m_currDish = null;
			m_cDishName.setText(R.string.My_Dishes);
		}
	}
	
	/**
	 * Asks for confirmation before the current dish is overwritten with this meal's contents.
	 */
	void updateDish()
    {
        Prompt.show(this, getString(R.string.app_name), getString(R.string.confirm_dish_update), new Prompt.OnClickPositiveButton()
        {
            public void onClick()
            {
                updateDishWithMeal();
            }
        }, null);
    }
	
	/**
	 * Sums the six food groups, leaving out water and other.
	 */
	float getTotalFoodServings()
	{
		return m_Meal.m_Starch + m_Meal.m_Protein + m_Meal.m_Fruit + m_Meal.m_Vegetable + m_Meal.m_Dairy + m_Meal.m_Fats;
	}

	/**
	 * Writes the current meal into m_currDish only when it has items, extra energy or food-group
	 * servings. It moves the dish to blob storage and saves it through g.db.updateTypedName.
	 */
	void updateDishWithMeal()
	{
		boolean bMealData = ((m_mealItems.size() > 1) || 
		                     (m_Meal.m_Extra > 0) ||
		                     (getTotalFoodServings() > 0) ? true : false);
		if (bMealData)
		{
		    // Save meal items into the dish typedname
		    if ((m_currDish.m_Flags & 0x20) == 0)
		    {
		        g.db.deleteMealItems(new Date(m_currDish.m_Data * 1000L));
		    }
		    // Without flag 0x100 the servings lived in the note. It is cleared because the
		    // servings record now holds them.
		    if ((m_currDish.m_Flags & 0x100) == 0)
            {
                m_currDish.m_Note = "";
            }
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
			// The blob is an int count, the serialized items, and then the servings record, which
			// is the layout loadMealItems reads back.
			int nItemCount = m_mealItems.size();
			try
            {
			    // Count of the real items, without the pseudo item at index 0
			    dos.writeInt(nItemCount - 1);
                
                for (int i = 1; i < nItemCount; i++)
                {
                    MealItem mealItem = m_mealItems.get(i);
                    // Each item is stamped with the meal date and its list position before it is
                    // serialized. Here the positions start at 1 because the placeholder holds 0.
                    mealItem.m_Date = m_Meal.m_Date;
                    mealItem.m_Index = (short)i;
                    m_mealItems.get(i).serialize(dos);
                }
                
                // Slots are written in the same order addDishToMeal reads them.
                FoodGroup.FoodGroupSrv srv = new FoodGroup.FoodGroupSrv();
                srv.m_Flags = 0;
                srv.m_Servings[0] = m_Meal.m_Starch;
                srv.m_Servings[1] = m_Meal.m_Protein;
                srv.m_Servings[2] = m_Meal.m_Fruit;
                srv.m_Servings[3] = m_Meal.m_Vegetable;
                srv.m_Servings[4] = m_Meal.m_Dairy;
                srv.m_Servings[5] = m_Meal.m_Fats;
                srv.m_Servings[6] = m_Meal.m_Water;
                srv.m_Servings[7] = m_Meal.m_Other;
                srv.serialize(dos);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            m_currDish.m_Blob.setByteArray(bos.toByteArray());
			// 0x130 sets 0x20 (items in the blob) and 0x100 (servings record present), which
			// addDishToMeal and loadMealItems test, together with 0x10.
			m_currDish.m_Flags |= 0x130;
			// Extra energy of 12.34 is stored as 123.
			m_currDish.m_DataEx = Math.round(m_Meal.m_Extra * 10); // stored in tenths
	        
			g.db.updateTypedName(m_currDish);

	        MessageBox.show(this, R.string.dish_saved, 0);
		}
	}

	/**
	 * After a Yes, deletes the dish by id and clears the current dish and its button.
	 */
	void deleteDish()
    {
        String fullCaption = String.format(getString(R.string.confirm_delete_name), getString(R.string.dish));
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
             .setTitle(R.string.Delete_Dish)
             .setMessage(fullCaption)
             .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener()
             {
                 public void onClick(DialogInterface dlg, int arg1)
                 {
                     g.db.deleteTypedName(m_currDish.m_ID);
                     m_currDish = null;
                     m_cDishName.setText(R.string.My_Dishes);
                 }
             })
             .setNegativeButton(R.string.No, null);
        builder.show();
    }

    /**
     * Only real items (position 1 and up) get a menu. The placeholder row gets none.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        if (info.position >= 1) {
            menu.add(Menu.NONE, EDIT_ITEM, 0, "Edit Quantity");
            menu.add(Menu.NONE, DELETE_ITEM, 0, getString(R.string.Remove));
            menu.add(Menu.NONE, DELETE_ALL, 0, "Remove All");
        }
    }

    /**
     * The position is kept so an EDIT_ITEM result writes back into the right entry.
     */
    public boolean onContextItemSelected(MenuItem item)
    {
        m_itemSelected = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;

        switch (item.getItemId())
        {
        case EDIT_ITEM:
        {
            FoodAmountActivity.show(m_mealItems.get(m_itemSelected), EDIT_ITEM, this);
            break;
        }
        case DELETE_ITEM:
        {
            deleteItem(m_itemSelected);
            break;
        }
        case DELETE_ALL:
        {
            deleteAll();
            break;
        }
        }
        return true;
    }

    /**
     * Removes the entry only after a Yes. index is final so the dialog listener can use it later.
     */
    public void deleteItem(final int index)
    {
        String fullCaption = getString(R.string.Remove) + " " + getString(R.string.Meal_Item);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(fullCaption)
               .setMessage(getString(R.string.confirm_meal_item_removal))
               .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener()
               {
                   public void onClick(DialogInterface dlg, int arg1)
                   {
                       DailyMeal.this.m_mealItems.remove(index);
                       m_itemsChanged = true;
                       DailyMeal.this.m_mealItemAdapter.notifyDataSetChanged();
                       updateSummary(CALORIES_ONLY);
                   }
               })
               .setNegativeButton(R.string.No, null).show();
    }
    
    /**
     * Clears the list and then adds the null placeholder again, so index 0 keeps holding it and
     * the "Add Food Item" row stays.
     */
    public void deleteAll()
    {
        String fullCaption = getString(R.string.Remove) + " " + getString(R.string.Meal_Items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(fullCaption)
               .setMessage(getString(R.string.confirm_all_meal_items_removal))
               .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener()
               {
                   public void onClick(DialogInterface dlg, int arg1)
                   {
                       DailyMeal.this.m_mealItems.clear();
                       DailyMeal.this.m_mealItems.add(null);
                       m_itemsChanged = true;
                       DailyMeal.this.m_mealItemAdapter.notifyDataSetChanged();
                       updateSummary(CALORIES_ONLY);
                   }
               })
               .setNegativeButton(R.string.No, null).show();
    }

    /**
     * True when any slot holds a field with this id. onCustomFieldBtn uses it so one field cannot
     * fill two slots.
     */
    boolean customFieldInUse(int ID)
    {
        for (int i = 0; i < 4; i++)
        {
            if (m_customFields[i] != null && m_customFields[i].m_ID == ID)
                return true;
        }
        return false;
    }
    
    /**
     * A slot keeps its field only when its id is above 0, the definition is found and it is in
     * use. A fresh TypedName follows each hit because the slot keeps the previous object. Slots
     * left null get their id and value zeroed later by saveCustomFields.
     */
    void setCustomFields()
    {
        TypedName tn = new TypedName();
        for (int i = 0; i < 4; i++)
        {
            if (m_Meal.m_CustomFieldID[i] > 0 && g.db.findExactTypedName(m_Meal.m_CustomFieldID[i], tn) && tn.isInUse())
            {
                m_customFields[i] = tn;
                setCustomFieldState(i);
                setCustomFieldValue(i);
                tn = new TypedName();
            }
            else
            {
                m_customFields[i] = null;
            }
        }
    }
    
    /**
     * A number field shows the edit and a list field shows the value button. An empty slot shows
     * "Select" and hides both.
     */
    void setCustomFieldState(int iField)
    {
    	if (m_customFields[iField] != null)
        {
            m_cCustomFieldName[iField].setText(m_customFields[iField].m_Name);
            if (m_customFields[iField].isCustomNumberValue())
            {
                m_cCustomFieldEdit[iField].setVisibility(View.VISIBLE);
                m_cCustomFieldValue[iField].setVisibility(View.GONE);
            }
            else
            {
                m_cCustomFieldEdit[iField].setVisibility(View.GONE);
                m_cCustomFieldValue[iField].setVisibility(View.VISIBLE);
            }
        }
        else
        {
            m_cCustomFieldName[iField].setText(getString(R.string.Select));
            m_cCustomFieldEdit[iField].setVisibility(View.GONE);
            m_cCustomFieldValue[iField].setVisibility(View.GONE);
        }
    }
    
    /**
     * Id 0 clears both controls. A number value of 0 shows as empty unless the field asks to show
     * zero. A list value is an index into the values list, whose position 0 onCustomFieldSelect
     * treats as no value.
     */
    void setCustomFieldValue(int iField)
    {
    	if (m_Meal.m_CustomFieldID[iField] == 0)
        {
            m_cCustomFieldEdit[iField].setText("");
            m_cCustomFieldValue[iField].setText("");
        }
    	else if (m_customFields[iField].isCustomNumberValue())
        {
            if (m_Meal.m_CustomFieldValue[iField] != 0 || m_customFields[iField].showNullValue())
                m_cCustomFieldEdit[iField].setText(LocaleInfo.formatFloat(m_Meal.m_CustomFieldValue[iField], -1));
            else
                m_cCustomFieldEdit[iField].setText("");
        }
        else
        {
            String[] values = MSTHelper.addNotSpecified(m_customFields[iField].getCustomStringValues());
            int iSel = (int)m_Meal.m_CustomFieldValue[iField];
            m_cCustomFieldValue[iField].setText(values[iSel]);
        }
    }

    /**
     * Offers every in-use field not already placed in a slot. The slot's own field is left out
     * too, and "Clear" is appended when the slot is filled. With three free fields the names are 0
     * to 2 with "Clear" at 3. If no field is found at all, no dialog opens.
     */
    private void onCustomFieldBtn(final int iField)
    {
        final ArrayList<TypedName> aTypedName = new ArrayList<TypedName>();
        TypedName tn = new TypedName();
        
        if (g.db.findFirstTypedNameByType(8, tn))
        {
            do
            {
                if (tn.isInUse() && !customFieldInUse(tn.m_ID))
                {
                    aTypedName.add(tn);
                }
                tn = new TypedName();
            }
            while (g.db.findNextTypedName(tn));
            
            int nSize = aTypedName.size();
            if (m_customFields[iField] != null) nSize++;
            String[] names = new String[nSize];
            int i;
            for (i = 0; i < aTypedName.size(); i++)
            {
            	names[i] = aTypedName.get(i).m_Name;
            }
            if (m_customFields[iField] != null)
                names[i] = "Clear";
            
            AlertDialog.Builder dlg = new CustomAlertDialog(this, getString(R.string.Custom_Fields), names, new DialogInterface.OnClickListener()
            {
				public void onClick(DialogInterface dialoginterface, int iSel)
				{
                    // The "Clear" entry sits at the position just past the field names.
                    if (iSel == aTypedName.size())
                    {
                        m_customFields[iField] = null;
                        m_Meal.m_CustomFieldID[iField] = 0;
                    }
                    else
                    {
            	        m_customFields[iField] = aTypedName.get(iSel);
                        m_Meal.m_CustomFieldID[iField] = m_customFields[iField].m_ID;
                    }
                    // The old field's value means nothing to the new field.
                    m_Meal.m_CustomFieldValue[iField] = 0;
                    setCustomFieldState(iField);
                    setCustomFieldValue(iField);
				}
			});
            dlg.show();
        }
    }

    /**
     * Stores the chosen position as the slot's value. Position 0 shows empty text.
     */
    private void onCustomFieldSelect(final int iField)
    {
        final String[] values = MSTHelper.addNotSpecified(m_customFields[iField].getCustomStringValues());
    	AlertDialog.Builder dlg = new CustomAlertDialog(this, getString(R.string.Values), values, new DialogInterface.OnClickListener()
        {
			public void onClick(DialogInterface dialoginterface, int iSel)
			{
				m_Meal.m_CustomFieldValue[iField] = iSel;
                if (iSel == 0)
                    m_cCustomFieldValue[iField].setText("");
                else
                    m_cCustomFieldValue[iField].setText(values[iSel]);
			}
		});
        dlg.show();
    }
    
    /**
     * Number values are read from the edits here, while list values were already stored when
     * picked. Empty slots get id and value 0.
     */
    private void saveCustomFields()
    {
        for (int i = 0; i < 4; i++)
        {
        	if (m_customFields[i] != null)
            {
                m_Meal.m_CustomFieldID[i] = m_customFields[i].m_ID;
                if (m_customFields[i].isCustomNumberValue())
                {
                    m_Meal.m_CustomFieldValue[i] = Util.toFloat(m_cCustomFieldEdit[i]);
                }
            }
            else
            {
                m_Meal.m_CustomFieldID[i] = 0;
                m_Meal.m_CustomFieldValue[i] = 0;
            }
        }
    }

	
	/**
	 * Adds Done and Cancel to the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, DONE, 0, "Done").setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, CANCEL, 0, "Cancel").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}
	
	/**
	 * Items other than Done and Cancel are reported as not handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
		case DONE:
			done();
			handled = true;
			break;
		case CANCEL:
			cancel();
			handled = true;
			break;
		}			
		return handled;
	}
	
	/**
	 * updateMeal runs first so m_Meal matches the screen. An empty meal, or an edit with no
	 * change, ends as a cancel. Otherwise the meal is saved and handed back through dx.meal with
	 * RESULT_OK. A failed save keeps the screen open.
	 */
	void done()
	{
		updateMeal();
		if (m_Meal.isEmpty(true))
		{
			cancel();
		}
		else if ((DailyMeal.dx.meal != null) && m_Meal.equals(DailyMeal.dx.meal) && !m_itemsChanged)
		{
			cancel(); // No change
		}
		else if (validateMeal() && saveMeal())
		{
			if (m_Meal == null)
				setResult(RESULT_CANCELED, null);
			else
			{
				DailyMeal.dx.meal = m_Meal;
				setResult(RESULT_OK, null);
			}
			finish(); 
		}
	}
	
	void cancel()
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Back runs done, so leaving with Back saves the meal instead of discarding it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			done();
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * The item count leaves out the placeholder, so a list of size 4 holds 3 items. Servings, note
	 * and custom fields are also copied from the screen.
	 */
	public void updateMeal()
	{
		m_Meal.setMealItemCount(m_mealItems.size() - 1);
		updateMealWithServings();
		m_Meal.m_Note = m_cNote.getText().toString();
		if (g.useCustomFields)
        {
            saveCustomFields();
        }
	}

	public boolean validateMeal()
	{
		// Nothing to validate
		return true;
	}

	/**
	 * Compares the meal's date with dx.date, the key it was opened with. If the new date already
	 * belongs to another meal, it shows an error and focuses the time button. An edited meal whose
	 * date changed is deleted under the old date and added as new. Otherwise the old items are
	 * deleted and the meal is updated. The items are then added again.
	 */
	public boolean saveMeal()
	{
		boolean addRecord = (DailyMeal.dx.meal == null);
		// Key change?
		if (m_Meal.m_Date.compareTo(DailyMeal.dx.date) != 0)
		{
			// Does another meal with this date exist?
			if (g.db.findMeal(m_Meal.m_Date, null))
			{
				MessageBox.show(this, R.string.existing_meal, 4);
				showSection(SHOW_FOOD_LIST);
				m_TimeButton.requestFocus();
				return false;
			}
			else if (!addRecord)
			{
				// Delete the old meal and meal items
				Date newDate = m_Meal.m_Date;
				// The meal briefly carries its old date so g.db.deleteMeal matches the old record.
				// The new date is put back afterwards.
				m_Meal.m_Date = DailyMeal.dx.date;
				g.db.deleteMeal(m_Meal);
				g.db.deleteMealItems(DailyMeal.dx.date);
				m_Meal.m_Date = newDate;
				// Add the new meal and meal items
				addRecord = true;
			}
		}
		// Now save the update
		if (addRecord)
		{
			if (!g.db.addMeal(m_Meal))
			{
				MessageBox.show(this, String.format(getString(R.string.db_add_error), getString(R.string.meal)), 4);
				return false;
			}
		}
		else
		{
			// Always delete old meal items!
			g.db.deleteMealItems(DailyMeal.dx.date);
			if (!g.db.updateMeal(m_Meal))
			{
				MessageBox.show(this, String.format(getString(R.string.db_update_error), getString(R.string.meal)), 4);
				return false;
			}
		}
		// Add food items
		for (int i = 0; i < m_Meal.getMealItemCount(); i++)
		{
		    // i + 1 skips the placeholder. Stored indexes start at 0 here, while
		    // updateDishWithMeal stamps indexes starting at 1.
		    MealItem mealItem = m_mealItems.get(i + 1);
		    mealItem.m_Date = m_Meal.m_Date;
		    mealItem.m_Index = (short)i;
			g.db.addMealItem(mealItem);
		}
		return true;
	}

	/**
	 * Leaving the servings section first copies its edits into m_Meal, so the summary and later
	 * saves see them. Unknown ids fall back to the food list. Custom fields and notes hide the
	 * date/type header, and views are swapped only when the target differs.
	 */
	public void showSection(int viewToShow)
	{
	    View previousView = m_currentView;
        if (previousView == m_servingsView) updateMealWithServings();

		boolean showDateType;
		int titleId;
		switch (viewToShow)
		{
		case SHOW_SUMMARY:
			// The summary is recomputed in full each time it is shown.
			updateSummary(UPDATE_ALL);
			m_currentView = m_summaryView;
			titleId = R.string.Meal_Summary;
			showDateType = true;
			break;
        case SHOW_SERVINGS:
            m_currentView = m_servingsView;
            titleId = R.string.Meal_Servings;
            showDateType = true;
            break;
		case SHOW_CUSTOM_FIELDS:
            m_currentView = m_customFieldsView;
			titleId = R.string.Meal_Custom_Fields;
			showDateType = false;
            break;
		case SHOW_NOTES:
			m_currentView = m_noteView;
			titleId = R.string.Meal_Notes;
			showDateType = false;
			break;
		case SHOW_FOOD_LIST:
		default:
			m_currentView = m_foodListView;
			titleId = R.string.Meal_Food_List;
			showDateType = true;
			break;
		}
		if (previousView != m_currentView)
		{
			setTitle(titleId);
            m_dateTypeView.setVisibility(showDateType ? View.VISIBLE : View.GONE);
			m_currentView.setVisibility(View.VISIBLE);
			previousView.setVisibility(View.GONE);
		}
	}

    /**
     * Draws only the Add Food dialog's rows. The icon comes from the bitmap held in ItemData.obj.
     * Theme 0 gets black text, other themes use their text color, and the action button is hidden.
     */
    public void setListViewItem(ItemData itemData, TextView tv_name, ImageView iv_image, ImageView iv_action_button, ItemDataAdapter adapter)
    {
		if (adapter == m_addFoodAdapter)
		{
	        iv_image.setImageBitmap((Bitmap)itemData.obj);
	        tv_name.setText(itemData.name);
	        if (Theme.getThemeIndex() == 0)
	        {
	        	tv_name.setTextColor(Colors.BLACK);
	        }
	        else
	        {
	        	tv_name.setTextColor(Theme.getColor(R.styleable.themeColors_textColor));
	        }
	        tv_name.setTextSize(20);
	        iv_action_button.setVisibility(View.GONE);
		}
    }
	
	/**
	 * Draws m_mealItems. The null placeholder becomes a centered bold "Add Food Item" row with an
	 * add icon. Items get a food-group icon and a remove icon at the right, the area onItemClick
	 * treats as a delete.
	 */
	class MealItemListAdapter extends ArrayAdapter<MealItem>
    {
        ImageList m_imageList = new ImageList(R.drawable.foodgroups, 32);
        LayoutInflater m_inflater;
        DailyMeal m_parent;
        
        public MealItemListAdapter(Context context, ArrayList<MealItem> items)
        {
            super(context, 0, items);
            m_inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            m_parent = (DailyMeal)context;
        }
        
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            ViewTag tag = null;
            
            // New rows get a ViewTag holder and recycled rows reuse theirs. Both row kinds share
            // one layout, so each branch resets gravity, typeface, layout params and visibility.
            if (v == null)
            {
                v = m_inflater.inflate(R.layout.custom_list_item_action, null);
                tag = new ViewTag(v);
            }
            else
            {
                tag = (ViewTag)v.getTag();
            }
            
            MealItem mealItem = getItem(position);
            if (mealItem == null)
            {
            	v.setMinimumHeight(Util.dp(42));
                tag.image.setVisibility(View.GONE);
                tag.name.setText("Add Food Item");
                tag.name.setGravity(Gravity.CENTER);
                tag.name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tag.name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                
                tag.serving.setVisibility(View.GONE);
                
                tag.iv.setImageBitmap(Util.getBitmap(R.drawable.add));
            }
            else
            {
            	// Custom food uses image 0, and other items use their food group + 1.
            	int i = (mealItem.isCustomFood() ? 0 : mealItem.m_FoodGrp + 1);
                tag.image.setVisibility(View.VISIBLE);
                tag.image.setImageBitmap(m_imageList.getBitmap(i));
				 
                tag.name.setText(Html.fromHtml(MPDHelper.getMealItemFullNameInHtml(mealItem)), TextView.BufferType.SPANNABLE);
                tag.name.setGravity(Gravity.LEFT);
                tag.name.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tag.name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                
                tag.serving.setVisibility(View.GONE);
                
                tag.iv.setImageBitmap(Util.getBitmap(R.drawable.remove));
            }

            return v;
        }
        
        /**
         * Caches the row's four child views and stores itself as the row's tag in the constructor.
         */
        class ViewTag
        {
            ImageView image;
            TextView name;
            TextView serving;
            ImageView iv;
            
            ViewTag(View v)
            {
                image = (ImageView)v.findViewById(R.id.image);
                name = (TextView)v.findViewById(R.id.topText);
                serving = (TextView)v.findViewById(R.id.bottomText);
                iv = (ImageView)v.findViewById(R.id.action_button);
                v.setTag(this);
            }
        }
    }
}
