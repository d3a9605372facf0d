/*
 * Shows plain strings as text rows and reports a tap on a row's text, with its position and
 * string, to the registered listener. The list is replaced through setNewList, and the context is
 * taken from the parent when rows are created.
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

public class LocalAdapter extends RecyclerView.Adapter<LocalAdapter.ViewHolder> {


    private List<String> newList = new ArrayList<String>();
    private Context mContext;


    private MyItemClickListener mItemClickListener;


    /**
     * No notify is called, so the caller must refresh the adapter after swapping the list.
     */
    public void setNewList(List<String> newList) {
        this.newList = newList;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_tv_content, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        vh.tv = (TextView) view.findViewById(R.id.tv);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The string is read again at click time, so the listener receives whatever sits at that
        // position in the current list.
        String msg = newList.get(position);
        viewHolder.tv.setText(msg);


        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position, newList.get(position));
                }
            }
        });
    }

    // 返回要显示的数目
    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return newList == null ? 0 : newList.size();
    }

    /*对外监听接口*/
    public interface MyItemClickListener {
        void onItemClick(View view, int postion, String item);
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
