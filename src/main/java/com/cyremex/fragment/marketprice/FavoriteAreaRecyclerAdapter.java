/*
 * Lists area price entries as rows showing the area name and four prices, each formatted to two
 * decimals by BigDecimalUtil.toCnyString. onCreateViewHolder inflates a row, looks up its five
 * labels and background container once per holder, and makes this adapter the click handler for
 * the whole row. onBindViewHolder fills those views and stores the entry in the row view's tag,
 * which onClick passes to the optional listener. setAreaPrices only replaces the list reference;
 * the caller must notify the adapter so that rows are redrawn.
 */
package com.cyremex.fragment.marketprice;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.model.anschina.response.AnsPriceByAreaListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注的区域
 */
public class FavoriteAreaRecyclerAdapter extends RecyclerView.Adapter<FavoriteAreaRecyclerAdapter.ViewHolder> implements View.OnClickListener {

    private List<AnsPriceByAreaListResponse.AreaPrice> areaPrices;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    //Item的click事件
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is the entry from this view's latest bind, so recycled rows report the item
            // they currently show.
            mOnItemClickListener.onItemClick(view, (AnsPriceByAreaListResponse.AreaPrice) view.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AnsPriceByAreaListResponse.AreaPrice data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public FavoriteAreaRecyclerAdapter(List<AnsPriceByAreaListResponse.AreaPrice> areaPrices) {
        this.areaPrices = areaPrices;
    }

    public FavoriteAreaRecyclerAdapter() {
        // Empty list until data arrives, so no rows are drawn.
        this(new ArrayList<AnsPriceByAreaListResponse.AreaPrice>());
    }

    public List<AnsPriceByAreaListResponse.AreaPrice> getAreaPrices() {
        return areaPrices;
    }

    public void setAreaPrices(List<AnsPriceByAreaListResponse.AreaPrice> areaPrices) {
        this.areaPrices = areaPrices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite_area_price, parent, false);
        ViewHolder vh = new ViewHolder(itemLayout);
        vh.areaLabel = itemLayout.findViewById(R.id.area_name_label);
        vh.price1Label = itemLayout.findViewById(R.id.price1_label);
        vh.price2Label = itemLayout.findViewById(R.id.price2_label);
        vh.price3Label = itemLayout.findViewById(R.id.price3_label);
        vh.price4Label = itemLayout.findViewById(R.id.price4_label);
        vh.bg = itemLayout.findViewById(R.id.favorite_area_bg);

        // The same adapter instance handles clicks on all rows.
        itemLayout.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnsPriceByAreaListResponse.AreaPrice areaPrice = areaPrices.get(position);
        holder.areaLabel.setText(areaPrice.getName());
        // Rounding is toward positive infinity, so a price of 12.341 shows as "12.35".
        holder.price1Label.setText(BigDecimalUtil.toCnyString(areaPrice.getPrice1()));
        holder.price2Label.setText(BigDecimalUtil.toCnyString(areaPrice.getPrice2()));
        holder.price3Label.setText(BigDecimalUtil.toCnyString(areaPrice.getPrice3()));
        holder.price4Label.setText(BigDecimalUtil.toCnyString(areaPrice.getPrice4()));
        // Set on every bind, so each recycled row starts transparent whatever its background was
        // before.
        holder.bg.setBackgroundColor(Color.TRANSPARENT);
        holder.itemView.setTag(areaPrice);
    }

    @Override
    public int getItemCount() {
        return areaPrices.size();
    }

    /**
     * Nested, so the outer adapter can write these private fields directly; they are filled once
     * in onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView areaLabel;
        private TextView price1Label;
        private TextView price2Label;
        private TextView price3Label;
        private TextView price4Label;
        private LinearLayout bg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
