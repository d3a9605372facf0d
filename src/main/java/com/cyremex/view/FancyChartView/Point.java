package com.cyremex.view.FancyChartView;

/**
 * A point of a FancyChart, handed to FancyChartPointListener when it is clicked.
 */
public class Point {
}
