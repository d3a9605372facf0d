/*
 * Turns the price-area list cached in Hawk under "PriceArea" into a list of category names and
 * keeps name-to-id pairs in a static map. getCateList must run before getCateId can find a name,
 * and each call to getCateList clears and rebuilds that map.
 */
package com.cyremex.utils;

import com.orhanobut.hawk.Hawk;
import com.cyremex.model.MarketToolsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateIdUtil {
    private static Map<String, Integer> map = new HashMap<>();

    public static List<String> getCateList() {
        List<MarketToolsListBean.DataBean.PriceBean> priceAreas = Hawk.get("PriceArea", null);
        List<String> list = new ArrayList<>();
        map.clear();
        for (int i = 0; i < priceAreas.size(); i++) {
            list.add(priceAreas.get(i).getCateName());
            map.put(priceAreas.get(i).getCateName(), priceAreas.get(i).getCateId());
        }
        return list;
    }

    public static int getCateId(String cateName) {
        return map.get(cateName);
    }
}
