/*
 * Request body holding a list of area codes; the setter stores the caller's list itself, not a
 * copy.
 */
package com.cyremex.model.anschina.request;

import java.util.List;

public class AreaCodeListRequest {

    private List<String> areaCodeList;

    public List<String> getAreaCodeList() {
        return areaCodeList;
    }

    public void setAreaCodeList(List<String> areaCodeList) {
        this.areaCodeList = areaCodeList;
    }
}
