/*
 * Response types for one area's prices: data pairs a list of AreaPrice rows, one per category,
 * with the date they apply to.
 */
package com.cyremex.model.anschina.response;

import java.util.Date;
import java.util.List;

/**
 * Response whose data holds today's category prices of one area and the date they are for.
 */
public class AnsAreaPriceResponse extends AnsBaseResponse {

    private AreaPriceResponseData data;

    public AreaPriceResponseData getData() {
        return data;
    }

    public static class AreaPriceResponseData {
        private List<AreaPrice> price;
        /**
         * Held as java.util.Date, so whatever parses the response must turn the server's date
         * value into a Date.
         */
        private Date nowadays;

        public List<AreaPrice> getPrice() {
            return price;
        }

        public Date getNowadays() {
            return nowadays;
        }
    }

    /**
     * Shares its simple name with AnsPriceByAreaListResponse.AreaPrice but has different fields,
     * so name it fully when both are in use.
     */
    public static class AreaPrice {
        private int cateId;
        private String cateName;
        private double todayPrice;
        private double yesterdayPrice;
        /**
         * Taken from the response as sent; nothing here computes it from todayPrice and
         * yesterdayPrice.
         */
        private double priceDiff;
        /** 1 元/公斤, 2 元/吨 */
        private int cateUnit;

        public int getCateId() {
            return cateId;
        }

        public String getCateName() {
            return cateName;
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

        public int getCateUnit() {
            return cateUnit;
        }
    }
}
