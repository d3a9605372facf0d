/*
 * List response of proofs: data holds one DataBean per proof with display fields, forage, pig
 * category, date, distance, like count and progress. DataBean is Serializable, and eight of its
 * fields have setters. A row can therefore be built or adjusted in app code, not only read from a
 * response.
 */
package com.cyremex.model;

import java.io.Serializable;
import java.util.List;

public class MyProveListBean extends BaseBean {

    /**
     * data : [{"id":1,"status":"B","title":"","cover":"","pigFarmName":"","forage":[""],
     * "forageName":"","pigCategory":0,"pigCategoryStr":"","desc":"","date":0,"distance":0,
     * "support":0,"createProgress":0}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * id, forage, forageName, pigCategory, desc, distance and support have no setters and cannot
     * be changed on an existing row. A row built in app code leaves them at 0 or null.
     */
    public static class DataBean implements Serializable {
        private int id;
        /**
         * local draft id (ProveDataUtil) for rows made from a draft, 0 for server rows
         */
        private long beanId;
        /**
         * A/C local drafts, B/D submitted initial/final weighing, E online, F unqualified,
         * G false proof
         */
        private String status;
        private String title;
        private String cover;
        private String pigFarmName;
        /**
         * forage is a list and forageName a single string. Neither is derived from the other here,
         * so keep both in step when building rows.
         */
        private List<String> forage;
        private String forageName;
        /**
         * pigCategory is numeric and pigCategoryStr is its text; only the text can be set.
         */
        private int pigCategory;
        private String pigCategoryStr;
        private String desc;
        /**
         * date is a long and distance a double. Both are read as delivered, with no conversion in
         * this class.
         */
        private long date;
        private double distance;
        private int support;
        /**
         * createProgress is an int that callers can overwrite through its setter, and no range is
         * checked.
         */
        private int createProgress;

        public int getId() {
            return id;
        }

        public long getBeanId() {
            return beanId;
        }

        public void setBeanId(long beanId) {
            this.beanId = beanId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getPigFarmName() {
            return pigFarmName;
        }

        public void setPigFarmName(String pigFarmName) {
            this.pigFarmName = pigFarmName;
        }

        public List<String> getForage() {
            return forage;
        }

        public String getForageName() {
            return forageName;
        }

        public int getPigCategory() {
            return pigCategory;
        }

        public String getPigCategoryStr() {
            return pigCategoryStr;
        }

        public void setPigCategoryStr(String pigCategoryStr) {
            this.pigCategoryStr = pigCategoryStr;
        }

        public String getDesc() {
            return desc;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public double getDistance() {
            return distance;
        }

        public int getSupport() {
            return support;
        }

        public int getCreateProgress() {
            return createProgress;
        }

        public void setCreateProgress(int createProgress) {
            this.createProgress = createProgress;
        }
    }
}
