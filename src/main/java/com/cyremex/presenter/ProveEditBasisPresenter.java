/*
 * Backs the first basis-edit screen: onCreate caches the bound view and creates an empty image
 * map, the image methods forward to the view or trim that map, and saveInfo turns form strings
 * into a ProveBasisOneBean.
 */
package com.cyremex.presenter;

import com.cyremex.model.ProveBasisOneBean;
import com.cyremex.view.View.ProveEditBasisView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProveEditBasisPresenter extends BasePresenter<ProveEditBasisView> {

    private ProveEditBasisView view;
    private Map<Integer, File> files;

    @Override
    public void onCreate() {
        super.onCreate();
        // The view is read once here, so bindView must run before onCreate; later calls use this
        // cached reference.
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

    public ProveBasisOneBean saveInfo(List<String> data, String[] filepaths){
        ProveBasisOneBean bean = new ProveBasisOneBean();
        bean.setPigFarmName(data.get(0));
        bean.setPigFarmMaster(data.get(1));
        bean.setPhone(data.get(2));
        bean.setAddress(data.get(3));
        // Indexes 4 to 7 must hold integer text, such as "12", or Integer.valueOf throws
        // NumberFormatException before success is shown; index 9 is read only when present.
        bean.setSowCount(Integer.valueOf(data.get(4)));
        bean.setPigletCount(Integer.valueOf(data.get(5)));
        bean.setChildCount(Integer.valueOf(data.get(6)));
        bean.setFattenCount(Integer.valueOf(data.get(7)));
        bean.setVariety(data.get(8));
        if (data.size()>9){
            bean.setGroupName(data.get(9));
        }
        bean.setImageFiles(filepaths);
        view.showSaveSuccess();
        return bean;
    }


}
