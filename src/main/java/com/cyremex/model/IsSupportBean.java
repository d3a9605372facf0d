package com.cyremex.model;

/**
 * data : true when the report was already liked today.
 */
public class IsSupportBean extends BaseBean {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
