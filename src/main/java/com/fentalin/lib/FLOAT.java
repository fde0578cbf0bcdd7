/*
 * Mutable float holder; it reads 0 until set is called.
 */
package com.fentalin.lib;

/**
 * A float that a method can set for its caller (an out-parameter).
 */
public class FLOAT
{
	float m_value;

	public void set(float value)
	{
		m_value = value;
	}

	public float floatValue()
	{
		return m_value;
	}
}
