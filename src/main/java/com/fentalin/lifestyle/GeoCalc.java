/*
 * Computes distance and bearing between GPS fixes and splits degrees into degrees, minutes and
 * seconds, all from latitude and longitude in degrees. The methods are static and share no state.
 */
package com.fentalin.lifestyle;

/**
 * Geodesy for the GPS recorder: great-circle distance and initial bearing between two fixes
 * (haversine on a sphere of the earth's mean radius), and degrees split into degrees, minutes and
 * seconds for display.
 */
public class GeoCalc
{
	static final double EARTH_RADIUS = 6371008.8;	// meters

	public static class DegMinSec
	{
		public int deg;		// carries the sign
		public int min;
		public double sec;
	}

	public static DegMinSec toDegMinSec(double degrees)
	{
		DegMinSec dms = new DegMinSec();
		double abs = Math.abs(degrees);

		// The split works on the absolute value, so minutes and seconds are never negative and
		// only deg takes the sign: -12.5 gives -12, 30 and 0.
		dms.deg = (int)abs;
		dms.min = (int)((abs - dms.deg) * 60);
		// Seconds are what remains after whole degrees and minutes: 10.2625 gives 10 degrees, 15
		// minutes and 45 seconds.
		dms.sec = (abs - dms.deg - dms.min / 60.0) * 3600;
		if (degrees < 0)
			dms.deg = -dms.deg;
		return dms;
	}

	/** Distance in meters. */
	public static float distance(double lat1, double lon1, double lat2, double lon2)
	{
		double dLat = Math.toRadians(lat2 - lat1),
			   dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
				   Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
				   Math.sin(dLon / 2) * Math.sin(dLon / 2);

		// a is the haversine of the central angle; atan2 turns it into the angle, and the radius
		// scales that to meters, so one degree of latitude is about 111 km.
		return (float)(2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** Initial bearing from the first point to the second, 0..360 degrees clockwise from north. */
	public static float bearing(double lat1, double lon1, double lat2, double lon2)
	{
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2),
			   dLon = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dLon) * Math.cos(p2),
			   x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dLon);

		// atan2 gives -180..180; adding 360 and taking the remainder maps it to 0..360, so -90
		// becomes 270, due west.
		return (float)((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
	}
}
