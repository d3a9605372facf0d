/*
 * Shows strings as selectable step rows (item_tv_step) and highlights the row whose text equals
 * the selected value. Items are typed T but cast to String when bound, so at run time T must be
 * String. setSelected redraws every row, but setNewList does not, so the caller must trigger a
 * refresh after it. A tap marks its row and reports the position and item to an optional
 * MyItemClickListener.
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

import java.util.ArrayList;
import java.util.List;

public class ScaleAdapter<T> extends RecyclerView.Adapter<ScaleAdapter.ViewHolder> {
    private List<T> newList = new ArrayList<>();
    private Context mContext;

    boolean rowsEnabled=true;

    public void setRowsEnabled(boolean rowsEnabled){
        this.rowsEnabled=rowsEnabled;
        notifyDataSetChanged();

    }


    public ScaleAdapter() {

    }



    String selected;
    public void setSelected(String selected) {
        this.selected=selected;
        notifyDataSetChanged();
    }


    /**
     * The list is stored as given and the RecyclerView is not notified. Call notifyDataSetChanged
     * or setSelected afterward so the new list appears.
     */
    public void setNewList(List<T> list) {
        this.newList = list;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_step, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.tv = (TextView) view.findViewById(R.id.tv);

        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This cast fails for any item that is not a String.
        final String msg= (String) newList.get(position);
        holder.tv.setText(msg);
            // The selected state is set in both branches because recycled holders keep their
            // previous state. TextUtils.equals accepts null, so a null selected value matches no
            // non-null item.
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
                // Only this row is marked right away. Other rows lose their mark on the next
                // rebind, such as after setSelected.
                holder.tv.setSelected(true);
                // The listener is optional. Without one, a tap only changes the highlight.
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
