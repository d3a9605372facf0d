/*
 * Converts a MyProveListBean.DataBean into a new ProveListBean.DataBean by passing each of
 * fourteen values from a getter on the source to the matching setter on the result.
 */
package com.cyremex.model.mapper;

import com.cyremex.model.MyProveListBean;
import com.cyremex.model.ProveListBean;

public class MyProveListDataBean2ProveListDataBean {

    /**
     * A null dataBean throws NullPointerException at the first getter call; any target field not
     * set below keeps whatever the new bean's constructor gave it.
     */
    public static ProveListBean.DataBean map(MyProveListBean.DataBean dataBean) {
        ProveListBean.DataBean result = new ProveListBean.DataBean();
        result.setCreateProgress(dataBean.getCreateProgress());
        result.setSupport(dataBean.getSupport());
        result.setDesc(dataBean.getDesc());
        result.setStatus(dataBean.getStatus());
        result.setPigCategoryStr(dataBean.getPigCategoryStr());
        result.setDate(dataBean.getDate());
        result.setPigFarmName(dataBean.getPigFarmName());
        result.setId(dataBean.getId());
        result.setTitle(dataBean.getTitle());
        result.setDistance(dataBean.getDistance());
        result.setCover(dataBean.getCover());
        result.setPigCategory(dataBean.getPigCategory());
        result.setForage(dataBean.getForage());
        result.setForageName(dataBean.getForageName());
        return result;
    }
}
