package com.cyremex.app;

import com.cyremex.model.DownloadListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * Downloaded files, saved under Hawk "DOWNLOADEDLIST"; BaseApplication loads it at start.
     */
    public static List<DownloadListBean.DataBean> downloadedList = new ArrayList<>();

    /**
     * File sizes in MB, e.g. 1.5 gives "1.50".
     */
    public static DecimalFormat DF = new DecimalFormat("0.00");
}
