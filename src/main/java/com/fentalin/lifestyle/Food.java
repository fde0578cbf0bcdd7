/*
 * Brings a food from any of three sources to the same per-serving values and scales them into a
 * MealItem of any amount. The sources are a custom food record, a FoodTable row, and a meal item
 * whose food is gone. find picks the source by the sign of the number, and fromMealItem falls back
 * to rebuilding one serving from the item. toMealItem scales by the amount's ratio to one serving,
 * then splits the Calories by macronutrient.
 */
package com.fentalin.lifestyle;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

/**
 * A food's energy (Calories) and nutrients in one serving, the serving's weight and description;
 * the food is a custom food (m_DBN_No the negative of its id) or a food of the table.
 */
class Food
{
	int m_DBN_No;
	short m_FoodGrp;
	String m_Name;
	String m_Serving;
	float m_ServingGrams;
	int m_Calories;
	Nutrients m_Nutrients = new Nutrients();

	/** A custom food keeps its values per serving: energy in m_DataEx, nutrients in its blob. */
	static Food fromCustomFood(TypedName customFood)
	{
		Food food = new Food();
		// Negating the id keeps custom foods apart from table foods, whose numbers are not
		// negative; find negates it back.
		food.m_DBN_No = -customFood.m_ID;
		food.m_FoodGrp = (short)customFood.getFoodGroup();
		food.m_Name = customFood.m_Name;
		float size = customFood.getServingSize();
		int unit = customFood.getServingUnit();
		// The serving weight in grams, which toMealItem needs for amounts given in weight or
		// volume units.
		food.m_ServingGrams = MealItem.getServingQtyInGrams(null, size, unit);
		boolean metric = g.profile.m_PrefUnits == 1;
		// The unit text is the entry for this unit in the servings array of the profile's unit
		// system, giving for example "serving (1.5 " followed by that entry and ")".
		food.m_Serving = "serving (" + LocaleInfo.formatFloat(size, -2) + " " + g.getResources().getStringArray(MealItem.getServingsArrayId(metric))[MealItem.unitToIndex(unit, metric)] + ")";
		// The energy per serving is the low word of m_DataEx.
		food.m_Calories = Util.LOWORD(customFood.m_DataEx);
		food.m_Nutrients.toObject(customFood.m_Blob.getByteArray());
		return food;
	}

	/** The custom food or the food of the table with this number, or null. */
	static Food find(int dbnNo)
	{
		if (dbnNo >= 0)
			return FoodTable.find(dbnNo);
		TypedName customFood = new TypedName();
		// A negative number is a custom food: its id is looked up in the database, which fills
		// customFood when found.
		return g.db.findExactCustomFood((short)-dbnNo, customFood) ? fromCustomFood(customFood) : null;
	}

	/**
	 * The food a meal item was made of; one no longer found is the item itself as one serving, or
	 * a serving of it when its amount is in servings.
	 */
	static Food fromMealItem(MealItem item)
	{
		Food food = find(item.m_DBN_No);
		if (food != null)
			return food;
		food = new Food();
		food.m_DBN_No = item.m_DBN_No;
		food.m_FoodGrp = item.m_FoodGrp;
		food.m_Name = "Unknown food";
		food.m_Serving = "serving";
		// An item in servings (unit 0) holds that many servings, so dividing gives one serving; 2
		// servings with 300 Calories gives 150. An item in any other unit becomes the single
		// serving as it is.
		float servings = item.m_ServUnit == 0 ? item.m_ServQty : 1;
		food.m_Calories = Math.round(item.m_Calories / servings);
		for (int i = 0; i < Nutrients.NUTRIENT_COUNT; i++)
			food.m_Nutrients.set(i, item.m_Nutrients.getValue(i) / servings);
		return food;
	}

	/**
	 * qty of unit (0: servings of the food, else a unit of weight or volume, which needs the
	 * serving's weight). The energy from carbohydrate, protein and fat is the energy split by
	 * their 4, 4 and 9 Calories per gram.
	 */
	MealItem toMealItem(float qty, int unit)
	{
		// The amount as a multiple of one serving: the quantity itself for unit 0, otherwise grams
		// over the serving's grams, so 150 g of a 100 g serving gives 1.5. Without a serving
		// weight the ratio is 0, and the item gets no energy or nutrients.
		float ratio = unit == 0 ? qty : (m_ServingGrams > 0 ? MealItem.getServingQtyInGrams(null, qty, unit) / m_ServingGrams : 0);
		MealItem item = new MealItem();
		item.m_DBN_No = m_DBN_No;
		item.m_FoodGrp = m_FoodGrp;
		item.m_ServQty = qty;
		item.m_ServUnit = (short)unit;
		item.m_Calories = Math.round(m_Calories * ratio);
		for (int i = 0; i < Nutrients.NUTRIENT_COUNT; i++)
			item.m_Nutrients.set(i, m_Nutrients.getValue(i) * ratio);
		// Nutrients 0, 1 and 2 are used as carbohydrate, protein and fat grams.
		float carbs = MPDHelper.calcFoodEnergy(item.getNutrientValue(0), 0, 0), prot = MPDHelper.calcFoodEnergy(0, item.getNutrientValue(1), 0), fat = MPDHelper.calcFoodEnergy(0, 0, item.getNutrientValue(2));
		float total = carbs + prot + fat;
		// For example 20 g, 10 g and 10 g give 80, 40 and 90 (210 in all); a 200 Calorie item
		// splits into 76, 38 and 86. With no macronutrients the three fields keep their defaults.
		if (total > 0)
		{
			item.m_CalFromCarbs = (short)Math.round(item.m_Calories * carbs / total);
			item.m_CalFromProts = (short)Math.round(item.m_Calories * prot / total);
			item.m_CalFromFats = (short)Math.round(item.m_Calories * fat / total);
		}
		// Points are computed last, from the scaled values set above.
		item.calcPointsPlus();
		return item;
	}
}
