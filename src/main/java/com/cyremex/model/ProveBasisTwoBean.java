/*
 * Holds a test batch record: testCount, totalInitialWeight, ageOfDay, a forage description and two
 * arrays of image paths. Getters and setters only store and return values; no field is validated
 * or computed from another.
 */
package com.cyremex.model;

import java.util.Arrays;

    public class ProveBasisTwoBean extends BaseBean{

        private int testCount;
        /**
         * A double, so fractional weights survive; int fields such as testCount read 0 until set.
         */
        private double totalInitialWeight;
        private int ageOfDay;
        private String forage;
        private String[] imageFiles;

        /**
         * Separate from imageFiles; nothing here keeps their lengths or order in step.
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
         * Hands out the stored array directly, so changing its elements changes this bean.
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
            // Arrays.toString prints each path, or null for an unset array, so this works before
            // images are attached.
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
