/*
 * Area code response: BaseBean's state and message plus a list of code and name pairs, both held
 * as strings.
 */
package com.cyremex.model;

import java.util.List;

public class CityCodeBean extends BaseBean {

    /**
     * data : [{"code":"110000","name":""}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
