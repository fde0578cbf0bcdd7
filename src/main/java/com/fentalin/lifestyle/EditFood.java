/*
 * Runs the screen that creates or edits a custom food, copying between a TypedName held in a
 * static field and three panels (general details, a table of 14 nutrients, notes) that a toolbar
 * switches between. A caller calls one of the show methods, which sets the shared TypedName, and
 * reads it back with getCustomFood once the activity returns. onCreate builds the views and then
 * load fills them, first upgrading older stored layouts through checkCustomFood. Saving runs
 * saveTypedName, then isValid. Validation may open dialogs whose buttons call endValidation, which
 * writes the nutrient blob, sets RESULT_OK and finishes.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalin.lib.Colors;
import com.fentalin.lib.Const;
import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.ToolBarView;
import com.fentalin.lib.Util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class EditFood extends EditTypedNameAbstract implements View.OnClickListener
{
	/**
	 * Holds one nutrient row's child views and attaches itself to the row as its tag, so later
	 * code reaches the views through getTag.
	 */
	class NutrientItemTag
	{
		TextView  indent;
		TextView  name;
		EditText  value;
		TextView  unit;

		NutrientItemTag(View v)
		{
			indent = (TextView)v.findViewById(R.id.indent);
			name   = (TextView)v.findViewById(R.id.name);
			value  = (EditText)v.findViewById(R.id.value);
			unit   = (TextView)v.findViewById(R.id.unit);

			v.setTag(this);
		}
	}


	/**
	 * The first three values are the toolbar item ids that showSection takes; SHOW_CATEGORY is
	 * used only as the request code for the category chooser.
	 */
	final int
		SHOW_DESCRIPTION = 0,
		SHOW_NUTRIENTS   = 1,
		SHOW_NOTES       = 2,
		SHOW_CATEGORY    = 3;

	/**
	 * Static so the show methods can hand the food to the new activity and getCustomFood can hand
	 * it back; each show call replaces it.
	 */
	protected static TypedName
		m_typedName;

	/**
	 * The chosen category, or null for none; it is saved as -1 when null.
	 */
	TypedName
		m_category = null;

	TextView
		m_cName, m_cServings, m_cNote;
	Button
		m_cCategory;
	EditText
		m_cEnergy;
	Spinner
		m_cUnit;
	CheckBox
		m_showPct;

	boolean
		m_showFoodPctDV,
		m_bCreate;

	ToolBarView
		m_toolbar;
	LinearLayout
		m_Content,
		m_generalView,
		m_nutrientsView,
		m_noteView;
	View
		m_currentView;
	LinearLayout
		m_nutrientItems[];

	Nutrients
		m_nutrients = new Nutrients();
	/**
	 * Set by a row's text watcher when its text changes; saveNutrients overwrites only the rows
	 * flagged here, so untouched rows keep their full stored value.
	 */
	boolean
		m_modified[] = new boolean[14];
	/**
	 * Sum of the values in the nutrient rows as computed by saveNutrients; a positive total means
	 * the nutrient blob is written, otherwise it is emptied.
	 */
	float
		m_fTotalNutrients;

	/**
	Called when a user wants to create a new custom food from scratch:
	*/
	public static void show(int requestCode, Activity caller)
	{
		// A fresh TypedName with no ID and no 0x30 flags, which load treats as a new food.
		m_typedName = new TypedName((short)11);

		caller.startActivityForResult(new Intent(caller, EditFood.class), requestCode);
	}

	/**
	Called to edit a copy of the given custom food:
	*/
	public static void show(TypedName customFood, int requestCode, Activity caller)
	{
		// Editing works on a clone, so the caller's object is unchanged unless it takes the result
		// from getCustomFood.
		m_typedName = customFood.clone();
		caller.startActivityForResult(new Intent(caller, EditFood.class), requestCode);
	}

	public static TypedName getCustomFood()
	{
		return m_typedName;
	}

	/**
	Called when the activity is starting; initializes it:
	*/
	@Override public void onCreate(Bundle savedInstanceState)
	{
	    // The theme has to be set before super.onCreate for it to apply to this activity.
	    setTheme(Theme.getTheme());

		super.onCreate(savedInstanceState);

		// The views must exist before load, which looks them up and fills them.
		initContentView();
		load();
	}

	@Override protected void onSaveInstanceState(Bundle outState)
	{
		// Copies the form into m_typedName and sets flags 0x30, so the recreated activity reloads
		// what was typed instead of treating the food as new.
		saveTypedNameQuiet();
		int iSel = m_toolbar.getSelection();
		outState.putInt("section", iSel);
		View v = getCurrentFocus();
		if (v != null)
		{
			int id = v.getId();
			if (id != -1)
			{
				outState.putInt("focusId", id);
				int iSetIdx = -1;
				// All nutrient rows share the R.id.value id, so the row index is stored as well to
				// find the right field again.
				if (id == R.id.value)
					for (int i = 0; i < 14; i++)
					{
						NutrientItemTag tag = (NutrientItemTag)m_nutrientItems[i].getTag();
						if (tag.value == v)
						{
							iSetIdx = i;
							break;
						}
					}
				outState.putInt("setIndex", iSetIdx);
			}
		}
	}

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		int iSel = savedInstanceState.getInt("section");
		int id = m_toolbar.getItemId(iSel);
		m_toolbar.setSelection(iSel);
		showSection(id);
		int id1 = savedInstanceState.getInt("focusId", -1);
		if (id1 != -1)
		{
			View v;
			int iSetIdx = savedInstanceState.getInt("setIndex");
			// Index -1 means the focused view was not a nutrient value; the bound of 14 also keeps
			// the array access in range.
			if (iSetIdx != -1  && iSetIdx < 14)
			{
				NutrientItemTag tag = (NutrientItemTag)m_nutrientItems[iSetIdx].getTag();
				v = tag.value;
			}
			else
				v = findViewById(id1);
			if (v != null)
				v.requestFocus();
		}
	}

	/**
	 * Builds a vertical layout: the toolbar, then the three panels. Only the general panel starts
	 * visible, and m_currentView tracks which panel is shown.
	 */
	void initContentView()
	{
		SharedPreferences
			cPrefs = getPreferences(MODE_PRIVATE);
		m_showFoodPctDV = cPrefs.getInt("showFoodPctDV", 0) == 1;

		m_toolbar = initToolbar();

		m_Content = new LinearLayout(this);
		m_Content.setOrientation(LinearLayout.VERTICAL);
		m_Content.addView(m_toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
 
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		m_generalView = (LinearLayout)inflater.inflate(R.layout.custom_food, null);
		m_generalView.setPadding(0, Const.DEFAULT_PADDING, 0, 0);
		m_generalView.findViewById(R.id.calculate).setOnClickListener(this);
		m_Content.addView(m_generalView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		m_nutrientsView = (LinearLayout)inflater.inflate(R.layout.custom_food_nutrients, null);
		LinearLayout nutrientsList = (LinearLayout)m_nutrientsView.findViewById(R.id.nutrients_list);
		// The array is sized from the FDA table, but only the first 14 rows are built and used
		// everywhere else.
		m_nutrientItems = new LinearLayout[Nutrients.m_FDANutrientInfo.length];

		for (int i = 0; i < 14; i++)
		{
			m_nutrientItems[i] = (LinearLayout)inflater.inflate(R.layout.custom_food_nutrient_item, null);
			initNutrientView(i);
			nutrientsList.addView(m_nutrientItems[i]);
		}

		m_showPct = (CheckBox)m_nutrientsView.findViewById(R.id.show_pct);
		m_showPct.setChecked(m_showFoodPctDV);
		m_showPct.setOnClickListener(this);

		m_nutrientsView.setPadding(0, Const.DEFAULT_PADDING, 0, 0);
		m_Content.addView(m_nutrientsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		m_noteView = (LinearLayout)inflater.inflate(R.layout.notetable, null);
		m_noteView.setPadding(Const.DEFAULT_PADDING, Const.DEFAULT_PADDING, Const.DEFAULT_PADDING, 0);
		// A weight of 1 lets the notes panel take up the space left below the toolbar.
		m_Content.addView(m_noteView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		setContentView(m_Content);

		m_currentView = m_generalView;
		m_nutrientsView.setVisibility(View.GONE);
		m_noteView .setVisibility(View.GONE);
	}

	ToolBarView initToolbar()
	{
		ToolBarView toolbar = new ToolBarView(this);
		toolbar.setId(R.id.toolbar);
		toolbar.setOnClickListener(this);
		// The item ids are the sections that showSection takes.
		toolbar.add(Util.getBitmap(R.drawable.meal_food_list), SHOW_DESCRIPTION);
		toolbar.add(Util.getBitmap(R.drawable.nutrient),       SHOW_NUTRIENTS);
		toolbar.add(Util.getBitmap(R.drawable.notes),          SHOW_NOTES);		
		
		return toolbar;
	}

	/**
	 * Sets up row i from FDA entry i, which names the index into the nutrient info table; the
	 * watcher captures i so that an edit flags only its own row.
	 */
	void initNutrientView(final int i)
	{
		m_modified[i] = false;
		Nutrients.FDANutrientInfo
			fdaInfo = Nutrients.m_FDANutrientInfo[i];
		int	nIndex  = fdaInfo.nIndex;
		Nutrients.NutrientInfo
			info = Nutrients.m_NutrientInfo[nIndex];

		LinearLayout
			ll = m_nutrientItems[i];
		NutrientItemTag
			tag = new NutrientItemTag(ll);

		// flag 2: indented item, flag 1: bold name
		tag.indent.setVisibility((fdaInfo.dwFlags & 2) != 0?View.VISIBLE:View.GONE);
		tag.name.setText(info.sName);
		tag.name.setTypeface((fdaInfo.dwFlags & 1) != 0? Typeface.DEFAULT_BOLD: Typeface.DEFAULT);

		tag.value.addTextChangedListener(
			new TextWatcher()
			{
				@Override public void afterTextChanged(Editable s)
				{
					m_modified[i] = true;
				}

				@Override public void  beforeTextChanged (CharSequence s, int start, int count,
										 int after)
				{
				}

				@Override public void onTextChanged(CharSequence s, int start,
									 int before, int count)
				{
				}
			}
			);
	}

	void load()
	{
		// A new food is one not stored yet whose form was never copied into m_typedName;
		// saveTypedNameQuiet sets flags 0x30 when the activity is recreated.
		boolean
			bNew = m_typedName.m_ID == 0 && (m_typedName.m_Flags & 0x30) == 0;
		if (!bNew)
			checkCustomFood();

		// The name, serving, unit and energy fields are looked up here rather than in
		// initContentView, so load must run before any save.
		m_cName = (EditText)m_generalView.findViewById(R.id.name);
		m_cName.setText(m_typedName.m_Name);

		short 
			uCategory = m_typedName.getFoodCategory();
		String
			sCategory = "No Category";
		// A new food keeps "No Category". Category 0 shows the food group name, -1 means
		// none, and any other value is looked up, falling back to none when no match is found.
		if (bNew)
			 ;
		else if (uCategory == 0)
		{
			int
				nFoodGrp = m_typedName.getFoodGroup();

			sCategory = FoodGroup.info[nFoodGrp].name;
		}
		else
		{
			if (uCategory == -1)
				;
			else
			{
				m_category = new TypedName();
				if (g.db.findExactCustomFood(uCategory, m_category, ChooseCategory.CATEGORY))
					sCategory = m_category.m_Name;
				else
				{
					sCategory = "No Category";
					m_category = null;
				}
			}

		}

		m_cCategory = (Button)m_generalView.findViewById(R.id.category);
		m_cCategory.setText(sCategory);
		m_cCategory.setOnClickListener(this);

		// servings are stored in tenths
		int
			uServings = Util.LOWORD(m_typedName.m_Data);
		m_cServings = (TextView)m_generalView.findViewById(R.id.amount);
		if (uServings > 0)
			if ((uServings % 10) == 0)
				m_cServings.setText(Integer.toString(uServings/10));
			else
				m_cServings.setText(LocaleInfo.formatFloat(uServings/10.0f));

		// The unit is the high byte of m_Data's high word, which is the same byte that
		// saveTypedNameQuiet and checkCustomFood write.
		int unit = Util.HIBYTE(Util.HIWORD(m_typedName.m_Data));
		int arrayId = MealItem.getServingsArrayId(g.profile.m_PrefUnits == 1);
		CustomSpinnerAdapter<CharSequence> adapter = new CustomSpinnerAdapter<CharSequence>(this, getResources().getTextArray(arrayId));

		m_cUnit = (Spinner)m_generalView.findViewById(R.id.unit);
		m_cUnit.setAdapter(adapter);
		m_cUnit.setSelection(MealItem.unitToIndex(unit, g.profile.m_PrefUnits == 1));

		// Energy is stored in calories in the low word of m_DataEx and is converted for display
		// when m_EnergyUnit is 1.
		int nEnergy = Util.LOWORD(m_typedName.m_DataEx);
		if (g.profile.m_EnergyUnit == 1)
		{
			nEnergy = Math.round(Util.convertCalTokJ((float)nEnergy));
		}
		m_cEnergy = (EditText)m_generalView.findViewById(R.id.energy);
		Util.setTextIfNotNull(m_cEnergy, nEnergy);

		showNutrients();

		m_cNote   = (EditText)findViewById(R.id.noteText   );
		m_cNote.setText(m_typedName.m_Note);
	}

	/**
	 * Writes each stored nutrient into its row. A row is shown as a percent of its daily value
	 * when percent mode is on and the nutrient's info has flag 2. For example, 6 with nDV 20 shows
	 * as 30 %. Otherwise the value is rounded to one decimal: 2.34 shows as 2.3, and 0.04 rounds
	 * to 0 and shows blank.
	 */
	void showNutrients()
	{
		for (int i = 0; i < 14; i++)
		{
			Nutrients.FDANutrientInfo
				fdaInfo = Nutrients.m_FDANutrientInfo[i];
			int
				nIndex  = fdaInfo.nIndex;
			Nutrients.NutrientInfo
				info    = Nutrients.m_NutrientInfo[nIndex];
			boolean
				bShowPct = m_showFoodPctDV && (info.dwFlags & 2) != 0;
			NutrientItemTag
					tag = (NutrientItemTag)m_nutrientItems[i].getTag();
			if (bShowPct)
			{
				int nValue = Math.round(m_nutrients.getValue(nIndex)/info.nDV*100);
				tag.value.setText(nValue > 0? Integer.toString(nValue): "");
				tag.value.setTextColor(Colors.DARK_PURPLE);
				tag.unit.setText("%");				
			}
			else
			{
				int nValue = Math.round(m_nutrients.getValue(nIndex)*10);
				tag.value.setText(nValue > 0? LocaleInfo.formatFloat(nValue / 10.0f, -1): "");
				tag.value.setTextColor(Colors.BLUE);										
				tag.unit.setText(info.sUnit);
			}
			// setText above has just fired the watcher, so the flag is cleared afterwards, or
			// every row would count as edited.
			m_modified[i] = false;
		}
	}

	/**
	checkCustomFood() -- checks for deprecated custom foods
	*/
	void checkCustomFood()
	{
		if ((m_typedName.m_Flags & 0x10) == 0 && m_typedName.m_DataEx != 0)
		{
			float
				fCarbs = Util.LOBYTE(Util.LOWORD(m_typedName.m_DataEx)),
				fProt  = Util.HIBYTE(Util.LOWORD(m_typedName.m_DataEx)),
				fFat   = Util.LOBYTE(Util.HIWORD(m_typedName.m_DataEx));
            m_nutrients.set(0, fCarbs);
            m_nutrients.set(1, fProt );
            m_nutrients.set(2, fFat  );
			m_typedName.setFoodEnergy((short)Math.round(MPDHelper.calcFoodEnergy(fCarbs, fProt, fFat)));
			m_typedName.m_Flags |= 0x10;
		}
		else if (m_typedName.m_Blob != null && m_typedName.m_Blob.size() >= 56)
		{
			ByteArrayInputStream
				bis = new ByteArrayInputStream(m_typedName.m_Blob.getByteArray());
			DataInputStream
				dis;

			dis = new DataInputStream(bis);
			try
			{
				m_nutrients.serialize(dis);
			}
			catch (IOException ex)
			{
			}
		}

		// Without flag 0x20, the stored unit byte is remapped: 0 becomes 2 and any other value
		// becomes 1. The byte is then written back into the top 8 bits of m_Data and the flag is
		// set, so this runs only once per food.
		if ((m_typedName.m_Flags & 0x20) == 0)
		{
			// the serving unit is kept in the high byte of m_Data
			int iServingUnits = Util.HIBYTE(Util.HIWORD(m_typedName.m_Data));
			if (iServingUnits == 0)
				iServingUnits = 2;
			else
				iServingUnits = 1;
			m_typedName.m_Data &= 0x00FFFFFF;
			m_typedName.m_Data |= (iServingUnits << 24);
			m_typedName.m_Flags |= 0x20;
		}
	}


	/**
	Called when a user clicks one of the Custom Food controls:
	*/
	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.category:
			// Passes the current category ID, or -1 for none, and uses SHOW_CATEGORY as the
			// request code that onActivityResult matches.
			ChooseCategory.show(m_category != null? (int)m_category.m_ID: -1, SHOW_CATEGORY, this);
			break;

		case R.id.calculate:
			calcEnergy();
			break;

		case R.id.show_pct:
			// The rows are read with the old mode before the flag changes, so percents already
			// typed are turned back into amounts correctly.
			saveNutrients();
			m_showFoodPctDV = m_showPct.isChecked();
			getPreferences(MODE_PRIVATE).edit().putInt("showFoodPctDV", m_showFoodPctDV?1:0).commit();
			showNutrients();
			break;

		case R.id.toolbar:
			int iSel = m_toolbar.getSelection();
			int id = m_toolbar.getItemId(iSel);
			showSection(id);
			break;
		}
	}	

	/**
	 * Any unknown id falls back to the general panel. Visibility changes only when the panel
	 * actually changes, so showing the current panel again does nothing.
	 */
	public void showSection(int viewToShow)
	{
		View
			previousView = m_currentView;
		switch (viewToShow)
		{
		case SHOW_DESCRIPTION:
		default:
			m_currentView = m_generalView;
			break;
		case SHOW_NUTRIENTS:
			m_currentView = m_nutrientsView;
			break;
		case SHOW_NOTES:
			m_currentView = m_noteView;
			break;	
		}
		if (previousView != m_currentView)
		{
			m_currentView.setVisibility(View.VISIBLE);
			previousView.setVisibility(View.GONE);
		}		
	}	

	/**
	Called when an activity that was launched from this activity returns:
	*/
	@Override protected void onActivityResult(int requestCode, int resultCode,
											  Intent data)
	{
		switch (requestCode)
		{
		case SHOW_CATEGORY:
			if (resultCode == RESULT_OK)
			{
				// Only a RESULT_OK result replaces the category; cancelling keeps the previous
				// choice.
				m_category = ChooseCategory.getSelectedTypedName();
				m_cCategory.setText(m_category.m_Name);
			}
			break;
		}
	}

	/**
	 * Copies every field into m_typedName without validating it. A kJ entry is converted to
	 * calories and then capped, and the serving is stored in tenths with the unit in the top byte;
	 * for example 1.5 becomes 15 in the low word.
	 */
	protected void saveTypedNameQuiet()
	{
		/*
			General
		 */
		m_typedName.m_Name = m_cName.getText().toString().trim();
		m_typedName.m_Note = m_cNote.getText().toString();

		int nEnergy, nEnergyMax;
		nEnergy    = Util.toInt(m_cEnergy);
		nEnergyMax = 10000;
		if (g.profile.m_EnergyUnit == 1)
		{
			nEnergy = Util.convertkJToCal(nEnergy);
			nEnergyMax = 40000;
		}
		if (nEnergy > nEnergyMax)
			nEnergy = nEnergyMax;
		m_typedName.setFoodEnergy(nEnergy);
		float fServingSize = Util.toFloat(m_cServings);
		int   index = m_cUnit.getSelectedItemPosition();
		int   iServingUnit = MealItem.indexToUnit(index, g.profile.m_PrefUnits == 1);

		m_typedName.m_Data = Util.MAKEDWORD(Math.round(fServingSize*10), Util.MAKEWORD(0, iServingUnit));
		m_typedName.m_Flags |= 0x30;
		m_typedName.setFoodCategory(m_category != null? m_category.m_ID: (short)-1);

		saveNutrients();

		// A total of zero or less leaves the food with an empty blob.
		if (m_fTotalNutrients > 0)
			m_typedName.m_Blob.setByteArray(m_nutrients.toByteArray());
		else
			m_typedName.m_Blob.empty();
	}

	/**
	 * Checks the typed energy against 10000, or 40000 in kJ mode, before converting it, then saves
	 * the form quietly.
	 */
	@Override protected void saveTypedName() throws InvalidDataException
	{
		int nEnergy, nEnergyMax;
		nEnergy    = Util.toInt(m_cEnergy);
		nEnergyMax = 10000;
		if (g.profile.m_EnergyUnit == 1)
		{
			nEnergyMax = 40000;
		}
		// Validation happens before anything is saved; the exception tells the caller to stop, and
		// OK puts focus back on the energy field. The limit is in the unit typed.
		if (nEnergy > nEnergyMax)
		{
			String
			    sMsg = String.format("Please enter a %s  value less than %d.", g.profile.m_EnergyUnit == 0? "calorie": "kilojoule", nEnergyMax);
			showValidationMessage(sMsg, "OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dlg, int which)
				{
					m_cEnergy.requestFocus();
				}
			}, null, null);
			throw new InvalidDataException();
		}

		saveTypedNameQuiet();
	}

	@Override protected boolean isEmpty()
	{
		return m_typedName.isEmpty();
	}

	/**
	 * Checks the name, serving size and serving unit in that order, stopping at the first failure
	 * and moving the toolbar and focus to the field at fault. Then it hands over to
	 * validateNutrients, which may finish the activity itself or wait on a dialog.
	 */
	@Override protected boolean isValid()
	{
		boolean
			bValid = true;
		if (m_typedName.m_Name.length() == 0)
		{
			MessageBox.show(this, String.format(getString(R.string.enter_name), getString(R.string.custom_food)), 3);

			m_cName.requestFocus();
			bValid = false;
		}
		else if (m_typedName.getServingSize() == 0)
		{
			MessageBox.show(this, "Please enter the serving size.", 3);

			m_toolbar.setSelectionById(SHOW_DESCRIPTION);
			showSection(SHOW_DESCRIPTION);			
			m_cServings.requestFocus();
			bValid = false;
		}
		else if (m_typedName.getServingUnit() == 0)
		{
			MessageBox.show(this, "Please enter the serving unit.", 3);

			m_toolbar.setSelectionById(SHOW_DESCRIPTION);
			showSection(SHOW_DESCRIPTION);
			m_cUnit.requestFocus();
			bValid = false;
		}
		else
			bValid = validateNutrients(m_fTotalNutrients > 0);

		return bValid;
	}

	/**
	 * The rows are saved first so that values just typed are used in the calculation.
	 */
	void calcEnergy()
	{
		saveNutrients();

		int nEnergy = MPDHelper.calcNormalizedFoodEnergy(m_nutrients.getValue(0), m_nutrients.getValue(1), m_nutrients.getValue(2));
		m_cEnergy.setText(Integer.toString(nEnergy));
	}

	/**
	 * Reads each row back into m_nutrients. A percent row is converted to an amount; for example,
	 * 30 with nDV 20 gives 6. Every row is added to the total, but only edited rows are stored, so
	 * values that were rounded for display are not written back.
	 */
	void saveNutrients()
	{
		m_fTotalNutrients = 0;
		for (int i = 0; i < 14; i++)
		{
			int
				nIndex = Nutrients.m_FDANutrientInfo[i].nIndex;
			Nutrients.NutrientInfo
				info = Nutrients.m_NutrientInfo[nIndex];
			boolean
				bShowPct = m_showFoodPctDV && (info.dwFlags & 2) != 0;
			NutrientItemTag
				tag = (NutrientItemTag)m_nutrientItems[i].getTag();

			float
				fValue = Util.toFloat(tag.value);
			if (bShowPct)
				fValue = info.nDV * fValue / 100;
			if (m_modified[i])
			{
				m_nutrients.set(nIndex, fValue);
				m_modified[i] = false;
			}
			m_fTotalNutrients += fValue;
		}
	}

	/**
	 * Returns true only when the energy and weight checks pass at once. When it returns false, a
	 * dialog may still be open, and its buttons decide whether to finish through endValidation or
	 * to return the user to a field.
	 */
	boolean validateNutrients(boolean bNutrientsExist)
	{
		boolean bValid = true;

		int nEnergy = Util.LOWORD(m_typedName.m_DataEx);
		if (g.profile.m_EnergyUnit == 1)
			nEnergy = Math.round(Util.convertCalTokJ(nEnergy));
		if (bNutrientsExist)
			if (nEnergy == 0)
			{
				StringBuilder
					sb = new StringBuilder();
				sb.append("There are nutrients but the ");
				sb.append(g.profile.m_EnergyUnit == 0? "Calories": "Kilojoules");
				sb.append(" value is 0. Choose OK to leave it to 0, or Cancel to modify it.");
				showValidationMessage(sb.toString(), "OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						endValidation();
					}
				}, "Cancel", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						m_toolbar.setSelectionById(SHOW_DESCRIPTION);
						showSection(SHOW_DESCRIPTION);
						m_cEnergy.requestFocus();
					}
				}
				);
				bValid = false;
			}
			else
			{
				// accept an energy value within 20% of the one calculated from the nutrients
				int
					nCalcEnergy = MPDHelper.calcNormalizedFoodEnergy(m_nutrients.getValue(0), m_nutrients.getValue(1), m_nutrients.getValue(2)),
					nEnergyLo   = Math.round(nCalcEnergy * 0.80f),
					nEnergyHi   = Math.round(nCalcEnergy * 1.20f);
				if (nEnergy < nEnergyLo || nEnergy > nEnergyHi)
				{
					StringBuilder
						sb = new StringBuilder();
					sb.append("Based on the nutrients, the ");
					sb.append(g.profile.m_EnergyUnit == 0? "calories": "kilojoules");
					sb.append(" value should be around ");
					sb.append(nCalcEnergy);
					sb.append(". Choose OK to leave it to ").append(nCalcEnergy).append(", or Cancel to modify it.");
					showValidationMessage(sb.toString(), "OK", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							validateWeight();
						}
					}, "Cancel", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							m_toolbar.setSelectionById(SHOW_DESCRIPTION);
							showSection(SHOW_DESCRIPTION);
							m_cEnergy.requestFocus();
						}
					}
					);
					bValid = false;
				}
				else
					bValid = validateWeight();
			}
		else
			if (nEnergy == 0)
			{
				StringBuilder
					sb = new StringBuilder();
				sb.append("There is no ");
				sb.append(g.profile.m_EnergyUnit == 0? "calorie": "kilojoule");
				sb.append(" nor nutrients for this item. Do you want to enter some values?");
				showValidationMessage(sb.toString(), "Yes", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						m_toolbar.setSelectionById(SHOW_DESCRIPTION);
						showSection(SHOW_DESCRIPTION);						
						m_cEnergy.requestFocus();
					}
				}, "No", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						endValidation();
					}
				}
				);
				bValid = false;
			}
			else
			{
				String	
					sMsg = "There are no nutrients for this item. Do you want to enter some values?";
				showValidationMessage(sMsg, "Yes", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						m_toolbar.setSelectionById(SHOW_NUTRIENTS);
						showSection(SHOW_NUTRIENTS);
					}
				}, "No", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						endValidation();
					}
				}
				);
				bValid = false;
			}

		return bValid;
	}

	/**
	 * The serving, converted to grams, must weigh more than carbs, protein and fat together. For
	 * example, a 30 g serving with 10 + 5 + 20 = 35 g of them is rejected. On success it finishes
	 * through endValidation.
	 */
	boolean validateWeight()
	{
		float 
			fServingSize   = Util.toFloat(m_cServings),
			fServingWeight;
		int   
			iServingUnit = m_typedName.getServingUnit();
		
		fServingWeight = MealItem.getServingQtyInGrams(null, fServingSize, iServingUnit);

		float
			fNutrientWeight = m_nutrients.getValue(0) + m_nutrients.getValue(1) + m_nutrients.getValue(2);
		boolean
			bValid = fServingWeight > fNutrientWeight;
		if (bValid)
			endValidation();
		else
		{
			String
				sMsg = "The weight of the serving cannot be less than the weight of the nutrients. Please review the serving and the nutrients.";
			MessageBox.show(this, sMsg, 3);
		}

		return bValid;
	}

	/**
	 * Writes the blob again from the current nutrients, so any path that finishes here returns the
	 * latest values with RESULT_OK.
	 */
	protected void endValidation()
	{
		if (m_fTotalNutrients > 0)
			m_typedName.m_Blob.setByteArray(m_nutrients.toByteArray());
		else
			m_typedName.m_Blob.empty();
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * The dialog cannot be cancelled, so the user must press a button. The negative button is
	 * added only when both its label and its listener are given.
	 */
	void showValidationMessage(String sMsg, String sPositive, DialogInterface.OnClickListener positiveListener, String sNegative, DialogInterface.OnClickListener negativeListener)
	{
		AlertDialog.Builder
			builder = new AlertDialog.Builder(this);

		builder.setTitle("Custom Food")
			   .setMessage(sMsg)
			   .setCancelable(false)
			   .setPositiveButton(sPositive, positiveListener)
		;
		if (sNegative != null && negativeListener != null)	   
			builder.setNegativeButton(sNegative, negativeListener);

		builder.show();
	}

}
