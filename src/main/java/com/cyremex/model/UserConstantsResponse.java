package com.cyremex.model;

import java.util.List;

/**
 * data : [company pdf url, company video url]
 */
public class UserConstantsResponse extends BaseBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
