package com.cyremex.model;

/**
 * Common part of every cms response: state (200 ok, 404 logged in elsewhere) and message.
 */
public class BaseBean {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
