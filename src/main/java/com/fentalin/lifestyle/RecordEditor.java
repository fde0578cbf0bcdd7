/*
 * An abstract base Activity for editing a dated record. Subclasses pass message ids to the
 * constructor, set m_date and m_originalDate, call initDateTime, and implement the hooks. done()
 * calls them in a fixed order: update, the empty check, the date-key collision check,
 * removeOriginal when the date moved, write, then saved. Done in the menu and the Back key both
 * run done(), while the Cancel item only prompts.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.fentalin.lib.LocaleInfo;
import com.fentalin.lib.MessageBox;
import com.fentalin.lib.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * The editor of a record keyed by its date (DailyHealth, DailyWorkout): Done (menu or Back) reads
 * the fields and saves the record, Cancel leaves it as it was.
 */
abstract class RecordEditor extends Activity
{
	static final int DONE = 1;
	static final int CANCEL = 2;

	/**
	 * Final, so each subclass must supply both resource ids through the constructor.
	 */
	final int m_existingId, m_nameId;	// the message for a date already taken, the record's name
	Button m_cDate, m_cTime;
	/**
	 * The pickers change m_date in place, so anything holding the same Date object sees every
	 * edit.
	 */
	Date m_date, m_originalDate;		// the record's date and the date it had (null when adding)

	RecordEditor(int existingId, int nameId)
	{
		m_existingId = existingId;
		m_nameId = nameId;
	}

	/** Reads the fields into the record. */
	abstract void update();

	/**
	 * Whether a record with this date is already stored.
	 */
	abstract boolean exists(Date date);

	/** Removes the original record, whose date changed. */
	abstract void removeOriginal();

	/** Adds or updates the record in the database. */
	abstract boolean write(boolean add);

	/** Hands the saved record to the caller. */
	abstract void saved();

	/** Whether nothing was entered in the record. */
	abstract boolean isEmpty();

	void done()
	{
		update();
		// An empty new record is not saved, as an empty meal is not.
		if (m_originalDate == null && isEmpty())
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The date is the record's key: a new or changed date must not be another record's.
		boolean add = (m_originalDate == null);
		// An unchanged date skips the check, which would otherwise find the record being edited
		// and block the save.
		if (add || m_date.compareTo(m_originalDate) != 0)
		{
			if (exists(m_date))
			{
				MessageBox.show(this, m_existingId, 4);
				// Focus goes to the time button so the user can move the record to a free minute.
				m_cTime.requestFocus();
				return;
			}
			if (!add)
			{
				// A moved record is removed from its old key and then written as an add under the
				// new one, so the error message below reports an add.
				removeOriginal();
				add = true;
			}
		}
		if (!write(add))
		{
			// The add or update error text has the record's name put into it.
			MessageBox.show(this, String.format(getString(add ? R.string.db_add_error : R.string.db_update_error),
					getString(m_nameId)), 4);
			return;
		}
		saved();
		setResult(RESULT_OK);
		finish();
	}

	/** Shows a number in a field; changed() tells later whether its text was edited. */
	static void show(EditText v, float value, int precision)
	{
		Util.setTextIfNotNull(v, value, precision);
		// The tag holds the text exactly as shown, formatting included, as the reference for
		// changed().
		v.setTag(v.getText().toString());
	}

	/** Whether the field's text differs from what show() put there: if not, the stored value stands. */
	static boolean changed(EditText v)
	{
		// For example, if show() displayed "2.5", retyping "2.5" counts as unchanged, while "2.50"
		// counts as changed and is parsed again.
		return !v.getText().toString().equals(v.getTag());
	}

	/** The date with its seconds cleared: a record's date is its key, kept to the minute. */
	static Date zeroSeconds(Date date)
	{
		// Uses the default time zone. Hours and minutes are kept, so two dates in the same minute
		// become equal keys.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** The date and time buttons, whose pickers change m_date in place. */
	void initDateTime(int dateId, int timeId)
	{
		m_cDate = (Button)findViewById(dateId);
		m_cTime = (Button)findViewById(timeId);
		m_cDate.setText(LocaleInfo.formatDate(m_date));
		m_cTime.setText(LocaleInfo.formatTime(m_date, LocaleInfo.NO_SECONDS));
		m_cDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				new DatePickerDialog(RecordEditor.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day)
					{
						// The deprecated Date setters take the year minus 1900 and a 0-based
						// month, which matches DatePicker. The time of day is not touched.
						m_date.setYear(year - 1900);
						m_date.setMonth(month);
						m_date.setDate(day);
						m_cDate.setText(LocaleInfo.formatDate(m_date));
					}
				}, m_date.getYear() + 1900, m_date.getMonth(), m_date.getDate()).show();
			}
		});
		m_cTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				new TimePickerDialog(RecordEditor.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute)
					{
						// Only the hour and minute change; seconds are left as they were and the
						// date part is unchanged.
						m_date.setHours(hourOfDay);
						m_date.setMinutes(minute);
						m_cTime.setText(LocaleInfo.formatTime(m_date, LocaleInfo.NO_SECONDS));
					}
				}, m_date.getHours(), m_date.getMinutes(), DateFormat.is24HourFormat(RecordEditor.this)).show();
			}
		});
	}

	/** A spinner of a string array; with notSpecified a first empty entry stands for none. */
	Spinner initSpinner(int viewId, int arrayId, boolean notSpecified, int selection)
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		// With the empty entry added, array entry i sits at spinner position i + 1, so selection
		// must be given in spinner positions.
		if (notSpecified)
			adapter.add("-");
		adapter.addAll(getResources().getStringArray(arrayId));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner)findViewById(viewId);
		spinner.setAdapter(adapter);
		spinner.setSelection(selection);
		return spinner;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, DONE, 0, R.string.Done).setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, CANCEL, 0, R.string.Cancel).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every other item, CANCEL included, asks before leaving.
		if (item.getItemId() == DONE)
			done();
		else
			Util.promptForCancel(this, getString(m_nameId));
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
