/*
 * Shows the current user's favourite proofs from FavoriteService in a two-column grid that doesn't
 * scroll vertically, and lets the user open, unfavourite or create one. refreshDataAdapter reads
 * the user id from Hawk, queries the service and rebuilds the layout manager and adapter. It runs
 * from initView, onResume and whenever the fragment is shown again, so changes made elsewhere
 * appear. A confirmed long press deletes the favourite and reloads into the existing adapter, a
 * tap opens the detail screen only for status "E", and the newProve click opens the edit screen.
 */
package com.cyremex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.adapter.ProveAdapter;
import com.cyremex.model.ProveListBean;
import com.cyremex.serivce.FavoriteService;
import com.cyremex.utils.ProveDataUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_favorite)
public class FavoriteFragment extends BaseFragment implements ProveAdapter.MyItemClickListener {
    @ViewById
    RecyclerView proveRecyclerView;
    private ProveAdapter proveAdapter;
    private GridLayoutManager gridLayoutManager;
    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_favorite;
    }
    @AfterViews
    public void initView(){
        refreshDataAdapter();


    }
    /**
     * Creates a new layout manager and adapter on every call, so the list passed in fully replaces
     * what was shown.
     */
    private void setProveRecycleView(RecyclerView recyclerView,List<ProveListBean.DataBean>myProveList){

        //不能上下滑动
        gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //让recyclerView去适应gridLayoutManager
        recyclerView.setLayoutManager(gridLayoutManager);
        //固定布局
        recyclerView.setHasFixedSize(true);
        //创建适配器
        proveAdapter = new ProveAdapter(getActivity(),myProveList);
        //设置类型
        proveAdapter.setType(1);
        proveAdapter.setmItemClickListener(this);
        //设置适配器
        recyclerView.setAdapter(proveAdapter);

    }

    @Override
    public void onItemClick(View view, int position, List<ProveListBean.DataBean> proveList) {
        ProveListBean.DataBean dataBean=proveList.get(position);
        if ("E".equals(dataBean.getStatus())) {//只有状态为E的才能跳转
            //跳到详情
            Intent intent = new Intent(getActivity().getApplicationContext(), ProveNewDetialActivity_.class);
            intent.putExtra("proveId", dataBean.getId());
            intent.putExtra("proveListBean",dataBean);
            intent.putExtra("title",dataBean.getTitle());
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK;
            // without it Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().getApplicationContext().startActivity(intent);
        }

    }
    private  void  refreshDataAdapter(){
        String userId= Hawk.get("USERID");
        List<ProveListBean.DataBean>proveList= FavoriteService.shareInstance().selectFavorite(userId);
        //设置适配器
        setProveRecycleView(proveRecyclerView,proveList);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDataAdapter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list also reloads when the fragment is shown again after being hidden.
        if (!hidden) {
            refreshDataAdapter();
        }

    }

    @Override
    public boolean onItemLongClick(View view, final int position, final List<ProveListBean.DataBean> proveList) {
        new AlertDialog.Builder(getContext()).setTitle("是否确认取消收藏此项实证？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item is read from the list when the user confirms, not when the long press
                // happens.
                ProveListBean.DataBean dataBean=proveList.get(position);
                String userId= Hawk.get("USERID");
                FavoriteService.shareInstance().deleteFavorite(dataBean,userId);
                List<ProveListBean.DataBean>favorites=FavoriteService.shareInstance().selectFavorite(userId);
                // Reloads the service's current favourites into the existing adapter instead of
                // rebuilding the grid.
                proveAdapter.setProveList(favorites);
                proveAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消",null).show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
    @Click
    void newProve() {
        // Opens the edit screen in FragmentHostingActivity with a fresh id from
        // ProveDataUtil.genId and isSaved set to false.
        Bundle bundle = new Bundle();
        bundle.putLong("beanId", ProveDataUtil.genId());
        bundle.putBoolean("isSaved", false);
        FragmentHostingActivity.startFragment(getActivity(), ProveEditBasisFragment_.class, bundle);

    }
}
