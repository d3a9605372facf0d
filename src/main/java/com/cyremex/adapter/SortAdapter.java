/*
 * Shows strings as sort options (item_tv_sort) in a RecyclerView. A tap reports its position and
 * text to an optional MyItemClickListener. The adapter keeps no selection state.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyremex.R;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
    private List<String> newList = new ArrayList<>();
    private Context mContext;



    /**
     * The list is stored as given and the view is not notified, so the caller must call
     * notifyDataSetChanged afterward.
     */
    public void setNewList(List<String> list) {
        this.newList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_sort, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.tv = (TextView) view.findViewById(R.id.tv);

        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv.setText(newList.get(position));

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a tap does nothing.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position, newList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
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

    public interface MyItemClickListener {
        void onItemClick(View view, int position, String s);
    }
}
