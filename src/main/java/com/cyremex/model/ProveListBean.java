/*
 * Response body for a list of proofs, with one DataBean per entry holding its title, cover, farm,
 * forage, stage, category, description, date, distance and support count. Each entry is a plain
 * record with no logic, and some of its fields can be set here but have no getter to read them
 * back.
 */
package com.cyremex.model;

import java.io.Serializable;
import java.util.List;

public class ProveListBean extends BaseBean {

    /**
     * data : [{"id":1,"status":"E","title":"","cover":"","pigFarmName":"","forage":[""],
     * "forageName":"","stage":0,"pigCategory":0,"pigCategoryStr":"","desc":"","date":0,
     * "distance":0,"support":0,"createProgress":0}]
     */
    private List<DataBean> data;

    /**
     * The list has no initializer, so this returns null until something sets it; check it before
     * iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so one entry can be written whole with Java serialization, for example as an
     * Intent extra. Every field is a primitive, a String or a List of Strings, so any new field of
     * another type must be Serializable too.
     */
    public static class DataBean implements Serializable {
        private int id;
        /**
         * "E" online; other codes are not shown as a report
         */
        private String status;
        private String title;
        private String cover;
        private String pigFarmName;
        private List<String> forage;
        private String forageName;
        /**
         * index into StageUtils.stages
         */
        private int stage;
        private int pigCategory;
        private String pigCategoryStr;
        private String desc;
        private long date;
        /**
         * km from the user
         */
        private double distance;
        private int support;
        private int createProgress;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        /**
         * Keeps the caller's list itself, not a copy, so later changes to that list show up in
         * this entry.
         */
        public void setForage(List<String> forage) {
            this.forage = forage;
        }

        /**
         * forageName, pigCategory, pigCategoryStr and createProgress have setters but no getters,
         * so their values can only be read through serialization or reflection.
         */
        public void setForageName(String forageName) {
            this.forageName = forageName;
        }

        public int getStage() {
            return stage;
        }

        public void setPigCategory(int pigCategory) {
            this.pigCategory = pigCategory;
        }

        public void setPigCategoryStr(String pigCategoryStr) {
            this.pigCategoryStr = pigCategoryStr;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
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

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public void setCreateProgress(int createProgress) {
            this.createProgress = createProgress;
        }
    }
}
