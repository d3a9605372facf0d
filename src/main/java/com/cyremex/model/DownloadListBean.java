package com.cyremex.model;

import java.util.List;

public class DownloadListBean extends BaseBean {

    /**
     * data : [{"id":1,"objId":1,"name":"","url":"","cover":"","title":"","remark":"","mins":"",
     * "createTime":0,"fileSize":0,"uniqueType":"news1"}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * id of the news or proof the file belongs to
         */
        private int objId;
        /**
         * file name, also the name on disk
         */
        private String name;
        private String url;
        private String cover;
        private String title;
        private String remark;
        /**
         * play length of a video, null for other files
         */
        private String mins;
        private long createTime;
        /**
         * size in bytes
         */
        private long fileSize;
        /**
         * news1, news2, news3, prove-initial or prove-final
         */
        private String uniqueType;

        public int getId() {
            return id;
        }

        public int getObjId() {
            return objId;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public String getMins() {
            return mins;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getUniqueType() {
            return uniqueType;
        }
    }
}
