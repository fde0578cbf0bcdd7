/*
 * Lists the categories from the database in a single-choice list, with the one whose id was passed
 * to show checked, and adds a last row that asks for a new name. A pick, or a new category the
 * database accepts, goes to a static field for getSelectedTypedName, and the activity then returns
 * RESULT_OK and finishes.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Picks the category of a custom food (the type 25 rows of Custom_Food); the last entry adds a
 * new category.
 */
public class ChooseCategory extends Activity implements AdapterView.OnItemClickListener
{
	static final short CATEGORY = 25;

	/**
	 * Passed through a static field because the Intent carries no extras.
	 */
	static int s_selectedId;
	static TypedName s_selected;

	ArrayList<TypedName> m_categories = new ArrayList<TypedName>();

	public static void show(int selectedId, int requestCode, Activity host)
	{
		s_selectedId = selectedId;
		host.startActivityForResult(new Intent(host, ChooseCategory.class), requestCode);
	}

	public static TypedName getSelectedTypedName()
	{
		return s_selected;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setTitle(R.string.category);
		ArrayList<String> names = new ArrayList<String>();
		TypedName tn = new TypedName();
		if (g.db.findFirstCustomFoodByType(CATEGORY, tn))
		{
			do
			{
				m_categories.add(tn);
				names.add(tn.m_Name);
				// A fresh object each round; reusing one would make every row of m_categories the
				// same object.
				tn = new TypedName();
			}
			while (g.db.findNextCustomFood(tn));
		}
		// Its position equals m_categories.size(), which is how onItemClick tells it apart.
		names.add("New Category...");
		ListView list = new ListView(this);
		list.setId(R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		// No row is checked when the id is not among the categories.
		for (int i = 0; i < m_categories.size(); i++)
			if (m_categories.get(i).m_ID == s_selectedId)
				list.setItemChecked(i, true);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (position < m_categories.size())
		{
			select(m_categories.get(position));
			return;
		}
		final EditText name = new EditText(this);
		new AlertDialog.Builder(this)
			.setTitle("New Category")
			.setView(name)
			.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					TypedName category = new TypedName(CATEGORY);
					category.m_Name = name.getText().toString().trim();
					// A blank name or a failed add closes the dialog without picking anything.
					if (category.m_Name.length() > 0 && g.db.addCustomFood(category))
						select(category);
				}
			})
			.setNegativeButton(R.string.Cancel, null)
			.show();
	}

	void select(TypedName category)
	{
		s_selected = category;
		setResult(RESULT_OK);
		finish();
	}
}
