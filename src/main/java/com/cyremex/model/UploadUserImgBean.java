/*
 * Response body after a user image upload: data holds the headUrl string, read through
 * getData().getHeadUrl().
 */
package com.cyremex.model;

public class UploadUserImgBean extends BaseBean {

    /**
     * data : {"headUrl":""}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headUrl;

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
