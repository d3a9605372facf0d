/*
 * Builds the city name list from the "CityCode" entries in Hawk and fills a static name-to-code
 * map that getCityCode reads. The list always starts with a fixed entry, 全国, mapped to "000000".
 * getCityList must run first, and a name that is not in the map gives null.
 */
package com.cyremex.utils;

import com.orhanobut.hawk.Hawk;
import com.cyremex.model.CityCodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityUtil {
    private static Map<String, String> map = new HashMap<>();

    public static List<String> getCityList() {
        List<CityCodeBean.DataBean> cities = Hawk.get("CityCode", null);
        List<String> list = new ArrayList<>();
        map.clear();
        map.put("全国", "000000");
        list.add("全国");
        for (int i = 0; i < cities.size(); i++) {
            list.add(cities.get(i).getName());
            map.put(cities.get(i).getName(), cities.get(i).getCode());
        }
        return list;
    }

    public static String getCityCode(String cityName) {
        return map.get(cityName);
    }
}
