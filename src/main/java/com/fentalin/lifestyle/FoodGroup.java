/*
 * Fixes the energy of one serving for each food group and defines the record of food group
 * servings kept with a dish. For each group with energy, the Calories from carbohydrate, protein
 * and fat add up to the total.
 */
package com.fentalin.lifestyle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The eight food groups, in the order used by meal servings and MealItem.m_FoodGrp: starch,
 * protein, fruit, vegetable, dairy, fats, water, other. The energy of one serving is given in
 * Calories, split into the Calories from carbohydrate, protein and fat.
 */
public class FoodGroup
{
	static class Info
	{
		String name;
		float calories;
		float carbs;
		float prot;
		float fat;

		Info(String name, float calories, float carbs, float prot, float fat)
		{
			this.name = name;
			this.calories = calories;
			this.carbs = carbs;
			this.prot = prot;
			this.fat = fat;
		}
	}

	/**
	 * Indexed by group number; each row gives the total Calories, then the carbohydrate, protein
	 * and fat parts, for example dairy 48 + 32 + 40 = 120.
	 */
	static Info[] info =
	{
		new Info("Starch",		80,		60,	12,	8),
		new Info("Protein",		55,		0,	28,	27),
		new Info("Fruit",		60,		60,	0,	0),
		new Info("Vegetable",	25,		20,	5,	0),
		new Info("Dairy",		120,	48,	32,	40),
		new Info("Fats",		45,		0,	0,	45),
		new Info("Water",		0,		0,	0,	0),
		new Info("Other",		0,		0,	0,	0),
	};

	/**
	 * Food group servings kept with a dish: the int flags, then the 8 servings as floats (36
	 * bytes).
	 */
	static class FoodGroupSrv
	{
		int m_Flags;
		/**
		 * Always 8 entries, one per group; both serialize overloads loop over exactly 8.
		 */
		float[] m_Servings = new float[8];

		void serialize(DataOutputStream dos) throws IOException
		{
			dos.writeInt(m_Flags);
			for (int i = 0; i < 8; i++)
				dos.writeFloat(m_Servings[i]);
		}

		/**
		 * Reads fields in the order the DataOutputStream overload writes them, so the two must
		 * change together.
		 */
		void serialize(DataInputStream dis) throws IOException
		{
			m_Flags = dis.readInt();
			for (int i = 0; i < 8; i++)
				m_Servings[i] = dis.readFloat();
		}
	}
}
