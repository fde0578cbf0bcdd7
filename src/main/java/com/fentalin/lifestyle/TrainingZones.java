package com.fentalin.lifestyle;

/**
 * Heart-rate training zones.
 */
public class TrainingZones
{
	static final int MAX_HR = 190;		// no age in the profile: the maximum heart rate of 30 years

	/**
	 * Zone 1..5 by the share of the maximum heart rate (below 60%, 60-70, 70-80, 80-90, 90% and
	 * above), given as the exertion, the index of R.array.workout_exertion (0 very light .. 4 very
	 * hard).
	 */
	public int getWorkoutExertionFromHR(int hr)
	{
		int pct = hr * 100 / MAX_HR;
		int zone = pct < 60 ? 1 : pct >= 90 ? 5 : pct / 10 - 4;

		return zone - 1;
	}
}
