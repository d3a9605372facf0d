/*
 * Holds a test batch record with the same fields, accessors and toString as ProveBasisTwoBean:
 * testCount, totalInitialWeight, ageOfDay, forage and two arrays of image paths. Values are only
 * stored and returned; none is checked or derived.
 */
package com.cyremex.model;

import java.util.Arrays;

    public class ProveBasisThreeBean extends BaseBean{

        private int testCount;
        /**
         * A double, so fractional weights are kept; the int fields default to 0 until set.
         */
        private double totalInitialWeight;
        private int ageOfDay;
        private String forage;
        private String[] imageFiles;

        /**
         * Kept apart from imageFiles; nothing here keeps the two arrays the same length or in
         * matching order.
         */
        private String[] imageSourceFiles;

        public int getTestCount() {
            return testCount;
        }

        public void setTestCount(int testCount) {
            this.testCount = testCount;
        }

        public double getTotalInitialWeight() {
            return totalInitialWeight;
        }

        public void setTotalInitialWeight(double totalInitialWeight) {
            this.totalInitialWeight = totalInitialWeight;
        }

        public int getAgeOfDay() {
            return ageOfDay;
        }

        public void setAgeOfDay(int age_of_day) {
            this.ageOfDay = age_of_day;
        }


        public String getForage() {
            return forage;
        }

        public void setForage(String forage) {
            this.forage = forage;
        }

        /**
         * Returns the stored array itself, not a copy, so edits by the caller change the bean.
         */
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

        @Override
        public String toString() {
            // Arrays.toString renders each element and prints null for an unset array, so the dump
            // still works when images are missing.
            return "ProveBasisTwoBean{" +
                    "testCount=" + testCount +
                    ", totalInitialWeight=" + totalInitialWeight +
                    ", ageOfDay=" + ageOfDay +
                    ", forage='" + forage + '\'' +
                    ", imageFiles=" + Arrays.toString(imageFiles) +
                    ", imageSourceFiles=" + Arrays.toString(imageSourceFiles) +
                    '}';
        }
}
