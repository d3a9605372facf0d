/*
 * Creates a local prove record for an id only when none is stored yet. addProveEnd makes an empty
 * ProveEndOneBean, and saveToDb wraps it in a ProveDataBean with status "C" and the save flag set,
 * then stores it through ProveDataUtil. An existing record is left untouched, and any exception
 * from the lookup or the save is dropped.
 */
package com.cyremex.utils;

import com.cyremex.model.ProveDataBean;
import com.cyremex.model.ProveEndOneBean;
import com.cyremex.presenter.ProveEditEndOnePresenter;

public class AddProveEnd {
    private ProveEditEndOnePresenter presenter;

    public static void addProveEnd(long id) {
        final ProveEndOneBean bean = new ProveEndOneBean();
        try {
            saveToDb(bean, id);
        } catch (Exception e) {
        }

    }

    private static void saveToDb(ProveEndOneBean data, long id) {

        ProveDataBean oldData = ProveDataUtil.getData(id);
        if (oldData == null) {
            ProveDataBean proveDataBean = new ProveDataBean();
            proveDataBean.setId(id);
            proveDataBean.setStatus("C");
            proveDataBean.setSave(true);
            proveDataBean.setEndOneBean(data);
            ProveDataUtil.save(id, proveDataBean);
        }
    }
}
