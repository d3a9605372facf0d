/*
 * Lists the user's past proofs, each with a cover, title, description, date, support count and a
 * status badge. The constructor registers a scroll listener on the given RecyclerView: it pauses
 * Glide while the list moves, and resumes Glide and redraws the list when scrolling stops.
 * onBindViewHolder reads the shared scrollState and loads covers only while the list is idle.
 * Status codes E, F and G choose the badge text, its colors and whether the follow area is shown,
 * and any other code is treated like E. A tap on proveLayout starts the detail activity only for
 * status E, and whole-item clicks go through the holder to an optional listener.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyremex.R;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.model.MyProveListBean;
import com.cyremex.model.mapper.MyProveListDataBean2ProveListDataBean;
import com.cyremex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的清单过去
 */

public class MinePastAdapter extends RecyclerView.Adapter<MinePastAdapter.ViewHolder>{
    private List<MyProveListBean.DataBean> myProveList = new ArrayList<>();
    private Context mContext;

    private MyItemClickListener mItemClickListener;
    private static final String TAG = MinePastAdapter.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Written by the scroll listener and read by onBindViewHolder. It starts idle, so the first
     * binds load covers straight away.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * mRecyclerView must be non-null because a listener is added to it at once.
     * addOnScrollListener keeps any listeners already registered instead of replacing them. The
     * anonymous listener holds a reference to this adapter for as long as it stays registered.
     */
    public MinePastAdapter(Context context,List<MyProveListBean.DataBean> list,RecyclerView mRecyclerView){
        mContext = context;
        myProveList = list;
        recyclerView=mRecyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE: //停止滑动时
                        scrollState = RecyclerView.SCROLL_STATE_IDLE;
                        Log.d(TAG,"停止滑动了");
                        Glide.with(mContext).resumeRequests();//恢复Glide加载图片
                        // Rows bound while scrolling requested no cover, so they are bound again.
                        notifyDataSetChanged();
                        break ;
                    // Dragging and settling both pause Glide. Requests already queued then wait
                    // until the next idle state resumes them.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        scrollState = RecyclerView.SCROLL_STATE_DRAGGING;
                        Log.d(TAG,"拖动");
                        Glide.with(mContext).pauseRequests();//暂停Glide加载图片
                        break ;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrollState = RecyclerView.SCROLL_STATE_SETTLING;
                        Log.d(TAG,"惯性运动");
                        Glide.with(mContext).pauseRequests();//暂停Glide加载图片
                        break ;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_past, parent, false);
        // The listener is captured when the holder is created, so setOnItemClickListener has to be
        // called before rows are created for whole-item clicks to be reported.
        ViewHolder vh = new ViewHolder(view, mItemClickListener);
        vh.proveImg = (ImageView) view.findViewById(R.id.proveImg);
        vh.follow = (ImageView) view.findViewById(R.id.follow);
        vh.followed = (ImageView) view.findViewById(R.id.followed);
        vh.title = (TextView) view.findViewById(R.id.title);
        vh.description = (TextView) view.findViewById(R.id.description);
        vh.date = (TextView) view.findViewById(R.id.date);
        vh.status = (TextView) view.findViewById(R.id.status);
        vh.support = (TextView) view.findViewById(R.id.support);
        vh.followLayout = (LinearLayout) view.findViewById(R.id.followLayout);
        vh.proveLayout = (LinearLayout) view.findViewById(R.id.proveLayout);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MyProveListBean.DataBean dataBean=myProveList.get(position);
        // While the list moves, the recycled ImageView keeps the previous row's image until the
        // idle redraw loads the correct cover.
        if(scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            //停止滑动时
            Log.d(TAG,"停止滑动了,glide要加载了");
            Glide.with(mContext).load(dataBean.getCover())
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into(holder.proveImg);
        }
        holder.title.setText(dataBean.getTitle());

        StringBuffer sb = new StringBuffer();
        sb.append(myProveList.get(position).getPigFarmName() + "/");
        //猪种、饲料
        for (int i = 0;i < myProveList.get(position).getForage().size();i++){
            sb.append(myProveList.get(position).getForage().get(i));
            sb.append(",");
        }
        holder.description.setText(dataBean.getDesc());
        // The stamp is turned into text because stampToDate is given a String. This list passes
        // false as the flag, while the queue list passes true.
        holder.date.setText(""+DateUtils.stampToDate(""+myProveList.get(position).getDate(),false));
        // Prefixing an empty string hands setText a CharSequence, so a numeric value is not read
        // as a string resource id.
        holder.support.setText(""+myProveList.get(position).getSupport());

        // Every branch sets the text, text color, background and follow visibility, so a recycled
        // row never keeps the previous row's badge. For example, status "F" shows the color_ffb421
        // badge and hides followLayout. An unknown code such as "X" falls to default and looks
        // exactly like "E".
        switch (myProveList.get(position).getStatus()){
            case "E":
                holder.status.setText("已上线");
                holder.status.setTextColor(ContextCompat.getColor(mContext,R.color.download_green));
                holder.status.setBackgroundResource(R.drawable.green_rect);
                holder.followLayout.setVisibility(View.VISIBLE);
                break;
            case "F":
                holder.status.setText("不合格");
                holder.status.setTextColor(ContextCompat.getColor(mContext,R.color.color_ffb421));
                holder.status.setBackgroundResource(R.drawable.rect_ffb421);
                holder.followLayout.setVisibility(View.GONE);
                break;
            case "G":
                holder.status.setText("虚假实证");
                holder.status.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff6c60));
                holder.status.setBackgroundResource(R.drawable.rect_ff6c60);
                holder.followLayout.setVisibility(View.GONE);
                break;
            default:
                holder.status.setText("已上线");
                holder.status.setTextColor(ContextCompat.getColor(mContext,R.color.download_green));
                holder.status.setBackgroundResource(R.drawable.green_rect);
                holder.followLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Only status E reacts to the tap. The bean is converted by
        // MyProveListDataBean2ProveListDataBean before it is put in the intent, and isSelf is set
        // to true. FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
        // context, not an Activity.
        holder.proveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("E".equals(dataBean.getStatus())) {
                    Intent intent = new Intent(mContext.getApplicationContext(),
                            ProveNewDetialActivity_.class);
                    intent.putExtra("proveId", dataBean.getId());
                    intent.putExtra("proveListBean", MyProveListDataBean2ProveListDataBean.map(dataBean));
                    intent.putExtra("title", dataBean.getTitle());
                    intent.putExtra("isSelf",true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.getApplicationContext().startActivity(intent);

                }

            }
        });

    }

    /**
     * getAdapterPosition is read at click time, so it reflects the row's current place. It can be
     * RecyclerView.NO_POSITION while the row is being removed.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView proveImg;
        public ImageView follow;
        public ImageView followed;
        public TextView title;
        public TextView description;
        public TextView date;
        public TextView support;
        public LinearLayout followLayout;
        public LinearLayout proveLayout;
        public TextView status;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mListener != null){
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return myProveList != null ? myProveList.size() : 0;
    }

    public interface MyItemClickListener {
        public void onItemClick(View view,int postion);

    }
    // 提供set方法
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
