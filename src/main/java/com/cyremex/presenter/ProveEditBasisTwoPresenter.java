/*
 * Backs the second basis-edit screen and keeps a list of checked item names in step with
 * BasisTwoEvent posts on EventBus. onCreate caches the view, creates the state and registers for
 * events; unBindView unregisters, so the two calls must be paired. Each event adds or removes one
 * name and then refreshes the view, getViewsData supplies fixed option lists, and saveInfo builds
 * a ProveBasisTwoBean from form strings.
 */
package com.cyremex.presenter;

import com.cyremex.event.BasisTwoEvent;
import com.cyremex.model.ProveBasisTwoBean;
import com.cyremex.view.View.ProveEditBasisTwoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProveEditBasisTwoPresenter extends BasePresenter<ProveEditBasisTwoView> {

    private ProveEditBasisTwoView view;
    private Map<Integer, File> files;
    private List<String> views;

    @Override
    public void onCreate() {
        super.onCreate();
        view = getView();
        files = new HashMap<>();
        views = new ArrayList<>();
        // Registration happens only here, so this presenter receives events only between onCreate
        // and unBindView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unBindView() {
        super.unBindView();
        EventBus.getDefault().unregister(this);
    }

    public Map<Integer, File> chooseImage(int img) {
        view.showImage(img, null);
        return files;
    }

    public Map<Integer, File> deleteImage(int img) {
        if (files.containsKey(img)) {
            files.remove(img);
        }
        return files;
    }

    /**
     * Returns a new list on each call for i from 0 to 3, with cases 0 and 3 holding the same three
     * names; any other i returns null, so callers must check.
     */
    public List<String> getViewsData(int i) {
        List<String> result = null;
        switch (i) {
            case 0: {
                result = new ArrayList<>();
                result.add("101T");
                result.add("102");
                result.add("102A");

                break;
            }
            case 1: {
                result = new ArrayList<>();
                result.add("910T");
                result.add("911K");
                result.add("911T");
                result.add("4011K");
                result.add("5010K");
                break;
            }
            case 2: {
                result = new ArrayList<>();
                result.add("902");
                result.add("903");
                result.add("904");
                result.add("922");
                result.add("2512");
                result.add("4002");
                result.add("4003");
                result.add("4004");
                result.add("4312");
                result.add("4313");
                result.add("4314");
                break;
            }
            case 3: {
                result = new ArrayList<>();
                result.add("101T");
                result.add("102");
                result.add("102A");
                break;
            }
        }
        return result;
    }

    public List<String> getCheckedViews() {
        return views;
    }


    /**
     * Replaces the contents only for a non-empty list; null or empty input leaves the previous
     * selection in place, so this method cannot clear it.
     */
    public void setCheckedViews(List<String> checkedViews) {
        if (null != checkedViews && checkedViews.size() > 0) {
            views.clear();
            views.addAll(checkedViews);
        }
    }

    /**
     * Delivered on the main thread. Adding skips names already present, so the list holds no
     * duplicates, and remove takes the String as an object and deletes its single occurrence.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BasisTwoEvent event) {
        if (event.isChecked()) {
            if (!views.contains(event.getName())) {
                views.add(event.getName());
            }
        } else {
            if (views.contains(event.getName())) {
                views.remove(event.getName());
            }
        }

        // The view is notified after the list changes, so showCheckView receives the updated
        // selection.
        view.notifyChangeView(event.isChecked(), event.getName());
        view.showCheckView(getCheckedViews());
    }

    public ProveBasisTwoBean saveInfo(List<String> data, String[] filepaths,String[] fileSourcePaths) {
        ProveBasisTwoBean bean = new ProveBasisTwoBean();
        // Same input layout as the third basis screen: indexes 0 and 2 integer text, index 1
        // decimal text, index 3 used as is.
        bean.setTestCount(Integer.valueOf(data.get(0)));
        bean.setTotalInitialWeight(Double.valueOf(data.get(1)));
        bean.setAgeOfDay(Integer.valueOf(data.get(2)));
        bean.setForage(data.get(3));
        bean.setImageFiles(filepaths);
        bean.setImageSourceFiles(fileSourcePaths);
        view.showSaveSuccess();
        return bean;
    }
}
