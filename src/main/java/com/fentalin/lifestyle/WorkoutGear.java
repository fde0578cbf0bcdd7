/*
 * Keeps a static map from gear id to the date its cached use covers; ClearCache drops the entry
 * when the given date is on or before that date and ignores a missing one.
 */
package com.fentalin.lifestyle;

import java.util.Date;
import java.util.HashMap;

/**
 * Gear (shoes, bikes...) and the use summed from the workouts that name it, cached per gear id.
 */
public class WorkoutGear
{
	static HashMap<Short, Date> m_cache = new HashMap<Short, Date>();

	/** Forgets the cached use of the gear when it counted workouts up to the given date. */
	public static void ClearCache(short gearId, Date date)
	{
		Date upTo = m_cache.get(gearId);
		if (upTo != null && !upTo.before(date))
			m_cache.remove(gearId);
	}
}
