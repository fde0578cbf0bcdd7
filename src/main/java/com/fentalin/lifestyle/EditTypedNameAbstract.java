/*
 * Base activity for editors of one record. A subclass copies its fields into the record in
 * saveTypedName, reports emptiness with isEmpty and checks the record in isValid. isValid must
 * call endValidation itself, directly or from a dialog listener, when the data is accepted. The
 * Save menu item and the Back key both go through save, while Cancel asks first through
 * Util.promptForCancel.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.fentalin.lib.Util;

/**
 * The save/cancel flow of an editor of one typed name. Save (menu or Back) takes the fields
 * (saveTypedName), cancels an empty record, and otherwise runs isValid, which either ends the
 * editing through endValidation or shows what is wrong; a validation dialog may end it later.
 */
public abstract class EditTypedNameAbstract extends Activity
{
	/**
	 * Menu item ids, matched by onOptionsItemSelected.
	 */
	final int SAVE   = 0;
	final int CANCEL = 1;

	protected abstract void saveTypedName() throws InvalidDataException;

	protected abstract boolean isEmpty();

	protected abstract boolean isValid();

	/** A question about the data that only its buttons close; the negative one is optional. */
	void showValidationMessage(String sMsg, String sPositive, DialogInterface.OnClickListener positiveListener, String sNegative, DialogInterface.OnClickListener negativeListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(getTitle())
			.setMessage(sMsg)
			.setCancelable(false)
			.setPositiveButton(sPositive, positiveListener);
		// The negative button is added only when both its text and its listener are given;
		// otherwise the dialog shows the positive button alone.
		if (sNegative != null && negativeListener != null)
			builder.setNegativeButton(sNegative, negativeListener);
		builder.show();
	}

	/**
	 * The only path here that ends with RESULT_OK; unless isValid or a dialog listener reaches it,
	 * the editor stays open.
	 */
	protected void endValidation()
	{
		setResult(RESULT_OK);
		finish();
	}

	void save()
	{
		try
		{
			// An InvalidDataException leaves the activity open with no result set.
			saveTypedName();
		}
		catch (InvalidDataException e)
		{
			return;
		}
		// A record that is empty once the fields are taken ends as a cancel, not a save; otherwise
		// isValid decides.
		if (isEmpty())
			cancel();
		else
			isValid();
	}

	void cancel()
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, SAVE, 0, R.string.Save).setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, CANCEL, 0, R.string.Cancel).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case SAVE:
			save();
			return true;
		case CANCEL:
			// Cancel asks for confirmation through Util.promptForCancel rather than calling cancel
			// directly.
			Util.promptForCancel(this, getTitle().toString());
			return true;
		}
		return false;
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back runs the save flow instead of leaving; returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			save();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
