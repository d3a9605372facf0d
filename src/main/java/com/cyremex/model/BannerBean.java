/*
 * Banner list response: BaseBean's state and message plus a list of entries, each with an int id
 * and title, cover and url strings.
 */
package com.cyremex.model;

import java.util.List;

public class BannerBean extends BaseBean {

    /**
     * data : [{"id":1,"title":"","cover":"","url":""}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The entry type has no setters. Each field keeps its Java default, 0 or null, until outside
     * code writes it.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String cover;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }
    }
}
