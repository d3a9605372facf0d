/*
 * Shows a list of areas as rows that display each area's name, and passes row taps to an optional
 * listener. onCreateViewHolder inflates a row, caches its label and makes this adapter the row's
 * click handler. onBindViewHolder writes the name and stores the area as the row view's tag, which
 * onClick reads back and hands to the listener. The list is kept by reference, and setAreas does
 * not tell the RecyclerView to redraw.
 */
package com.cyremex.fragment.marketprice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.model.anschina.response.AnsAreaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域
 */
public class AreaRecyclerAdapter extends RecyclerView.Adapter<AreaRecyclerAdapter.ViewHolder> implements View.OnClickListener {

    private List<AnsAreaResponse.Area> areas;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //Item的click事件
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag holds the Area from this view's most recent bind, so a reused row view
            // reports its current item, not an earlier one.
            mOnItemClickListener.onItemClick(view, (AnsAreaResponse.Area) view.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AnsAreaResponse.Area data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public AreaRecyclerAdapter(List<AnsAreaResponse.Area> areas) {
        this.areas = areas;
    }

    /**
     * Starts with an empty list, so getItemCount returns 0 until data is set.
     */
    public AreaRecyclerAdapter() {
        this(new ArrayList<AnsAreaResponse.Area>());
    }

    public List<AnsAreaResponse.Area> getAreas() {
        return areas;
    }

    public void setAreas(List<AnsAreaResponse.Area> areas) {
        this.areas = areas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area, parent, false);
        ViewHolder vh = new ViewHolder(itemLayout);
        vh.label = itemLayout.findViewById(R.id.item_area_label);

        // One handler serves every row; the tag, not the position, tells rows apart.
        itemLayout.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnsAreaResponse.Area area = areas.get(position);
        holder.label.setText(area.getName());

        holder.itemView.setTag(area);
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
