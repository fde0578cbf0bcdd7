/*
 * Robolectric tests drive the meal editor through its add-food chooser and check what ends up in
 * the meal and in the database. newMeal opens a meal at a given hour on one fixed day, and that
 * meal opens with the chooser dialog already showing, so each test clicks or dismisses
 * Screens.dialog() first. searchAndAdd and openChooser click chooser items, and Screens.next and
 * Screens.back hand each child screen's result back to the DailyMeal. The tests then compare the
 * meal's items, a dish's stored blob and name, and FoodTable's search results with expected
 * values.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/** The meal editor's food sources (Search, Browse, Favorites) and dishes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class FoodSourcesTest
{
	MainTab m_app;

	@Before public void start()
	{
		m_app = Screens.startApp();
	}

	DailyMeal newMeal(int hour)
	{
		DailyMeal.addMeal(Screens.date(2024, 3, 5, hour, 0), 1, m_app);
		// The new DailyMeal comes up with the add-food chooser open, so the caller's next step is
		// always a click on, or a dismissal of, Screens.dialog().
		return Screens.next(m_app, DailyMeal.class);
	}

	/** The add-food chooser is open: Search, type the query, tap the first food, 1 serving. */
	static void searchAndAdd(DailyMeal meal, String query)
	{
		// In the chooser, item 0 is Favorites, 1 is Dishes, 3 is Search and 4 is Browse.
		shadowOf(Screens.dialog()).clickOnItem(3);
		SearchFood search = Screens.next(meal, SearchFood.class);
		((EditText)search.findViewById(R.id.search)).setText(query);
		ListView results = (ListView)search.findViewById(R.id.results);
		// Row 0 is the first match; returning to the meal starts FoodAmountActivity, and OK with
		// the amount left untouched adds one serving.
		results.performItemClick(null, 0, 0);
		Screens.back(meal, search);
		FoodAmountActivity fa = Screens.next(meal, FoodAmountActivity.class);
		fa.findViewById(R.id.okButton).performClick();
		Screens.back(meal, fa);
	}

	static void openChooser(DailyMeal meal)
	{
		// Row 0 of the meal list is the add row, so real foods start at index 1, which is why the
		// tests read m_mealItems from get(1) on.
		meal.m_cMealItemList.performItemClick(null, 0, 0);	// "Add Food Item"
	}

	@Test public void searchBrowseAndFavorites()
	{
		DailyMeal meal = newMeal(8);
		searchAndAdd(meal, "apple");
		openChooser(meal);
		shadowOf(Screens.dialog()).clickOnItem(4);			// Browse
		ChooseFood browse = Screens.next(meal, ChooseFood.class);
		// Group 3, child 1 of the browse list is the carrot; the amount is then set to 2.
		browse.onChildClick((ExpandableListView)browse.findViewById(R.id.list), null, 3, 1, 0);	// Vegetable: Carrot
		Screens.back(meal, browse);
		FoodAmountActivity fa = Screens.next(meal, FoodAmountActivity.class);
		((EditText)fa.findViewById(R.id.amount)).setText("2");
		fa.findViewById(R.id.okButton).performClick();
		Screens.back(meal, fa);
		// Index 1 is the searched apple (1 medium, 95 Calories) and index 2 is the browsed carrot
		// (2 medium, 50 Calories).
		assertEquals("<b>Apple, raw, with skin</b> 1 medium, 95 Calories", MPDHelper.getMealItemFullNameInHtml(meal.m_mealItems.get(1)));
		assertEquals("<b>Carrot, raw</b> 2 medium, 50 Calories", MPDHelper.getMealItemFullNameInHtml(meal.m_mealItems.get(2)));
		// Menu item 0 stores the meal; the first item stored on that date carries food number
		// 3001, the apple.
		shadowOf(meal).clickMenuItem(0);
		MealItem stored = new MealItem();
		assertTrue(g.db.findFirstMealItemOnDate(Screens.date(2024, 3, 5, 8, 0), stored));
		assertEquals(3001, stored.m_DBN_No);

		// Meals at 12 and 13 o'clock each get another apple, so over the day the apple is added
		// three times and the carrot once.
		for (int hour = 12; hour <= 13; hour++)
		{
			DailyMeal other = newMeal(hour);
			searchAndAdd(other, "apple");
			shadowOf(other).clickMenuItem(0);
		}
		DailyMeal last = newMeal(18);
		shadowOf(Screens.dialog()).clickOnItem(0);			// Favorites
		FavoriteFoodItemsActivity favorites = Screens.next(last, FavoriteFoodItemsActivity.class);
		ListView list = (ListView)favorites.findViewById(R.id.list);
		// Favorites lists one entry; checking it and pressing OK adds that food to the 18 o'clock
		// meal.
		assertEquals(1, list.getCount());					// the apple, added 3 times; the carrot once
		list.setItemChecked(0, true);
		favorites.findViewById(R.id.okButton).performClick();
		Screens.back(last, favorites);
		// Two items are the add row plus the apple, which brings its 95 Calories along.
		assertEquals(2, last.m_mealItems.size());
		assertEquals(95, last.m_mealItems.get(1).m_Calories);
	}

	@Test public void searchMatchesEveryWordInAnyCase()
	{
		// Two foods match "apple"; a query must match every word in any order and any case, so
		// "JUICE apple" finds only the juice.
		assertEquals(2, FoodTable.search("apple").size());
		assertEquals("Apple juice, unsweetened", FoodTable.search("JUICE apple").get(0).m_Name);
		assertEquals(1, FoodTable.search("juice apple").size());
		// No food holds both "apple" and "pie", and a blank query finds nothing.
		assertEquals(0, FoodTable.search("apple pie").size());
		assertEquals(0, FoodTable.search(" ").size());
		// Each of the eight browse groups holds at least three foods.
		for (int group = 0; group < 8; group++)
			assertTrue(FoodTable.inGroup(group).size() >= 3);
	}

	@Test public void dishSavedAddedHalvedUpdatedRenamedDeleted() throws Exception
	{
		DailyMeal meal = newMeal(8);
		searchAndAdd(meal, "banana");
		openChooser(meal);
		// The first searchAndAdd used the chooser that newMeal opened; the second one needs
		// openChooser to open it again.
		searchAndAdd(meal, "yogurt");
		// With no dish attached, the dish button opens EditDish; the name and "2" for the amount
		// are entered there, and the back press saves the dish, which the dish_saved message
		// confirms.
		meal.findViewById(R.id.dish_action).performClick();
		EditDish edit = Screens.next(meal, EditDish.class);
		((EditText)edit.findViewById(R.id.name)).setText("Breakfast");
		((EditText)edit.findViewById(R.id.amount)).setText("2");
		Screens.pressBack(edit);
		Screens.back(meal, edit);
		assertEquals(meal.getString(R.string.dish_saved), Screens.message(Screens.dialog()));
		// The id is kept so the dish can be looked up after it is updated, renamed and deleted.
		short id = meal.m_currDish.m_ID;

		DailyMeal second = newMeal(12);
		shadowOf(Screens.dialog()).clickOnItem(1);			// Dishes
		ChooseDish choose = Screens.next(second, ChooseDish.class);
		((ListView)choose.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Screens.back(second, choose);
		AlertDialog servings = Screens.dialog();
		((EditText)servings.findViewById(R.id.amount)).setText("1");
		// One serving of a two-serving dish halves every item: the banana becomes 0.5 serving, and
		// 105 × 0.5 = 52.5 rounds to 53 Calories.
		Screens.click(servings, AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, second.m_mealItems.size());
		assertEquals(0.5f, second.m_mealItems.get(1).m_ServQty, 0);		// half a banana
		assertEquals(53, second.m_mealItems.get(1).m_Calories);			// of 105

		second.findViewById(R.id.dish_action).performClick();
		// Dish menu item 2 is Update; once confirmed, the blob is rewritten from this meal's
		// items.
		shadowOf(Screens.dialog()).clickOnItem(2);			// Update
		Screens.click(Screens.dialog(), AlertDialog.BUTTON_POSITIVE);
		TypedName dish = new TypedName();
		assertTrue(g.db.findExactTypedName(id, dish));
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(dish.m_Blob.getByteArray()));
		// The blob starts with an int count of items (2), then each MealItem serialized in turn;
		// the first one read back is the half banana.
		assertEquals(2, dis.readInt());
		MealItem item = new MealItem();
		item.serialize(dis);
		assertEquals(0.5f, item.m_ServQty, 0);

		second.findViewById(R.id.dish_action).performClick();
		shadowOf(Screens.dialog()).clickOnItem(3);			// Edit
		EditDish rename = Screens.next(second, EditDish.class);
		// Edit reopens EditDish showing the stored two servings; the new name reaches both the
		// database row and the meal's dish name view.
		assertEquals("2", ((EditText)rename.findViewById(R.id.amount)).getText().toString());
		((EditText)rename.findViewById(R.id.name)).setText("Small breakfast");
		Screens.pressBack(rename);
		Screens.back(second, rename);
		assertTrue(g.db.findExactTypedName(id, dish));
		assertEquals("Small breakfast", dish.m_Name);
		assertEquals("Small breakfast", second.m_cDishName.getText().toString());

		second.findViewById(R.id.dish_action).performClick();
		// Delete (item 4) plus confirmation removes the dish row, so the lookup by id fails.
		shadowOf(Screens.dialog()).clickOnItem(4);			// Delete
		Screens.click(Screens.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(g.db.findExactTypedName(id, new TypedName()));
	}

	@Test public void dishBlobRoundTripAndServingRatio()
	{
		DailyMeal meal = newMeal(8);
		// The chooser is dismissed and items are added directly to the meal.
		Screens.dialog().dismiss();
		meal.addMealItemInList(FoodTable.find(3001).toMealItem(1, 0));
		meal.addMealItemInList(FoodTable.find(5001).toMealItem(2, 0));
		meal.m_Meal.m_Fruit = 1;
		meal.m_Meal.m_Extra = 25;
		TypedName dish = new TypedName(EditDish.DISH);
		dish.m_Name = "Snack";
		// Per the comment, 250 stands for 2.5 servings.
		dish.m_Data = 250;				// 2.5 servings
		dish.m_Flags = 0xC0;
		g.db.addTypedName(dish);
		meal.m_currDish = dish;
		meal.updateDishWithMeal();
		// Of the five bits in mask 0x1F0, the starting 0xC0 held only two; updateDishWithMeal
		// leaves all five set.
		assertEquals(0x1F0, dish.m_Flags & 0x1F0);

		DailyMeal other = newMeal(12);
		Screens.dialog().dismiss();
		TypedName stored = new TypedName();
		g.db.findExactTypedName(dish.m_ID, stored);
		other.m_currDish = stored;
		// One of 2.5 servings scales everything by 0.4: apple 1 → 0.4, second food 2 → 0.8, fruit
		// 1 → 0.4, extra 25 → 10.
		other.addDishToMeal(1);			// 1 of 2.5 servings
		ArrayList<MealItem> items = other.m_mealItems;
		assertEquals(3, items.size());
		assertEquals(3001, items.get(1).m_DBN_No);
		assertEquals(0.4f, items.get(1).m_ServQty, 0.0001f);
		assertEquals(0.8f, items.get(2).m_ServQty, 0.0001f);
		// The expected calories are Math.round(244 × 0.5 × 2 × 0.4) = Math.round(97.6) = 98.
		assertEquals(Math.round(244 * 0.5f * 2 * 0.4f), items.get(2).m_Calories);
		assertEquals(0.4f, other.m_Meal.m_Fruit, 0.0001f);
		assertEquals(10f, other.m_Meal.m_Extra, 0.001f);
	}

	@Test public void dishWithItsItemsAsMealRowsAddsThemToTheList()
	{
		Date kept = Screens.date(2024, 2, 1, 12, 0);
		MealItem apple = FoodTable.find(3001).toMealItem(1, 0);
		apple.m_Date = kept;
		g.db.addMealItem(apple);
		TypedName dish = new TypedName(EditDish.DISH);
		dish.m_Name = "Apple snack";
		// m_Data holds the date in seconds instead of a serving count, so this dish's items are
		// the stored meal rows of that date rather than a blob.
		dish.m_Data = (int)(kept.getTime() / 1000);		// its items are the meal rows of that date
		// The note holds eight comma-separated numbers; after the dish is added, the meal's fruit
		// count is expected to read 1.
		dish.m_Note = "0,0,1,0,0,0,0,0";
		g.db.addTypedName(dish);

		DailyMeal meal = newMeal(8);
		shadowOf(Screens.dialog()).clickOnItem(1);			// Dishes
		ChooseDish choose = Screens.next(meal, ChooseDish.class);
		((ListView)choose.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Screens.back(meal, choose);
		assertEquals(2, meal.m_mealItems.size());
		assertEquals(3001, meal.m_mealItems.get(1).m_DBN_No);
		// The adapter count matching the array shows the list view was refreshed, not only
		// m_mealItems.
		assertEquals(2, meal.m_cMealItemList.getCount());	// the list shows it
		assertEquals(1f, meal.m_Meal.m_Fruit, 0);
	}
}
