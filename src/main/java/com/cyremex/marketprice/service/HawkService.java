/*
 * Returns the user id kept in Hawk under the USERID key, or null when none is stored.
 */
package com.cyremex.marketprice.service;

import com.orhanobut.hawk.Hawk;

public class HawkService {

    public static String getUserId() {
        return Hawk.get("USERID");
    }
}
