/*
 * Edits a dish record of type DISH through the save flow of EditTypedNameAbstract. addDish or
 * editDish puts the record in the static s_dish before starting the activity. onCreate fills the
 * name and servings fields from it, and saveTypedName writes them back. The caller reads the
 * result with getDish after RESULT_OK. editDish hands the activity dish.clone() rather than dish
 * itself.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.Util;

/**
 * The name of a dish and how many servings its items make. A dish with servings (flag 0x40, the
 * count in hundredths in the low word of m_Data) asks how many to add (flag 0x80); the meal
 * editor fills its items.
 */
public class EditDish extends EditTypedNameAbstract
{
	static final short DISH = 12;

	/**
	 * Set by addDish or editDish before the activity starts; onCreate reads it at once, so it must
	 * not be null by then.
	 */
	static TypedName s_dish;

	EditText m_cName, m_cServings;

	public static void addDish(int requestCode, Activity host)
	{
		s_dish = new TypedName(DISH);
		host.startActivityForResult(new Intent(host, EditDish.class), requestCode);
	}

	public static void editDish(TypedName dish, int requestCode, Activity host)
	{
		s_dish = dish.clone();
		host.startActivityForResult(new Intent(host, EditDish.class), requestCode);
	}

	public static TypedName getDish()
	{
		return s_dish;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setTitle(R.string.Dish);
		setContentView(R.layout.edit_dish);
		m_cName = (EditText)findViewById(R.id.name);
		m_cName.setText(s_dish.m_Name);
		m_cServings = (EditText)findViewById(R.id.amount);
		// The cast keeps the low 16 bits of m_Data, the servings in hundredths; for example 250
		// shows as 2.5.
		short servings = (short)s_dish.m_Data;
		if ((s_dish.m_Flags & 0x40) != 0 && servings > 0)
			m_cServings.setText(LocaleInfo.formatFloat(servings / 100f, -2));
	}

	@Override protected void saveTypedName()
	{
		s_dish.m_Name = m_cName.getText().toString().trim();
		// Servings are stored in hundredths, so typing 1.5 gives 150; a value that rounds to 0 or
		// less clears flags 0x40 and 0x80 and leaves m_Data as it is.
		int servings = Math.round(Util.toFloat(m_cServings) * 100);
		if (servings > 0)
		{
			// Keeps the high word of m_Data and puts the hundredths in the low word; 0xC0 sets the
			// servings flag and the ask flag together.
			s_dish.m_Data = (s_dish.m_Data & 0xFFFF0000) | servings;
			s_dish.m_Flags |= 0xC0;
		}
		else
			s_dish.m_Flags &= ~0xC0;
	}

	@Override protected boolean isEmpty()
	{
		return s_dish.isEmpty();
	}

	@Override protected boolean isValid()
	{
		// Only the name is required; a blank servings field is accepted.
		if (s_dish.m_Name.length() == 0)
		{
			MessageBox.show(this, String.format(getString(R.string.enter_name), getString(R.string.dish)), 3);
			m_cName.requestFocus();
			return false;
		}
		// Sets RESULT_OK and finishes, which lets the caller take s_dish.
		endValidation();
		return true;
	}
}
