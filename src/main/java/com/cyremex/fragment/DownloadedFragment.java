/*
 * Shows the finished downloads, read from Hawk storage under the key DOWNLOADEDLIST, in a
 * one-column RecyclerView with pull-to-refresh. EventBus drives it: DownloadEvent and
 * DownloadingEvent reload the list, and EditLoadedEvent switches the check boxes. OperatorEvent
 * with code 1 deletes the checked rows and writes the list back through Constants and Hawk. The
 * adapter and the list are static, so every instance shares them and they survive the view, and
 * each reload replaces the adapter. The subscription is registered in initView and dropped in
 * onDestroyView, so events arrive only while the view exists.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.adapter.DownLoadedListAdapter;
import com.cyremex.app.Constants;
import com.cyremex.event.DownloadEvent;
import com.cyremex.event.DownloadingEvent;
import com.cyremex.event.EditLoadedEvent;
import com.cyremex.event.OperatorEvent;
import com.cyremex.model.DownloadListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_downloaded)
public class DownloadedFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
    private Context context;
    private GridLayoutManager gridLayoutManager;
    /**
     * Static and replaced on every reload; other methods test it for null because it stays unset
     * until a stored list is first shown.
     */
    private static DownLoadedListAdapter downLoadedListAdapter;
    private static final String TAG = DownloadedFragment.class.getSimpleName();
    @ViewById
    RecyclerView can_content_view;
    @ViewById
    CanRefreshLayout refresh;
    @ViewById
    StoreHouseRefreshView can_refresh_header;
    @ViewById
    StoreHouseRefreshView can_refresh_footer;
    private static List<DownloadListBean.DataBean> downloadedList = new ArrayList<>();

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_downloaded;
    }

    @AfterViews
    public void initView() {
        // Paired with unregister in onDestroyView; registering the same object twice without that
        // call makes EventBus throw.
        EventBus.getDefault().register(this);
        can_refresh_header.initWithString("www.company.example");
        can_refresh_footer.initWithString("www.company.example");
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        // When nothing is stored, no adapter is built, so the page stays empty and edit events are
        // ignored.
        if (Hawk.get("DOWNLOADEDLIST") != null) {
            downloadedList = Hawk.get("DOWNLOADEDLIST");
            setDownloadRecyclerView(can_content_view, downloadedList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewEvent(DownloadEvent event) {
        downloadedList = Hawk.get("DOWNLOADEDLIST");
        setDownloadRecyclerView(can_content_view, downloadedList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewEvent(EditLoadedEvent event) {
        // The adapter only exists once a downloaded list has been loaded
        if (downLoadedListAdapter == null) {
            return;
        }

        downLoadedListAdapter.setShowBox();
        downLoadedListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewEvent(OperatorEvent event) {
        int operator = event.operator;
        // Deletion only happens in edit mode; map keys are row positions, and a row not bound
        // since the map was last cleared has no entry, which counts as unchecked.
        if (downLoadedListAdapter != null && downLoadedListAdapter.isShowBox()) {
            switch (operator) {
                case 1:
                    Map<Integer, Boolean> map = downLoadedListAdapter.map;
                    List<DownloadListBean.DataBean> downloadedTempList = new ArrayList<DownloadListBean.DataBean>();
                    // With three rows and a map of {0: true, 2: false}, only row 0 is collected;
                    // row 1 has no entry and is kept.
                    for (int i = 0; i < downloadedList.size(); i++) {
                        if (Boolean.TRUE.equals(map.get(i))) {
                            downloadedTempList.add(downloadedList.get(i));
                        }
                    }
                    if (downloadedTempList.size() > 0) {
                        // removeAll drops every element equal to a collected row; the shortened
                        // list is then shared through Constants and saved to Hawk, so a later
                        // reload sees the deletion.
                        downloadedList.removeAll(downloadedTempList);
                        Constants.downloadedList = downloadedList;
                        downloadedTempList.clear();
                        Hawk.put("DOWNLOADEDLIST", Constants.downloadedList);
                    }
                    break;
            }
            // The checks are cleared for any operator code while in edit mode, so old positions
            // never point at rows that have shifted.
            downLoadedListAdapter.map.clear();
            downLoadedListAdapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewEvent(DownloadingEvent event) {
        if (Hawk.get("DOWNLOADEDLIST") != null) {
            downloadedList = Hawk.get("DOWNLOADEDLIST");
            setDownloadRecyclerView(can_content_view, downloadedList);
            Log.d(TAG, "downloadedList.size():" + downloadedList.size());

        }
    }

    private void setDownloadRecyclerView(final RecyclerView recyclerView, List<DownloadListBean.DataBean> downloadList) {

        // A span count of 1 makes the grid a single column.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // A new adapter each time drops any check state held in the old adapter's map.
        downLoadedListAdapter = new DownLoadedListAdapter(getActivity(), downloadList);
        recyclerView.setAdapter(downLoadedListAdapter);
    }


    @Override
    public void onLoadMore() {

        // There is no paging; load-more finishes at once and hides the footer.
        refresh.loadMoreComplete();
        can_refresh_footer.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onRefresh() {

        if (downloadedList != null) {
            // Falls back to an empty list when nothing is stored, so this reload never builds the
            // adapter on null.
            downloadedList = Hawk.get("DOWNLOADEDLIST", new ArrayList<DownloadListBean.DataBean>());
            setDownloadRecyclerView(can_content_view, downloadedList);
        }
        refresh.refreshComplete();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by DownloadFragment when the pending tab is selected; it hides the check boxes and
     * redraws, and does nothing before an adapter exists.
     */
    public void updateCheckBoxShow() {
        if (downLoadedListAdapter == null) {
            return;
        }
        downLoadedListAdapter.setShowBoxHide();
        downLoadedListAdapter.notifyDataSetChanged();

    }

}
