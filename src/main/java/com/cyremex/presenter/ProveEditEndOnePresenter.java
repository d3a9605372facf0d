/*
 * Backs the first end-edit screen: onCreate caches the view and creates an image map and a list of
 * pig entries, showPigInfo records whether the next button press adds or deletes, and clickButton
 * applies that to the list. saveInfo builds a ProveEndOneBean from form strings, and
 * checkImageCreateTime checks that picture files share one day.
 */
package com.cyremex.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.cyremex.model.PigBean;
import com.cyremex.model.ProveEndOneBean;
import com.cyremex.utils.DateUtils;
import com.cyremex.utils.Tip;
import com.cyremex.view.View.ProveEditEndOneView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProveEditEndOnePresenter extends BasePresenter<ProveEditEndOneView> {

    private ProveEditEndOneView view;
    /**
     * Defaults to false, so clickButton deletes until showPigInfo sets it to true.
     */
    private boolean isAdd;
    private List<String> list;
    private Map<Integer, File> files;

    @Override
    public void onCreate() {
        super.onCreate();
        view = getView();
        files = new HashMap<>();
        list = new ArrayList<>();
    }

    public Map<Integer, File> chooseImage(int position) {
        view.showImage(position, null);
        return files;
    }

    public Map<Integer, File> deleteImage(int position) {
        if (files.containsKey(position)) {
            files.remove(position);
        }
        return files;
    }


    public void addPigView(String date) {
        list.add("8.26");
    }

    public void deletePigView(String date) {
        // Removes the oldest entry; on an empty list this throws IndexOutOfBoundsException.
        list.remove(0);
    }

    public void clickButton() {
        if (isAdd) {
            addPigView("");
        } else {
            deletePigView("");
        }
    }

    public void showPigInfo(boolean isAdd, PigBean pigBean) {
        this.isAdd = isAdd;
    }

    public ProveEndOneBean saveInfo(List<String> data, String[] filepaths, String[] fileSourcePath) {
        ProveEndOneBean bean = new ProveEndOneBean();
        // Indexes 0 to 2 must be decimal text and index 3 integer text, otherwise
        // NumberFormatException is thrown before success is shown.
        bean.setLiveTotalWeight(Double.valueOf(data.get(0)));
        bean.setForageAmount(Double.valueOf(data.get(1)));
        bean.setForageMoney(Double.valueOf(data.get(2)));
        bean.setLaxCount(Integer.valueOf(data.get(3)));
        bean.setImageFiles(filepaths);
        bean.setImageSourceFiles(fileSourcePath);
        view.showSaveSuccess();
        return bean;
    }


    /**
     * 返回第一张图片的修改时间；路径为空时返回 -1，图片不存在或不在同一天时返回 0
     */
    public long checkImageCreateTime(String[] picturePath) {
        long imageCreateTime = 0;
        if (picturePath == null || picturePath.length == 0) {
            Tip.show("图片文件不合法");
            return imageCreateTime;
        }

        for (int i = 0; i < picturePath.length; i++) {
            // A null or empty path at any position overwrites an already read time with -1 and
            // stops the loop.
            if (TextUtils.isEmpty(picturePath[i])) {
                imageCreateTime = -1;
                break;
            }

            File imageFile = new File(picturePath[i]);
            if (!imageFile.exists()) {
                imageCreateTime = 0;
                break;
            }
            // The first file's time becomes the reference, and continue skips the comparison so
            // each later file is compared against it; for example, 08:00 then 20:00 on the same
            // day returns the 08:00 value.
            if (i == 0) {
                imageCreateTime = imageFile.lastModified();
                Log.e("ssss", "imageCreateTime" + imageCreateTime);
                continue;
            }
            long currImageCreateTime = imageFile.lastModified();

            boolean isSameDate = DateUtils.areSameDay(new Date(imageCreateTime), new Date(currImageCreateTime));
            Log.e("ssss", "currImageCreateTime" + currImageCreateTime);
            Log.e("ssss", "isSameDate" + isSameDate);
            if (!isSameDate) {
                return 0;
            }
        }
        return imageCreateTime;
    }


}
