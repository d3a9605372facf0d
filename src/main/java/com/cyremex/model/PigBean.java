package com.cyremex.model;

import java.io.Serializable;

/**
 * One dead pig of a group: the day it died ("yyyy-MM-dd"), its weight as typed and its row number.
 */
public class PigBean implements Serializable {

    private String date;
    private String weight;
    private int num;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
