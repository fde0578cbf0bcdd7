/*
 * Lists every typed name of type EditDish.DISH by name and hands the tapped one back to the caller
 * through a static field. show starts the screen for a result. onItemClick stores the entry and
 * finishes with RESULT_OK, and the caller then reads it with getSelectedTypedName.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Picks one of the dishes (typed names of type EditDish.DISH).
 */
public class ChooseDish extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * Set only by a tap and never cleared here, so after a cancel it still holds the previous
	 * choice; read it only after RESULT_OK.
	 */
	static TypedName s_selected;

	ArrayList<TypedName> m_dishes = new ArrayList<TypedName>();

	public static void show(int selectedId, int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, ChooseDish.class), requestCode);
	}

	public static TypedName getSelectedTypedName()
	{
		return s_selected;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);
		setTitle(R.string.My_Dishes);
		ArrayList<String> names = new ArrayList<String>();
		TypedName tn = new TypedName();
		if (g.db.findFirstTypedNameByType(EditDish.DISH, tn))
		{
			do
			{
				// The list keeps this object, so the next find gets a fresh one to fill instead of
				// overwriting a stored entry.
				m_dishes.add(tn);
				names.add(tn.m_Name);
				tn = new TypedName();
			}
			while (g.db.findNextTypedName(tn));
		}
		ListView list = new ListView(this);
		list.setId(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		s_selected = m_dishes.get(position);
		setResult(RESULT_OK);
		finish();
	}
}
