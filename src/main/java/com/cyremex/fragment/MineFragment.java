/*
 * Shows the user's proof records in two two-column grids that do not scroll by themselves: a queue
 * and a past list. On each onResume it sends one request for the first 100 records. The response
 * is merged with drafts from ProveDataUtil's local store, and an empty result stands in when the
 * request fails or throws. Both grids then get fresh adapters. Long clicks in the queue grid reach
 * onItemLongClick, which asks for confirmation, deletes the local draft or the server record, and
 * then reloads the lists.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.gson.JsonObject;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.adapter.MinePastAdapter;
import com.cyremex.adapter.MineQueueAdapter;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.model.MyProveListBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.utils.DialogUtils;
import com.cyremex.utils.ProveDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment implements MineQueueAdapter.OnItemClickListener {
    @ViewById
    RecyclerView queueRecyclerView;
    @ViewById
    RecyclerView pastRecyclerView;
    private MineQueueAdapter mineQueueAdapter;
    private MinePastAdapter minePastAdapter;
    /**
     * Both lists are reused across loads: onOk clears and refills them, and the adapters are built
     * on these same list objects.
     */
    private List<MyProveListBean.DataBean> queueList = new ArrayList<MyProveListBean.DataBean>();
    private List<MyProveListBean.DataBean> pastList = new ArrayList<MyProveListBean.DataBean>();

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_mine;
    }

    /**
     * Both setup methods share this field, and each call overwrites it, so it holds only the
     * manager created last.
     */
    private GridLayoutManager gridLayoutManager;

    @AfterViews
    public void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists are rebuilt each time the fragment comes back to the foreground.
        getMyProveList(1);
    }

    /**
     * Queries with the given status value plus fixed type 1, order 1 and page 1 of size 100, so at
     * most 100 server records appear; every caller here passes 1.
     */
    private void getMyProveList(int myProveType) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("status", myProveType);
        param.put("type", 1);
        param.put("order", 1);
        param.put("pageNum", 1);
        param.put("pageSize", 100);
        // The request runs on the io scheduler. materialize turns results and errors into
        // notifications so that both cross to the main thread through observeOn, where
        // dematerialize unwraps them for APISubscriber.
        Api.getRetrofit(param,"YOUR_API_KEY").create(Api.GetMyProveList.class).getMyProveList(param)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new APISubscriber(
                        getContext(),
                        new APICallback<MyProveListBean>() {
                            @Override
                            protected void onOk(Context context, MyProveListBean result) {
                                super.onOk(context, result);
                                // A null value is handled by the check further down, which then
                                // leaves only local drafts in the queue.
                                List<MyProveListBean.DataBean> myProveList = result.getData();
                                queueList.clear();
                                pastList.clear();

                                // getLocalDrafts hands back this empty list unchanged when the
                                // local store is empty; otherwise it returns a new list of saved
                                // drafts.
                                List<MyProveListBean.DataBean> list = new ArrayList<MyProveListBean.DataBean>();
                                list = getLocalDrafts(list);
                                //先显示当前填写页面，没有提交到网络上的
                                if (list != null) {
                                    // Two passes put every local draft with status A ahead of
                                    // those with status C; local drafts with any other status are
                                    // not listed.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getStatus().equals("A")) {
                                            queueList.add(list.get(i));
                                        }
                                    }
                                    //对有存在的列表进行排序处理
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getStatus().equals("C")) {
                                            queueList.add(list.get(i));
                                        }
                                    }
                                }

                                //再显示提交到网络上待审批和已保存的页面
                                if (myProveList != null) {
                                    // Server records are sorted by status: B and D join the queue
                                    // after the local drafts, E, F and G go to the past list, and
                                    // any other status is dropped. Example: local drafts [C1, A1]
                                    // and server records [B1, E1, X1] give queue [A1, C1, B1] and
                                    // past [E1].
                                    for (int i = 0; i < myProveList.size(); i++) {
                                        String status = myProveList.get(i).getStatus();
                                        if (status.equals("B") || status.equals("D")) {
                                            queueList.add(myProveList.get(i));
                                        } else if (status.equals("E") ||
                                                status.equals("F") ||
                                                status.equals("G")) {
                                            pastList.add(myProveList.get(i));
                                        }
                                    }
                                }

                                // New adapters and layout managers are built on every load instead
                                // of notifying the existing adapters.
                                setQueueRecyclerView(queueRecyclerView, queueList);
                                setPastRecyclerView(pastRecyclerView, pastList);
                            }

                            // Without the server's list the local drafts are still shown.
                            @Override
                            protected void onFail(Context context, MyProveListBean result) {
                                super.onFail(context, result);
                                onOk(context, new MyProveListBean());
                            }

                            @Override
                            protected void onException(Context context, Throwable e) {
                                super.onException(context, e);
                                // A thrown error takes the same fallback path as onFail.
                                onOk(context, new MyProveListBean());
                            }
                        }));
    }


    private void setQueueRecyclerView(RecyclerView recyclerView, List<MyProveListBean.DataBean> myProveList) {
        // Two columns with vertical scrolling turned off, so the grid does not scroll by itself.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        mineQueueAdapter = new MineQueueAdapter(getActivity(), myProveList, recyclerView);
        // Long clicks come back to onItemLongClick(id, isLocal), which asks before deleting.
        mineQueueAdapter.setOnLongClickListener(this);
        recyclerView.setAdapter(mineQueueAdapter);
    }

    private void setPastRecyclerView(RecyclerView recyclerView, List<MyProveListBean.DataBean> myProveList) {
        // Same grid setup as the queue, but past items get no long-click listener, so they cannot
        // be deleted from this screen.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        minePastAdapter = new MinePastAdapter(getActivity(), myProveList, recyclerView);
        recyclerView.setAdapter(minePastAdapter);
    }

    /**
     * Turns every stored ProveDataBean into a list item with fixed progress 60 and category _cat1.
     * Title and farm name come from the basis bean when it exists. Stored items whose isSave is
     * false are deleted from the store and left out of the list. Example: three stored items of
     * which two are saved give a two-item list and one deletion.
     */
    private List<MyProveListBean.DataBean> getLocalDrafts(List<MyProveListBean.DataBean> paramList) {
        ArrayList<MyProveListBean.DataBean> tempList = new ArrayList<>();
        List<ProveDataBean> localData = ProveDataUtil.getAllData();
        if (localData.size() != 0) {
            for (ProveDataBean item : localData) {
                MyProveListBean.DataBean dataBean = new MyProveListBean.DataBean();
                dataBean.setBeanId(item.getId());
                dataBean.setCreateProgress(60);
                dataBean.setCover(item.getCover());
                dataBean.setDate(item.getDate());

                if (item.getBasisOneBean() != null) {
                    dataBean.setTitle(item.getBasisOneBean().getPigFarmName());
                    dataBean.setPigFarmName(item.getBasisOneBean().getPigFarmName());
                }
                dataBean.setPigCategoryStr("_cat1");
                dataBean.setStatus(item.getStatus());
                if(item.isSave()) {
                    tempList.add(dataBean);
                }else {
                    ProveDataUtil.delete(dataBean.getBeanId());
                }
            }
            paramList = tempList;
        }
        return paramList;
    }
    /**
     * Bound by name to the view with id newProve.
     */
    @Click
    void newProve() {

        Bundle bundle = new Bundle();
        //新增的时候需要设置一个id，后期更新数据的时候使用改字段
        bundle.putLong("beanId", ProveDataUtil.genId());
        bundle.putBoolean("isSaved",false);
        FragmentHostingActivity.startFragment(getActivity(), ProveEditBasisFragment_.class,bundle);
    }

    /**
     * Called by the queue adapter on a long click; the delete runs only when the positive button
     * is pressed.
     */
    @Override
    public void onItemLongClick(long id, boolean isLocal) {
        DialogUtils.showDialog(getActivity(), "提示", "确认删除实证信息？", "确定", "取消", new DialogUtils.DialogCallback() {
            @Override
            public void onNegativeClicked() {
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onPositiveClicked() {
                DialogUtils.dismissProgressDialog();
                deleteProve(id, isLocal);
            }
        });
    }

    /**
     * A local draft is removed from ProveDataUtil's store and the lists reload at once. A server
     * record is deleted through the older Retrofit client: the shared static Api key and parameter
     * map are set first, and then the call is queued.
     */
    public void deleteProve(long id, boolean local) {
        if(local){
            ProveDataUtil.delete(id);
            getMyProveList(1);
        }else {
            Log.d("jdoe", "id = " + id);
            Map<String, Object> deleteMap = new HashMap<String, Object>();
            deleteMap.put("id", id);
            Api.apiKey = "YOUR_DELETE_API_KEY";
            Api.paramsMap.clear();
            Api.paramsMap = deleteMap;
            Call<JsonObject> deleteCall = Api.getRetrofitOld().create(Api.GetProveDelete.class).getMyProveDelete(deleteMap);
            deleteCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Retrofit calls onResponse for any HTTP response, error codes included, so
                    // the lists reload whether or not the server removed the record; a network
                    // failure leaves the lists as they are.
                    getMyProveList(1);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        }

    }
}
