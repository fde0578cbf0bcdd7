/*
 * Drives DailyMeal and the screens it opens: the add-food chooser, My Food, amount entry, custom
 * food creation and category choice. The data comes from Database rows made through Screens and
 * g.db. newMeal opens an editor whose add-food chooser is already showing. The helpers then pick
 * chooser rows by index. Screens.next fetches each started screen, and Screens.back hands its
 * result to the editor. Stored meals and foods are read back to check totals, items, custom fields
 * and time moves. Pure helpers on Food, MPDHelper and MealSchedule are checked on their own.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.fentalin.lib.INTEGER;
import com.fentalin.lib.Util;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The meal editor with My Food, Create Food and amounts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class MealEditorTest
{
	MainTab m_app;
	Date m_breakfast = Screens.date(2024, 3, 5, 8, 0);

	@Before public void start()
	{
		// Each test starts a fresh MainTab to host the editors.
		m_app = Screens.startApp();
	}

	DailyMeal newMeal(Date date)
	{
		// The new editor opens with the add-food chooser showing, which is why callers can go
		// straight to a chooser row.
		DailyMeal.addMeal(date, 1, m_app);
		return Screens.next(m_app, DailyMeal.class);
	}

	/** From the add-food chooser (open), My Food, the first food, amount. */
	void addMyFood(DailyMeal meal, String amount)
	{
		// Chooser row 2 is My Food. Child 0 of group 0 is the first saved food.
		shadowOf(Screens.dialog()).clickOnItem(2);
		ChooseFood choose = Screens.next(meal, ChooseFood.class);
		choose.onChildClick((ExpandableListView)choose.findViewById(R.id.list), null, 0, 0, 0);
		Screens.back(meal, choose);
		// Choosing a food opens FoodAmountActivity next, so the amount step always follows.
		setAmount(meal, amount);
	}

	void setAmount(DailyMeal meal, String amount)
	{
		FoodAmountActivity fa = Screens.next(meal, FoodAmountActivity.class);
		((EditText)fa.findViewById(R.id.amount)).setText(amount);
		fa.findViewById(R.id.okButton).performClick();
		Screens.back(meal, fa);
	}

	void tapItem(DailyMeal meal, int position, boolean rightEdge)
	{
		ListView list = meal.m_cMealItemList;
		float x = rightEdge ? list.getWidth() - 5 : 10;
		// The ACTION_DOWN records where the finger was, so the editor can tell a tap near the
		// right edge from a tap on the row body.
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
		list.performItemClick(null, position, 0);
		ShadowLooper.idleMainLooper();
	}

	void showSection(DailyMeal meal, int index)
	{
		meal.m_cToolbar.setSelection(index);
		meal.m_cToolbar.performClick();
	}

	static EditText nutrient(EditFood ef, int nIndex)
	{
		// Only the first 14 nutrient rows are searched. The method returns null when nIndex is not
		// among them.
		for (int i = 0; i < 14; i++)
			if (Nutrients.m_FDANutrientInfo[i].nIndex == nIndex)
				return ((EditFood.NutrientItemTag)ef.m_nutrientItems[i].getTag()).value;
		return null;
	}

	// 50 g with 30 g carbs, 5 g protein and 7 g fat, and the energy given
	static void typeOatBar(EditFood ef, String energy)
	{
		((EditText)ef.findViewById(R.id.amount)).setText("50");
		((Spinner)ef.findViewById(R.id.unit)).setSelection(MealItem.unitToIndex(2, false));	// g
		((EditText)ef.findViewById(R.id.energy)).setText(energy);
		nutrient(ef, 0).setText("30");
		nutrient(ef, 1).setText("5");
		nutrient(ef, 2).setText("7");
	}

	@Test public void createFoodWithItsValidations()
	{
		DailyMeal meal = newMeal(m_breakfast);
		// Chooser row 5 is Create Food.
		shadowOf(Screens.dialog()).clickOnItem(5);
		EditFood ef = Screens.next(meal, EditFood.class);
		typeOatBar(ef, "400");
		Screens.pressBack(ef);
		// Back is how EditFood saves, so a missing name stops the save and the editor stays open.
		assertEquals("Please enter a name for the custom food.", Screens.message(Screens.dialog()));
		assertFalse(ef.isFinishing());

		((EditText)ef.findViewById(R.id.name)).setText("Oat bar");
		Screens.pressBack(ef);
		AlertDialog energy = Screens.dialog();
		// The 200 matches dietRulesAndMealTypes: 30, 5 and 7 g at 4, 4 and 9 calories per gram
		// give 203, which that helper returns as 200.
		assertTrue(Screens.message(energy).startsWith("Based on the nutrients, the calories value should be around 200."));
		Screens.click(energy, AlertDialog.BUTTON_NEGATIVE);		// Cancel: modify it
		assertFalse(ef.isFinishing());
		((EditText)ef.findViewById(R.id.energy)).setText("200");
		Screens.pressBack(ef);
		assertTrue(ef.isFinishing());
		Screens.back(meal, ef);

		TypedName stored = new TypedName();
		assertTrue(g.db.findFirstCustomFoodByType(11, stored));
		assertEquals("Oat bar", stored.m_Name);
		// The low word of m_DataEx holds the food's energy.
		assertEquals(200, Util.LOWORD(stored.m_DataEx));
		assertEquals(50f, stored.getServingSize(), 0);
		assertEquals(2, stored.getServingUnit());
		Food food = Food.fromCustomFood(stored);
		assertEquals(30f, food.m_Nutrients.getValue(0), 0);
		assertEquals(7f, food.m_Nutrients.getValue(2), 0);
		// and its amount is asked next
		setAmount(meal, "1");
		// The item list holds one entry more than the meal has items: 2 here for one food, and 3
		// for a two-item meal below.
		assertEquals(2, meal.m_mealItems.size());
	}

	@Test public void nutrientsWithoutEnergyAskToKeepItAtZero()
	{
		DailyMeal meal = newMeal(m_breakfast);
		shadowOf(Screens.dialog()).clickOnItem(5);
		EditFood ef = Screens.next(meal, EditFood.class);
		((EditText)ef.findViewById(R.id.name)).setText("Tuna");
		((EditText)ef.findViewById(R.id.amount)).setText("100");
		((Spinner)ef.findViewById(R.id.unit)).setSelection(MealItem.unitToIndex(2, false));	// g
		nutrient(ef, 1).setText("25");
		nutrient(ef, 2).setText("2");
		Screens.pressBack(ef);
		AlertDialog zero = Screens.dialog();
		assertTrue(Screens.message(zero).startsWith("There are nutrients but the Calories value is 0."));
		Screens.click(zero, AlertDialog.BUTTON_NEGATIVE);		// Cancel: modify it
		assertFalse(ef.isFinishing());
		assertTrue(ef.findViewById(R.id.energy).hasFocus());
		Screens.pressBack(ef);
		Screens.click(Screens.dialog(), AlertDialog.BUTTON_POSITIVE);		// OK: leave it to 0
		assertTrue(ef.isFinishing());
		Screens.back(meal, ef);
		TypedName stored = new TypedName();
		assertTrue(g.db.findFirstCustomFoodByType(11, stored));
		assertEquals(0, Util.LOWORD(stored.m_DataEx));
	}

	@Test public void newFoodKeepsItsNutrientsAndCategoryWhenRecreated()
	{
		TypedName snacks = new TypedName(ChooseCategory.CATEGORY);
		snacks.m_Name = "Snacks";
		g.db.addCustomFood(snacks);
		DailyMeal meal = newMeal(m_breakfast);
		shadowOf(Screens.dialog()).clickOnItem(5);
		Intent intent = shadowOf(meal).getNextStartedActivityForResult().intent;
		// The editor is built from the intent DailyMeal started, keeping the controller so
		// recreate can be called on it.
		ActivityController<EditFood> controller = Robolectric.buildActivity(EditFood.class, intent).setup();
		EditFood ef = controller.get();
		((EditText)ef.findViewById(R.id.name)).setText("Oat bar");
		typeOatBar(ef, "200");
		ef.findViewById(R.id.category).performClick();
		ChooseCategory category = Screens.next(ef, ChooseCategory.class);
		((ListView)category.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Screens.back(ef, category);

		// recreate goes through saved instance state. The typed nutrient and the chosen category
		// must survive it.
		ef = controller.recreate().get();		// the device is turned
		assertEquals("30", nutrient(ef, 0).getText().toString());
		assertEquals("Snacks", ((Button)ef.findViewById(R.id.category)).getText().toString());
		Screens.pressBack(ef);
		assertTrue(ef.isFinishing());
		Screens.back(meal, ef);
		TypedName stored = new TypedName();
		assertTrue(g.db.findFirstCustomFoodByType(11, stored));
		assertEquals(snacks.m_ID, stored.getFoodCategory());
		assertEquals(7f, Food.fromCustomFood(stored).m_Nutrients.getValue(2), 0);
	}

	@Test public void mealWithTwoItemsIsSavedEditedAndMoved()
	{
		Screens.addCustomFood("Oat bar", 50, 200, 30, 5, 7);
		TypedName hunger = new TypedName((short)8);
		hunger.m_Name = "Hunger";
		g.db.addTypedName(hunger);
		Meal lunch = new Meal();
		lunch.m_Date = Screens.date(2024, 3, 5, 12, 30);
		lunch.m_Extra = 100;
		g.db.addMeal(lunch);

		DailyMeal meal = newMeal(m_breakfast);
		assertEquals("Breakfast", meal.m_cTypeButton.getText().toString());
		addMyFood(meal, "2");
		tapItem(meal, 0, false);		// "Add Food Item"
		addMyFood(meal, "1");
		// Two servings and one serving of the 200-calorie bar give 600.
		assertEquals("600 Calories", meal.m_cTotalCalories.getText().toString());

		showSection(meal, 1);			// extra energy and servings
		((EditText)meal.findViewById(R.id.fruit)).setText("1");
		showSection(meal, 2);			// summary: 600 + one fruit serving (60)
		EnergySummaryView summary = meal.m_cEnergySummary;
		// The split fits 90 g carbs, 15 g protein and 21 g fat from three bars at 4, 4 and 9 per
		// gram. Adding the fruit's 60 to carbs gives 420, 60 and 189 of 669, or 63, 9 and 28 %.
		assertEquals(660f, summary.m_calories, 0.5f);
		assertEquals(90f, summary.m_weight[0], 0.01f);
		assertEquals(63, Math.round(summary.m_pct[0]));
		assertEquals(9, Math.round(summary.m_pct[1]));
		assertEquals(28, Math.round(summary.m_pct[2]));
		assertEquals("Low in protein", summary.m_warning);
		showSection(meal, 3);			// custom fields
		meal.findViewById(R.id.customFieldName1).performClick();
		// Row 0 is Hunger, the only name of type 8 stored.
		shadowOf(Screens.dialog()).clickOnItem(0);
		((EditText)meal.findViewById(R.id.customFieldText1)).setText("3");
		showSection(meal, 4);
		((EditText)meal.findViewById(R.id.noteText)).setText("before the run");
		shadowOf(meal).clickMenuItem(0);	// Done
		assertEquals(Activity.RESULT_OK, shadowOf(meal).getResultCode());

		Meal stored = new Meal();
		assertTrue(g.db.findMeal(m_breakfast, stored));
		assertEquals(2, stored.getMealItemCount());
		assertEquals("before the run", stored.m_Note);
		assertEquals(hunger.m_ID, stored.m_CustomFieldID[0]);
		assertEquals(3f, stored.m_CustomFieldValue[0], 0);
		// 600 for the items plus 60 for the fruit serving.
		assertEquals(660, totalEnergy(stored));

		// edit: onto lunch's time, refused; then 9:15 with one item less
		DailyMeal.editMeal(stored, 1, m_app);
		DailyMeal edit = Screens.next(m_app, DailyMeal.class);
		assertEquals(3, edit.m_mealItems.size());
		// 12:30 is the lunch meal's time, so Done is refused while the editor stays open.
		setTime(edit, 12, 30);
		shadowOf(edit).clickMenuItem(0);
		assertEquals(edit.getString(R.string.existing_meal), Screens.message(Screens.dialog()));
		assertFalse(edit.isFinishing());
		setTime(edit, 9, 15);
		// A right-edge tap on row 2, confirmed, removes the one-serving item. 660 - 200 = 460
		// remains at 9:15.
		tapItem(edit, 2, true);
		Screens.click(Screens.dialog(), AlertDialog.BUTTON_POSITIVE);
		shadowOf(edit).clickMenuItem(0);
		assertTrue(edit.isFinishing());

		// Moving the time replaces the 8:00 row instead of copying it.
		assertFalse(g.db.findMeal(m_breakfast, new Meal()));
		Meal moved = new Meal();
		assertTrue(g.db.findMeal(Screens.date(2024, 3, 5, 9, 15), moved));
		assertEquals(1, moved.getMealItemCount());
		assertEquals(460, totalEnergy(moved));

		// only an item's amount changes: the meal is saved, not taken as unchanged
		DailyMeal.editMeal(moved, 1, m_app);
		edit = Screens.next(m_app, DailyMeal.class);
		tapItem(edit, 1, false);
		setAmount(edit, "1");
		shadowOf(edit).clickMenuItem(0);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		g.db.findMeal(Screens.date(2024, 3, 5, 9, 15), moved);
		// Item 1 goes from two servings to one: 200 + the fruit's 60 = 260.
		assertEquals(260, totalEnergy(moved));
	}

	static void setTime(DailyMeal meal, int hour, int minute)
	{
		meal.m_TimeButton.performClick();
		TimePickerDialog picker = (TimePickerDialog)ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		Screens.click(picker, AlertDialog.BUTTON_POSITIVE);
	}

	static int totalEnergy(Meal meal)
	{
		INTEGER energy = new INTEGER(), carbs = new INTEGER(), prot = new INTEGER(), fat = new INTEGER(), points = new INTEGER();
		// Only the energy out-parameter is used; the others are filled and ignored.
		meal.getTotalEnergy(energy, carbs, prot, fat, points, 0);
		return energy.intValue();
	}

	@Test public void emptyMealIsNotSaved()
	{
		DailyMeal meal = newMeal(m_breakfast);
		// Dismisses the chooser the new meal opens with, leaving a meal with nothing in it.
		Screens.dialog().dismiss();
		Screens.pressBack(meal);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(meal).getResultCode());
		assertFalse(g.db.findMeal(m_breakfast, new Meal()));
	}

	@Test public void unchangedMealIsCancelled()
	{
		Meal meal = new Meal();
		meal.m_Date = m_breakfast;
		meal.m_Extra = 250;
		meal.m_MealType = 0;
		g.db.addMeal(meal);
		Meal stored = new Meal();
		g.db.findMeal(m_breakfast, stored);
		// The stored copy is edited so the editor starts from exactly what the database holds.
		DailyMeal.editMeal(stored, 1, m_app);
		DailyMeal edit = Screens.next(m_app, DailyMeal.class);
		// Leaving with no change returns RESULT_CANCELED rather than saving again.
		Screens.pressBack(edit);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
	}

	@Test public void amountsGiveEnergyNutrientsAndTheirSplit()
	{
		Food oatBar = Food.fromCustomFood(Screens.addCustomFood("Oat bar", 50, 200, 30, 5, 7));
		// Two servings double the bar: 400 Calories and 60 g carbs.
		MealItem two = oatBar.toMealItem(2, 0);			// 2 servings
		assertEquals(-oatBar.m_DBN_No, -two.m_DBN_No);
		assertEquals(400, two.m_Calories);
		assertEquals(60f, two.getNutrientValue(0), 0.001f);
		// The energy split from carbs, protein and fat must add back to the total within 1.
		assertEquals(400, two.m_CalFromCarbs + two.m_CalFromProts + two.m_CalFromFats, 1);
		MealItem grams = oatBar.toMealItem(100, 2);		// 100 g = 2 servings of 50 g
		assertEquals(400, grams.m_Calories);
		assertEquals(14f, grams.getNutrientValue(2), 0.001f);
		MealItem ounce = oatBar.toMealItem(1, 1);		// 1 oz = 28.35 g
		// 28.35 / 50 × 200 = 113.4, shown as 113.
		assertEquals(113, ounce.m_Calories);
	}

	@Test public void dietRulesAndMealTypes()
	{
		assertEquals(200, MPDHelper.calcNormalizedFoodEnergy(30, 5, 7));	// 203
		assertEquals(45, MPDHelper.calcNormalizedFoodEnergy(11, 0, 0));	// 44
		assertEquals(0, MPDHelper.calcNormalizedFoodEnergy(1, 0, 0));
		assertEquals("", MPDHelper.getDietWarningString(55, 20, 25));
		assertEquals("High in carbohydrates, Low in protein", MPDHelper.getDietWarningString(80, 5, 15));
		assertEquals("Low in carbohydrates, High in protein, High in fat", MPDHelper.getDietWarningString(0, 40, 60));
		Meal meal = new Meal();
		// 16:00 falls in the Snack slot and 2:00 in no slot, so the type falls to OTHER.
		g.mealSchedule.setMealType(Screens.date(2024, 3, 5, 16, 0), meal);
		assertEquals(3, meal.m_MealType);								// Snack
		g.mealSchedule.setMealType(Screens.date(2024, 3, 5, 2, 0), meal);
		assertEquals(MealSchedule.OTHER, meal.m_MealType);
	}

	@Test public void newMealOnAnotherMealsTimeIsRefused()
	{
		Screens.addCustomFood("Oat bar", 50, 200, 30, 5, 7);
		Meal lunch = new Meal();
		lunch.m_Date = Screens.date(2024, 3, 5, 12, 30);
		lunch.m_Extra = 100;
		g.db.addMeal(lunch);

		DailyMeal meal = newMeal(m_breakfast);
		// An item is added first so the meal is not empty when Done is pressed.
		addMyFood(meal, "1");
		setTime(meal, 12, 30);
		shadowOf(meal).clickMenuItem(0);	// Done
		assertEquals(meal.getString(R.string.existing_meal), Screens.message(Screens.dialog()));
		assertFalse(meal.isFinishing());
		setTime(meal, 9, 0);
		shadowOf(meal).clickMenuItem(0);
		assertTrue(meal.isFinishing());
		// After the refusal, a free time saves normally.
		assertTrue(g.db.findMeal(Screens.date(2024, 3, 5, 9, 0), new Meal()));
	}

	@Test public void slotTurnedFromANumberToAChoiceFieldStartsWithNoChoice()
	{
		TypedName hunger = new TypedName((short)8);
		hunger.m_Name = "Hunger";
		g.db.addTypedName(hunger);
		TypedName mood = new TypedName((short)8);
		mood.m_Name = "Mood";
		mood.m_Flags = 0x01;					// a list of values
		mood.m_Note = "Low\nHigh";
		g.db.addTypedName(mood);
		Meal meal = new Meal();
		meal.m_Date = m_breakfast;
		meal.m_Extra = 100;
		meal.m_CustomFieldID[0] = hunger.m_ID;
		// The meal's first slot holds a plain number, 25, under Hunger.
		meal.m_CustomFieldValue[0] = 25;
		g.db.addMeal(meal);
		Meal stored = new Meal();
		g.db.findMeal(m_breakfast, stored);

		DailyMeal.editMeal(stored, 1, m_app);
		DailyMeal edit = Screens.next(m_app, DailyMeal.class);
		showSection(edit, 3);
		edit.findViewById(R.id.customFieldName1).performClick();
		shadowOf(Screens.dialog()).clickOnItem(0);	// Mood: Hunger is in use
		// Switching the slot to a list field drops the old 25, so the value shows Not specified.
		assertEquals(edit.getString(R.string.Not_specified), ((Button)edit.findViewById(R.id.customFieldValue1)).getText().toString());
		shadowOf(edit).clickMenuItem(0);
		g.db.findMeal(m_breakfast, stored);
		assertEquals(mood.m_ID, stored.m_CustomFieldID[0]);
		// The stored value is reset to 0, not kept from the number field.
		assertEquals(0f, stored.m_CustomFieldValue[0], 0);
	}
}
