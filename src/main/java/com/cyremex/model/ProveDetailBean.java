/*
 * Detail response for a single proof. data holds farm and herd fields, a cover, text, a signature
 * url and a price, plus nested initialData and finalData, each with a file list and per-group
 * figures. The initial and final blocks each declare their own GroupInfoBean with different
 * fields, and the final block adds lists of dead pigs for each group. No class here has setters,
 * so a field that is never assigned keeps its Java default of 0, 0f or null.
 */
package com.cyremex.model;

import java.util.List;

public class ProveDetailBean extends BaseBean {

    /**
     * data : one proof with its farm data, initial weighing (initialData) and final weighing
     * (finalData); a proof with a comparison group has a groupName.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String desc;
        private String cover;
        private String type;
        private int stage;
        private int support;
        private String pigFarmName;
        private String pigFarmMaster;
        private String phone;
        private String address;
        /**
         * The four herd counts are ints that are read as given; no total is computed here.
         */
        private int sowCount;
        private int piglet;
        private int child;
        private int fatten;
        private String variety;
        /**
         * name of the comparison group, empty when the proof has none
         */
        private String groupName;
        /**
         * url of the signature image
         */
        private String sign;
        /**
         * pigPrice is a float, unlike the double prices of MarketToolsListBean, so it keeps only
         * about seven significant digits.
         */
        private float pigPrice;
        /**
         * This is a list of strings. It is null when never assigned, so check it before iterating.
         */
        private List<String> pigFarmImage;
        /**
         * initialData and finalData are separate types, and either may be null. Check each one
         * before reading its groups or files.
         */
        private InitialDataBean initialData;
        private FinalDataBean finalData;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getCover() {
            return cover;
        }

        public String getType() {
            return type;
        }

        public int getStage() {
            return stage;
        }

        public int getSupport() {
            return support;
        }

        public String getPigFarmName() {
            return pigFarmName;
        }

        public String getPigFarmMaster() {
            return pigFarmMaster;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public int getSowCount() {
            return sowCount;
        }

        public int getPiglet() {
            return piglet;
        }

        public int getChild() {
            return child;
        }

        public int getFatten() {
            return fatten;
        }

        public String getVariety() {
            return variety;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getSign() {
            return sign;
        }

        public float getPigPrice() {
            return pigPrice;
        }

        public List<String> getPigFarmImage() {
            return pigFarmImage;
        }

        public InitialDataBean getInitialData() {
            return initialData;
        }

        public FinalDataBean getFinalData() {
            return finalData;
        }

        public static class InitialDataBean {
            private List<String> files;
            private GroupInfoBean testGroupInfo;
            /**
             * The second group is named comparativeGroupInfo here but contrastGroupInfo in
             * FinalDataBean. Code that reads both blocks must use the two different getters.
             */
            private GroupInfoBean comparativeGroupInfo;

            public List<String> getFiles() {
                return files;
            }

            public GroupInfoBean getTestGroupInfo() {
                return testGroupInfo;
            }

            public GroupInfoBean getComparativeGroupInfo() {
                return comparativeGroupInfo;
            }

            /**
             * This holds the starting figures of one group. It is a different class from
             * FinalDataBean.GroupInfoBean despite the same simple name, so qualify it with its
             * outer class when both are in scope.
             */
            public static class GroupInfoBean {
                private String groupName;
                /**
                 * forage is an array here, not a List as in MyProveListBean's rows.
                 */
                private String[] forage;
                /**
                 * initialDate is a long, like finalDate in the final group type.
                 */
                private long initialDate;
                private int ageOfDay;
                private int testCount;
                /**
                 * The starting weight is a float, so sums and averages built from it inherit float
                 * precision.
                 */
                private float totalInitialWeight;

                public String getGroupName() {
                    return groupName;
                }

                public String[] getForage() {
                    return forage;
                }

                public long getInitialDate() {
                    return initialDate;
                }

                public int getAgeOfDay() {
                    return ageOfDay;
                }

                public int getTestCount() {
                    return testCount;
                }

                public float getTotalInitialWeight() {
                    return totalInitialWeight;
                }
            }
        }

        public static class FinalDataBean {
            private List<String> files;
            private GroupInfoBean testGroupInfo;
            /**
             * Named contrastGroupInfo, where the initial block uses comparativeGroupInfo for the
             * same position.
             */
            private GroupInfoBean contrastGroupInfo;
            /**
             * testDies and comparaDies list the dead pigs of the two groups as DieBean rows.
             * Either list may be null or empty.
             */
            private List<DieBean> testDies;
            private List<DieBean> comparaDies;

            public List<String> getFiles() {
                return files;
            }

            public GroupInfoBean getTestGroupInfo() {
                return testGroupInfo;
            }

            public GroupInfoBean getContrastGroupInfo() {
                return contrastGroupInfo;
            }

            public List<DieBean> getTestDies() {
                return testDies;
            }

            public List<DieBean> getComparaDies() {
                return comparaDies;
            }

            /**
             * Holds ending figures: a long final date, three floats for weight, feed amount and
             * average feed price, and an int count. It shares no fields with the initial
             * GroupInfoBean.
             */
            public static class GroupInfoBean {
                private long finalDate;
                private float totalWeight;
                private float feedAmount;
                private float avgFeedPrice;
                private int lientericCount;

                public long getFinalDate() {
                    return finalDate;
                }

                public float getTotalWeight() {
                    return totalWeight;
                }

                public float getFeedAmount() {
                    return feedAmount;
                }

                public float getAvgFeedPrice() {
                    return avgFeedPrice;
                }

                public int getLientericCount() {
                    return lientericCount;
                }
            }

            /**
             * a pig that died during the test: its weight and the time it died (ms)
             */
            public static class DieBean {
                /**
                 * dieWeight is a String. It must be parsed before any arithmetic, and parsing
                 * fails if the text is not a number.
                 */
                private String dieWeight;
                private long dieTime;

                public String getDieWeight() {
                    return dieWeight;
                }

                public long getDieTime() {
                    return dieTime;
                }
            }
        }
    }
}
