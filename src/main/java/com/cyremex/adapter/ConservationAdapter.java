/*
 * Renders a list of strings as fixed-height text rows, marks the row that matches the selected
 * value and reports taps to an optional listener. setSelected and setRowsEnabled redraw every row.
 * setNewList swaps the data without a redraw, so the caller must notify the adapter afterwards.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of text rows. The row whose text equals the selected value is drawn selected.
 */
public class ConservationAdapter<T> extends RecyclerView.Adapter<ConservationAdapter.ViewHolder> {
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    private List<T> newList = new ArrayList<>();
    String selected;
    /**
     * Starts true; when false, every row bound afterwards has its text view disabled.
     */
    boolean rowsEnabled = true;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    String stage;

    public void setRowsEnabled(boolean rowsEnabled) {
        this.rowsEnabled = rowsEnabled;
        notifyDataSetChanged();
    }


    public void setSelected(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter. A null list is accepted and gives zero rows through
     * getItemCount.
     */
    public void setNewList(List<T> newList) {
        this.newList = newList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_tv_step, parent, false);

        // Row height is forced to 35dp, converted to pixels, and replaces the height set in the
        // layout.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 35)));
        final ViewHolder vh = new ViewHolder(itemView);
        vh.tv = (TextView) itemView.findViewById(R.id.tv);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each element is cast to String, so a list of any other element type throws
        // ClassCastException when bound.
        final String msg = (String) newList.get(position);
        holder.tv.setText(msg);
        // Set on every bind so a recycled row does not keep the enabled state of its previous
        // item.
        if (rowsEnabled) {
            holder.tv.setEnabled(true);
        } else {
            holder.tv.setEnabled(false);

        }
        // TextUtils.equals treats two nulls as equal and one null as unequal, so a null selected
        // value selects no row.
        if (TextUtils.equals(selected, msg)) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only this view is marked selected; the selected value is left unchanged. After
                // the next rebind the highlight follows that value again, unless the listener
                // calls setSelected.
                holder.tv.setSelected(true);
                if (mItemClickListener != null) {
                    // position is the value captured when the row was bound.
                    mItemClickListener.onItemClick(v, position, newList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newList == null ? 0 : newList.size();
    }


    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
        }
    }


    public interface MyItemClickListener<T> {
        void onItemClick(View view, int postion, T bean);
    }
}
