/*
 * Sums positive weight readings, converting to pounds when the profile's unit preference is 0, and
 * counts them. init clears the tallies, add runs per record, and store passes the sum and count to
 * the chart helper for one data point.
 */
package com.fentalin.lifestyle;

import com.fentalin.lib.ChartView;
import com.fentalin.lib.Util;

class HealthWeightCallback extends HealthCallback {

    /**
     * These tallies are static, so they are shared by all instances. They also last across calls
     * until init runs.
     */
    static float total = 0f;
    static int count = 0;

    public HealthWeightCallback(ChartView chart, ChartHelper chartHelper) {
        super(chart, chartHelper);
    }

    public void init() {
        total = 0f;
        count = 0;
    }

    public void add(Health health) {

        if (health.m_Weight > 0f) {
            float value = (g.profile.m_PrefUnits == 0) ? Util.convertKgToLbs(health.m_Weight) : health.m_Weight;
            total += value;
            // Zero means unset, so only the first positive reading sets the first value.
            if (m_Helper.m_FirstValue == 0f)
                m_Helper.m_FirstValue = value;
            m_Helper.m_LastValue = value;
            ++count;
            ++m_Helper.m_RecordCount;
        }

    }

    public void store(int i) {
        ChartView.DataPoint dp = m_Chart.DataSeries.get(m_Helper.m_DataSeries).DataPoints.get(i);
        m_Helper.setValueAvgNull(dp, total, count);
    }
}
