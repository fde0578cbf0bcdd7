package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;

import java.util.Date;

/**
 * SHELL: the smallest compiling form of the health editor until its own issue brings the real one.
 * The caller reads the stored record with getHealth() after RESULT_OK.
 */
public class DailyHealth extends Activity
{
	static Health m_health;

	static void addHealth(Date date, int requestCode, Activity host)
	{
		m_health = new Health();
		m_health.m_Date = date;
		host.startActivityForResult(new Intent(host, DailyHealth.class), requestCode);
	}

	static void editHealth(Health health, int requestCode, Activity host)
	{
		m_health = health;
		host.startActivityForResult(new Intent(host, DailyHealth.class), requestCode);
	}

	static Health getHealth()
	{
		return m_health;
	}
}
