/*
 * Builds, from one maximum heart rate, a table of five training zones with colour, resource name
 * and heart-rate bounds, index 0 being an empty zone, and maps an average heart rate to an
 * exertion level by walking the zone minimums upward.
 */
package com.fentalin.lifestyle;

import android.graphics.Color;

/**
 * The five heart-rate training zones, worked out from the profile's maximum heart rate: zone n
 * (1..5) starts at (40 + 10n)% of it and ends where the next one starts. Zone 0 means none.
 */
public class TrainingZones
{
	static final int ZONE_COUNT = 5;

	TRAININGZONE[] m_zones = new TRAININGZONE[ZONE_COUNT + 1];

	public TrainingZones(int maxHeartRate)
	{
		String[] names = g.getResources().getStringArray(R.array.training_zones);

		m_zones[0] = new TRAININGZONE();
		for (int i = 1; i <= ZONE_COUNT; i++)
		{
			TRAININGZONE zone = new TRAININGZONE(getTrainingZoneColor(i, ZONE_COUNT), names[i - 1], 40 + 10 * i);

			zone.min = maxHeartRate * zone.pct / 100;
			// Integer division truncates. Example with maximum 200: zone 1 (50%) gets min 100 and
			// max 200*60/100-1 = 119; zone 5 (90%) gets min 180 and max 200, so the zones touch
			// without overlap.
			zone.max = (i < ZONE_COUNT) ? maxHeartRate * (zone.pct + 10) / 100 - 1 : maxHeartRate;
			m_zones[i] = zone;
		}
	}

	/** zone: 1..5, as stored in Workout.m_Zone. */
	TRAININGZONE getZone(int zone)
	{
		// Index 0 returns the empty zone; an index above 5 or below 0 throws
		// ArrayIndexOutOfBoundsException.
		return m_zones[zone];
	}

	/** The colour of zone (0..zoneCount) on a scale from blue (0, easy) through green and yellow to red. */
	static int getTrainingZoneColor(int zone, int zoneCount)
	{
		return Color.HSVToColor(new float[] {240f * (zoneCount - zone) / zoneCount, 0.8f, 0.9f});
	}

	/**
	 * Exertion (0 the hardest .. 5 the lightest, the other way round from the zones) of a workout
	 * with this average heart rate: 5 minus the highest zone the rate reaches.
	 */
	int getWorkoutExertionFromHR(int hr)
	{
		int zone = 0;

		// Example with maximum 200: hr 150 passes zone 1 (100), 2 (120) and 3 (140) but not 4
		// (160), so zone 3 and exertion 2; a rate under 100 gives 5.
		while ((zone < ZONE_COUNT) && (hr >= m_zones[zone + 1].min))
			zone++;
		return ZONE_COUNT - zone;
	}
}
