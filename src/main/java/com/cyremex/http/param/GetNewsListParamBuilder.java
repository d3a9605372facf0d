package com.cyremex.http.param;

import java.util.HashMap;
import java.util.Map;

public class GetNewsListParamBuilder {

    public static Map<String, Object> buildParam(Integer newsType
            , Integer showIndex
            , Integer pageNum
            , Integer pageSize) {

        Map<String, Object> bannerMap = new HashMap<>();

        // newsType and showIndex are left out when null, but pageNum and pageSize are always put,
        // even if null.
        if (newsType != null) {
            bannerMap.put("newsType", newsType);
        }
        if (showIndex != null) {
            bannerMap.put("showIndex", showIndex);
        }
        bannerMap.put("pageNum", pageNum);
        bannerMap.put("pageSize", pageSize);

        return bannerMap;
    }
}
