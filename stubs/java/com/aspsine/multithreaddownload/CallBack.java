// Stand-in for com.aspsine.multithreaddownload.CallBack (MultiThreadDownload library, not served).
package com.aspsine.multithreaddownload;

/** What a download reports, always on the main thread. */
public interface CallBack {

    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
