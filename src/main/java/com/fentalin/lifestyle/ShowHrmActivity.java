/*
 * Charts the heart rate of a route file. The file is read through GarminConnect.readGpbxFile, each
 * sample is turned into one line-chart point, and out-of-range rates are marked as gaps. If the
 * file cannot be read, an error message is shown and no chart is built.
 */
package com.fentalin.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentalin.lib.ChartView;
import com.fentalin.lib.Colors;
import com.fentalin.lib.MessageBox;
import com.fentalin.lifestyle.services.GpsListener;

/**
 * The heart rate of a route file's samples as a line chart: one point a sample, a sample without
 * a heart rate (outside 30..239) a gap.
 */
public class ShowHrmActivity extends Activity
{
	public static void show(String gpbxFileName, int requestCode, Activity host)
	{
		host.startActivityForResult(new Intent(host, ShowHrmActivity.class).putExtra("file", gpbxFileName), requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(Theme.getTheme());
		super.onCreate(savedInstanceState);

		GpsListener.Summary route;
		try
		{
			// Any exception, not only an I/O error, ends here with the message, and the activity
			// is left without content.
			route = GarminConnect.readGpbxFile(getIntent().getStringExtra("file"), this);
		}
		catch (Exception e)
		{
			MessageBox.show(this, R.string.route_error, 4);
			return;
		}

		ChartView chart = new ChartView(this);
		chart.Type = ChartView.LINE_CHART;
		chart.BkgndColor = Colors.WHITE;
		chart.Title.Label.setText(getString(R.string.heart_rate));
		chart.Title.Label.Color = Theme.getColor(R.styleable.themeColors_chartTitleColor);	// the title is on the window's background
		ChartView.DataSeries series = chart.new DataSeries();
		for (GarminConnect.Sample s : route.samples)
		{
			ChartView.DataPoint dp = chart.new DataPoint();
			// The raw value is kept even for a gap, and NULL_DATA_POINT is what marks the gap. For
			// example, 0 becomes a gap and 239 is plotted.
			dp.Value = s.nHR;
			if (s.nHR < 30 || s.nHR >= 240)
				dp.Data = ChartView.NULL_DATA_POINT;
			series.DataPoints.add(dp);
		}
		chart.DataSeries.add(series);
		setContentView(chart);
	}
}
