/*
 * Edits the diet goals. onCreate loads the current g.dietGoals into the fields. Every text change
 * or date pick reruns update, which parses the weights into kg, works out the goal date from whole
 * weeks and shows the daily energy balance. OK validates the inputs, writes them into g.dietGoals
 * and saves them through postShow on newer platforms. Cancel finishes without touching them.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.Util;

import java.util.Calendar;

/**
 * The diet goals: start date and weight, duration (which gives the goal date) and goal weight.
 * OK stores them in g.dietGoals (postShow saves them); weights are typed in the profile's unit.
 */
public class DietActivity extends Activity implements View.OnClickListener, TextWatcher
{
	/**
	 * Midnight today by default; the date picker changes only its date fields, so the time stays
	 * at midnight.
	 */
	final Calendar m_start = Util.getTimeAtMidnight(Calendar.getInstance());
	Calendar m_end;
	/**
	 * Kept in kg whatever the display unit.
	 */
	float m_startWeight, m_endWeight;

	TextView m_startDate, m_endDate, m_dailyCalories;
	EditText m_initialWeight, m_targetWeight, m_duration;

	public static void show(int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, DietActivity.class), requestCode);
	}

	/** Saves the goals the screen set. */
	public static void postShow()
	{
		g.dietGoals.save();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diet_goals);
		m_startDate = (TextView)findViewById(R.id.start_date_to_select);
		m_endDate = (TextView)findViewById(R.id.diet_end_date);
		m_dailyCalories = (TextView)findViewById(R.id.daily_calories);
		m_initialWeight = (EditText)findViewById(R.id.initial_weight);
		m_targetWeight = (EditText)findViewById(R.id.target_weight);
		m_duration = (EditText)findViewById(R.id.duration);
		final String unit = g.profile.m_PrefUnits == 0 ? "lb" : "kg";
		((TextView)findViewById(R.id.initial_weight_unit)).setText(unit);
		((TextView)findViewById(R.id.target_weight_unit)).setText(unit);
		final DietGoals goals = g.dietGoals;
		if (goals.getDietStartDate() != null)
		{
			m_start.setTime(goals.getDietStartDate());
			m_initialWeight.setText(formatWeight(goals.getDietStartWeight()));
			m_targetWeight.setText(formatWeight(goals.getDietEndWeight()));
			// The stored span is shown in whole weeks, so 30 days gives 30 / 7 = 4.29, which
			// rounds to 4.
			m_duration.setText(Integer.toString(Math.round(Util.getDays(goals.getDietStartDate(), goals.getDietEndDate()) / 7f)));
		}
		m_startDate.setOnClickListener(this);
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
		m_initialWeight.addTextChangedListener(this);
		m_targetWeight.addTextChangedListener(this);
		m_duration.addTextChangedListener(this);
		// Runs once so the dates and figures show before any edit.
		update();
	}

	String formatWeight(float kg)
	{
		return LocaleInfo.formatFloat(g.profile.m_PrefUnits == 0 ? Util.convertKgToLbs(kg) : kg, -1);
	}

	float parseWeight(EditText field)
	{
		final float weight = LocaleInfo.parseFloat(field.getText().toString());
		// Typed pounds are converted to kg for imperial units.
		return g.profile.m_PrefUnits == 0 ? Util.convertLbsToKg(weight) : weight;
	}

	/** Shows the dates and the daily energy balance the goals need. */
	void update()
	{
		m_startDate.setText(LocaleInfo.formatDate(m_start.getTime()));
		m_startWeight = parseWeight(m_initialWeight);
		m_endWeight = parseWeight(m_targetWeight);
		// The cast truncates fractional weeks, so 2.9 counts as 2.
		final int weeks = (int)LocaleInfo.parseFloat(m_duration.getText().toString());
		m_end = (Calendar)m_start.clone();
		// A goal date of start plus 7 days per week; 0 weeks leaves it equal to the start, which
		// OK rejects.
		m_end.add(Calendar.DATE, 7 * weeks);
		m_endDate.setText(weeks > 0 ? "Goal date: " + LocaleInfo.formatDate(m_end.getTime()) : "");
		// For example, 80 to 75 kg over 5 weeks gives -5 × 7700 / 35 = -1100 per day. With 0 weeks
		// the float division gives infinity or NaN rather than an exception, and the check below
		// then shows nothing.
		final float daily = (m_endWeight - m_startWeight) * DietGoals.CALORIES_PER_KG / (7f * weeks);
		final boolean kJ = g.profile.m_EnergyUnit == 1;
		// %+d always prints a sign, + to gain and - to lose.
		m_dailyCalories.setText(weeks > 0 && m_startWeight > 0 && m_endWeight > 0 ?
				String.format("Daily %s: %+d", kJ ? "kJ" : "calories", Math.round(kJ ? Util.convertCalTokJ(daily) : daily)) : "");
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.start_date_to_select:
				new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker view, int year, int month, int day)
					{
						// The picker's month is 0-based like Calendar's, so it passes straight
						// through.
						m_start.set(year, month, day);
						update();
					}
				}, m_start.get(Calendar.YEAR), m_start.get(Calendar.MONTH), m_start.get(Calendar.DAY_OF_MONTH)).show();
				break;

			case R.id.ok_button:
				update();
				// The checks run in order and only the first failing one is shown.
				if (m_startWeight <= 0 || m_endWeight <= 0)
					MessageBox.show(this, R.string.invalid_body_weight, 0);
				else if (!m_end.after(m_start))
					MessageBox.show(this, R.string.enter_diet_duration, 0);
				else if (m_end.before(Util.getTimeAtMidnight(Calendar.getInstance())))
					MessageBox.show(this, R.string.diet_end_date_in_the_past, 0);
				else
				{
					final DietGoals goals = g.dietGoals;
					goals.m_StartDate = m_start.getTime();
					goals.m_EndDate = m_end.getTime();
					goals.m_StartWeight = m_startWeight;
					goals.m_EndWeight = m_endWeight;
					// Up to Android 1.6 the caller does this in onActivityResult.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
						postShow();
					setResult(RESULT_OK);
					finish();
				}
				break;

			case R.id.cancel_button:
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}

	/**
	 * A change in any of the three fields reruns update.
	 */
	public void afterTextChanged(Editable s)
	{
		update();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
