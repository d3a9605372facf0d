package com.cyremex.model;

/**
 * data : 1 when a price was already reported for the area, kind and day.
 */
public class IsHasPriceBean extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }
}
