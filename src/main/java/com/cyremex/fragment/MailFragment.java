/*
 * Shows a paged list of platform messages, with pull-to-refresh and load-more. getMessageList asks
 * for page pageNum with 10 items through a signed request. Its callback either replaces pushList
 * (initial load or refresh) or appends to it (load-more), and sets hasMore from whether a full
 * page came back. It then hands the list to setMsgRecyclerView, which builds the adapter on page 1
 * or notifies it otherwise and then advances pageNum. Tapping a row opens a web page or a detail
 * screen, depending on the message type.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.activity.WebActivity;
import com.cyremex.adapter.MailAdapter;
import com.cyremex.http.ServerAddress;
import com.cyremex.http.cms.Api;
import com.cyremex.model.PushListBean;
import com.cyremex.utils.BaseCallback;
import com.cyremex.utils.MD5Encryption;
import com.cyremex.utils.Tip;
import com.cyremex.view.MyAppTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 平台消息
 */
@EFragment(R.layout.mail_fragment)
public class MailFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, MailAdapter.MyItemClickListener {
    private MailAdapter mailAdapter;

    @ViewById
    CanRefreshLayout refresh;
    @ViewById
    RecyclerView can_content_view;
    @ViewById
    StoreHouseRefreshView can_refresh_header;
    @ViewById
    StoreHouseRefreshView can_refresh_footer;

    private GridLayoutManager gridLayoutManager;
    private List<PushListBean.DataBean> pushList = new ArrayList<>();

    private MyAppTitle mMyAppTitle;
    /**
     * Next page to request. Starts at 1, is reset to 1 by onRefresh and rises by one after each
     * successful page is shown.
     */
    private int pageNum = 1;
    /**
     * Becomes false once a page came back with fewer than 10 items, and load-more then stops
     * requesting.
     */
    private boolean hasMore = true;

    @AfterViews
    public void initView() {
        can_refresh_header.initWithString("www.company.example");
        can_refresh_footer.initWithString("www.company.example");
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);

        setMyAppTitle();
        // The first load passes false, so its result takes the replace branch.
        getMessageList(false);

    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.mail_fragment;
    }

    private void setMsgRecyclerView(RecyclerView recyclerView, List<PushListBean.DataBean> pushList) {
        // Page 1 builds a single-column layout and a new adapter over the given list. Later pages
        // only notify the existing adapter and end the load-more animation, so mailAdapter must
        // exist by then.
        if (pageNum == 1) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            mailAdapter = new MailAdapter(getActivity(), pushList);
            mailAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mailAdapter);
        } else {
            mailAdapter.notifyDataSetChanged();
            refresh.loadMoreComplete();
        }

        // Advanced only after a successful response, so a failed request leaves the same page to
        // be asked for next time.
        pageNum++;
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("消息列表");
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // With nothing left no request is sent: the load-more state ends and the footer is hidden.
        // A later load-more with hasMore true shows the footer again.
        if (!hasMore) {
            Tip.show("没有更多数据了");
            refresh.loadMoreComplete();
            can_refresh_footer.setVisibility(View.INVISIBLE);
        } else {
            getMessageList(true);
            can_refresh_footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response replace the current list instead of being appended
        // to it.
        pageNum = 1;
        getMessageList(true);
    }

    public void sendServce() {
    }

    private void getMessageList(boolean isRefresh) {
        // Page 1 sends the response into the replace branch below. The shown list stays until
        // then, so a row tapped meanwhile still opens.
        final boolean firstPage = pageNum == 1;
        Map<String, Object> pushMap = new HashMap<>();
        pushMap.put("pageNum", pageNum);
        pushMap.put("pageSize", 10);
        // The API key and parameter map are static on Api and are overwritten here before the
        // client is built; clear() empties the previous map object before pushMap takes its place.
        Api.apiKey = "YOUR_PUSH_API_KEY";

        Api.paramsMap.clear();
        Api.paramsMap = pushMap;

        Api.GetPushList pushListApi = Api.getRetrofitOld().create(Api.GetPushList.class);

        // ts is read from the map only if present; pushMap as built here carries no ts entry.
        String ts = "";
        if (Api.paramsMap.get("ts") != null) {
            ts = Api.paramsMap.get("ts").toString();
        }

        // The signature covers pageNum and pageSize, because checkSign itself is added to the map
        // only afterwards.
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, ts, Api.apiKey);

        pushMap.put("checkSign", checkSign);

        Call<PushListBean> pushListCall = pushListApi.getPushList(pushMap);

        pushListCall.enqueue(new BaseCallback<PushListBean>(getActivity()) {
            @Override
            public void onResponse(Call<PushListBean> call, Response<PushListBean> response) {
                super.onResponse(call, response);
            }

            @Override
            protected void onOk(Call<PushListBean> call, Response<PushListBean> response) {
                super.onOk(call, response);
                if (response.body() != null) {
                    if (response.body().getState() == 200) {
                        // Only load-more appends, which needs a later page, a non-empty list and
                        // isRefresh true. As in the replace branch, a page shorter than 10 marks
                        // the end.
                        if (!firstPage && pushList != null && isRefresh && pushList.size() != 0) {
                            hasMore = response.body().getData().size() >= 10;
                            for (PushListBean.DataBean dataBean : response.body().getData()) {
                                pushList.add(dataBean);
                            }
                        } else {
                            // Replace branch, taken for the initial load and for a refresh. A null
                            // data list leaves hasMore true.
                            pushList = response.body().getData();
                            refresh.refreshComplete();

                            if (pushList != null && pushList.size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        }

                        // With 10 items on page 1 and 4 on page 2, hasMore becomes true and then
                        // false, pageNum goes 1 to 2 to 3, and the next load-more only shows the
                        // tip.
                        setMsgRecyclerView(can_content_view, pushList);
                    }
                }
            }

            @Override
            public void onFailure(Call<PushListBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes pushList, which must hold the rows the adapter shows.
        PushListBean.DataBean pushListBean = pushList.get(position);
        String url = ServerAddress.url("http://203.0.113.10:8080/xst//pc/bus/");
        StringBuilder stringBuilder = new StringBuilder(url);
        // Type 1 opens an announcement page and type 2 a news page, both in WebActivity with the
        // item id appended to the base URL. Type 3 opens the detail activity with proveId and
        // title extras, and any other type does nothing.
        if ("1".equals(pushListBean.getType())) {
            stringBuilder.append("viewAnnounce?aid=").append(pushListBean.getObjId());
            WebActivity.start(getActivity(), stringBuilder.toString(), pushListBean.getTitle());
        } else if ("2".equals(pushListBean.getType())) {
            stringBuilder.append("viewNews?nid=").append(pushListBean.getObjId());
            WebActivity.start(getActivity(), stringBuilder.toString(), pushListBean.getTitle());
        } else if ("3".equals(pushListBean.getType())) {
            Intent intent = new Intent();
            intent.putExtra("proveId", pushListBean.getObjId());
            intent.putExtra("title", pushListBean.getTitle());
            intent.setClass(getActivity(), ProveNewDetialActivity_.class);
            startActivity(intent);
        }
    }
}
