package com.cyremex.model.anschina.response;

/**
 * Response whose data is the area a telephone area code belongs to.
 */
public class AnsAreaByTelCodeResponse extends AnsBaseResponse {

    private Area data;

    public Area getData() {
        return data;
    }

    public static class Area {
        private String code;
        private String name;
        private int depth;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getDepth() {
            return depth;
        }
    }
}
