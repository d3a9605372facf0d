/*
 * News list response: BaseBean's state and message plus rows holding an int id, a title,
 * introduction text, a type code and a url.
 */
package com.cyremex.model;

import java.util.List;

public class NewListBean extends BaseBean {

    /**
     * data : [{"id":1,"title":"","newsIntroduce":"","newsType":"2","url":""}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String newsIntroduce;
        /**
         * "1" 活动, "2" 新闻, "3" 学习
         */
        private String newsType;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNewsIntroduce() {
            return newsIntroduce;
        }

        /**
         * The type is a String, so compare it with equals against "1", "2" or "3", never with ==.
         */
        public String getNewsType() {
            return newsType;
        }

        public String getUrl() {
            return url;
        }
    }
}
