/*
 * Keeps up to 20 beans in Hawk, each under a fixed slot key, plus a slot table under its own key
 * that records which slots are used and the id each one holds. The table is loaded or created once
 * in the static block and kept in memory, and every change to it is written back at once. Bean
 * values go straight to their slot keys. Lookup, update and delete all scan the table linearly for
 * a used slot with a matching id.
 */
package com.cyremex.utils;

import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.cyremex.model.ProveDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用Hawk进行对象数据的SP数据存储
 * 提供对对象数据的增删查改
 */
public class ProveDataUtil {
    private static final String[] KEYs;
    private static final int KEY_MAX_NUM = 20;

    static {
        KEYs = new String[KEY_MAX_NUM];
        for (int i = 0; i < KEY_MAX_NUM; i++) {
            KEYs[i] = "key_" + i;
        }

        // On first run no table exists, so one with 20 empty items is created and persisted, and
        // later loops can read data[i] without null checks.
        StateBean stateBean = getKeyState();
        if (stateBean == null) {
            stateBean = new StateBean();
            stateBean.usedNum = 0;
            stateBean.data = new StateBean.Item[KEY_MAX_NUM];
            for (int i = 0; i < KEY_MAX_NUM; ++i) {
                stateBean.data[i] = new StateBean.Item();
            }
            setKeyState(stateBean);
        }
        mStateBean = stateBean;
    }

    private static final String KEY_STATE_ID = "key_state_id";

    private ProveDataUtil() {
    }

    /**
     * Ids are milliseconds, so two calls in the same millisecond give the same id, and save
     * rejects the second with UnsupportedOperationException.
     */
    public static long genId() {
        return System.currentTimeMillis();
    }

    public static ProveDataBean getData(long id) {
        int index = -1;
        for (int i = 0; i < KEY_MAX_NUM; ++i) {
            if (mStateBean.data[i].used && mStateBean.data[i].id == id) {
                index = i;
                break;
            }
        }
        return index == -1 ? null : Hawk.get(KEYs[index]);
    }

    /**
     * Results come in slot order, not save order, because later saves reuse deleted slots.
     */
    public static List<ProveDataBean> getAllData() {
        List<ProveDataBean> dataList = new ArrayList<>();
        if (0 == mStateBean.usedNum) {
            return dataList;
        }

        for (int i = 0; i < KEY_MAX_NUM; ++i) {
            if (!mStateBean.data[i].used) {
                continue;
            }
            ProveDataBean bean = Hawk.get(KEYs[i]);
            dataList.add(bean);
        }

        return dataList;
    }

    /**
     * When isSaved is true, the id must already be stored or update throws; the return is then
     * always true.
     */
    public static boolean saveOrUpdate(long id, ProveDataBean bean, boolean isSaved) {
        if (isSaved) {
            update(id, bean);
            return true;
        }
        return save(id, bean);
    }

    //return result表示保存是否成功!
    public static boolean save(long id, ProveDataBean bean) {
        if (id != bean.getId()) {
            throw new IllegalArgumentException();
        }

        boolean found = false;
        for (int i = 0; i < KEY_MAX_NUM; ++i) {
            if (mStateBean.data[i].used && mStateBean.data[i].id == id) {
                found = true;
                break;
            }
        }
        if (found) {
            throw new UnsupportedOperationException();
        }

        // The first free slot wins. With all 20 slots used, the method returns false and writes
        // nothing.
        int index = -1;
        for (int i = 0; i < KEY_MAX_NUM; ++i) {
            if (!mStateBean.data[i].used) {
                index = i;
                break;
            }
        }
        boolean result = true;
        if (index == -1) {
            result = false;
        } else {
            Hawk.put(KEYs[index], bean);
            mStateBean.usedNum++;
            mStateBean.data[index].used = true;
            mStateBean.data[index].id = id;
            setKeyState(mStateBean);
        }
        return result;
    }

    public static void update(long id, ProveDataBean bean) {
        if (id != bean.getId()) {
            throw new IllegalArgumentException();
        }

        int index = -1;
        for (int i = 0; i < KEY_MAX_NUM; ++i) {
            if (mStateBean.data[i].used && mStateBean.data[i].id == id) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            throw new IllegalArgumentException();
        }
        // Only the value changes; the slot and id stay as they are, so the table is not rewritten.
        Hawk.put(KEYs[index], bean);
    }

    public static void delete(long id) {
        int index = -1;
        for (int i = 0; i < KEY_MAX_NUM; ++i) {
            if (mStateBean.data[i].used && mStateBean.data[i].id == id) {
                index = i;
                break;
            }
        }

        // An unknown id is ignored. The freed slot's bean stays under its key until a later save
        // overwrites it.
        if (index != -1) {
            mStateBean.usedNum--;
            mStateBean.data[index].used = false;
            mStateBean.data[index].id = 0;
            setKeyState(mStateBean);
        }
    }

    /**
     * Frees every slot in the table only; the stored beans remain under their keys.
     */
    public static void deleteAll() {
        mStateBean.usedNum = 0;
        for (int i = 0; i < KEY_MAX_NUM; ++i) {
            mStateBean.data[i].used = false;
            mStateBean.data[i].id = 0;
        }
        setKeyState(mStateBean);
    }


    private static void setKeyState(StateBean stateBean) {
        Hawk.put(KEY_STATE_ID, stateBean);
    }

    private static StateBean getKeyState() {
        return Hawk.get(KEY_STATE_ID);
    }

    /**
     * Declared without an initializer, so the value assigned in the static block above is kept.
     */
    private static StateBean mStateBean;

    private static class StateBean {
        public int usedNum;
        public Item[] data;

        public static class Item {
            boolean used;
            long id;
        }
    }

    public static void clearEverything() {
        Hawk.deleteAll();
        // The drafts are gone with the rest, so the slot table is emptied and written back.
        deleteAll();
    }

    /**
     * Each call saves one more entry and leaves it in place, logging the used count before and
     * after.
     */
    public static void test() {
        Log.e("ProveDataUtil", "mStateBean.usedNum = " + mStateBean.usedNum);

        long id = genId();
        ProveDataBean bean = new ProveDataBean();
        bean.setId(id);
        bean.setValue(id + 1);
        save(id, bean);

        Log.e("ProveDataUtil", "mStateBean.usedNum = " + mStateBean.usedNum);


        List<ProveDataBean> dataList = getAllData();
        Log.e("ProveDataUtil", "dataList.size() = " + dataList.size());

        update(id, bean);

        Log.e("ProveDataUtil", "mStateBean.usedNum = " + mStateBean.usedNum);
    }
}
