/*
 * Thin static wrapper over Hawk that stores the session id under "sid" and returns an empty string
 * when none is saved.
 */
package com.cyremex.utils;

import com.orhanobut.hawk.Hawk;

public class LocalStorage {
    private LocalStorage() {}
    private static final String SID="sid";


    public static void setSID(String sid) {
        Hawk.put(SID,sid);
    }

    public static String getSID(){
        String sid = Hawk.get(SID,"");
        return sid;
    }

    /**
     * 清空所有，除非你确定，否则不要轻易调用此方法
     */
    public static void clearEverything() {
        // Removes every Hawk entry, not only the session id, including the favorites and cached
        // lists that other classes keep in Hawk.
        Hawk.deleteAll();
    }


    private static void putBoolean(String key, boolean value) {
        Hawk.put(key, value);
    }
    private static boolean getBoolean(String key) {
        boolean value = Hawk.get(key, false);
        return value;
    }
}
