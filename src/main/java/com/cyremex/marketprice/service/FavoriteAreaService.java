/*
 * Keeps a list of favourite area codes in Hawk storage, one list per user under a key built from
 * the user id. Saving and deleting each read the whole list, change it and write the whole list
 * back. Saving skips codes already present, so codes added here appear at most once. A missing
 * list counts as empty, and callers reach the service through the lazily created shared instance.
 */
package com.cyremex.marketprice.service;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAreaService {

    private static final String FAVORITE_PREFIX = "favorite_area_price";

    /**
     * Created on the first call to shareInstance; because the constructor is private, that method
     * is the way to obtain one.
     */
    public static FavoriteAreaService instance = null;

    private FavoriteAreaService() {}

    public static FavoriteAreaService shareInstance() {

        if (instance == null) {
            instance = new FavoriteAreaService();
        }
        return instance;
    }

    /**
     * Example: user id "42" gives the key favorite_area_price_42, and a null id becomes the text
     * null inside the key.
     */
    private String buildKey(String userId) {
        return FAVORITE_PREFIX + "_" + userId;
    }

    public void saveFavorite(String code, String userId) {

        String key = buildKey(userId);

        List<String> favoriteAreaList = Hawk.get(key);
        if (favoriteAreaList == null) {
            favoriteAreaList = new ArrayList<>();
        }

        // Returns before writing if the code is already stored, which keeps each code in the list
        // at most once.
        for (String areaCode : favoriteAreaList) {
            if (areaCode.equals(code)) {
                return;
            }
        }

        favoriteAreaList.add(code);
        Hawk.put(key, favoriteAreaList);
    }

    public List<String> selectFavorite(String userId) {
        String key = buildKey(userId);
        // Returns whatever Hawk holds, which is null for a user with no saved list rather than an
        // empty list.
        return Hawk.get(key);
    }

    public void deleteFavorite(String code, String userId) {
        String key = buildKey(userId);

        List<String> favoriteAreaList = Hawk.get(key);
        if (favoriteAreaList == null) {
            favoriteAreaList = new ArrayList<>();
        }

        // Stops right after the remove, because continuing to iterate an ArrayList changed by
        // remove would throw ConcurrentModificationException.
        for (String areaCode : favoriteAreaList) {
            if (areaCode.equals(code)) {
                favoriteAreaList.remove(code);
                break;
            }
        }

        // Writes back even when nothing was removed, so a user with no list ends up with an empty
        // list stored.
        Hawk.put(key, favoriteAreaList);
    }

    public boolean isFavoriteArea(String code, String userId) {
        String key = buildKey(userId);
        boolean isFavorite = false;

        List<String> favoriteAreaList = Hawk.get(key);
        // With no stored list, the code cannot be a favourite.
        if (favoriteAreaList == null) {
            return isFavorite;
        }

        for (String areaCode : favoriteAreaList) {
            if (areaCode.equals(code)) {
                isFavorite = true;
                break;
            }
        }
        return isFavorite;
    }
}
