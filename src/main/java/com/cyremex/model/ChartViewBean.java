/*
 * Chart response: BaseBean's state and message plus a list of points. Each point holds a float
 * price and its quoted date as a string.
 */
package com.cyremex.model;

import java.util.List;

public class ChartViewBean extends BaseBean {

    /**
     * data : [{"price":0,"quotedDate":"2017-01-01"}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private float price;
        private String quotedDate;

        public float getPrice() {
            return price;
        }

        public String getQuotedDate() {
            return quotedDate;
        }
    }
}
