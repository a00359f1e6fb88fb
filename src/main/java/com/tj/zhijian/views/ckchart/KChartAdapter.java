/*
 * Holds its own copy of the candles; setData replaces them, treating null as empty, then tells the
 * chart set through setChartView to reclamp its scroll and redraw.
 */
package com.tj.zhijian.views.ckchart;

import java.util.ArrayList;
import java.util.List;

/**
 * The candles that a {@link KChartView} draws; setData redraws the chart it is set on.
 */
public class KChartAdapter {

    private List<KLineEntity> entities = new ArrayList<>();
    private KChartView chartView;

    public void setData(List<KLineEntity> data) {
        entities.clear();
        if (data != null) {
            entities.addAll(data);
        }
        if (chartView != null) {
            chartView.onDataChanged();
        }
    }

    public int getCount() {
        return entities.size();
    }

    public KLineEntity getItem(int position) {
        return entities.get(position);
    }

    /**
     * Called by KChartView.setAdapter; an adapter serves one chart, the last one set.
     */
    void setChartView(KChartView chartView) {
        this.chartView = chartView;
    }
}
