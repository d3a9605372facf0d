/*
 * Response types for browsing areas: data holds one parent Area and the list of its children, each
 * with a code, a name and a depth.
 */
package com.cyremex.model.anschina.response;

import java.util.List;

/**
 * Response whose data holds an area's parent and its children.
 */
public class AnsAreaResponse extends AnsBaseResponse {

    private AreaResponseData data;

    public AreaResponseData getData() {
        return data;
    }

    public static class AreaResponseData {
        private Area parent;
        private List<Area> children;

        public Area getParent() {
            return parent;
        }

        public List<Area> getChildren() {
            return children;
        }
    }

    /**
     * Unlike the read-only Area in AnsAreaByTelCodeResponse, this one has setters, so callers can
     * build or edit one by hand. The two are separate types and don't convert into each other.
     */
    public static class Area {
        private String code;
        private String name;
        private int depth;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDepth() {
            return depth;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }
    }
}
