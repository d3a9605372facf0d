/*
 * Request body that is only written: callers fill it through setters and a serializer reads the
 * private fields. priceList holds one Price per category, pairing a cateId with its value.
 */
package com.cyremex.model.anschina.request;

import java.util.List;

/**
 * JSON body of submitPrice: the prices one user reports for one area and day.
 */
public class AnsSubmitPriceRequest {

    private String areaCode;
    private String loginUserId;
    /** yyyy-MM-dd */
    private String quotedDate;
    private List<Price> priceList;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setQuotedDate(String quotedDate) {
        this.quotedDate = quotedDate;
    }

    /**
     * Stores the caller's list itself, so any change to that list before the body is serialized
     * ends up in the request.
     */
    public void setPriceList(List<Price> priceList) {
        this.priceList = priceList;
    }

    public static class Price {
        private int cateId;
        private double price;

        public void setCateId(int cateId) {
            this.cateId = cateId;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
