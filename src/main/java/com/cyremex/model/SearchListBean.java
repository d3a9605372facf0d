/*
 * Response body for search results: data is a list of entries, each an id with its content text,
 * and both can only be read here.
 */
package com.cyremex.model;

import java.util.List;

public class SearchListBean extends BaseBean {

    /**
     * data : [{"id":1,"content":""}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
