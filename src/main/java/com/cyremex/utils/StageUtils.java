/*
 * Maps stage indices 0 to 4 to their labels; 5 or above returns an empty string, and negatives
 * throw.
 */
package com.cyremex.utils;

public class StageUtils {
    public static String[] stages = {"全程","教槽","保育","育肥","教保"};

    public static String getStage(int stage){
        if (stage<stages.length){
            return stages[stage];
        }else {
            return "";
        }
    }
}
