/*
 * Keeps a per-user list of favorited prove entries in Hawk storage, one list per user key. Every
 * operation reads the whole list for that user, changes it in memory and writes the whole list
 * back. Entries are matched only by getId, and saveFavorite keeps each id at most once. The single
 * instance is created lazily by shareInstance and has no state of its own, so all data lives in
 * Hawk.
 */
package com.cyremex.serivce;

import com.orhanobut.hawk.Hawk;
import com.cyremex.model.ProveListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteService {

    public static FavoriteService instance = null;
    private static final String FAVORITE_PREFIX = "favorite";

    private FavoriteService() {
    }

    /**
     * Creates the one instance on the first call and returns that same object afterwards; it
     * carries no fields, so every call reads straight from Hawk.
     */
    public static FavoriteService shareInstance() {
        if (instance == null) {
            instance = new FavoriteService();
        }
        return instance;
    }

    /**
     * Each user's favorites live under their own key, e.g. user id "abc" gives "favorite_abc".
     */
    private String buildKey(String userId) {
        return FAVORITE_PREFIX + "_" + userId;
    }

    /**
     * Returns without writing when an entry with the same id is already stored, so saving twice
     * leaves one copy; otherwise the entry is appended, keeping insertion order.
     */
    public void saveFavorite(ProveListBean.DataBean proveEntity, String userId) {
        String key = buildKey(userId);
        List<ProveListBean.DataBean> favoriteProveList = Hawk.get(key);
        if (favoriteProveList == null) {
            favoriteProveList = new ArrayList<>();
        }
        for (ProveListBean.DataBean data : favoriteProveList) {
            if (data.getId() == proveEntity.getId()) {
                return;
            }
        }
        favoriteProveList.add(proveEntity);
        Hawk.put(key, favoriteProveList);
    }

    /**
     * Returns whatever Hawk holds, which is null for a user who has never saved a favorite; the
     * delete methods instead treat a missing list as empty.
     */
    public List<ProveListBean.DataBean> selectFavorite(String userId) {
        String key = buildKey(userId);
        return Hawk.get(key);
    }

    public void deleteFavorite(ProveListBean.DataBean proveEntity, String userId) {

        String key = buildKey(userId);
        List<ProveListBean.DataBean> favoriteProveList = Hawk.get(key);
        if (favoriteProveList == null) {
            favoriteProveList = new ArrayList<>();
        }
        for (ProveListBean.DataBean data : favoriteProveList) {
            if (data.getId() == proveEntity.getId()) {
                // Breaking right after remove stops the for-each loop before it uses the iterator
                // again on the changed list; only the first matching entry is removed.
                favoriteProveList.remove(data);
                break;
            }
        }
        // Writes back even when nothing matched, so for a user with no list an empty list ends up
        // stored under their key.
        Hawk.put(key, favoriteProveList);
    }

    /**
     * Works like the entity overload but matches on a bare id, for callers that hold only the id.
     */
    public void deleteFavorite(int proveId, String userId) {
        String key = buildKey(userId);
        List<ProveListBean.DataBean> favoriteProveList = Hawk.get(key);
        if (favoriteProveList == null) {
            favoriteProveList = new ArrayList<>();
        }
        for (ProveListBean.DataBean data : favoriteProveList) {
            if (data.getId() == proveId) {
                favoriteProveList.remove(data);
                break;
            }
        }
        Hawk.put(key, favoriteProveList);
    }

    public boolean isFavoriteProve(int proveId, String userId) {
        String key = buildKey(userId);
        List<ProveListBean.DataBean> favoriteProveList = Hawk.get(key);
        if (favoriteProveList != null) {
            for (ProveListBean.DataBean data : favoriteProveList) {
                if (data.getId() == proveId) {
                    return true;
                }
            }
        }
        return false;
    }
}
