/*
 * Shows a ranked list of prove items with a badge for the first three places, a cover image,
 * title, support count and stage text. The list comes from the constructor and is read by position
 * on each bind. Tapping a row's item area opens the detail screen, but only for items whose status
 * is E, passing the item's id, the item itself and its title. Each bind also writes the item's
 * forage value to the log.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.cyremex.R;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.model.ProveListBean;
import com.cyremex.utils.StageUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTopAdapter extends RecyclerView.Adapter<HomeTopAdapter.ViewHolder> {


    /**
     * Holds the caller's list as given; a null list shows no rows through getItemCount.
     */
    private List<ProveListBean.DataBean> proveList = new ArrayList<ProveListBean.DataBean>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public HomeTopAdapter(Context mContext, List<ProveListBean.DataBean> proveList) {
        this.mContext = mContext;
        this.proveList = proveList;

    }


    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_top, viewGroup, false);
        // The holder keeps the listener that is set at creation time, so setting another listener
        // later does not reach holders already created.
        ViewHolder vh = new ViewHolder(view, mItemClickListener);

        vh.top = (ImageView) view.findViewById(R.id.top);
        vh.topImg = (ImageView) view.findViewById(R.id.topImg);
        vh.title = (TextView) view.findViewById(R.id.title);
        vh.support = (TextView) view.findViewById(R.id.support);
        vh.forage = (TextView) view.findViewById(R.id.forage);
        vh.proveItem = (LinearLayout) view.findViewById(R.id.proveItem);


        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Only positions 0–2 show a badge. Later positions clear it, since a recycled holder may
        // still carry one.
        switch (position) {
            case 0:
                viewHolder.top.setBackgroundResource(R.drawable.top1);
                break;
            case 1:
                viewHolder.top.setBackgroundResource(R.drawable.top2);
                break;
            case 2:
                viewHolder.top.setBackgroundResource(R.drawable.top3);
                break;
            default:
                viewHolder.top.setBackgroundResource(0);
                break;
        }

        viewHolder.title.setText(proveList.get(position).getTitle());
        // Appending an empty string makes the support count text, so setText always receives text;
        // a bare int would be read as a resource id.
        viewHolder.support.setText(proveList.get(position).getSupport() + "");
        // StageUtils.getStage maps the raw stage value to the text shown.
        viewHolder.forage.setText(StageUtils.getStage(proveList.get(position).getStage()));

        Glide.with(mContext)
                .load(proveList.get(position).getCover())
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(viewHolder.topImg);


        viewHolder.proveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time from the list, at the position captured when the
                // row was bound.
                ProveListBean.DataBean dataBean = proveList.get(position);

                // Items with any other status ignore the tap. Putting "E" first keeps a null
                // status from throwing.
                if ("E".equals(dataBean.getStatus())) {
                    Intent intent = new Intent(mContext.getApplicationContext(), ProveNewDetialActivity_.class);
                    intent.putExtra("proveId", dataBean.getId());
                    intent.putExtra("proveListBean", dataBean);
                    intent.putExtra("title", dataBean.getTitle());
                    // The application context is not an activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.getApplicationContext().startActivity(intent);
                }
            }
        });


        // Logger.t sets the tag for the next log call only, so the forage line below is logged at
        // error level under tag A.
        Logger.t("A");
        Logger.e(proveList.get(position).getForage().toString());
    }

    // 返回要显示的数目
    @Override
    public int getItemCount() {
        return proveList == null ? 0 : proveList.size();
    }

    /*对外监听接口*/
    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;

    }

    /* 自定义ViewHolder */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView top;
        public ImageView topImg;
        public TextView title;
        public TextView support;
        public TextView forage;
        public LinearLayout proveItem;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            // Clicks on the whole row go to this holder, whose handler does nothing; the taps that
            // open the detail screen are handled on proveItem.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {


        }
    }
}
