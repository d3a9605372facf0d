/*
 * Response types for prices of several areas at once: data is a list of AreaPrice rows, one per
 * area, each named by its code and name.
 */
package com.cyremex.model.anschina.response;

import java.util.List;

/**
 * Response whose data holds the four category prices of each requested area.
 */
public class AnsPriceByAreaListResponse extends AnsBaseResponse {

    private PriceByAreaListData data;

    public PriceByAreaListData getData() {
        return data;
    }

    public static class PriceByAreaListData {
        private List<AreaPrice> price;

        public List<AreaPrice> getPrice() {
            return price;
        }
    }

    /**
     * Keeps four prices as fixed fields price1 to price4 rather than a list keyed by cateId as in
     * AnsAreaPriceResponse.AreaPrice, so another category would need another field here.
     */
    public static class AreaPrice {
        private String code;
        private String name;
        private double price1;
        private double price2;
        private double price3;
        private double price4;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public double getPrice1() {
            return price1;
        }

        public double getPrice2() {
            return price2;
        }

        public double getPrice3() {
            return price3;
        }

        public double getPrice4() {
            return price4;
        }
    }
}
