/*
 * Builds the query parameter map for a news list request. The two filters go in only when given,
 * and the paging values always go in.
 */
package com.cyremex.http.param;

import java.util.HashMap;
import java.util.Map;

public class GetNewsListParamBuilder {

    public static Map<String, Object> buildParam(Integer newsType
            , Integer showIndex
            , Integer pageNum
            , Integer pageSize) {

        Map<String, Object> params = new HashMap<>();

        if (newsType != null) {
            params.put("newsType", newsType);
        }
        if (showIndex != null) {
            params.put("showIndex", showIndex);
        }
        // Paging keys are put even when null, because HashMap accepts null values; e.g.
        // buildParam(null, 1, 2, 20) gives showIndex=1, pageNum=2, pageSize=20 and no newsType
        // key.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        return params;
    }
}
