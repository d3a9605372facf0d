/*
 * Backs the third basis-edit screen: it caches the bound view in onCreate, builds a
 * ProveBasisThreeBean from form strings and image paths, forwards submit to the view, and checks
 * that a set of picture files share one calendar day.
 */
package com.cyremex.presenter;

import com.cyremex.model.ProveBasisThreeBean;
import com.cyremex.utils.DateUtils;
import com.cyremex.utils.Tip;
import com.cyremex.view.View.ProveEditBasisThreeView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProveEditBasisThreePresenter extends BasePresenter<ProveEditBasisThreeView> {

    private ProveEditBasisThreeView view;
    private Map<Integer, File> files;

    @Override
    public void onCreate() {
        super.onCreate();
        view = getView();
        files = new HashMap<>();
    }

    public Map<Integer, File> chooseImage(int img){
        view.showImage(img, null);
        return files;
    }

    public Map<Integer, File> deleteImage(int img){
        if(files.containsKey(img)){
            files.remove(img);
        }
        return files;
    }

    public ProveBasisThreeBean saveInfo(List<String> data, String[] filepaths,String[] fileSourcepaths){
        ProveBasisThreeBean bean = new ProveBasisThreeBean();
        // Expects at least four entries: indexes 0 and 2 integer text, index 1 decimal text such
        // as "12.5"; bad text throws NumberFormatException and showSaveSuccess is not reached.
        bean.setTestCount(Integer.valueOf(data.get(0)));
        bean.setTotalInitialWeight(Double.valueOf(data.get(1)));
        bean.setAgeOfDay(Integer.valueOf(data.get(2)));
        bean.setForage(data.get(3));

        bean.setImageFiles(filepaths);
        bean.setImageSourceFiles(fileSourcepaths);
        view.showSaveSuccess();
        return bean;
    }


    public void submit(){
        view.submitSuccess();
    }


    /** 返回第一张图片的修改时间；任一图片不存在或不在同一天时返回 0 */
    public long checkImageCreateTime(String[] picturePath) {
        long imageCreateTime = 0;
        if (picturePath == null || picturePath.length == 0) {
            Tip.show("图片文件不合法");
            return imageCreateTime;
        }

        // Every later file is compared with the first file's time, not the previous one; for
        // example 09:00 and 18:00 on the same day return the 09:00 timestamp, while a second file
        // from the next day returns 0.
        for (int i = 0; i < picturePath.length; i++) {
            File imageFile = new File(picturePath[i]);
            // A missing file at any position ends the loop and resets the result to 0, discarding
            // a time already read.
            if (!imageFile.exists()) {
                imageCreateTime = 0;
                break;
            }
            if (i == 0) {
                imageCreateTime = imageFile.lastModified();
            } else {
                long currImageCreateTime = imageFile.lastModified();
                boolean isSameDate = DateUtils.areSameDay(new Date(imageCreateTime), new Date(currImageCreateTime));
                if (!isSameDate) {
                    return 0;
                }
            }
        }
        return imageCreateTime;
    }
}
