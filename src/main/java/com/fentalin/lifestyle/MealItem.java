/*
 * Represents one food portion of a meal. It reads and writes its fields in a fixed order, scales
 * its amount and every measured value together, and recomputes points from the nutrients. Static
 * helpers map between a spinner position and a serving-unit code, and convert an amount in any
 * unit to grams. m_Points is never stored: calcPointsPlus derives it whenever an item is read or
 * rescaled.
 */
package com.fentalin.lifestyle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One food of a meal: m_ServQty of unit m_ServUnit of the food m_DBN_No, with the energy, the
 * energy split and the nutrients of that amount. A custom food is stored as the negative of its
 * Custom_Food id.
 *
 * Serving units: 0 the food's own serving (for a custom food: not set), 1 oz, 2 g, 3 lb, 4 kg,
 * 5 ml, 6 fl oz, 7 cup, 8 tbsp, 9 tsp. The unit lists R.array.serving_units_metric and
 * serving_units_imperial show them in the orders of METRIC_UNITS and IMPERIAL_UNITS, a blank
 * entry first.
 */
public class MealItem
{
	/**
	 * Position i is the spinner position and the value is the unit code. For example, metric
	 * position 2 is unit 4 (kg), and unitToIndex(4, true) returns 2.
	 */
	static final int[] METRIC_UNITS = {0, 2, 4, 5, 7, 8, 9, 1, 3, 6};
	static final int[] IMPERIAL_UNITS = {0, 1, 3, 6, 7, 8, 9, 2, 4, 5};
	/**
	 * Indexed by unit code. Unit 0 has no fixed weight, and ml counts as 1 g. For example, 2 oz
	 * gives 2 × 28.3495 = 56.699 g.
	 */
	static final float[] GRAMS_PER_UNIT = {0, 28.3495f, 1, 453.592f, 1000, 1, 29.5735f, 236.588f, 14.7868f, 4.92892f};

	Date m_Date = new Date(0);
	Date m_LastModified = new Date();
	short m_Index;
	short m_FoodGrp;
	short m_ServUnit;
	short m_CalFromCarbs;
	short m_CalFromProts;
	short m_CalFromFats;
	int m_DBN_No;
	int m_Calories;
	int m_Points;
	float m_ServQty;
	Nutrients m_Nutrients = new Nutrients();

	public boolean isCustomFood()
	{
		return m_DBN_No < 0;
	}

	public float getNutrientValue(int index)
	{
		return m_Nutrients.getValue(index);
	}

	/** Points from the grams of protein, carbohydrate, fat and fiber; never below 0. */
	public void calcPointsPlus()
	{
		float fPoints = getNutrientValue(1) / 10.94f + getNutrientValue(0) / 9.17f
				+ getNutrientValue(2) / 3.89f - getNutrientValue(3) / 12.49f;
		// A negative sum, as when fiber outweighs the rest, rounds and is then raised to 0.
		m_Points = Math.max(0, Math.round(fPoints));
	}

	/** Scales the amount and everything measured with it. */
	public void updateServingQty(float ratio)
	{
		// With ratio 1 nothing changes, not even m_Points, which calcPointsPlus would otherwise
		// recompute from the nutrients.
		if (ratio == 1)
			return;
		m_ServQty *= ratio;
		// Example with ratio 1.5: 2 servings of 150 Cal become 3 servings of 225 Cal. The calorie
		// splits are cast to short, so a scaled value above 32767 keeps only its low 16 bits.
		m_Calories = Math.round(m_Calories * ratio);
		m_CalFromCarbs = (short)Math.round(m_CalFromCarbs * ratio);
		m_CalFromProts = (short)Math.round(m_CalFromProts * ratio);
		m_CalFromFats = (short)Math.round(m_CalFromFats * ratio);
		for (int i = 0; i < Nutrients.NUTRIENT_COUNT; i++)
			m_Nutrients.set(i, m_Nutrients.getValue(i) * ratio);
		calcPointsPlus();
	}

	public void copy(MealItem other)
	{
		m_Date = new Date(other.m_Date.getTime());
		m_LastModified = new Date(other.m_LastModified.getTime());
		m_Index = other.m_Index;
		m_FoodGrp = other.m_FoodGrp;
		m_ServUnit = other.m_ServUnit;
		m_CalFromCarbs = other.m_CalFromCarbs;
		m_CalFromProts = other.m_CalFromProts;
		m_CalFromFats = other.m_CalFromFats;
		m_DBN_No = other.m_DBN_No;
		m_Calories = other.m_Calories;
		m_Points = other.m_Points;
		m_ServQty = other.m_ServQty;
		// The nutrients go through their byte form, so the two items never share a value array.
		m_Nutrients.toObject(other.m_Nutrients.toByteArray());
	}

	/**
	 * m_Points is not written. The reader below must take the fields in exactly this order.
	 */
	public void serialize(DataOutputStream dos) throws IOException
	{
		dos.writeLong(m_Date.getTime());
		dos.writeLong(m_LastModified.getTime());
		dos.writeShort(m_Index);
		dos.writeInt(m_DBN_No);
		dos.writeFloat(m_ServQty);
		dos.writeShort(m_ServUnit);
		dos.writeInt(m_Calories);
		dos.writeShort(m_FoodGrp);
		dos.writeShort(m_CalFromCarbs);
		dos.writeShort(m_CalFromProts);
		dos.writeShort(m_CalFromFats);
		dos.write(m_Nutrients.toByteArray());
	}

	public void serialize(DataInputStream dis) throws IOException
	{
		m_Date = new Date(dis.readLong());
		m_LastModified = new Date(dis.readLong());
		m_Index = dis.readShort();
		m_DBN_No = dis.readInt();
		m_ServQty = dis.readFloat();
		m_ServUnit = dis.readShort();
		m_Calories = dis.readInt();
		m_FoodGrp = dis.readShort();
		m_CalFromCarbs = dis.readShort();
		m_CalFromProts = dis.readShort();
		m_CalFromFats = dis.readShort();
		m_Nutrients.serialize(dis);
		// Points are rebuilt from the nutrients just read, since they are not part of the byte
		// form.
		calcPointsPlus();
	}

	public static int getServingsArrayId(boolean metric)
	{
		return metric ? R.array.serving_units_metric : R.array.serving_units_imperial;
	}

	public static int indexToUnit(int index, boolean metric)
	{
		int[] units = metric ? METRIC_UNITS : IMPERIAL_UNITS;
		// Any position outside the table, such as -1 for no selection, gives unit 0.
		return (index >= 0 && index < units.length) ? units[index] : 0;
	}

	public static int unitToIndex(int unit, boolean metric)
	{
		int[] units = metric ? METRIC_UNITS : IMPERIAL_UNITS;
		for (int i = 0; i < units.length; i++)
			if (units[i] == unit)
				return i;
		// A unit code absent from the table falls back to position 0, the blank entry.
		return 0;
	}

	/**
	 * The weight of qty units. Unit 0 is one serving of the food (0 without a food); volumes
	 * count as water.
	 */
	public static float getServingQtyInGrams(TypedName food, float qty, int unit)
	{
		if (unit == 0)
			return food != null ? qty * getServingQtyInGrams(null, food.getServingSize(), food.getServingUnit()) : 0;
		return (unit > 0 && unit < GRAMS_PER_UNIT.length) ? qty * GRAMS_PER_UNIT[unit] : 0;
	}
}
