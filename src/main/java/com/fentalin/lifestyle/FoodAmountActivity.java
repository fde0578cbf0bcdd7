/*
 * Asks for an amount of one food and returns it as a MealItem. Each show overload puts the food,
 * and for an edit the item, into statics before starting. onCreate prefills the amount and unit
 * from the item, or one serving for a new food. onClick builds a new item with Food.toMealItem and
 * leaves it in s_mealItem for getMealItem after RESULT_OK.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.Util;

/**
 * Asks the amount of a food (servings, or a unit of weight or volume) and gives the MealItem of
 * that amount.
 */
public class FoodAmountActivity extends Activity implements View.OnClickListener
{
	static Food s_food;
	/**
	 * Holds the edited item (or null for a custom food) on entry and the new item after OK; after
	 * a cancel it still holds what show put there.
	 */
	static MealItem s_mealItem;

	EditText m_cAmount;
	Spinner m_cUnit;

	/** A food chosen from the table, or a meal item whose amount is changed. */
	public static void show(MealItem item, int requestCode, Activity host)
	{
		// The food is rebuilt from the item, so an item whose food is no longer found can still
		// have its amount changed.
		s_food = Food.fromMealItem(item);
		s_mealItem = item;
		host.startActivityForResult(new Intent(host, FoodAmountActivity.class), requestCode);
	}

	public static void show(TypedName customFood, int requestCode, Activity host)
	{
		s_food = Food.fromCustomFood(customFood);
		s_mealItem = null;
		host.startActivityForResult(new Intent(host, FoodAmountActivity.class), requestCode);
	}

	public static MealItem getMealItem()
	{
		return s_mealItem;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_amount);
		setTitle(s_food.m_Name);

		((TextView)findViewById(R.id.foodDescription)).setText(s_food.m_Name);
		m_cAmount = (EditText)findViewById(R.id.amount);
		// A new food starts at one serving.
		m_cAmount.setText(LocaleInfo.formatFloat(s_mealItem != null ? s_mealItem.m_ServQty : 1, -2));

		// The unit list's blank first entry is the food's own serving.
		boolean metric = g.profile.m_PrefUnits == 1;
		CharSequence[] units = getResources().getTextArray(MealItem.getServingsArrayId(metric));
		units[0] = s_food.m_Serving;
		m_cUnit = (Spinner)findViewById(R.id.unit);
		m_cUnit.setAdapter(new CustomSpinnerAdapter<CharSequence>(this, units));
		// The item's unit is mapped to its row in the current unit system; a new food selects unit
		// 0, the food's own serving.
		m_cUnit.setSelection(MealItem.unitToIndex(s_mealItem != null ? s_mealItem.m_ServUnit : 0, metric));

		findViewById(R.id.okButton).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		float qty = Util.toFloat(m_cAmount);
		// The row is mapped back to a unit with the same unit system that built the list.
		int unit = MealItem.indexToUnit(m_cUnit.getSelectedItemPosition(), g.profile.m_PrefUnits == 1);
		// A zero or negative amount keeps the activity open and shows a message.
		if (qty <= 0)
		{
			MessageBox.show(this, R.string.Enter_valid_serving, 3);
			return;
		}
		s_mealItem = s_food.toMealItem(qty, unit);
		setResult(RESULT_OK);
		finish();
	}
}
