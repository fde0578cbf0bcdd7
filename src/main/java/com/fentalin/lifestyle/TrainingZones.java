package com.fentalin.lifestyle;

/**
 * Heart-rate training zones.
 */
public class TrainingZones
{
	static final int MAX_HR = 190;		// no age in the profile: the maximum heart rate of 30 years

	/**
	 * Zone 1..5 by the share of the maximum heart rate (below 60%, 60-70, 70-80, 80-90, 90% and
	 * above), turned into the exertion index 5 - zone as MonthlyView turns exertion back into a zone.
	 */
	public int getWorkoutExertionFromHR(int hr)
	{
		int pct = hr * 100 / MAX_HR;
		int zone = pct < 60 ? 1 : pct >= 90 ? 5 : pct / 10 - 4;

		return 5 - zone;
	}
}
