/*
 * Holds a year-comparison price response: the inherited AnsBaseResponse fields plus one
 * YearPriceResponseData, which groups this year's and last year's DayPrice lists.
 */
package com.cyremex.model.anschina.response;

import java.util.Date;
import java.util.List;

public class AnsYearPriceResponse extends AnsBaseResponse {


    private YearPriceResponseData data;

    public YearPriceResponseData getData() {
        return data;
    }

    public void setData(YearPriceResponseData data) {
        this.data = data;
    }


    /**
     * Same shape as the DayPrice in AnsPriceRangeResponse but a distinct type, so a list of one
     * cannot be assigned where the other is expected.
     */
    public class DayPrice {
        private Date quotedDate;
        private double price;

        public Date getQuotedDate() {
            return quotedDate;
        }

        public void setQuotedDate(Date quotedDate) {
            this.quotedDate = quotedDate;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }


    /**
     * Both nested classes are non-static inner classes, so their instances need an enclosing
     * response object.
     */
    public class YearPriceResponseData {
        private List<DayPrice> thisYear;
        private List<DayPrice> lastYear;

        public List<DayPrice> getThisYear() {
            return thisYear;
        }

        public void setThisYear(List<DayPrice> thisYear) {
            this.thisYear = thisYear;
        }

        public List<DayPrice> getLastYear() {
            return lastYear;
        }

        public void setLastYear(List<DayPrice> lastYear) {
            this.lastYear = lastYear;
        }
    }
}
