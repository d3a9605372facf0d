/*
 * Market price response: data holds the date string nowadays and a list of price rows. Each row
 * carries a category id, name and unit code with today's price, yesterday's price and their
 * difference.
 */
package com.cyremex.model;

import java.util.List;

public class MarketToolsListBean extends BaseBean {

    /**
     * data : {"nowadays":"2017-01-01","price":[{"cateId":1,"cateName":"","cateUnit":1,
     * "todayPrice":0,"yesterdayPrice":0,"priceDiff":0}]}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * nowadays stays a plain string; this class does not parse it as a date.
         */
        private String nowadays;
        private List<PriceBean> price;

        public String getNowadays() {
            return nowadays;
        }

        public List<PriceBean> getPrice() {
            return price;
        }

        public static class PriceBean {
            private int cateId;
            private String cateName;
            /**
             * 1 元/公斤, 2 元/吨
             */
            private int cateUnit;
            /**
             * The prices are doubles, in the unit chosen by cateUnit, and this class applies no
             * conversion between units.
             */
            private double todayPrice;
            private double yesterdayPrice;
            /**
             * priceDiff arrives as its own field. Nothing here computes it from the two prices, so
             * it is read exactly as given.
             */
            private double priceDiff;

            public int getCateId() {
                return cateId;
            }

            public String getCateName() {
                return cateName;
            }

            public int getCateUnit() {
                return cateUnit;
            }

            public double getTodayPrice() {
                return todayPrice;
            }

            public double getYesterdayPrice() {
                return yesterdayPrice;
            }

            public double getPriceDiff() {
                return priceDiff;
            }
        }
    }
}
