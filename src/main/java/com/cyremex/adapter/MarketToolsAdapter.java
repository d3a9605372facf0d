/*
 * Binds a replaceable list of price entries to MarketView rows. Each row gets its name, today's
 * and yesterday's price, the difference, the unit and a selection flag, and a row click goes to an
 * optional listener. setNewList and setSelectedPosition both change the adapter state and then
 * redraw every row, so one selection change restyles the old row and the new row together.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyremex.R;
import com.cyremex.model.MarketToolsListBean;
import com.cyremex.view.MarketView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情工具
 */

public class MarketToolsAdapter extends RecyclerView.Adapter<MarketToolsAdapter.ViewHolder>{
    private List<MarketToolsListBean.DataBean.PriceBean> priceList = new ArrayList<>();
    private Context mContext;
    /**
     * Selected row index. It stays null until setSelectedPosition is called, and while null every row gets
     * a null selection flag rather than false.
     */
    private Integer selectedPosition;

    /**
     * Every row is redrawn and the index is not range-checked, so a value outside the list gives
     * every row a false flag.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference, not copied. A null list is accepted, and getItemCount then
     * reports zero rows.
     */
    public void setNewList(List<MarketToolsListBean.DataBean.PriceBean> priceList) {
        this.priceList = priceList;
        notifyDataSetChanged();
    }

    private MyItemClickListener mItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set only here, so it stays null until the first row is created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_tools, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.marketView = view.findViewById(R.id.marketView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The flag has three cases: with no selection yet it is null, for the selected index it is
        // true, and for any other row it is false. For example, after setSelectedPosition(2), row
        // 2 gets true and rows 0, 1 and 3 get false.
        final MarketToolsListBean.DataBean.PriceBean priceBean = priceList.get(position);
        if(selectedPosition!=null){
            if(selectedPosition==position){
                holder.marketView.setView(priceBean.getCateName(),priceBean.getTodayPrice(),priceBean.getYesterdayPrice()
                        ,priceBean.getPriceDiff(),priceBean.getCateUnit(),true);

            }else{
                holder.marketView.setView(priceBean.getCateName(),priceBean.getTodayPrice(),priceBean.getYesterdayPrice()
                        ,priceBean.getPriceDiff(),priceBean.getCateUnit(),false);

            }

        }else{
            holder.marketView.setView(priceBean.getCateName(),priceBean.getTodayPrice(),priceBean.getYesterdayPrice()
                    ,priceBean.getPriceDiff(),priceBean.getCateUnit(),null);

        }
        // The handler is rebuilt on every bind so that it captures this bind's position and bean.
        // mItemClickListener is read at click time, so a listener set later still takes effect.
        holder.marketView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position, priceBean);

                }
            }
        });

    }



    @Override


    public int getItemCount() {
        return priceList == null ? 0 : priceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public MarketView marketView;

        public ViewHolder(View view) {
            super(view);

        }

    }

    /**
     * Receives the clicked view, the position at bind time and the bean shown in that row.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position, MarketToolsListBean.DataBean.PriceBean dataBean);

    }
    // 提供set方法
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }



}
