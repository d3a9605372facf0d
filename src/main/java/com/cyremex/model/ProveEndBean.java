/*
 * Holds a batch's closing figures: id, total and average weight, lientericCount, feed amount,
 * average feed price, a signature file, final image files and three int codes including breed.
 * Files are held as File objects rather than path strings. Every member is plain storage, and no
 * field is checked or derived from another.
 */
package com.cyremex.model;

import java.io.File;

public class ProveEndBean extends BaseBean {
    /**
     * 0 until set, as for every int and float field here.
     */
    private int id;
    private float totalWeight;//出栏重量
    /**
     * Set on its own; nothing here derives it from totalWeight and a head count.
     */
    private float avgWeight;
    private int lientericCount;
    private float feedAmount;
    private float avgFeedPrice;
    /**
     * The signature is kept as a File handle, and the getter returns that same object.
     */
    private File sign;//签名
    /**
     * The array reference is stored and returned as is, so later edits by the caller show here.
     */
    private File[] finalFiles;
    private int cultivatingCondition;
    private int variety;//品种 0：美系大白 1：托佩克长白 2：杜洛克 3：长大二元 4：大长二元杜长大
    private int pigCategory;
    private int feedingPattern;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(float totalWeight) {
        this.totalWeight = totalWeight;
    }

    public float getAvgWeight() {
        return avgWeight;
    }

    public void setAvgWeight(float avgWeight) {
        this.avgWeight = avgWeight;
    }

    public int getLientericCount() {
        return lientericCount;
    }

    public void setLientericCount(int lientericCount) {
        this.lientericCount = lientericCount;
    }

    public float getFeedAmount() {
        return feedAmount;
    }

    public void setFeedAmount(float feedAmount) {
        this.feedAmount = feedAmount;
    }

    public float getAvgFeedPrice() {
        return avgFeedPrice;
    }

    public void setAvgFeedPrice(float avgFeedPrice) {
        this.avgFeedPrice = avgFeedPrice;
    }

    public File getSign() {
        return sign;
    }

    public void setSign(File sign) {
        this.sign = sign;
    }

    public File[] getFinalFiles() {
        return finalFiles;
    }

    public void setFinalFiles(File[] finalFiles) {
        this.finalFiles = finalFiles;
    }

    public int getCultivatingCondition() {
        return cultivatingCondition;
    }

    public void setCultivatingCondition(int cultivatingCondition) {
        this.cultivatingCondition = cultivatingCondition;
    }

    public int getVariety() {
        return variety;
    }

    /**
     * Stores any int, including the -1 that ProveBasisOneBean.getVarietyType returns for an
     * unmatched breed name.
     */
    public void setVariety(int variety) {
        this.variety = variety;
    }

    public int getPigCategory() {
        return pigCategory;
    }

    public void setPigCategory(int pigCategory) {
        this.pigCategory = pigCategory;
    }

    public int getFeedingPattern() {
        return feedingPattern;
    }

    public void setFeedingPattern(int feedingPattern) {
        this.feedingPattern = feedingPattern;
    }
}
