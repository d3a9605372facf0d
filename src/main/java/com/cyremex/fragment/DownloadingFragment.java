/*
 * Shows a paged list of downloadable items from the server and downloads their files into the
 * Download folder at the root of external storage through the shared DownloadManager. getDownList
 * requests pages of 10, optionally filtered by timeTag, and setDownloadRecyclerView either builds
 * a new adapter or refreshes the existing one, then advances pageIndex; pull-to-refresh restarts
 * at page 1 and load-more appends. Tapping a row starts a download whose DownloadCallback updates
 * that row and, on completion, records the item in Constants.downloadedList, persists it with
 * Hawk, posts a DownloadingEvent and removes the row. A SelectuploadEvent with tag 4 instead
 * queues the first server page through OneStepDownloadCallback without touching the list. The
 * fragment is registered on EventBus from initView until onDestroyView, and every task pauses in
 * onPause.
 */
package com.cyremex.fragment;

import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.cyremex.R;
import com.cyremex.adapter.DownLoadListAdapter;
import com.cyremex.app.Constants;
import com.cyremex.event.DownloadCancelEvent;
import com.cyremex.event.DownloadingEvent;
import com.cyremex.event.SelectuploadEvent;
import com.cyremex.http.cms.Api;
import com.cyremex.listener.OnItemClickListener;
import com.cyremex.model.DownloadListBean;
import com.cyremex.utils.BaseCallback;
import com.cyremex.utils.Tip;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_downloading)
public class DownloadingFragment extends BaseFragment implements OnItemClickListener<DownloadListBean.DataBean>, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    private static final String TAG = DownloadingFragment.class.getSimpleName();
    private static final DecimalFormat DF = new DecimalFormat("0.00");
    @ViewById
    RecyclerView can_content_view;
    @ViewById
    CanRefreshLayout refresh;
    @ViewById
    StoreHouseRefreshView can_refresh_header;
    @ViewById
    StoreHouseRefreshView can_refresh_footer;
    @ViewById
    TextView loading;
    private DownloadConfiguration configuration;
    /**
     * Built when the fragment is constructed; every request made here, from a click or the
     * one-step path, writes into this folder.
     */
    private final File mDownloadDir = new File(Environment.getExternalStorageDirectory(), "Download");
    private DownLoadListAdapter downLoadListAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * A value of 1 makes getDownList drop the current list and setDownloadRecyclerView build a
     * fresh adapter. onRefresh and non-4 SelectuploadEvents reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Turns false once a page arrives with fewer than 10 items; onLoadMore then stops requesting
     * and shows the no-more tip.
     */
    private boolean hasMore = true;
    private int runningItemDownloads = 0;
    /**
     * The list the adapter is built from. It is set to null at the start of a page-1 request and
     * replaced by that response.
     */
    private List<DownloadListBean.DataBean> downloadList = new ArrayList<>();
    /**
     * createTime filter taken from the last SelectuploadEvent whose tag is not 4; 0 means the
     * parameter is left out of the request.
     */
    private int timeTag = 0;

    private boolean isFirstIn = true;

    /**
     * Written by OneStepDownloadCallback and read only by the one-step loop in downloadOneStep.
     */
    private boolean isOneStepDownloading = false;

    /**
     * Last one-step response; onCancelDownload only checks that it has data before cancelling.
     */
    private DownloadListBean downloadBean;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_downloading;
    }

    @AfterViews
    public void initView() {
        EventBus.getDefault().register(this);
        initDownloader();
        can_refresh_header.initWithString("www.company.example");
        can_refresh_footer.initWithString("www.company.example");
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        // isFirstIn lives on the instance, so a recreated view on the same fragment skips the
        // first fetch and shows the old list again.
        if (isFirstIn) {
            getDownList(false);
            isFirstIn = false;

        } else if (downLoadListAdapter != null) {
            // A recreated view shows the list already loaded.
            can_content_view.setLayoutManager(gridLayoutManager = new GridLayoutManager(getActivity(), 1));
            can_content_view.setAdapter(downLoadListAdapter);
        }

    }

    /**
     * Called from each initView, so DownloadManager is initialised again on every new view, with
     * thread counts 10 and 3 and the application context rather than the activity.
     */
    private void initDownloader() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(getActivity().getApplicationContext(), configuration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectuploadEvent event) {
        if (event.tag == 4) {
            downloadOneStep();
        } else {
            timeTag = event.tag;
            pageIndex = 1;
            getDownList(true);
        }
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelDownload(DownloadCancelEvent event) {
        int cancelTag = event.getTag();
        if (cancelTag == 1) {
        } else if (cancelTag == 2) {
            Log.d(TAG, "cancelTag==2");
            // downloadBean is set only by the downloadOneStep response. cancelAll stops every task
            // in the shared manager, including ones started by item clicks.
            if (downloadBean != null && downloadBean.getData() != null && downloadBean.getData().size() > 0) {
                Log.d(TAG, "downloadBean.getData().size():" + downloadBean.getData().size());

                Log.d(TAG, "DownloadManager.getInstance().cancelAll()true");
                DownloadManager.getInstance().cancelAll();
            }


        }
    }

    /**
     * For example, pageIndex 3 with timeTag 2 sends pageNum 3, pageSize 10 and createTime 2; with
     * timeTag 0 createTime is omitted.
     */
    public void getDownList(final boolean isRefresh) {
        if (pageIndex == 1) downloadList = null;
        Map<String, Object> downloadMap = new HashMap<>();
        downloadMap.put("pageNum", pageIndex);
        downloadMap.put("pageSize", 10);

        if (timeTag == 0) {

        } else {
            downloadMap.put("createTime", timeTag);
        }
        // Api.apiKey and Api.paramsMap are static, so each request made here overwrites whatever
        // the previous request set.
        Api.apiKey = "YOUR_DOWNLOAD_LIST_API_KEY";
        Api.paramsMap.clear();
        Api.paramsMap = downloadMap;
        Call<DownloadListBean> getDownloadListCall = Api.getRetrofitOld().create(Api.GetDownloadList.class).getDownloadList(downloadMap);
        // Result handling lives in onOk; onResponse and onFailure only defer to BaseCallback.
        getDownloadListCall.enqueue(new BaseCallback<DownloadListBean>(getActivity()) {
            @Override
            public void onResponse(Call<DownloadListBean> call, Response<DownloadListBean> response) {
                super.onResponse(call, response);
            }

            @Override
            protected void onOk(Call<DownloadListBean> call, Response<DownloadListBean> response) {
                super.onOk(call, response);
                // Hides the loading label, which stays visible until the first successful
                // response.
                loading.setVisibility(View.GONE);
                Logger.e("sssss", response.body().getData());
                // Replace when there is no list yet, on a non-refresh load, or when the list is
                // empty. hasMore holds while full pages of 10 arrive.
                if (downloadList == null || !isRefresh || downloadList.size() == 0) {
                    // For example, 10 items leave hasMore true; 7 items set it false.
                    hasMore = response.body().getData().size() == 10;
                    downloadList = response.body().getData();
                    refresh.refreshComplete();
                } else {
                    hasMore = response.body().getData().size() == 10;
                    // Appends the new page to the items of the pages already loaded.
                    for (DownloadListBean.DataBean item : response.body().getData()) {
                        downloadList.add(item);
                    }
                }
                // Which of its two branches runs depends on pageIndex, which is still the page
                // just received.
                setDownloadRecyclerView(can_content_view, downloadList);
            }

            @Override
            public void onFailure(Call<DownloadListBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * 一键下载
     */

    public synchronized void downloadOneStep() {

        if (pageIndex == 1) downloadList = null;
        Map<String, Object> downloadMap = new HashMap<>();
        downloadMap.put("pageNum", 1);
        downloadMap.put("pageSize", 10);
        downloadMap.put("createTime", 1);
        Api.apiKey = "YOUR_DOWNLOAD_LIST_API_KEY";
        Api.paramsMap.clear();
        Api.paramsMap = downloadMap;
        Call<DownloadListBean> getDownloadListCall = Api.getRetrofitOld().create(Api.GetDownloadList.class).getDownloadList(downloadMap);
        getDownloadListCall.enqueue(new BaseCallback<DownloadListBean>(getActivity()) {
            @Override
            public void onResponse(Call<DownloadListBean> call, Response<DownloadListBean> response) {
                super.onResponse(call, response);

            }

            @Override
            protected void onOk(Call<DownloadListBean> call, Response<DownloadListBean> response) {
                super.onOk(call, response);
                // Kept so a later cancel event with tag 2 knows there is a one-step batch to
                // cancel.
                downloadBean = response.body();
                if (response.body().getData() != null && response.body().getData().size() > 0) {

                    // Starts at most 10 tasks, matching pageSize 10. A task is skipped while
                    // isOneStepDownloading is true, which onConnecting sets and completion,
                    // failure, pause or cancel clears.
                    for (int i = 0; i < 10 && i < response.body().getData().size(); i++) {

                        if (!isOneStepDownloading) {
                            // The item URL is used both as the request URI and as the manager's
                            // task tag, the same tag the click path uses for that item.
                            DownloadManager.getInstance().download(new DownloadRequest.Builder()
                                            .setName(response.body().getData().get(i).getName())
                                            .setUri(response.body().getData().get(i).getUrl())
                                            .setFolder(mDownloadDir)
                                            .build(), response.body().getData().get(i).getUrl(),
                                    new OneStepDownloadCallback(i, response.body().getData().get(i)));

                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<DownloadListBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }

    private void setDownloadRecyclerView(RecyclerView recyclerView, List<DownloadListBean.DataBean> downloadList) {
        // Page 1 gets a new one-column grid, a new adapter wired to this fragment's onItemClick,
        // and ends the refresh animation. Later pages only notify the existing adapter and end
        // load-more.
        if (pageIndex == 1) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            downLoadListAdapter = new DownLoadListAdapter(getActivity(), downloadList);
            downLoadListAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(downLoadListAdapter);
            refresh.refreshComplete();
        } else {
            downLoadListAdapter.notifyDataSetChanged();
            refresh.loadMoreComplete();
        }
        // pageIndex always points at the next page to request. For example, once page 1 is shown
        // it is 2.
        pageIndex++;
    }

    @Override
    public void onLoadMore() {
        // With no more pages, it ends the load-more state at once and hides the footer instead of
        // requesting.
        if (!hasMore) {
            Tip.show("没有更多数据了");
            refresh.loadMoreComplete();
            can_refresh_footer.setVisibility(View.INVISIBLE);
        } else {
            getDownList(true);
            can_refresh_footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Starting from page 1 empties downloadList in getDownList, so the response replaces the
        // list.
        pageIndex = 1;
        getDownList(true);
    }

    @Override
    public void onItemClick(View v, int position, DownloadListBean.DataBean dataBean) {
        // Incremented before the download starts; DownloadCallback.onCompleted decrements it.
        runningItemDownloads++;
        download(position, dataBean.getUrl(), dataBean);
    }

    private void download(final int position, final String tag, DownloadListBean.DataBean dataBean) {
        // The file is saved under the item's name in mDownloadDir.
        final DownloadRequest request = new DownloadRequest.Builder()
                .setName(dataBean.getName())
                .setUri(dataBean.getUrl())
                .setFolder(mDownloadDir)
                .build();
        // Added to the downloaded list on completion, as on the one-step path.
        DownloadManager.getInstance().download(request, tag, new DownloadCallback(position, dataBean));
    }


    /**
     * Finds its row on each callback from the item's current index in downloadList rather than a
     * stored position, because completed items are removed and later rows shift up.
     */
    class DownloadCallback implements CallBack {
        private int mPosition;
        private DownloadListBean.DataBean mDataBean;

        public DownloadCallback(int position, DownloadListBean.DataBean dataBean) {
            mDataBean = dataBean;
            this.mPosition = position;
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onConnecting() {
            // findViewHolderForLayoutPosition gives null for a row that is not laid out, including
            // index -1 when the item is no longer in the list.
            DownLoadListAdapter.ViewHolder holder = getViewHolder(downloadList.indexOf(mDataBean));
            if (holder == null) return;
            holder.down.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {

        }

        @Override
        public void onProgress(long finished, long total, int progress) {
            // Only rows inside the visible range are updated. For example, with rows 0 to 4 on
            // screen, an item at index 6 is skipped.
            if (!isCurrentListViewItemVisible(downloadList.indexOf(mDataBean))) {

            } else {
                DownLoadListAdapter.ViewHolder holder = getViewHolder(downloadList.indexOf(mDataBean));
                holder.down.setVisibility(View.GONE);
                holder.numberProgressBar.setProgress(progress);
                // For example, 512 of 2048 bytes is 0.25, which a percent format shows as 25% in
                // an English locale.
                holder.progressText.setText(getDownloadPerSize(finished, total));
            }
        }

        @Override
        public void onCompleted() {
            // runningItemDownloads counts the item downloads started by clicks and not yet
            // completed. Each completion updates the UI and removes its row.
            if (runningItemDownloads > 0) {
                DownLoadListAdapter.ViewHolder holder = getViewHolder(downloadList.indexOf(mDataBean));
                if (holder != null) {
                    holder.numberProgressBar.setProgress(100);
                    holder.progressText.setText("100%");
                }
                // The whole downloaded list is stored again under DOWNLOADEDLIST each time an item
                // completes.
                Constants.downloadedList.add(mDataBean);
                Hawk.put("DOWNLOADEDLIST", Constants.downloadedList);
                EventBus.getDefault().post(new DownloadingEvent(mDataBean));
                Tip.show("已下载");
                // Removes the row of this item wherever it now stands.
                downloadList.remove(mDataBean);
                downLoadListAdapter.notifyDataSetChanged();
                runningItemDownloads--;
            }
        }

        @Override
        public void onDownloadPaused() {

        }

        @Override
        public void onDownloadCanceled() {

        }

        @Override
        public void onFailed(DownloadException e) {
            e.printStackTrace();
            // Restores the download button and hides the progress views, so the row can be tapped
            // again.
            DownLoadListAdapter.ViewHolder holder = getViewHolder(downloadList.indexOf(mDataBean));
            if (holder != null) {
                holder.down.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.GONE);
            }

            Tip.show("服务器错误:" + e.getErrorMessage() + "错误代号:" + e.getErrorCode());
        }
    }

    /**
     * Counts one-step completions; it is used only in the log line.
     */
    int downloadedCount = 0;

    /**
     * Has no UI work: it only toggles isOneStepDownloading and records completed items the same
     * way the click path does.
     */
    class OneStepDownloadCallback implements CallBack {
        private int mPosition;
        private DownloadListBean.DataBean mDataBean;

        public OneStepDownloadCallback(int position, DownloadListBean.DataBean dataBean) {
            mDataBean = dataBean;
            this.mPosition = position;
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onConnecting() {
            // Set when any one-step task starts connecting, which makes later iterations of the
            // queueing loop skip their items.
            isOneStepDownloading = true;
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            Log.d(TAG, "onConnected total" + total);

        }

        @Override
        public void onProgress(long finished, long total, int progress) {
            Log.d(TAG, "onProgress finished" + finished + "total:" + total + "progress" + progress);
        }

        @Override
        public void onCompleted() {
            isOneStepDownloading = false;
            // Records the completed item just as the click path does, so other subscribers to
            // DownloadingEvent see both kinds of completion.
            Constants.downloadedList.add(mDataBean);
            Log.d(TAG, "downloadedList.size()  j :" + downloadedCount++);
            Hawk.put("DOWNLOADEDLIST", Constants.downloadedList);
            EventBus.getDefault().post(new DownloadingEvent(mDataBean));
        }

        @Override
        public void onDownloadPaused() {
            isOneStepDownloading = false;
        }

        @Override
        public void onDownloadCanceled() {
            isOneStepDownloading = false;
        }

        @Override
        public void onFailed(DownloadException e) {
            isOneStepDownloading = false;
        }
    }

    /**
     * Returns null for rows that are not currently laid out.
     */
    private DownLoadListAdapter.ViewHolder getViewHolder(int position) {
        return (DownLoadListAdapter.ViewHolder) can_content_view.findViewHolderForLayoutPosition(position);
    }

    private boolean isCurrentListViewItemVisible(int position) {
        // The cast holds for the layout managers set here because GridLayoutManager extends
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) can_content_view.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return first <= position && position <= last;
    }

    private String getDownloadPerSize(long finished, long total) {
        // Gives a fraction from 0 to 1, which the percent format multiplies by 100.
        double percent = (double) finished / total;
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        return percentFormat.format(percent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every task in the shared manager, including one-step tasks, whose paused
        // callbacks clear isOneStepDownloading.
        DownloadManager.getInstance().pauseAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so each view lifetime registers exactly once.
        EventBus.getDefault().unregister(this);
    }
}
