package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentalin.lib.MessageBox;
import com.fentalin.lib.Util;

import java.util.Date;

/**
 * The health record editor: date and time, weight (kg, shown in lb with imperial units), body
 * fat, sleep quality and hours, mood, blood pressure, resting heart rate, activity level and note.
 * Done (menu or Back) saves the record; the caller reads it with getHealth().
 */
public class DailyHealth extends Activity
{
	static final int DONE = 1;
	static final int CANCEL = 2;

	/**
	 * dx.date is the record's original key and dx.health the original record (null when adding);
	 * after a save dx.health is the saved record.
	 */
	static DataExchange dx = new DataExchange();
	static class DataExchange
	{
		Date date;
		Health health;
	}

	Health m_health;
	Button m_cDate, m_cTime;
	EditText m_cWeight, m_cBodyFat, m_cSleepTime, m_cBpSystolic, m_cBpDiastolic, m_cHeartRate, m_cNote;
	Spinner m_cSleepQuality, m_cMood, m_cActivityLevel;

	public static void addHealth(Date date, int requestCode, Activity host)
	{
		dx.date = date;
		dx.health = null;
		host.startActivityForResult(new Intent(host, DailyHealth.class), requestCode);
	}

	public static void editHealth(Health health, int requestCode, Activity host)
	{
		dx.date = health.m_Date;
		dx.health = health;
		host.startActivityForResult(new Intent(host, DailyHealth.class), requestCode);
	}

	public static Health getHealth()
	{
		return dx.health;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_vitals);

		m_health = new Health();
		if (dx.health == null)
		{
			m_health.m_Date = DailyWorkout.zeroSeconds(dx.date);
			m_health.m_ActivityLevel = (short)g.profile.m_ActivityLevel;
		}
		else
			m_health.toObject(dx.health.toByteArray());

		m_cDate = (Button)findViewById(R.id.healthButtonDate);
		m_cTime = (Button)findViewById(R.id.healthButtonTime);
		DailyWorkout.initDateTime(this, m_health.m_Date, m_cDate, m_cTime);

		boolean imperial = g.profile.m_PrefUnits == 0;
		m_cWeight = (EditText)findViewById(R.id.healthTextWeight);
		m_cWeight.setHint(imperial ? "Weight (lb)" : "Weight (kg)");
		Util.setTextIfNotNull(m_cWeight, imperial ? Util.convertKgToLbs(m_health.m_Weight) : m_health.m_Weight);
		m_cBodyFat = (EditText)findViewById(R.id.healthTextBodyFat);
		Util.setTextIfNotNull(m_cBodyFat, m_health.m_BodyFat);
		m_cSleepQuality = DailyWorkout.initSpinner(this, R.id.healthButtonSleepQuality, R.array.sleep_quality, true, m_health.getSleepQuality() + 1);
		m_cSleepTime = (EditText)findViewById(R.id.healthButtonSleepTime);
		Util.setTextIfNotNull(m_cSleepTime, m_health.getSleepTime() / 60f);
		m_cMood = DailyWorkout.initSpinner(this, R.id.healthButtonMood, R.array.health_mood, true, m_health.m_Mood + 1);
		m_cBpSystolic = (EditText)findViewById(R.id.healthTextBpSystolic);
		Util.setTextIfNotNull(m_cBpSystolic, m_health.m_BpSystolic);
		m_cBpDiastolic = (EditText)findViewById(R.id.healthTextBpDiastolic);
		Util.setTextIfNotNull(m_cBpDiastolic, m_health.m_BpDiastolic);
		m_cHeartRate = (EditText)findViewById(R.id.healthTextHeartRate);
		Util.setTextIfNotNull(m_cHeartRate, m_health.m_HrResting);
		m_cActivityLevel = DailyWorkout.initSpinner(this, R.id.activity_level, R.array.activityLevels, false, m_health.m_ActivityLevel);
		m_cNote = (EditText)findViewById(R.id.note);
		m_cNote.setText(m_health.m_Note);
	}

	void updateHealth()
	{
		float weight = Util.toFloat(m_cWeight);
		m_health.m_Weight = g.profile.m_PrefUnits == 0 ? Util.convertLbsToKg(weight) : weight;
		m_health.m_BodyFat = Util.toFloat(m_cBodyFat);
		m_health.setSleepQuality((short)(m_cSleepQuality.getSelectedItemPosition() - 1));
		m_health.setSleepTime((short)Math.round(Util.toFloat(m_cSleepTime) * 60));
		m_health.m_Mood = (short)(m_cMood.getSelectedItemPosition() - 1);
		m_health.m_BpSystolic = (short)Util.toInt(m_cBpSystolic);
		m_health.m_BpDiastolic = (short)Util.toInt(m_cBpDiastolic);
		m_health.m_HrResting = (short)Util.toInt(m_cHeartRate);
		m_health.m_ActivityLevel = (short)m_cActivityLevel.getSelectedItemPosition();
		m_health.m_Note = m_cNote.getText().toString();
	}

	boolean saveHealth()
	{
		// The date is the record's key: a new or changed date must not be another record's.
		boolean addRecord = (dx.health == null);
		if (addRecord || m_health.m_Date.compareTo(dx.date) != 0)
		{
			if (g.db.findHealth(m_health.m_Date, null))
			{
				MessageBox.show(this, R.string.existing_health_record, 4);
				m_cTime.requestFocus();
				return false;
			}
			if (!addRecord)
			{
				g.db.deleteHealth(dx.health);
				addRecord = true;
			}
		}
		if (addRecord ? !g.db.addHealth(m_health) : !g.db.updateHealth(m_health))
		{
			MessageBox.show(this, String.format(getString(addRecord ? R.string.db_add_error : R.string.db_update_error),
					getString(R.string.health_record)), 4);
			return false;
		}
		return true;
	}

	void done()
	{
		updateHealth();
		if (saveHealth())
		{
			dx.health = m_health;
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, DONE, 0, "Done").setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, CANCEL, 0, "Cancel").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == DONE)
			done();
		else
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back saves, as Done does.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		done();
		return true;
	}
}
