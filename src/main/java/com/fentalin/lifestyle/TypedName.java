/*
 * Holds one named record whose meaning depends on its type and reads its packed flag and data
 * fields through bit accessors. toByteArray and toObject write and read the same field order with
 * DataOutputStream and DataInputStream, the blob preceded by its length, and clone depends on that
 * match.
 */
package com.fentalin.lifestyle;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * A named record of the Typed_Name or Custom_Food table; m_Type tells what it names (7 profile,
 * 8 custom field, 11 custom food, 25 food category, 32 blood marker, ...).
 *
 * Flags: 0x08 in use (all types). Activities: 0x01 strength, 0x02 on, 0x04 was on. Custom fields:
 * 0x01 a list of the values in m_Note (one a line) instead of a number, 0x02 show a zero value.
 *
 * Custom foods (type 11): m_Data holds the serving size in tenths in its low word, the food group
 * in the low byte and the serving unit (see MealItem) in the high byte of its high word; m_DataEx
 * holds the energy in Calories in its low word and the category (a type 25 id; 0 the food group,
 * -1 none) in its high word; m_Blob holds the Nutrients. Dishes: m_DataEx is the extra energy in
 * tenths of a Calorie.
 */
public class TypedName
{
	short m_ID;
	short m_Type;
	short m_SharedId;
	int m_Flags;
	int m_Data;
	int m_DataEx;
	String m_Name = "";
	String m_Note = "";
	String m_Local = "";
	Date m_LastModified = new Date();
	Blob m_Blob = new Blob();

	public TypedName()
	{
	}

	public TypedName(short type)
	{
		m_Type = type;
	}

	@Override public TypedName clone()
	{
		TypedName tn = new TypedName();
		// The copy is rebuilt from the binary form, so it gets its own Date and Blob; a field left
		// out of toByteArray would not be copied.
		tn.toObject(toByteArray());
		return tn;
	}

	public boolean isInUse()
	{
		return (m_Flags & 0x08) != 0;
	}

	public void setInUse(boolean inUse)
	{
		m_Flags = Util.setBit(m_Flags, 0x08, inUse);
	}

	public boolean isActivityOn()
	{
		return (m_Flags & 0x02) != 0;
	}

	public boolean isCustomNumberValue()
	{
		// Bit 0x01 clear means a number; set means the field picks from the list held in m_Note.
		return (m_Flags & 0x01) == 0;
	}

	public boolean showNullValue()
	{
		// Same bit 0x02 as isActivityOn; which reading applies depends on m_Type.
		return (m_Flags & 0x02) != 0;
	}

	public String[] getCustomStringValues()
	{
		// An empty note gives no values, whereas split would return one empty string; trailing
		// empty lines are dropped by split.
		return m_Note.length() == 0 ? new String[0] : m_Note.split("\n");
	}

	/** A number, or for a list field the chosen value (1-based, 0 none). */
	public String formatCustomValue(float value)
	{
		if (isCustomNumberValue())
			return LocaleInfo.formatFloat(value, -2);
		String[] values = getCustomStringValues();
		// The value is truncated: 2.7 picks the second entry; 0, a negative value or one past the
		// list gives an empty string.
		int i = (int)value;
		return (i > 0 && i <= values.length) ? values[i - 1] : "";
	}

	public float getServingSize()
	{
		// Example: a low word of 125 gives a serving size of 12.5.
		return Util.LOWORD(m_Data) / 10.0f;
	}

	public int getServingUnit()
	{
		return Util.HIBYTE(Util.HIWORD(m_Data));
	}

	public int getFoodGroup()
	{
		return Util.LOBYTE(Util.HIWORD(m_Data));
	}

	public short getFoodCategory()
	{
		// The arithmetic shift keeps the sign, so a high word of 0xFFFF reads back as the category
		// -1.
		return (short)(m_DataEx >> 16);
	}

	public void setFoodCategory(short categoryId)
	{
		m_DataEx = Util.MAKEDWORD(m_DataEx, categoryId);
	}

	public void setFoodEnergy(int energy)
	{
		// m_DataEx >> 16 passes the current category along with the new energy.
		m_DataEx = Util.MAKEDWORD(energy, m_DataEx >> 16);
	}

	public float getExtraCalories()
	{
		// The whole field is taken as tenths: 125 gives 12.5 Calories. For custom foods the same
		// field is packed, so this reading suits dishes only.
		return m_DataEx / 10.0f;
	}

	/** Nothing entered: no name, energy, nutrients nor note. */
	public boolean isEmpty()
	{
		// Only the low word (energy) is checked, so a category alone does not make the record
		// non-empty.
		return m_Name.length() == 0 && Util.LOWORD(m_DataEx) == 0 && m_Blob.isEmpty() && m_Note.length() == 0;
	}

	public byte[] toByteArray()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			dos.writeShort(m_ID);
			dos.writeShort(m_Type);
			dos.writeShort(m_SharedId);
			dos.writeInt(m_Flags);
			dos.writeInt(m_Data);
			dos.writeInt(m_DataEx);
			// writeUTF throws on null, so null strings are written as empty ones; on any
			// IOException the bytes written so far are returned.
			dos.writeUTF(m_Name != null ? m_Name : "");
			dos.writeUTF(m_Note != null ? m_Note : "");
			dos.writeUTF(m_Local != null ? m_Local : "");
			dos.writeLong(m_LastModified.getTime());
			// The length goes first so toObject knows how many blob bytes to read.
			dos.writeInt(m_Blob.size());
			dos.write(m_Blob.getByteArray());
		}
		catch (IOException e)
		{
		}
		return bos.toByteArray();
	}

	public void toObject(byte[] data)
	{
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try
		{
			// Fields must be read in exactly the order toByteArray wrote them; on short data the
			// fields read so far are kept and the rest keep their previous values.
			m_ID = dis.readShort();
			m_Type = dis.readShort();
			m_SharedId = dis.readShort();
			m_Flags = dis.readInt();
			m_Data = dis.readInt();
			m_DataEx = dis.readInt();
			m_Name = dis.readUTF();
			m_Note = dis.readUTF();
			m_Local = dis.readUTF();
			m_LastModified = new Date(dis.readLong());
			byte[] blob = new byte[dis.readInt()];
			dis.readFully(blob);
			m_Blob.setByteArray(blob);
		}
		catch (IOException e)
		{
		}
	}
}
