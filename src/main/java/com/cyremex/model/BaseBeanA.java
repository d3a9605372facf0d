package com.cyremex.model;

/**
 * Response that reports its outcome in result (0 = ok) instead of state.
 */
public class BaseBeanA extends BaseBean {

    private int result;

    public int getResult() {
        return result;
    }
}
