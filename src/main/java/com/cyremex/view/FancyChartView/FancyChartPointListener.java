package com.cyremex.view.FancyChartView;

/**
 * A simple listener that can get called when a FancyChart point is clicked.
 */
public interface FancyChartPointListener {

    /**
     * Called with the chart Point the user clicked.
     */
    void onClick(Point point);

}
