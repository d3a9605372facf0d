/*
 * Shows a list of strings as fixed-height text rows and highlights the row whose text equals the
 * selected string. setSelected stores that string and rebinds all rows. A tap marks the tapped
 * view selected and passes its position and item to the registered listener.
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

public class FeedAdapter<T> extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {


    /**
     * Replaced by setNewList. Elements are cast to String on bind, so only strings may be stored.
     */
    private List<T> newList = new ArrayList<T>();
    private Context mContext;


    private MyItemClickListener mItemClickListener;
    String selected;
    String stage;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setRowsEnabled(boolean rowsEnabled) {
        this.rowsEnabled = rowsEnabled;
        notifyDataSetChanged();

    }

    boolean rowsEnabled = true;

    /**
     * Each rebind compares every row's text with this string, which moves the highlight to the
     * matching row.
     */
    public void setSelected(String selected) {
        this.selected = selected;
        notifyDataSetChanged();

    }

    /**
     * No notify call is made, so the caller must refresh the adapter after swapping the list.
     */
    public void setNewList(List<T> newList) {
        this.newList = newList;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The context comes from the parent and is needed to convert the row height from dp to
        // pixels.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_tv_step, viewGroup, false);
        // Rows fill the width and are fixed at 35 dp high.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(mContext, 35));//这里的params，要用RecyclerView.LayoutParams。
        view.setLayoutParams(params);
        ViewHolder vh = new ViewHolder(view);
        vh.tv = (TextView) view.findViewById(R.id.tv);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // A non-String element throws ClassCastException at this cast.
        final String msg = (String) newList.get(position);

        viewHolder.tv.setText(msg);
        // The comparison handles null, so when nothing is selected every row with non-null text is
        // cleared.
        if (TextUtils.equals(selected, msg)) {
            viewHolder.tv.setSelected(true);

        } else {
            viewHolder.tv.setSelected(false);
        }
        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets selection on the tapped view only; the previous selection stays highlighted
                // until setSelected refreshes.
                viewHolder.tv.setSelected(true);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position, newList.get(position));
                }
            }
        });
    }

    // 返回要显示的数目
    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        return newList == null ? 0 : newList.size();
    }

    /*对外监听接口*/
    public interface MyItemClickListener<T> {
        void onItemClick(View view, int postion, T item);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;

    }

    /* 自定义ViewHolder */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
