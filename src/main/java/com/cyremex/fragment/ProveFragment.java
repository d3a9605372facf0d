/*
 * Shows a two-column, paged list of trial records from a remote API and lets the user narrow it
 * through three drop-down panels: place, stage with feed and herd scale, and sort order. The
 * committed filter choices sit in the underscore fields. getProveMap combines them with the
 * current location, the page number and stored login values into one request map, and loadMoreData
 * sends it and passes each page to ProveAdapter. Pull-down and every location update go through
 * onRefresh, and pull-up goes through onLoadMore, which hasMore gates. Every filter change sets
 * pageNum to 1 before it calls refreshData, so the list restarts from the first page.
 */
package com.cyremex.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.adapter.ConservationAdapter;
import com.cyremex.adapter.FatteningAdapter;
import com.cyremex.adapter.FeedAdapter;
import com.cyremex.adapter.LocalAdapter;
import com.cyremex.adapter.ProveAdapter;
import com.cyremex.adapter.ScaleAdapter;
import com.cyremex.adapter.SortAdapter;
import com.cyremex.adapter.StageAdapter;
import com.cyremex.adapter.TeachingAdapter;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.model.ProveListBean;
import com.cyremex.serivce.FavoriteService;
import com.cyremex.serivce.LocationService;
import com.cyremex.utils.DisplayUtil;
import com.cyremex.utils.Tip;
import com.cyremex.view.FullyGridLayoutManager;
import com.cyremex.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_prove)
public class ProveFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener, ProveAdapter.MyItemClickListener {

    /**
     * Dimming backdrop behind the drop-down panels. Each panel makes it visible, and each panel's
     * dismiss listener hides it again.
     */
    @ViewById
    View proveBg;
    @ViewById
    TextView filter;
    /**
     * Label of the chosen place. Both place lists write their picked text here.
     */
    @ViewById
    TextView local;
    /**
     * Label of the sort order. The sort panel writes it, and choosing 附近 resets it to 智能排序.
     */
    @ViewById
    TextView queue;
    /**
     * Anchor under which the stage panel drops down, whichever view was clicked.
     */
    @ViewById
    LinearLayout fplPhase;
    @ViewById
    LinearLayout provePlace;
    @ViewById
    LinearLayout proveStage;
    @ViewById
    LinearLayout proveFeed;
    /**
     * Sends pull-down to onRefresh and pull-up to onLoadMore, because initView registers this
     * fragment for both.
     */
    @ViewById(R.id.refresh)
    CanRefreshLayout refreshLayout;
    @ViewById(R.id.can_refresh_header)
    StoreHouseRefreshView canRefreshHeader;
    @ViewById(R.id.can_refresh_footer)
    StoreHouseRefreshView canRefreshFooter;
    @ViewById(R.id.can_content_view)
    RecyclerView canContentView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Assigned in initView and ended in onDestroyView, so each view lifetime holds one
     * subscription.
     */
    private Subscription locationSubscription;
    /**
     * When false, onLoadMore sends no request. The response handlers set it, and every filter
     * change clears it before page 1 is fetched again.
     */
    private boolean hasMore = true;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove;
    }

    @AfterViews
    public void initView() {

        // The header and the footer are given the same string for their pull animation.
        canRefreshHeader.initWithString("www.feedtrial.example");
        canRefreshFooter.initWithString("www.feedtrial.example");
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);


        // Two columns, so the records show as a grid of pairs.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        canContentView.setLayoutManager(gridLayoutManager);
        canContentView.setHasFixedSize(true);

        // The adapter must exist before the first onRefresh below, because the response callbacks
        // write into proveAdapter.
        proveAdapter = new ProveAdapter(getActivity());
        proveAdapter.setmItemClickListener(this);

        canContentView.setAdapter(proveAdapter);


        // Every value emitted by the location stream reloads from page 1. The Double itself is
        // ignored, and getProveMap reads the coordinates from LocationService. onDestroyView ends
        // the subscription, and the next initView subscribes again.
        locationSubscription = LocationService.shareInstance().mObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double aDouble) {
                        onRefresh();
                    }
                });


        // Loads page 1 straight away instead of waiting for the location stream to emit.
        onRefresh();


        // Fills localArea from resources. The place panel needs it before it can list the areas.
        initLocalArea();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the location stream from calling onRefresh once the view is gone. This relies on
        // initView having run for this view.
        locationSubscription.unsubscribe();
    }

    @Override
    public void onRefresh() {
        // Only the page is reset here. hasMore stays as it is until the response sets it.
        pageNum = 1;
        loadMoreData();
    }

    @Override
    public void onLoadMore() {
        // After a response has marked the end, no request is sent. The footer is hidden and the
        // spinner is stopped here, because no callback will do it.
        if (!hasMore) {
            Tip.show("没有更多数据了");
            refreshLayout.loadMoreComplete();
            canRefreshFooter.setVisibility(View.INVISIBLE);
            return;
        }
        // The page number goes up before the request, so getProveMap sends the next page. For
        // example, with page 2 shown, a pull-up asks for page 3.
        pageNum++;
        loadMoreData();
        canRefreshFooter.setVisibility(View.VISIBLE);


    }

    private ProveAdapter proveAdapter;

    /**
     * Sends one list request built from the current fields and handles the answer on the main
     * thread through three callbacks. onOk handles a normal answer, onFail a rejected one, and
     * onException an error. Each path ends the refresh or load-more spinners that apply to it.
     */
    private void loadMoreData() {
        Map<String, Object> param = getProveMap();
        // The page is captured at send time, so the callbacks still use the page this request
        // asked for if pageNum changes before the answer arrives, for example when a filter resets
        // it to 1.
        final int currentPage = pageNum;
        Api.getRetrofit(param, "YOUR_API_SECRET").create(Api.GetProveList.class)
                .getProveList(param).subscribeOn(Schedulers.io())
                .materialize().observeOn(AndroidSchedulers.mainThread()).dematerialize()
                .subscribe(new APISubscriber(getContext(), new APICallback<ProveListBean>() {
                    @Override
                    protected void onOk(Context context, ProveListBean result) {
                        super.onOk(context, result);

                        List<ProveListBean.DataBean> dataBeanList = result.getData();
                        // A null or empty page counts as end of data. An empty first page clears the
                        // list, as the 204 answer does; a later one keeps the items already shown.
                        if (dataBeanList == null || dataBeanList.size() == 0) {
                            hasMore = false;
                            Tip.show("没有更多数据了");
                            canRefreshFooter.setVisibility(View.INVISIBLE);
                            if (currentPage == 1) {
                                proveAdapter.addProveList(new ArrayList<ProveListBean.DataBean>(), currentPage, pageSize);
                            }
                        } else {
                            // A non-empty page allows further loading again. The adapter receives
                            // the page number and page size along with the items.
                            hasMore = true;
                            proveAdapter.addProveList(dataBeanList, currentPage, pageSize);
                        }


                        // Both completions are called because the same handler serves pull-down
                        // and pull-up requests.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();


                    }

                    @Override
                    protected void onFail(Context context, ProveListBean result) {
                        super.onFail(context, result);
                        // State 204 is handled here. Other failures, and a missing answer, only end
                        // the refresh or load-more.
                        if (result != null && result.getState() == 204) {
                            // On page 1, a 204 shows an empty list and stops paging. On a later
                            // page it leaves hasMore true and only shows the tip.
                            if (currentPage == 1) {
                                hasMore = false;
                                refreshLayout.refreshComplete();
                                refreshLayout.loadMoreComplete();
                                canRefreshFooter.setVisibility(View.INVISIBLE);
                                proveAdapter.addProveList(new ArrayList<ProveListBean.DataBean>(), currentPage, pageSize);
                            } else {
                                hasMore = true;
                                Tip.show("没有更多数据了");
                                refreshLayout.loadMoreComplete();
                            }
                        } else {
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onException(Context context, Throwable e) {
                        super.onException(context, e);
                        // A network or parsing error keeps the list as it is and only stops the
                        // spinners.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                }));


    }


    /**
     * AndroidAnnotations binds this method by its name to the view with id provePlace. proveStage
     * and proveFeed are bound the same way.
     */
    @Click
    void provePlace() {
        showLocalPopupWindow(provePlace);

    }

    @Click
    void proveStage() {
        // Takes no anchor, because showStepPopupWindow always drops down under fplPhase.
        showStepPopupWindow();

    }

    @Click
    void proveFeed() {
        showSortPopupWindow(proveFeed);
    }

    @Override
    public void onItemClick(View view, int position, List<ProveListBean.DataBean> proveList) {
        // The adapter passes its own list, so position indexes the items as they are shown.
        ProveListBean.DataBean dataBean = proveList.get(position);
        // Only items whose status is "E" open the detail screen. Taps on any other item do
        // nothing.
        if ("E".equals(dataBean.getStatus())) {
            Intent intent = new Intent(getActivity().getApplicationContext(), ProveNewDetialActivity_.class);
            // The screen receives the id, the whole bean and the title. The bean can go into the
            // intent only because it is Serializable or Parcelable.
            intent.putExtra("proveId", dataBean.getId());
            intent.putExtra("proveListBean", dataBean);
            intent.putExtra("title", dataBean.getTitle());
            // The activity is started from the application context, which has no task of its own,
            // so Android requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().getApplicationContext().startActivity(intent);


        }


    }

    @Override
    public boolean onItemLongClick(View view, final int position, final List<ProveListBean.DataBean> proveList) {


        // Asks for confirmation before saving. Only the positive button saves, and the negative
        // button just closes the dialog.
        new AlertDialog.Builder(getContext()).setTitle("是否收藏此项实证？")//设置对话框标题

                .setPositiveButton("收藏", new DialogInterface.OnClickListener() {//添加确定按钮

                    @Override

                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        // position and proveList are final so that this listener can read them
                        // when the button is pressed, after onItemLongClick has returned.
                        ProveListBean.DataBean dataBean = proveList.get(position);
                        // Reads the user id under the same "USERID" key that getProveMap sends
                        // with each request.
                        String userId = Hawk.get("USERID");

                        FavoriteService.shareInstance().saveFavorite(dataBean, userId);
                    }

                }).setNegativeButton("取消",//添加返回按钮

                null).show();
        // Returns true whether or not the user goes on to save.
        return true;
    }

    /**
     * pageSize is sent with every request and passed to the adapter. pageNum counts from 1.
     */
    int pageSize = 10;
    int pageNum = 1;

    /**
     * Committed filters. A null, or an empty _address, leaves that key out of the request.
     */
    String _address = "";
    Integer _distance;
    /**
     * Sort code set by the sort panel. Choosing 附近 clears it back to null.
     */
    Integer _order;
    /**
     * _stage, _forage and _scale change only when the stage panel's confirm button copies the
     * pending values into them.
     */
    Integer _stage;
    private String _forage;
    Integer _scale;

    /**
     * Builds a new map on each call. For example, with 教槽 committed and page 2 showing, it holds
     * type=1, stage=1, lat, lon, pageNum=2, pageSize=10, userId, loginToken and ts, with no
     * address, forage, scale or order.
     */
    private Map<String, Object> getProveMap() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "1");
        if (!TextUtils.isEmpty(_address)) {
            param.put("address", _address);
        }
        if (_distance != null) {
            param.put("distance", "" + _distance);
        }
        if (_stage != null) {
            param.put("stage", "" + _stage);
        }
        if (_forage != null) {
            param.put("forage", _forage);
        }
        if (_scale != null) {
            param.put("scale", "" + _scale);
        }
        if (_order != null) {
            param.put("order", "" + _order);
        }

        // The coordinates are read from the LocationService singleton when the request is built,
        // which is why the location stream only needs to trigger a reload.
        param.put("lat", "" + LocationService.shareInstance().getLat());
        param.put("lon", "" + LocationService.shareInstance().getLng());


        param.put("pageNum", "" + pageNum);

        // pageSize goes in as an Integer, while the other values are turned into strings.
        param.put("pageSize", pageSize);


        // The cast to Object selects String.valueOf(Object) rather than the char[] overload for
        // the generic Hawk value. If nothing is stored, the sent value becomes the text "null".
        param.put("userId", "" + String.valueOf((Object) Hawk.get("USERID")));

        param.put("loginToken", "" + String.valueOf((Object) Hawk.get("LOGINTOKEN")));
        param.put("ts", "" + new Date(2017, 1, 1).getTime());
        return param;
    }


    /**
     * Only delegates to loadMoreData. Every caller sets pageNum to 1 first, so this always fetches
     * the first page.
     */
    private void refreshData() {
        loadMoreData();

    }

    /**
     * Built on the first opening of the sort panel and reused afterwards.
     */
    List<String> sortList;

    List<String> localArea;

    /**
     * Copies the R.array.local string resource into localArea for the lower list of the place
     * panel.
     */
    private void initLocalArea() {
        localArea = new ArrayList<>();
        String[] areas = getActivity().getResources().getStringArray(R.array.local);
        if (areas != null && areas.length > 0) {
            for (String s : areas) {
                localArea.add(s);
            }
        }

    }

    /**
     * Recent places. It is rebuilt each time the place panel opens, with 附近 first and then the
     * list stored under localOftenKey.
     */
    List<String> localOften = new ArrayList<>();
    String localOftenKey = "localOftenKey";


    /**
     * Opens the place panel with recent places in a three-column grid and all areas in a vertical
     * list. Picking from either list sets _address, updates the label, clears hasMore, reloads
     * page 1 and closes the panel.
     */
    private void showLocalPopupWindow(LinearLayout layout) {

        // Rebuilt on each opening so that places recorded since the last opening appear.
        localOften = new ArrayList<>();
        localOften.add("附近");
        List<String> localOftenDB = Hawk.get(localOftenKey);
        if (localOftenDB != null && localOftenDB.size() > 0) {
            localOften.addAll(localOftenDB);
        }


        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_pop_window, null);

        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.pop_list);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_local, null);
        // The width is 500 raw pixels, because LinearLayout.LayoutParams takes pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(500, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        ll.addView(view);


        final RecyclerView localOftenRv = (RecyclerView) view.findViewById(R.id.localOftenRv);
        FullyGridLayoutManager localOftenLayoutManager = new FullyGridLayoutManager(getActivity(), 3);
        localOftenLayoutManager.setSmoothScrollbarEnabled(true);
        localOftenRv.setLayoutManager(localOftenLayoutManager);
        localOftenRv.setNestedScrollingEnabled(true);
        final LocalAdapter localOftenAdapter = new LocalAdapter();
        localOftenAdapter.setNewList(localOften);
        localOftenRv.setAdapter(localOftenAdapter);
        localOftenAdapter.setOnItemClickListener(new LocalAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String t) {
                pageNum = 1;
                hasMore = false;
                local.setText(t);
                Tip.show(t);
                // 附近 clears both the address and the sort order and resets the sort label. Any
                // other recent place only sets the address.
                if (TextUtils.equals("附近", t)) {
                    _address = "";
                    _order = null;
                    queue.setText("智能排序");
                } else {
                    _address = t;
                }
                refreshData();
                popupWindow.dismiss();

            }
        });


        final RecyclerView localAreaRv = (RecyclerView) view.findViewById(R.id.localAreaRv);
        FullyLinearLayoutManager localAreaLayoutManager = new FullyLinearLayoutManager(getActivity());
        localAreaLayoutManager.setSmoothScrollbarEnabled(true);
        localAreaRv.setLayoutManager(localAreaLayoutManager);
        localAreaRv.setNestedScrollingEnabled(true);
        final LocalAdapter localAreaAdapter = new LocalAdapter();
        localAreaAdapter.setNewList(localArea);
        localAreaRv.setAdapter(localAreaAdapter);
        localAreaAdapter.setOnItemClickListener(new LocalAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String t) {

                // 所有地址 clears the address and is not added to the recent places.
                if (!TextUtils.equals("所有地址", t)) {
                    if (localOften != null && localOften.size() > 0) {
                        // 去掉首项“附近”，再把选中的地址移到最前
                        localOften.remove(0);
                        // Removes an earlier copy of the pick so that it moves to the front
                        // instead of appearing twice.
                        for (int i = 0; i < localOften.size(); i++) {
                            if (TextUtils.equals(t, localOften.get(i))) {
                                localOften.remove(i);
                                break;
                            }
                        }


                        // The stored list keeps at most four places. For example, from [A,B,C,D]
                        // picking E gives [A,B,C] after trimming and then [E,A,B,C], and picking C
                        // gives [A,B,D] and then [C,A,B,D].
                        if (localOften.size() > 3) {
                            localOften = localOften.subList(0, 3);
                        }
                        localOften.add(0, t);
                        Hawk.put(localOftenKey, localOften);
                    } else {
                        localOften = new ArrayList<>();
                        localOften.add(t);
                        Hawk.put(localOftenKey, localOften);
                    }


                    _address = t;
                } else {
                    _address = "";
                }


                // The request state is reset after _address is chosen, so the reload below uses
                // the new place from page 1.
                pageNum = 1;
                hasMore = false;
                local.setText(t);
                Tip.show(t);
                refreshData();
                popupWindow.dismiss();


            }
        });


        popupWindow.setTouchable(true);
        // The interceptor returns false, so touches go on to the panel's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Hides the backdrop whatever closes the panel, whether a pick, an outside touch or Back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proveBg.setVisibility(View.GONE);
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));

        // 设置好参数之后再show
        popupWindow.showAsDropDown(layout);

        // The backdrop is shown only after the panel is up.
        proveBg.setVisibility(View.VISIBLE);
    }


    /**
     * Draft choices of the stage panel. Only the confirm button copies them into the request
     * filters, so closing the panel any other way drops them.
     */
    Integer pendingStage;
    String pendingForage;
    Integer pendingScale;

    /**
     * Opens the stage, feed and scale panel. The adapters' listeners update one another's
     * selection and enabled rows and record the choice in the pending fields until confirm applies
     * it.
     */
    private void showStepPopupWindow() {
        // The drafts start empty on each opening, so confirming without any pick clears all three
        // filters.
        pendingStage = null;
        pendingForage = null;
        pendingScale = null;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_step, null);
        // 652dp is converted to pixels for the width, and the panel takes the full height.
        final PopupWindow popupWindow = new PopupWindow(view, DisplayUtil.dip2px(getActivity(), 652), LinearLayout.LayoutParams.MATCH_PARENT, true);
        proveBg.setVisibility(View.VISIBLE);

        TextView fpdWatchMore = (TextView) view.findViewById(R.id.fpdWatchMore);
        fpdWatchMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pageNum = 1;
                hasMore = false;

                // Copies all three drafts at once, so stage, feed and scale always change
                // together.
                _stage = pendingStage;
                _forage = pendingForage;
                _scale = pendingScale;


                refreshData();
                popupWindow.dismiss();


            }
        });

        //阶段
        final StageAdapter stageAdapter = new StageAdapter();
        // All six adapters are created before any listener is set, because each listener refers to
        // adapters of the other groups.
        final FeedAdapter feedAdapter = new FeedAdapter();
        final TeachingAdapter teachingAdapter = new TeachingAdapter();
        final ConservationAdapter conservationAdapter = new ConservationAdapter();
        final FatteningAdapter fatteningAdapter = new FatteningAdapter();
        final ScaleAdapter scaleAdapter = new ScaleAdapter();

        RecyclerView stageRv = (RecyclerView) view.findViewById(R.id.stageRv);
        FullyLinearLayoutManager stageLayoutManager = new FullyLinearLayoutManager(getActivity());
        stageLayoutManager.setSmoothScrollbarEnabled(true);
        stageRv.setLayoutManager(stageLayoutManager);
        stageRv.setNestedScrollingEnabled(true);
        List<String> stageList = new ArrayList<>();
        stageList.add("全程");
        stageList.add("教保");
        stageList.add("教槽");
        stageList.add("保育");
        stageList.add("育肥");
        // 全程 starts selected, which matches the empty pendingStage.
        stageAdapter.setSelected("全程");
        stageAdapter.setNewList(stageList);
        stageAdapter.setOnItemClickListener(new StageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {

                String stage = (String) o;
                // Maps a stage label to its code and enables the feed groups that belong to it: 全程
                // gives null and enables all groups, 教保 gives 4 with teaching and nursery, 教槽
                // gives 1, 保育 gives 2 and 育肥 gives 3 with their own group. Any stage pick drops
                // the drafted feed.
                if (TextUtils.equals("全程", stage)) {
                    teachingAdapter.setRowsEnabled(true);
                    conservationAdapter.setRowsEnabled(true);
                    fatteningAdapter.setRowsEnabled(true);
                    pendingStage = null;
                    pendingForage = null;

                } else if (TextUtils.equals("教保", stage)) {

                    teachingAdapter.setRowsEnabled(true);
                    conservationAdapter.setRowsEnabled(true);
                    fatteningAdapter.setRowsEnabled(false);

                    pendingStage = 4;
                    pendingForage = null;

                } else if (TextUtils.equals("教槽", stage)) {
                    teachingAdapter.setRowsEnabled(true);
                    conservationAdapter.setRowsEnabled(false);
                    fatteningAdapter.setRowsEnabled(false);
                    pendingStage = 1;
                    pendingForage = null;

                } else if (TextUtils.equals("保育", stage)) {
                    teachingAdapter.setRowsEnabled(false);
                    conservationAdapter.setRowsEnabled(true);
                    fatteningAdapter.setRowsEnabled(false);
                    pendingStage = 2;
                    pendingForage = null;

                } else if (TextUtils.equals("育肥", stage)) {
                    teachingAdapter.setRowsEnabled(false);
                    conservationAdapter.setRowsEnabled(false);
                    fatteningAdapter.setRowsEnabled(true);
                    pendingStage = 3;
                    pendingForage = null;

                }
                // Passes the stage to every feed adapter and clears their highlights, so no feed
                // stays selected from an earlier stage.
                stageAdapter.setSelected(stage);
                feedAdapter.setStage(stage);
                feedAdapter.setSelected("全部饲料");

                teachingAdapter.setStage(stage);
                teachingAdapter.setSelected("");

                conservationAdapter.setStage(stage);
                conservationAdapter.setSelected("");

                fatteningAdapter.setStage(stage);
                fatteningAdapter.setSelected("");

            }
        });
        stageRv.setAdapter(stageAdapter);


        //饲料
        RecyclerView feedRv = (RecyclerView) view.findViewById(R.id.feedRv);
        FullyLinearLayoutManager feedLayoutManager = new FullyLinearLayoutManager(getActivity());
        feedLayoutManager.setSmoothScrollbarEnabled(true);
        feedRv.setLayoutManager(feedLayoutManager);
        feedRv.setNestedScrollingEnabled(true);
        List<String> feedList = new ArrayList<>();
        feedList.add("全部饲料");
        feedAdapter.setNewList(feedList);

        feedAdapter.setSelected("全部饲料");
        feedAdapter.setOnItemClickListener(new FeedAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {


                // Choosing 全部饲料 drops the drafted feed and the group highlights but keeps the
                // drafted stage.
                String msg = (String) o;

                feedAdapter.setSelected(msg);
                teachingAdapter.setSelected("");
                conservationAdapter.setSelected("");
                fatteningAdapter.setSelected("");
                pendingForage = null;

            }
        });
        feedRv.setAdapter(feedAdapter);
        //教槽
        RecyclerView TeachingRv = (RecyclerView) view.findViewById(R.id.TeachingRv);
        FullyGridLayoutManager TeachingLayoutManager = new FullyGridLayoutManager(getActivity(), 3);
        TeachingLayoutManager.setSmoothScrollbarEnabled(true);
        TeachingRv.setLayoutManager(TeachingLayoutManager);
        TeachingRv.setNestedScrollingEnabled(true);
        List<String> teachingList = new ArrayList<>();
        teachingList.add("101T");
        teachingList.add("102");
        teachingList.add("102A");
        teachingAdapter.setNewList(teachingList);
        teachingAdapter.setOnItemClickListener(new TeachingAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                String msg = (String) o;

                // A teaching feed sets the feed and also fixes the stage. Under 教保 the stage stays
                // 4, and otherwise it becomes 1 with 教槽 highlighted.
                pendingForage = msg;

                // Reads the stage that the stage listener last passed to this adapter through
                // setStage.
                String stage = teachingAdapter.getStage();

                feedAdapter.setSelected("");
                teachingAdapter.setSelected(msg);
                conservationAdapter.setSelected("");
                fatteningAdapter.setSelected("");

                if (TextUtils.equals("教保", stage)) {

                    pendingStage = 4;
                    stageAdapter.setSelected("教保");
                    teachingAdapter.setRowsEnabled(true);
                    conservationAdapter.setRowsEnabled(true);
                    fatteningAdapter.setRowsEnabled(false);

                } else {
                    pendingStage = 1;
                    stageAdapter.setSelected("教槽");
                    teachingAdapter.setRowsEnabled(true);
                    conservationAdapter.setRowsEnabled(false);
                    fatteningAdapter.setRowsEnabled(false);
                }


            }
        });
        TeachingRv.setAdapter(teachingAdapter);

        //保育
        RecyclerView ConservationRv = (RecyclerView) view.findViewById(R.id.ConservationRv);
        FullyGridLayoutManager ConservationLayoutManager = new FullyGridLayoutManager(getActivity(), 3);
        ConservationLayoutManager.setSmoothScrollbarEnabled(true);
        ConservationRv.setLayoutManager(ConservationLayoutManager);
        ConservationRv.setNestedScrollingEnabled(true);
        List<String> conservationList = new ArrayList<>();
        conservationList.add("910T");
        conservationList.add("911K");
        conservationList.add("911T");
        conservationList.add("4011K");
        conservationList.add("5010K");
        conservationAdapter.setNewList(conservationList);
        conservationAdapter.setOnItemClickListener(new ConservationAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                String msg = (String) o;

                // A nursery feed follows the same rule: under 教保 the stage stays 4, and otherwise
                // it becomes 2 with 保育 highlighted.
                pendingForage = msg;
                String stage = conservationAdapter.getStage();

                feedAdapter.setSelected("");
                teachingAdapter.setSelected("");
                conservationAdapter.setSelected(msg);
                fatteningAdapter.setSelected("");


                if (TextUtils.equals("教保", stage)) {
                    pendingStage = 4;
                    stageAdapter.setSelected("教保");
                    teachingAdapter.setRowsEnabled(true);
                    conservationAdapter.setRowsEnabled(true);
                    fatteningAdapter.setRowsEnabled(false);
                } else {
                    pendingStage = 2;
                    stageAdapter.setSelected("保育");
                    teachingAdapter.setRowsEnabled(false);
                    conservationAdapter.setRowsEnabled(true);
                    fatteningAdapter.setRowsEnabled(false);
                }


            }
        });
        ConservationRv.setAdapter(conservationAdapter);

        //育肥
        RecyclerView FatteningRv = (RecyclerView) view.findViewById(R.id.FatteningRv);
        FullyGridLayoutManager FatteningLayoutManager = new FullyGridLayoutManager(getActivity(), 3);
        FatteningLayoutManager.setSmoothScrollbarEnabled(true);
        FatteningRv.setLayoutManager(FatteningLayoutManager);
        FatteningRv.setNestedScrollingEnabled(true);
        List<String> fatteningList = new ArrayList<>();
        fatteningList.add("902");
        fatteningList.add("903");
        fatteningList.add("904");
        fatteningList.add("922");
        fatteningList.add("2512");
        fatteningList.add("4002");
        fatteningList.add("4003");
        fatteningList.add("4004");
        fatteningList.add("4312");
        fatteningList.add("4313");
        fatteningList.add("4314");
        fatteningAdapter.setNewList(fatteningList);
        fatteningAdapter.setOnItemClickListener(new FatteningAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                String msg = (String) o;

                pendingForage = msg;
                fatteningAdapter.getStage();

                feedAdapter.setSelected("");
                teachingAdapter.setSelected("");
                conservationAdapter.setSelected("");
                fatteningAdapter.setSelected(msg);

                // A fattening feed always sets stage 3 and highlights 育肥, whatever stage was
                // chosen before.
                teachingAdapter.setRowsEnabled(false);
                conservationAdapter.setRowsEnabled(false);
                fatteningAdapter.setRowsEnabled(true);
                pendingStage = 3;
                stageAdapter.setSelected("育肥");

            }
        });
        FatteningRv.setAdapter(fatteningAdapter);

        //规模
        RecyclerView scaleRv = (RecyclerView) view.findViewById(R.id.scaleRv);
        FullyLinearLayoutManager scaleLayoutManager = new FullyLinearLayoutManager(getActivity());
        scaleLayoutManager.setSmoothScrollbarEnabled(true);
        scaleRv.setLayoutManager(scaleLayoutManager);
        scaleRv.setNestedScrollingEnabled(true);
        List<String> scaleList = new ArrayList<>();
        scaleList.add("全部");
        scaleList.add("散户（<30头猪）");
        scaleList.add("专业户（30~300头猪）");
        scaleList.add("规模猪场（>300头猪）");
        scaleAdapter.setNewList(scaleList);
        scaleAdapter.setSelected("全部");
        scaleAdapter.setOnItemClickListener(new ScaleAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {

                String msg = (String) o;
                // Scale codes: 全部 gives null, 散户 gives 1, 专业户 gives 2 and 规模猪场 gives 3.
                scaleAdapter.setSelected(msg);

                // Scale codes are matched by label text. These strings must stay identical to
                // scaleList, including the full-width parentheses, or the click leaves pendingScale
                // unchanged.
                if (TextUtils.equals("全部", msg)) {

                    pendingScale = null;
                } else if (TextUtils.equals("散户（<30头猪）", msg)) {

                    pendingScale = 1;
                } else if (TextUtils.equals("专业户（30~300头猪）", msg)) {

                    pendingScale = 2;
                } else if (TextUtils.equals("规模猪场（>300头猪）", msg)) {

                    pendingScale = 3;
                }


            }
        });
        scaleRv.setAdapter(scaleAdapter);


        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proveBg.setVisibility(View.GONE);
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        // 设置好参数之后再show
        popupWindow.showAsDropDown(fplPhase);
    }

    /**
     * Opens the sort panel. A pick sets _order, updates the queue label, clears hasMore, reloads
     * page 1 and closes the panel.
     */
    private void showSortPopupWindow(LinearLayout layout) {
        if (sortList == null) {
            sortList = new ArrayList<>();
            sortList.add("智能排序");
            sortList.add("料肉比");
            sortList.add("日增重");
        }

        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_pop_window, null);

        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // Here the backdrop is shown before the panel is built, unlike in the place panel.
        proveBg.setVisibility(View.VISIBLE);
        LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.pop_list);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sort, null);
        // The list is 173dp wide, converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 173), LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        ll.addView(view);

        RecyclerView sortRv = (RecyclerView) view.findViewById(R.id.sortRv);
        FullyLinearLayoutManager sortRvLayoutManager = new FullyLinearLayoutManager(getActivity());
        sortRvLayoutManager.setSmoothScrollbarEnabled(true);
        sortRv.setLayoutManager(sortRvLayoutManager);
        sortRv.setNestedScrollingEnabled(true);
        final SortAdapter sortRvAdapter = new SortAdapter();
        sortRvAdapter.setNewList(sortList);
        sortRv.setAdapter(sortRvAdapter);
        sortRvAdapter.setOnItemClickListener(new SortAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String t) {
                Tip.show(t);
                queue.setText(t);
                pageNum = 1;
                hasMore = false;


                // Maps a label to its sort code: 智能排序 gives 0, 日增重 gives 1 and 料肉比 gives 2.
                // Because 智能排序 sets 0 and not null, order is still sent after this panel is used.
                if (TextUtils.equals("智能排序", t)) {
                    _order = 0;
                } else if (TextUtils.equals("料肉比", t)) {
                    _order = 2;
                } else if (TextUtils.equals("日增重", t)) {
                    _order = 1;
                }
                refreshData();
                popupWindow.dismiss();
            }
        });


        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proveBg.setVisibility(View.GONE);
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));

        // 设置好参数之后再show
        popupWindow.showAsDropDown(layout);
    }


}
