/*
 * Holds the user's settings and converts them to and from a fixed binary layout for storage. The
 * constructor fills in the defaults through empty(). toByteArray writes eleven ints, eight
 * booleans and then the max heart rate. toObject must read the same fields in the same order and
 * with the same types. isPreferredNutrient tests one bit of the nutrient mask.
 */
package com.fentalin.lifestyle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * The user's settings, stored by Database.saveProfile in the blob of typed name 25007.
 * m_EnergyUnit: 0 Calories, 1 kJ. m_PrefUnits: 0 imperial, 1 metric. m_eDailyNutrient indexes
 * Nutrients.m_arrDailyNutrients; m_PreferredNutrients has bit n set for nutrient index n.
 */
public class CoreProfile
{
	int m_ActivityLevel;
	int m_EnergyUnit;
	int m_PrefFirstWeekday;
	int m_PrefUnits;
	int m_eDailyNutrient;
	int m_iUseEffortColorsInMonthView;
	int m_uDailyPoints;
	int m_PreferredNutrients;
	int m_Gender;			// 0 male, 1 female (for the BMR)
	int m_BirthYear;
	int m_Height;			// cm
	int m_MaxHeartRate;		// beats per minute; the training zones are worked out from it
	boolean m_bAdjustBMR;
	boolean m_bDetailedJournal;
	boolean m_bShowDistanceInMonthView;
	boolean m_bShowTotalTimeInMonthView;
	boolean m_bShowWeeklySummaryInMonthView;
	boolean m_bUsePctDV;
	boolean m_bUsePoints;
	boolean m_bUseSeconds;

	public CoreProfile()
	{
		empty();
	}

	/** The defaults: Calories, imperial units, weeks from Sunday. */
	public void empty()
	{
		m_ActivityLevel = 1;
		m_EnergyUnit = 0;
		m_PrefFirstWeekday = Calendar.SUNDAY;
		m_PrefUnits = 0;
		m_eDailyNutrient = 0;
		m_iUseEffortColorsInMonthView = 0;
		m_uDailyPoints = 0;
		m_PreferredNutrients = 0x400F;		// carbohydrates, protein, fat, fiber, water
		m_Gender = 0;
		m_BirthYear = 1980;
		m_Height = 175;
		m_MaxHeartRate = 190;
		m_bAdjustBMR = false;
		m_bDetailedJournal = true;
		m_bShowDistanceInMonthView = true;
		m_bShowTotalTimeInMonthView = false;
		m_bShowWeeklySummaryInMonthView = true;
		m_bUsePctDV = false;
		m_bUsePoints = false;
		m_bUseSeconds = false;
	}

	public boolean isPreferredNutrient(int nIndex)
	{
		// The range check is needed because Java shifts an int by the count mod 32, so 1 << 32
		// would test bit 0. With the default 0x400F, index 14 gives true and index 4 gives false.
		return nIndex >= 0 && nIndex < 32 && (m_PreferredNutrients & (1 << nIndex)) != 0;
	}

	public byte[] toByteArray()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			// The order of this array is the stored order. A new field goes after m_MaxHeartRate
			// in both methods, or data already stored is misread.
			int[] ints = {m_ActivityLevel, m_EnergyUnit, m_PrefFirstWeekday, m_PrefUnits, m_eDailyNutrient,
					m_iUseEffortColorsInMonthView, m_uDailyPoints, m_PreferredNutrients, m_Gender, m_BirthYear, m_Height};
			for (int n : ints)
				dos.writeInt(n);
			boolean[] flags = {m_bAdjustBMR, m_bDetailedJournal, m_bShowDistanceInMonthView, m_bShowTotalTimeInMonthView,
					m_bShowWeeklySummaryInMonthView, m_bUsePctDV, m_bUsePoints, m_bUseSeconds};
			for (boolean b : flags)
				dos.writeBoolean(b);
			dos.writeInt(m_MaxHeartRate);
		}
		catch (IOException e)
		{
		}
		return bos.toByteArray();
	}

	/**
	 * Reads exactly what toByteArray writes: twelve 4-byte ints and eight 1-byte flags, 56 bytes
	 * in all. A shorter array throws EOFException, leaving the fields read so far changed and the
	 * rest as they were.
	 */
	public void toObject(byte[] data) throws IOException
	{
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		m_ActivityLevel = dis.readInt();
		m_EnergyUnit = dis.readInt();
		m_PrefFirstWeekday = dis.readInt();
		m_PrefUnits = dis.readInt();
		m_eDailyNutrient = dis.readInt();
		m_iUseEffortColorsInMonthView = dis.readInt();
		m_uDailyPoints = dis.readInt();
		m_PreferredNutrients = dis.readInt();
		m_Gender = dis.readInt();
		m_BirthYear = dis.readInt();
		m_Height = dis.readInt();
		m_bAdjustBMR = dis.readBoolean();
		m_bDetailedJournal = dis.readBoolean();
		m_bShowDistanceInMonthView = dis.readBoolean();
		m_bShowTotalTimeInMonthView = dis.readBoolean();
		m_bShowWeeklySummaryInMonthView = dis.readBoolean();
		m_bUsePctDV = dis.readBoolean();
		m_bUsePoints = dis.readBoolean();
		m_bUseSeconds = dis.readBoolean();
		m_MaxHeartRate = dis.readInt();
	}
}
