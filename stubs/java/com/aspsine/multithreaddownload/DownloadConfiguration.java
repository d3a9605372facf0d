// Stand-in for com.aspsine.multithreaddownload.DownloadConfiguration (MultiThreadDownload library, not served).
package com.aspsine.multithreaddownload;

public class DownloadConfiguration {

    /** How many downloads run at the same time. */
    int maxThreadNum = 3;
    /** How many connections share one download when the server serves byte ranges. */
    int threadNum = 1;

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = Math.max(1, maxThreadNum);
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = Math.max(1, threadNum);
    }
}
