package com.fentalin.lifestyle;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's ActivityThread cannot launch embedded activities, so the tab host's
 * LocalActivityManager starts each tab's activity through Robolectric instead (host side only).
 */
@Implements(LocalActivityManager.class)
public class HostActivityManager
{
	final Map<String, Activity> m_activities = new HashMap<>();
	/**
	 * Kept beside m_activities so dispatchPause can drive lifecycle steps, which a bare Activity
	 * cannot.
	 */
	final Map<String, ActivityController<? extends Activity>> m_controllers = new HashMap<>();
	String m_current;

	@Implementation
	protected Window startActivity(String id, Intent intent)
	{
		Activity a = m_activities.get(id);
		// A second start with a known id returns the existing window: the new intent is ignored
		// and no lifecycle step repeats.
		if (a == null)
		{
			// created and resumed but not made visible: its window goes into the tab, not the window manager
			ActivityController<? extends Activity> c = Robolectric.buildActivity(classOf(intent), intent);
			a = c.create().start().postCreate(null).resume().get();
			m_activities.put(id, a);
			m_controllers.put(id, c);
		}
		// Switching back to a built tab still moves the current id, so getCurrentActivity follows
		// the last tab shown.
		m_current = id;
		return a.getWindow();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent)
	{
		try
		{
			// The intent must name an explicit component, because the class is loaded from its
			// name.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The host pauses: so do the tabs' activities. */
	@Implementation
	protected void dispatchPause(boolean finishing)
	{
		for (ActivityController<? extends Activity> c : m_controllers.values())
			c.pause();
	}

	@Implementation
	protected Activity getActivity(String id)
	{
		return m_activities.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity()
	{
		// Returns null until some startActivity has set m_current.
		return m_activities.get(m_current);
	}
}
