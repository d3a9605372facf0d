/*
 * Login response whose data is a single object, not a list. It holds token, head image url, name
 * and user id, all as strings, next to BaseBean's state and message.
 */
package com.cyremex.model;

public class LoginBean extends BaseBean {

    /**
     * data : {"token":"","headUrl":"","name":"","userId":""}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String headUrl;
        private String name;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }
    }
}
