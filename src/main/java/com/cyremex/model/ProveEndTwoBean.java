/*
 * Holds the same end-of-batch figures as ProveEndOneBean plus two comparison arrays:
 * comparaDieTimes as longs and comparaDieWeights as ints. All members are plain fields with direct
 * accessors. No value is validated or derived, and the arrays and the list are stored by
 * reference.
 */
package com.cyremex.model;

import java.util.List;

public class ProveEndTwoBean extends BaseBean{

    private double liveTotalWeight;//活猪总体重
    private double forageAmount;//本批肥猪采食量
    private double forageMoney;//饲料费
    /**
     * Held as long values; nothing here fixes their unit or ties this array's length to
     * comparaDieWeights.
     */
    private long[] comparaDieTimes;
    /**
     * These weights are whole numbers, while the other weights in this bean are doubles.
     */
    private int[] comparaDieWeights;
    private int laxCount;
    private List<PigBean> diePigs;
    private String[] imageFiles;

    private String[] imageSourceFiles;

    public double getLiveTotalWeight() {
        return liveTotalWeight;
    }

    public void setLiveTotalWeight(double liveTotalWeight) {
        this.liveTotalWeight = liveTotalWeight;
    }

    public double getForageAmount() {
        return forageAmount;
    }

    public void setForageAmount(double forageAmount) {
        this.forageAmount = forageAmount;
    }

    public double getForageMoney() {
        return forageMoney;
    }

    public void setForageMoney(double forageMoney) {
        this.forageMoney = forageMoney;
    }

    public int getLaxCount() {
        return laxCount;
    }

    public void setLaxCount(int laxCount) {
        this.laxCount = laxCount;
    }

    public String[] getImageFiles() {
        return imageFiles;
    }

    public void setImageFiles(String[] imageFiles) {
        this.imageFiles = imageFiles;
    }

    public String[] getImageSourceFiles() {
        return imageSourceFiles;
    }

    public void setImageSourceFiles(String[] imageSourceFiles) {
        this.imageSourceFiles = imageSourceFiles;
    }

    public long[] getComparaDieTimes() {
        return comparaDieTimes;
    }

    /**
     * Stores the passed array itself; editing it afterwards changes this bean, and null is kept as
     * null.
     */
    public void setComparaDieTimes(long[] comparaDieTimes) {
        this.comparaDieTimes = comparaDieTimes;
    }

    public int[] getComparaDieWeights() {
        return comparaDieWeights;
    }

    public void setComparaDieWeights(int[] comparaDieWeights) {
        this.comparaDieWeights = comparaDieWeights;
    }

    public List<PigBean> getDiePigs() {
        return diePigs;
    }

    /**
     * Same rule as for the arrays: the list is stored by reference, not copied.
     */
    public void setDiePigs(List<PigBean> diePigs) {
        this.diePigs = diePigs;
    }
}
