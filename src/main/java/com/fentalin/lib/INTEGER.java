/*
 * Mutable int holder, 0 until set; makeColors and Meal.getTotalEnergy hand their results back
 * through it.
 */
package com.fentalin.lib;

/**
 * An int that a method can set for its caller (an out-parameter).
 */
public class INTEGER
{
	int m_value;

	public void set(int value)
	{
		m_value = value;
	}

	public int intValue()
	{
		return m_value;
	}

	/** The value in decimal, for display. */
	@Override public String toString()
	{
		return Integer.toString(m_value);
	}
}
