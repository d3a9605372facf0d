/*
 * Holds a price-range response: the fields inherited from AnsBaseResponse plus a list of DayPrice
 * entries, each pairing a quoted date with a price.
 */
package com.cyremex.model.anschina.response;

import java.util.Date;
import java.util.List;

public class AnsPriceRangeResponse  extends AnsBaseResponse{

    private List<DayPrice> data;


    public List<DayPrice> getData() {
        return data;
    }

    public void setData(List<DayPrice> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so creating a DayPrice requires an enclosing response
     * instance.
     */
    public class DayPrice{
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
}
