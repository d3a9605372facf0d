/*
 * Event holding the DownloadListBean.DataBean passed at construction, kept in a private field.
 */
package com.cyremex.event;

import com.cyremex.model.DownloadListBean;

/**
 * A file finished downloading.
 */
public class DownloadingEvent {

    private DownloadListBean.DataBean dataBean;

    public DownloadingEvent(DownloadListBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
