/*
 * Lists push messages, each with a title and a start time formatted as a date, and reports taps on
 * a row's item area to the registered listener by position. The list comes from the constructor
 * and is read by position in each bind and in getItemCount.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.model.PushListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MailAdapter extends RecyclerView.Adapter<MailAdapter.ViewHolder> {


    private Context mContext;

    private MyItemClickListener mItemClickListener;
    private List<PushListBean.DataBean> newList = new ArrayList<PushListBean.DataBean>();

    public MailAdapter(Context mContext, List<PushListBean.DataBean> newList) {
        this.mContext = mContext;
        this.newList = newList;
    }


    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_mail, viewGroup, false);
        ViewHolder vh = new ViewHolder(view, mItemClickListener);

        vh.mailTitle = (TextView) view.findViewById(R.id.mailTitle);
        vh.mailDate = (TextView) view.findViewById(R.id.mailDate);
        vh.msgItem = (RelativeLayout) view.findViewById(R.id.msgItem);

        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.mailTitle.setText(newList.get(position).getTitle());
        // A new formatter is built on each bind. The start time goes through new Date and is shown
        // from year to second in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        viewHolder.mailDate.setText(sdf.format(new Date(newList.get(position).getStart_time())));

        viewHolder.msgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before any row is tapped.
                mItemClickListener.onItemClick(v, position);
            }
        });

    }

    // 返回要显示的数目
    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, so that list must not be null.
        return newList.size();
    }

    /*对外监听接口*/
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;

    }

    /* 自定义ViewHolder */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mailTitle;
        public TextView mailDate;
        public RelativeLayout msgItem;

        private MyItemClickListener mListener;

        /**
         * The listener is stored on the holder, but taps reach it through msgItem's handler set in
         * onBindViewHolder.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
        }

    }
}
