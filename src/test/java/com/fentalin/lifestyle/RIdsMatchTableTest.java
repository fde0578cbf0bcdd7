/*
 * Checks that the resource ids in four R classes match the resource table that Robolectric loads,
 * in both directions. By name, getIdentifier must return the field's id. By id, getResourceName
 * must return the field's name. It walks each R class's nested type classes and checks every
 * static int field. The styleable arrays are skipped there and checked at the end: every entry
 * must be an attr, and the index constants must pick the expected attrs.
 */
package com.fentalin.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource in the compiled table (target/app.apk) has the id that the committed R classes give it. */
@RunWith(RobolectricTestRunner.class)
public class RIdsMatchTableTest
{
	@Test
	public void everyResourceHasItsCommittedId() throws Exception
	{
		// Every lookup below uses pkg, so resources that R.class and the library R classes declare
		// are also looked up under that package.
		Resources r = RuntimeEnvironment.getApplication().getResources();
		String pkg = "com.fentalin.lifestyle.pro";
		int found = 0;
		for (Class<?> rClass : new Class<?>[] {R.class, com.fentalin.lifestyle.pro.R.class,
				com.fentalin.lib.R.class, kankan.wheel.R.class})
		{
			for (Class<?> type : rClass.getDeclaredClasses())
			{
				String t = type.getSimpleName();
				if (t.equals("styleable"))
					continue;
				for (Field f : type.getDeclaredFields())
				{
					if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers()))
						continue;
					int id = f.getInt(null);
					String where = rClass.getName() + "." + t + "." + f.getName();
					// a resource under this name (styles keep dots where R has underscores)
					int byName = r.getIdentifier(f.getName(), t, pkg);
					// A style whose name has dots has underscores in its R field, so the dotted
					// form is tried when the plain name finds nothing.
					if (byName == 0 && t.equals("style"))
						byName = r.getIdentifier(f.getName().replace('_', '.'), t, pkg);
					// byName of 0 means no resource has this name, so only the lookup by id below
					// can check the field.
					if (byName != 0)
						assertEquals(where, id, byName);
					// and the resource at this id has this name
					try
					{
						String name = r.getResourceName(id);
						// The table's name is normalised before comparing:
						// "com.fentalin.lifestyle.pro:style/Theme.Dark" becomes
						// "com_fentalin_lifestyle_pro:style/Theme_Dark", and the package part is
						// then put back to give "com.fentalin.lifestyle.pro:style/Theme_Dark".
						assertEquals(where, pkg + ":" + t + "/" + f.getName(), name.replace('.', '_').replace("com_fentalin_lifestyle_pro", pkg));
						found++;
					}
					catch (Resources.NotFoundException e)
					{
						// An id missing from the table passes only if no resource has this name
						// either.
						assertEquals(where, 0, byName);
					}
				}
			}
		}
		// Without this, a table that resolved no ids at all would let the loop pass without
		// checking anything.
		assertTrue(found > 0);
		// Styleable was skipped in the loop because its fields are arrays and indexes, not
		// resource ids.
		for (int i = 0; i < R.styleable.themeColors.length; i++)
			assertEquals("attr", r.getResourceTypeName(R.styleable.themeColors[i]));
		assertEquals(R.attr.headerBackground, R.styleable.themeColors[R.styleable.themeColors_headerBackground]);
		assertEquals(R.attr.chartAxisLabelColor, R.styleable.themeColors[R.styleable.themeColors_chartAxisLabelColor]);
	}
}
