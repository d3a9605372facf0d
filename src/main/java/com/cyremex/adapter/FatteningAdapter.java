/*
 * Shows a list of strings as fixed-height rows, one of which can be marked selected and all of
 * which can be enabled or disabled together. setSelected and setRowsEnabled store their state and
 * rebind every row. onBindViewHolder applies that state by comparing each row's text with the
 * selected string. A tap marks the tapped view selected and reports the position and item to the
 * registered listener.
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

public class FatteningAdapter<T> extends RecyclerView.Adapter<FatteningAdapter.ViewHolder> {


    /**
     * Replaced wholesale by setNewList. Items are cast to String when bound, so they must be
     * strings.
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

    /**
     * Enables or disables every row's text view and rebinds all rows so the change shows at once.
     */
    public void setRowsEnabled(boolean rowsEnabled) {
        this.rowsEnabled = rowsEnabled;
        notifyDataSetChanged();

    }

    boolean rowsEnabled = true;

    public void setSelected(String selected) {
        this.selected = selected;
        notifyDataSetChanged();

    }

    /**
     * Swaps the list without any notify call, so the caller must refresh the adapter before the
     * new items appear.
     */
    public void setNewList(List<T> newList) {
        this.newList = newList;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The context is taken from the parent each time a view is created and is used for the
        // dp-to-pixel conversion.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_tv_step, viewGroup, false);
        // Each row is full width and 35 dp tall, converted to pixels by DisplayUtil.dip2px.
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

        // A list element that is not a String throws ClassCastException here.
        final String msg = (String) newList.get(position);

        viewHolder.tv.setText(msg);
        if (rowsEnabled) {
            viewHolder.tv.setEnabled(true);
        } else {
            viewHolder.tv.setEnabled(false);
        }
        // TextUtils.equals handles nulls, so a null selection marks no row that has non-null text.
        if (TextUtils.equals(selected, msg)) {
            viewHolder.tv.setSelected(true);

        } else {
            viewHolder.tv.setSelected(false);
        }
        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped view is marked selected here; other rows keep their state until
                // setSelected triggers a refresh.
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
        // A null list counts as empty.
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
