/*
 * Declares a class with no fields, methods or superclass other than Object.
 */
package com.cyremex.fragment.marketprice;

public class DaysBtnRecyclerAdapter {
}
