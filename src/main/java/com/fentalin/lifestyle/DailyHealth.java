/*
 * Edits one health record as a RecordEditor. addHealth or editHealth puts the key date and the
 * original record into the static dx before starting the screen. onCreate copies the original into
 * m_health and fills the fields, and update copies the fields back. exists, removeOriginal, write,
 * saved and isEmpty supply the record-specific parts of the save. saved puts m_health into dx so
 * the caller can read it with getHealth.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentalin.lib.Util;

import java.util.Date;

/**
 * The health record editor: date and time, weight (kg, shown in lb with imperial units), body
 * fat, sleep quality and hours, mood, blood pressure, resting heart rate, activity level and note.
 * Done (menu or Back) saves the record; the caller reads it with getHealth().
 */
public class DailyHealth extends RecordEditor
{
	/**
	 * dx.date is the record's original key and dx.health the original record (null when adding);
	 * after a save dx.health is the saved record.
	 */
	static DataExchange dx = new DataExchange();
	/**
	 * Static and shared, so only one health editor should be open at a time, and dx must be filled
	 * before the screen starts.
	 */
	static class DataExchange
	{
		Date date;
		Health health;
	}

	Health m_health;
	EditText m_cWeight, m_cBodyFat, m_cSleepTime, m_cBpSystolic, m_cBpDiastolic, m_cHeartRate, m_cNote;
	Spinner m_cSleepQuality, m_cMood, m_cActivityLevel;

	public DailyHealth()
	{
		super(R.string.existing_health_record, R.string.health_record);
	}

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

		// A separate copy, so edits made before a cancel never touch the caller's record.
		m_health = new Health();
		if (dx.health == null)
		{
			m_health.m_Date = zeroSeconds(dx.date);
			// New records start with the profile's activity level.
			m_health.m_ActivityLevel = (short)g.profile.m_ActivityLevel;
		}
		else
		{
			// Copies by writing the original to bytes and reading them back, so m_health shares no
			// fields with dx.health.
			m_health.toObject(dx.health.toByteArray());
			// Set only when editing; when adding, m_originalDate is left as it was.
			m_originalDate = dx.date;
		}
		m_date = m_health.m_Date;
		initDateTime(R.id.healthButtonDate, R.id.healthButtonTime);

		boolean imperial = g.profile.m_PrefUnits == 0;
		m_cWeight = (EditText)findViewById(R.id.healthTextWeight);
		m_cWeight.setHint(imperial ? R.string.weight_lb : R.string.weight_kg);
		// Weight is stored in kg. With imperial units (m_PrefUnits 0) it is shown in lb, and
		// update converts it back.
		show(m_cWeight, imperial ? Util.convertKgToLbs(m_health.m_Weight) : m_health.m_Weight, -1);
		m_cBodyFat = (EditText)findViewById(R.id.healthTextBodyFat);
		show(m_cBodyFat, m_health.m_BodyFat, -1);
		// Spinner positions sit one above the stored value, so an unset -1 shows at position 0; a
		// stored quality of 2 shows at position 3. update subtracts one again.
		m_cSleepQuality = initSpinner(R.id.healthButtonSleepQuality, R.array.sleep_quality, true, m_health.getSleepQuality() + 1);
		m_cSleepTime = (EditText)findViewById(R.id.healthButtonSleepTime);
		// Sleep time is stored in minutes and shown in hours; 450 minutes shows as 7.5.
		show(m_cSleepTime, m_health.getSleepTime() / 60f, -1);
		m_cMood = initSpinner(R.id.healthButtonMood, R.array.health_mood, true, m_health.m_Mood + 1);
		m_cBpSystolic = (EditText)findViewById(R.id.healthTextBpSystolic);
		Util.setTextIfNotNull(m_cBpSystolic, m_health.m_BpSystolic);
		m_cBpDiastolic = (EditText)findViewById(R.id.healthTextBpDiastolic);
		Util.setTextIfNotNull(m_cBpDiastolic, m_health.m_BpDiastolic);
		m_cHeartRate = (EditText)findViewById(R.id.healthTextHeartRate);
		Util.setTextIfNotNull(m_cHeartRate, m_health.m_HrResting);
		// Activity level has no offset, so its position is the stored value.
		m_cActivityLevel = initSpinner(R.id.activity_level, R.array.activityLevels, false, m_health.m_ActivityLevel);
		m_cNote = (EditText)findViewById(R.id.note);
		m_cNote.setText(m_health.m_Note);
	}

	void update()
	{
		float weight = Util.toFloat(m_cWeight);
		// Converted values are written back only when changed() reports the field. This way an
		// untouched weight is not passed through a lb-to-kg round trip.
		if (changed(m_cWeight))
			m_health.m_Weight = g.profile.m_PrefUnits == 0 ? Util.convertLbsToKg(weight) : weight;
		if (changed(m_cBodyFat))
			m_health.m_BodyFat = Util.toFloat(m_cBodyFat);
		m_health.setSleepQuality((short)(m_cSleepQuality.getSelectedItemPosition() - 1));
		if (changed(m_cSleepTime))
			m_health.setSleepTime((short)Math.round(Util.toFloat(m_cSleepTime) * 60));
		m_health.m_Mood = (short)(m_cMood.getSelectedItemPosition() - 1);
		m_health.m_BpSystolic = (short)Util.toInt(m_cBpSystolic);
		m_health.m_BpDiastolic = (short)Util.toInt(m_cBpDiastolic);
		m_health.m_HrResting = (short)Util.toInt(m_cHeartRate);
		m_health.m_ActivityLevel = (short)m_cActivityLevel.getSelectedItemPosition();
		m_health.m_Note = m_cNote.getText().toString();
	}

	boolean exists(Date date)
	{
		// Whether a health record is already stored at this date.
		return g.db.findHealth(date, null);
	}

	void removeOriginal()
	{
		// Deletes the original record as it was handed to editHealth.
		g.db.deleteHealth(dx.health);
	}

	boolean write(boolean add)
	{
		return add ? g.db.addHealth(m_health) : g.db.updateHealth(m_health);
	}

	void saved()
	{
		dx.health = m_health;
	}

	boolean isEmpty()
	{
		// Empty means nothing was entered: zero numbers, negative sleep quality and mood, and an
		// empty note. Date and activity level don't count toward this.
		return m_health.m_Weight == 0 && m_health.m_BodyFat == 0 && m_health.getSleepTime() == 0 && m_health.getSleepQuality() < 0
				&& m_health.m_Mood < 0 && m_health.m_BpSystolic == 0 && m_health.m_BpDiastolic == 0 && m_health.m_HrResting == 0
				&& m_health.m_Note.length() == 0;
	}
}
