/*
 * Shows string items as fixed-height step rows that can be highlighted one at a time and disabled
 * as a group. Binding sets each row's enabled state from rowsEnabled and its selected state by
 * comparing its text with selected. setRowsEnabled and setSelected both redraw every row, while
 * setNewList only swaps the list. stage is only stored and returned here. A tap marks its row and
 * goes to an optional MyItemClickListener with the position and item.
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

public class TeachingAdapter<T> extends RecyclerView.Adapter<TeachingAdapter.ViewHolder> {
    private List<T> newList = new ArrayList<>();
    private Context mContext;

    boolean rowsEnabled=true;


    String stage;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    /**
     * The new value applies to all rows at their next bind, which notifyDataSetChanged triggers
     * right away.
     */
    public void setRowsEnabled(boolean rowsEnabled){
        this.rowsEnabled=rowsEnabled;
        notifyDataSetChanged();

    }



    String selected;
    public void setSelected(String selected) {
        this.selected=selected;
        notifyDataSetChanged();
    }


    /**
     * The RecyclerView is not notified here, so a refresh must follow.
     */
    public void setNewList(List<T> list) {
        this.newList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_step, parent, false);
        // Replaces the inflated params so each row spans the parent's width and is 35dp tall,
        // converted to pixels by DisplayUtil.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext,35)));
        ViewHolder vh = new ViewHolder(view);
        vh.tv = (TextView) view.findViewById(R.id.tv);

        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // At run time T must be String, or this cast throws.
        final String msg= (String) newList.get(position);
        holder.tv.setText(msg);


            // A disabled TextView does not run its click listener, so setRowsEnabled(false) stops
            // taps on every row.
            if (rowsEnabled){
                holder.tv.setEnabled(true);
            }else {
                holder.tv.setEnabled(false);
            }
            // A null selected value matches no non-null item, and both branches run so recycled
            // rows lose any stale highlight.
            if (TextUtils.equals(selected,msg))
            {
                holder.tv.setSelected(true);
            }
            else
            {
                holder.tv.setSelected(false);
            }

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other rows keep their highlight until the next rebind, for example after
                // setSelected.
                holder.tv.setSelected(true);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position, newList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newList == null ? 0 : newList.size();
    }

    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView tv;


        public ViewHolder(View view) {
            super(view);

        }

    }

    public interface MyItemClickListener<T> {
            void onItemClick(View view, int position, T t);
    }
}
