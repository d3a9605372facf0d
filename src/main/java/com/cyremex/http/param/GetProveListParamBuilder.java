/*
 * Builds the parameter map for a proof list request from a type, an order and paging values.
 */
package com.cyremex.http.param;

import java.util.HashMap;
import java.util.Map;

public class GetProveListParamBuilder {

    public static Map<String, Object> buildParam(Integer type
            , Integer order, Integer pageNum, Integer pageSize) {

        Map<String, Object> proveListMap = new HashMap<>();

        // Unlike the news builder, every key is put unconditionally, so a null argument becomes a
        // key mapped to null instead of being left out.
        proveListMap.put("type", type);

        proveListMap.put("order", order);
        proveListMap.put("pageNum", pageNum);
        proveListMap.put("pageSize", pageSize);

        return proveListMap;
    }
}
