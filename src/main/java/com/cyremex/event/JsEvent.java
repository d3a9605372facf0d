package com.cyremex.event;

/**
 * Sent from the map page: area code and which price to show (1, 2 = nationwide, 3).
 */
public class JsEvent {

    private String code;
    private int showCurrentPrice;

    public JsEvent(String code, int showCurrentPrice) {
        this.code = code;
        this.showCurrentPrice = showCurrentPrice;
    }

    public String getCode() {
        return code;
    }

    public int getShowCurrentPrice() {
        return showCurrentPrice;
    }
}
