/*
 * Shows a paged news list filtered by message type, with pull-to-refresh and load-more, and
 * requests banner data. initView registers for EventBus, fetches banners and loads the first page.
 * MessageTypeEvent, onRefresh and onLoadMore all go through getMessageList, which calls the server
 * on an io thread and handles the result on the main thread. page, hasMore, msgType and newList
 * carry the paging state between these calls. Page 1 replaces the adapter, and later pages merge
 * into newList.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.cyremex.R;
import com.cyremex.activity.WebActivity;
import com.cyremex.adapter.MessageAdapter;
import com.cyremex.event.MessageTypeEvent;
import com.cyremex.http.ServerAddress;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.http.param.GetNewsListParamBuilder;
import com.cyremex.model.BannerBean;
import com.cyremex.model.NewListBean;
import com.cyremex.utils.Tip;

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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Slider and pager callbacks serve a banner; the refresh layout's refresh and load-more callbacks
 * drive paging.
 */
@EFragment(R.layout.fragment_message)
public class MessageFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
    private final static String TAG = MessageFragment.class.getSimpleName();
    /**
     * These fields are filled from views with matching id names before initView runs; initView
     * reads all four.
     */
    @ViewById
    RecyclerView can_content_view;
    @ViewById
    StoreHouseRefreshView can_refresh_header;
    @ViewById
    StoreHouseRefreshView can_refresh_footer;
    @ViewById
    CanRefreshLayout refresh;

    /**
     * Replaced, together with messageAdapter, on every successful first-page load.
     */
    private GridLayoutManager gridLayoutManager;
    private MessageAdapter messageAdapter;
    /**
     * Banner items from the last successful getBanner response; the value is stored even when it
     * is null.
     */
    private List<BannerBean.DataBean> bannerBeans;
    /**
     * Maps each banner title to its url; two items with the same title keep only the later url.
     */
    private HashMap<String, String> url_maps;
    /**
     * Number of the next page to request. It starts at 1 and is reset to 1 by initView, refresh
     * and type events. It advances only after a non-empty response.
     */
    private int page = 1;
    /**
     * Rows behind messageAdapter; a first-page load sets it to the list object from the response,
     * and later pages are written into it.
     */
    private List<NewListBean.DataBean> newList = new ArrayList<>();
    /**
     * Active filter; 1 to 3 pick one type, and 4 sends a null type, which the method comment calls
     * all types.
     */
    private int msgType = 4;

    /**
     * Cleared by an empty page and set again by a non-empty one; onLoadMore checks it before
     * requesting.
     */
    private boolean hasMore = true;

    @AfterViews
    public void initView() {
        // initView runs again when the view is recreated; the fragment stays registered until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getBanner();
        // Header and footer draw this text as their refresh animation.
        can_refresh_header.initWithString("www.news-portal.example");
        can_refresh_footer.initWithString("www.news-portal.example");
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        // A recreated view has no list yet, so it loads from the first page again.
        page = 1;
        getMessageList(false, msgType);
    }

    private void getBanner() {
        int type = 2;
        Integer timestamp = null;
        int offset = 1;
        // limit caps the banner request at five items.
        int limit = 5;
        Map<String, Object> bannerMap = GetNewsListParamBuilder.buildParam(type, timestamp, offset, limit);

        // materialize, observeOn and dematerialize move every notification, errors included, to
        // the main thread, so the callback may touch views and fields.
        Api.getRetrofit(bannerMap, "YOUR_APP_SECRET").create(Api.GetBanner.class).getBanner(bannerMap)
                .subscribeOn(Schedulers.io()).materialize().observeOn(AndroidSchedulers.mainThread()).dematerialize()
                .subscribe(new APISubscriber(getContext(), new APICallback<BannerBean>() {
                    @Override
                    protected void onOk(Context context, BannerBean result) {
                        super.onOk(context, result);
                        List<BannerBean.DataBean> dataBeanList = result.getData();

                        bannerBeans = dataBeanList;

                        url_maps = new HashMap<>();
                        // A null data list leaves url_maps empty and skips setBanner.
                        if (dataBeanList != null) {
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                url_maps.put(dataBeanList.get(i).getTitle(), dataBeanList.get(i).getUrl());
                            }
                            setBanner();
                        }
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageTypeEvent event) {
        // Every event restarts paging at page 1; a type outside 1 to 4 only resets page and loads
        // nothing.
        page = 1;
        switch (event.getMsgType()) {
            case 1:
                getMessageList(false, 1);
                // The type goes to getMessageList as an argument, so storing it afterwards does
                // not affect this request; later refresh and load-more reuse it.
                msgType = 1;
                break;
            case 2:
                getMessageList(false, 2);
                msgType = 2;
                break;
            case 3:
                getMessageList(false, 3);
                msgType = 3;
                break;
            case 4:
                getMessageList(false, 4);
                msgType = 4;
                break;
        }
    }

    /**
     * 获取某一种类型消息
     *
     * @param msgType   消息类型，4 表示全部
     */
    private void getMessageList(boolean isRefresh, int msgType) {
        // The requested page is captured now because page can change, for example by a refresh,
        // before the response arrives; the callback places rows by this copy.
        int currentPage = page;
        Integer type;
        // Type 4 is sent as a null type rather than as 4.
        if (msgType == 4) {
            type = null;
        } else {
            type = msgType;
        }
        // Ten rows per page; the merge below assumes the same size when it computes row offsets.
        Map<String, Object> newsListMap = GetNewsListParamBuilder.buildParam(type, null, page, 10);

        Api.getRetrofit(newsListMap, "YOUR_APP_SECRET").create(Api.GetNewList.class).getNewList(newsListMap)
                .subscribeOn(Schedulers.io()).materialize().observeOn(AndroidSchedulers.mainThread()).dematerialize()
                .subscribe(new APISubscriber(getContext(), new APICallback<NewListBean>() {
                    @Override
                    protected void onOk(Context context, NewListBean result) {
                        super.onOk(context, result);
                        List<NewListBean.DataBean> dataBeanList = result.getData();
                        // An empty page only clears hasMore; page, the list and the adapter stay
                        // as they were.
                        if (dataBeanList.size() == 0) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            // Example: a request for page 2 that returns rows sets page to 3, so
                            // the next load-more asks for page 3.
                            page = currentPage + 1;
                            // Page 1 discards the old rows and builds a new layout manager and
                            // adapter over the returned list.
                            if (currentPage == 1) {
                                newList = dataBeanList;
                                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                                can_content_view.setLayoutManager(gridLayoutManager);
                                can_content_view.setHasFixedSize(true);

                                messageAdapter = new MessageAdapter(getActivity(), newList);
                                can_content_view.setAdapter(messageAdapter);
                            } else {
                                // Example for page 3: if newList holds exactly 20 rows, the new
                                // rows are simply appended.
                                if (newList.size() == (currentPage - 1) * 10) {//添加 adapter没有改变，刷新
                                    for (NewListBean.DataBean dataBean : dataBeanList) {
                                        newList.add(dataBean);
                                    }
                                } else if (newList.size() < currentPage * 10) {//list修改一个值 ，adapter没变，刷新
                                    // Each item goes to its place on the requested page: it
                                    // replaces the row held there, or is appended after the last.
                                    for (int j = 0; j < dataBeanList.size(); j++) {
                                        NewListBean.DataBean dataBean = dataBeanList.get(j);
                                        // With page 3 and 25 rows held, j 0 to 4 give index 20 to
                                        // 24, which are replaced; j 5 to 9 give 25 to 29, each
                                        // appended as the list grows by one.
                                        int index = (currentPage - 1) * 10 + j;
                                        if (index < newList.size()) {
                                            newList.set(index, dataBean);
                                        } else {
                                            newList.add(dataBean);
                                        }
                                    }
                                }
                                // Runs for any later page, even when neither branch changed the
                                // list, as when it already held 30 rows for page 3.
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                        // Both indicators stop whichever action started the request, including
                        // after an empty page.
                        refresh.refreshComplete();
                        refresh.loadMoreComplete();
                    }
                }));
    }

    private void setBanner() {


    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_message;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here, not when the view goes, matches initView's isRegistered check
        // across view recreation.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Bundle.getInt yields 0 when the id key is absent; the id is appended as the nid value
        // after the server address and passed on with the slider's description.
        int bannerId = slider.getBundle().getInt("id");
        WebActivity.start(getActivity(), ServerAddress.url("http://203.0.113.10:8080/xst") + "//pc/bus/viewNews?nid=" + bannerId, slider.getDescription());
    }

    @Override
    public void onLoadMore() {
        // After an empty page no request is made; load-more is marked complete at once and the
        // footer is hidden.
        if (!hasMore) {
            Tip.show("没有更多数据了");
            refresh.loadMoreComplete();
            can_refresh_footer.setVisibility(View.INVISIBLE);
        } else {
            // Requests the page value left by the last non-empty response, one past the page it
            // loaded.
            getMessageList(true, msgType);
            can_refresh_footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes a non-empty response replace the adapter rather than merge
        // into it.
        page = 1;
        getMessageList(true, msgType);
    }
}
