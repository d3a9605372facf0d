/*
 * Response body for a list of pushed items, each with a title, a start time, a type code and an
 * objId.
 */
package com.cyremex.model;

import java.util.List;

public class PushListBean extends BaseBean {

    /**
     * data : [{"title":"","start_time":0,"type":"1","objId":1}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        /**
         * Named exactly like the start_time JSON key, so a mapper that matches by field name fills
         * it.
         */
        private long start_time;
        /**
         * "1" announcement, "2" news, "3" proof
         */
        private String type;
        private int objId;

        public String getTitle() {
            return title;
        }

        public long getStart_time() {
            return start_time;
        }

        /**
         * The type is a String, so compare it with "1", not with the number 1.
         */
        public String getType() {
            return type;
        }

        public int getObjId() {
            return objId;
        }
    }
}
