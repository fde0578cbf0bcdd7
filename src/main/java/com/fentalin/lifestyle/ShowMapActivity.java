/*
 * Shows a route, its lap positions, or one location on a plain background. The source is chosen in
 * onCreate: a route file named in the intent, then a location in the intent, otherwise the samples
 * and laps left in the static fields. RouteView recomputes the bounds and scale on every draw,
 * then draws the path, the lap dots and the start and end markers in that order.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.fentalin.lib.Colors;
import com.fentalin.lib.MessageBox;
import com.fentalin.lifestyle.services.GpsListener;

import java.util.ArrayList;

/**
 * Shows a route, the laps (their ends) or one position. Map tiles can't be had, so the route is
 * drawn on a plain background, scaled to fill the screen: north up, meters east scaled by the
 * cosine of the latitude. The route comes from a route file, from the samples and laps of the
 * running recording (handed over in static fields), or is a single Location.
 */
public class ShowMapActivity extends Activity
{
	/**
	 * Set by the samples-and-laps show() just before starting the activity. They stay set
	 * afterwards, and a later file or location launch ignores them.
	 */
	static ArrayList<GarminConnect.Sample> m_samples;
	static ArrayList<GarminConnect.Lap> m_laps;

	public static void show(String gpbxFileName, int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, ShowMapActivity.class).putExtra("file", gpbxFileName), requestCode);
	}

	public static void show(ArrayList<GarminConnect.Sample> samples, ArrayList<GarminConnect.Lap> laps, int requestCode, Activity host)
	{
		m_samples = samples;
		m_laps = laps;
		host.startActivityForResult(new Intent(host, ShowMapActivity.class), requestCode);
	}

	public static void show(Location loc, int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, ShowMapActivity.class).putExtra("location", loc), requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		ArrayList<GarminConnect.Sample> samples = m_samples;
		ArrayList<GarminConnect.Lap> laps = m_laps;

		if (intent.hasExtra("file"))
		{
			try
			{
				GpsListener.Summary route = GarminConnect.readGpbxFile(intent.getStringExtra("file"), this);
				samples = route.samples;
				laps = route.laps;
			}
			catch (Exception e)
			{
				MessageBox.show(this, R.string.route_error, 4);
				return;
			}
		}
		else if (intent.hasExtra("location"))
		{
			// A single sample with no laps. Its zero spans are clamped below, so the point is
			// drawn at the centre.
			Location loc = intent.getParcelableExtra("location");
			GarminConnect.Sample sample = new GarminConnect.Sample();
			sample.dLat = loc.getLatitude();
			sample.dLon = loc.getLongitude();
			samples = new ArrayList<GarminConnect.Sample>();
			samples.add(sample);
			laps = new ArrayList<GarminConnect.Lap>();
		}

		setContentView(new RouteView(this, samples, laps));
	}

	static class RouteView extends View
	{
		ArrayList<GarminConnect.Sample> m_samples;
		ArrayList<GarminConnect.Lap> m_laps;
		Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		double m_minLat, m_minLon, m_scaleX, m_scaleY;
		float m_left, m_bottom;

		RouteView(Context context, ArrayList<GarminConnect.Sample> samples, ArrayList<GarminConnect.Lap> laps)
		{
			super(context);
			m_samples = samples;
			m_laps = laps;
		}

		/**
		 * x grows to the east. y subtracts from m_bottom because screen y grows downward while
		 * latitude grows north.
		 */
		float x(double lon) { return (float)(m_left + (lon - m_minLon) * m_scaleX); }
		float y(double lat) { return (float)(m_bottom - (lat - m_minLat) * m_scaleY); }

		@Override
		protected void onDraw(Canvas canvas)
		{
			canvas.drawColor(Colors.RGB(0xF2, 0xEF, 0xE4));

			// The bounds start inverted so that the first sample sets both the minimum and the
			// maximum.
			double maxLat = -90, maxLon = -180;
			m_minLat = 90;
			m_minLon = 180;
			for (GarminConnect.Sample s : m_samples)
			{
				m_minLat = Math.min(m_minLat, s.dLat);
				maxLat = Math.max(maxLat, s.dLat);
				m_minLon = Math.min(m_minLon, s.dLon);
				maxLon = Math.max(maxLon, s.dLon);
			}

			// Same meters per pixel both ways; the route is centred, 10% margin.
			float w = getWidth() * 0.8f, h = getHeight() * 0.8f;
			// The cosine of the middle latitude shrinks the longitude span to its east-west
			// extent. At 60° it is 0.5, so one degree of longitude counts as half a degree of
			// latitude.
			double cos = Math.cos(Math.toRadians((m_minLat + maxLat) / 2));
			// The 1e-6 floor avoids dividing by zero when there is a single point or the route
			// runs straight north-south or east-west.
			double spanX = Math.max((maxLon - m_minLon) * cos, 1e-6), spanY = Math.max(maxLat - m_minLat, 1e-6);
			// Worked example on a 1000 × 1500 view: w = 800 and h = 1200. With spanX 0.01 and
			// spanY 0.02, the candidates are 80000 and 60000, so the scale is 60000 and the route
			// fills 600 × 1200 pixels. That gives m_left = (1000 − 600) / 2 = 200 and m_bottom =
			// (1500 + 1200) / 2 = 1350.
			double scale = Math.min(w / spanX, h / spanY);
			// x() multiplies a raw longitude difference, so the cosine is applied here in place of
			// in spanX.
			m_scaleX = scale * cos;
			m_scaleY = scale;
			m_left = (float)((getWidth() - spanX * scale) / 2);
			m_bottom = (float)((getHeight() + spanY * scale) / 2);

			Path path = new Path();
			for (int i = 0; i < m_samples.size(); i++)
			{
				GarminConnect.Sample s = m_samples.get(i);
				if (i == 0)
					path.moveTo(x(s.dLon), y(s.dLat));
				else
					path.lineTo(x(s.dLon), y(s.dLat));
			}
			// The paint is shared: it is stroked for the path, then switched to fill for the dots
			// below.
			m_paint.setStyle(Paint.Style.STROKE);
			m_paint.setStrokeWidth(4);
			m_paint.setColor(Color.BLUE);
			canvas.drawPath(path, m_paint);

			m_paint.setStyle(Paint.Style.FILL);
			m_paint.setColor(Colors.FENTALIN_ORANGE);	// yellow hardly showed on the light background
			for (GarminConnect.Lap lap : m_laps)
				canvas.drawCircle(x(lap.dLon), y(lap.dLat), 8, m_paint);
			// The start is drawn after the end, so on a loop that ends where it began the start
			// marker shows on top.
			if (m_samples.size() > 0)
			{
				GarminConnect.Sample first = m_samples.get(0), last = m_samples.get(m_samples.size() - 1);
				m_paint.setColor(Color.RED);
				canvas.drawCircle(x(last.dLon), y(last.dLat), 10, m_paint);
				m_paint.setColor(Color.GREEN);
				canvas.drawCircle(x(first.dLon), y(first.dLat), 10, m_paint);
			}
		}
	}
}
