/*
 * Holds one meal record and converts its fields to and from a fixed byte layout, which clone,
 * equals and the meal-with-items byte form all reuse. The totals add the meal's own servings,
 * extra energy and nutrients to sums of its stored items. loadItemTotals reads those sums from
 * g.db and keeps them until readFields clears m_servingsAndCaloriesValid. Fields must therefore be
 * in place, by construction or by readFields or toObject, before any getTotal call. m_Date is the
 * key that ties the meal to its items.
 */
package com.fentalin.lifestyle;

import android.content.Context;

import com.fentalin.lib.INTEGER;
import com.fentalin.lib.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * A meal, keyed by its date and time. Its foods are MealItems stored under the same date; its own
 * fields hold the food group servings (in FoodGroup order: starch, protein, fruit, vegetable,
 * dairy, fats, water, other), the extra energy in Calories and its own nutrients. The totals
 * (getTotal...) add the stored items, read once from g.db after each fill.
 */
public class Meal
{
	/**
	 * The record's key, shared with its items; it starts at epoch 0 until a real date is set.
	 */
	Date m_Date = new Date(0);
	Date m_LastModified = new Date();
	String m_Name = "";
	String m_Note = "";
	/**
	 * A stored count rather than one counted from g.db, so isEmpty and the byte form depend on it
	 * being kept current.
	 */
	int m_MealItemCount;
	/**
	 * Stays -1 until something such as MealSchedule.setMealType assigns it a type.
	 */
	short m_MealType = -1;
	float m_Starch, m_Protein, m_Fruit, m_Vegetable, m_Dairy, m_Fats, m_Water, m_Other;
	float m_Extra;
	/**
	 * Four custom field slots, written and read as (id, value) pairs in slot order.
	 */
	float[] m_CustomFieldValue = new float[4];
	short[] m_CustomFieldID = new short[4];
	Nutrients m_Nutrients = new Nutrients();

	/** False until the totals of the stored items have been read for the current m_Date. */
	boolean m_servingsAndCaloriesValid;
	/**
	 * Sums over the meal's stored items, filled only by loadItemTotals and valid only while
	 * m_servingsAndCaloriesValid is true.
	 */
	int m_itemCalories, m_itemCarbs, m_itemProt, m_itemFat, m_itemPoints;
	float[] m_itemNutrients = new float[Nutrients.NUTRIENT_COUNT];

	@Override public Meal clone()
	{
		// Round-tripping through the full byte form gives a deep copy, modification time included.
		// readFields leaves the copy's item totals unloaded, so the copy reads them from g.db
		// again.
		Meal meal = new Meal();
		meal.readFields(new DataInputStream(new ByteArrayInputStream(fieldsToByteArray(true))));
		return meal;
	}

	/** Same stored content (the modification time aside). */
	@Override public boolean equals(Object o)
	{
		// Both sides write 0 in place of the modification time, so two meals that differ only in
		// when they were saved compare equal.
		return (o instanceof Meal) && Arrays.equals(fieldsToByteArray(false), ((Meal)o).fieldsToByteArray(false));
	}

	public int getMealItemCount()
	{
		return m_MealItemCount;
	}

	public void setMealItemCount(int count)
	{
		m_MealItemCount = count;
	}

	/** No food, servings nor extra energy; with bWithNote a note also counts as content. */
	public boolean isEmpty(boolean bWithNote)
	{
		// Any nonzero serving makes the meal non-empty, even a negative one. For example, 0.5
		// fruit with no items and no extra energy is not empty.
		float[] servings = new float[8];
		getServings(servings);
		for (int i = 0; i < 8; i++)
			if (servings[i] != 0)
				return false;
		return m_MealItemCount == 0 && m_Extra == 0 && !(bWithNote && m_Note.length() > 0);
	}

	public void getServings(float[] servings)
	{
		servings[0] = m_Starch;
		servings[1] = m_Protein;
		servings[2] = m_Fruit;
		servings[3] = m_Vegetable;
		servings[4] = m_Dairy;
		servings[5] = m_Fats;
		servings[6] = m_Water;
		servings[7] = m_Other;
	}

	public void getTotalServings(float[] servings)
	{
		getServings(servings);
	}

	public void getTotalNutrients(float[] nutrients)
	{
		// The first call for a date walks g.db, and later calls reuse the cached sums.
		loadItemTotals();
		for (int i = 0; i < Nutrients.NUTRIENT_COUNT; i++)
			nutrients[i] = m_Nutrients.getValue(i) + m_itemNutrients[i];
	}

	/**
	 * The energy of the items, the servings and the extra energy, and the parts of it from
	 * carbohydrate, protein and fat, in Calories (energyUnit 0) or kilojoules (1); the points of
	 * the items.
	 */
	public void getTotalEnergy(INTEGER energy, INTEGER carbs, INTEGER prot, INTEGER fat, INTEGER points, int energyUnit)
	{
		loadItemTotals();
		float[] servings = new float[8];
		getServings(servings);
		// Item energy and its split are already in Calories. m_Extra adds to the energy only and
		// not to any of its parts.
		float fEnergy = m_itemCalories + m_Extra, fCarbs = m_itemCarbs, fProt = m_itemProt, fFat = m_itemFat;
		for (int i = 0; i < 8; i++)
		{
			fEnergy += servings[i] * FoodGroup.info[i].calories;
			fCarbs += servings[i] * FoodGroup.info[i].carbs;
			fProt += servings[i] * FoodGroup.info[i].prot;
			fFat += servings[i] * FoodGroup.info[i].fat;
		}
		// Each value is rounded on its own. For example, parts of 100.4 and 100.4 become 100 and
		// 100, while their 200.8 total rounds to 201, so the parts need not add up to the energy.
		if (energyUnit == 1)
		{
			fEnergy = Util.convertCalTokJ(fEnergy);
			fCarbs = Util.convertCalTokJ(fCarbs);
			fProt = Util.convertCalTokJ(fProt);
			fFat = Util.convertCalTokJ(fFat);
		}
		energy.set(Math.round(fEnergy));
		carbs.set(Math.round(fCarbs));
		prot.set(Math.round(fProt));
		fat.set(Math.round(fFat));
		// Points come only from the items, and the energy unit does not change them.
		points.set(m_itemPoints);
	}

	void loadItemTotals()
	{
		// The cache is not tied to m_Date. Assigning m_Date directly does not clear the flag, so
		// the old date's sums would still be returned.
		if (m_servingsAndCaloriesValid)
			return;
		// The sums are zeroed and the nutrient array is replaced, so a reload never adds onto
		// earlier sums.
		m_itemCalories = m_itemCarbs = m_itemProt = m_itemFat = m_itemPoints = 0;
		m_itemNutrients = new float[Nutrients.NUTRIENT_COUNT];
		MealItem item = new MealItem();
		// The walk refills the same item object for each item stored on m_Date. When no item
		// exists, all sums stay 0 and the cache is still marked valid.
		if (g.db.findFirstMealItemOnDate(m_Date, item))
		{
			do
			{
				m_itemCalories += item.m_Calories;
				m_itemCarbs += item.m_CalFromCarbs;
				m_itemProt += item.m_CalFromProts;
				m_itemFat += item.m_CalFromFats;
				m_itemPoints += item.m_Points;
				for (int i = 0; i < Nutrients.NUTRIENT_COUNT; i++)
					m_itemNutrients[i] += item.getNutrientValue(i);
			}
			while (g.db.findNextMealItem(item));
		}
		m_servingsAndCaloriesValid = true;
	}

	/** The meal, then the item count and the items. */
	public byte[] toByteArray(ArrayList<MealItem> items, Context context)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			dos.write(fieldsToByteArray(true));
			dos.writeInt(items.size());
			for (MealItem item : items)
				item.serialize(dos);
		}
		catch (IOException e)
		{
		}
		return bos.toByteArray();
	}

	/**
	 * items is appended to and not cleared. If the data ends early, the items read so far are kept
	 * and the rest are silently skipped.
	 */
	public void toObject(byte[] data, ArrayList<MealItem> items, Context context)
	{
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		readFields(dis);
		try
		{
			int nCount = dis.readInt();
			for (int i = 0; i < nCount; i++)
			{
				MealItem item = new MealItem();
				item.serialize(dis);
				// Each item takes the meal's date, the very same Date object, in place of the date
				// it was stored with.
				item.m_Date = m_Date;
				items.add(item);
			}
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * The field order must match readFields one for one, or every later field shifts. A null name
	 * or note is written as empty, so it reads back as "" and never as null.
	 */
	byte[] fieldsToByteArray(boolean withLastModified)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			dos.writeLong(m_Date.getTime());
			// With withLastModified false a 0 is written here, which makes the byte form
			// independent of save time for equals.
			dos.writeLong(withLastModified ? m_LastModified.getTime() : 0);
			dos.writeUTF(m_Name != null ? m_Name : "");
			dos.writeUTF(m_Note != null ? m_Note : "");
			dos.writeInt(m_MealItemCount);
			dos.writeShort(m_MealType);
			float[] servings = new float[8];
			getServings(servings);
			for (int i = 0; i < 8; i++)
				dos.writeFloat(servings[i]);
			dos.writeFloat(m_Extra);
			for (int i = 0; i < 4; i++)
			{
				dos.writeShort(m_CustomFieldID[i]);
				dos.writeFloat(m_CustomFieldValue[i]);
			}
			// The nutrients come last as a 56-byte block, which m_Nutrients.serialize reads back.
			dos.write(m_Nutrients.toByteArray());
		}
		catch (IOException e)
		{
		}
		return bos.toByteArray();
	}

	void readFields(DataInputStream dis)
	{
		// A short stream stops at the first missing field. Fields read before it keep their new
		// values, and later fields keep their old ones.
		try
		{
			m_Date = new Date(dis.readLong());
			m_LastModified = new Date(dis.readLong());
			m_Name = dis.readUTF();
			m_Note = dis.readUTF();
			m_MealItemCount = dis.readInt();
			m_MealType = dis.readShort();
			m_Starch = dis.readFloat();
			m_Protein = dis.readFloat();
			m_Fruit = dis.readFloat();
			m_Vegetable = dis.readFloat();
			m_Dairy = dis.readFloat();
			m_Fats = dis.readFloat();
			m_Water = dis.readFloat();
			m_Other = dis.readFloat();
			m_Extra = dis.readFloat();
			for (int i = 0; i < 4; i++)
			{
				m_CustomFieldID[i] = dis.readShort();
				m_CustomFieldValue[i] = dis.readFloat();
			}
			m_Nutrients.serialize(dis);
		}
		catch (IOException e)
		{
		}
		// Cleared in every case, even after a failed read, so the next total reloads the items for
		// the (possibly new) m_Date.
		m_servingsAndCaloriesValid = false;
	}
}
