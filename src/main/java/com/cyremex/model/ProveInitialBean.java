package com.cyremex.model;

public class ProveInitialBean extends BaseBean {

    /**
     * data : {"id":1}  id the server gave the new proof
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
