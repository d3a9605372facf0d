/*
 * Lists the user's in-progress proofs, each with a cover, creation progress, title, forage
 * description, date and a stage label for statuses A to D. Like the past list, it installs a
 * scroll listener on the given RecyclerView that pauses Glide during motion and redraws on stop,
 * and it binds covers only while scrollState is idle. Taps on proveLayout are routed by status. A
 * opens ProveEditBasisFragment_ and C opens ProveEditEndFragment_, both with the local beanId. B
 * opens ProveClentEndOneFragment_ with the whole bean, and D starts the detail activity. Long
 * presses on rows with status A, B or C go to the listener given to setOnLongClickListener.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.fragment.ProveClentEndOneFragment_;
import com.cyremex.fragment.ProveEditBasisFragment_;
import com.cyremex.fragment.ProveEditEndFragment_;
import com.cyremex.model.MyProveListBean;
import com.cyremex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小清单列表页面adapter
 */

public class MineQueueAdapter extends RecyclerView.Adapter<MineQueueAdapter.ViewHolder> {
    private List<MyProveListBean.DataBean> myProveList = new ArrayList<>();

    private

    Context mContext;
    private MyItemClickListener mItemClickListener;
    private static final String TAG = MineQueueAdapter.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Shared between the scroll listener, which writes it, and onBindViewHolder, which reads it.
     * It starts idle, so the first screen of rows loads covers.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;


    public MineQueueAdapter(Context context, List<MyProveListBean.DataBean> dataBeenList ,RecyclerView mRecyclerView) {
        mContext = context;
        myProveList = dataBeenList;
        recyclerView = mRecyclerView;
        // setOnScrollListener holds a single listener, so another call to it on this RecyclerView
        // replaces this one. Listeners added with addOnScrollListener are kept separately.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: //停止滑动时
                        scrollState = RecyclerView.SCROLL_STATE_IDLE;
                        Log.d(TAG, "停止滑动了");
                        Glide.with(mContext).resumeRequests();//恢复Glide加载图片
                        // Rows bound while scrolling requested no cover, so they are bound again.
                        notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        scrollState = RecyclerView.SCROLL_STATE_DRAGGING;
                        Log.d(TAG, "拖动");
                        Glide.with(mContext).pauseRequests();//暂停Glide加载图片
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrollState = RecyclerView.SCROLL_STATE_SETTLING;
                        Log.d(TAG, "惯性运动");
                        Glide.with(mContext).pauseRequests();//暂停Glide加载图片
                        break;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Must be set before a row with status A, B or C is long-pressed, because those handlers call
     * it directly.
     */
    OnItemClickListener longClickListener;
    public void setOnLongClickListener(OnItemClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * id is the local beanId when isTemp is true (status A or C), and the entry id when isTemp
         * is false (status B).
         */
        void onItemLongClick(long id,boolean isTemp);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_queue, parent, false);
        // The click listener is fixed when the holder is created, so setOnItemClickListener has to
        // come before the rows are created.
        ViewHolder vh = new ViewHolder(view, mItemClickListener);
        vh.proveImg = (ImageView) view.findViewById(R.id.proveImg);
        vh.title = (TextView) view.findViewById(R.id.title);
        vh.description = (TextView) view.findViewById(R.id.description);
        vh.date = (TextView) view.findViewById(R.id.date);
        vh.status = (TextView) view.findViewById(R.id.status);
        vh.proveLayout = (LinearLayout) view.findViewById(R.id.proveLayout);
        vh.numberProgressBar = (ProgressBar) view.findViewById(R.id.numberProgressBar);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MyProveListBean.DataBean dataBean = myProveList.get(position);
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            //停止滑动时
            Log.d(TAG, "停止滑动了,glide要加载了");
            // A null cover starts no load; the view drops any earlier row's image for the default.
            if(dataBean.getCover() != null) {
                Glide.with(mContext).load(myProveList.get(position).getCover())
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .into(holder.proveImg);
            } else {
                Glide.clear(holder.proveImg);
                holder.proveImg.setImageResource(R.drawable.default_img);
            }
        }

        // The progress bar is set on every bind, whatever the scroll state, so it stays current
        // while covers are held back.
        holder.numberProgressBar.setProgress(dataBean.getCreateProgress());
        holder.title.setText(dataBean.getTitle());

        // Joins the farm name and the forage entries, then drops the last character. For example,
        // farm "F1" with forage ["a","b"] builds "F1/a,b," and shows "F1/a,b". An empty forage
        // list cuts the "/" and shows "F1". With null forage the description is not set and keeps
        // the recycled row's text.
        StringBuffer sb = new StringBuffer();
        sb.append(myProveList.get(position).getPigFarmName() + "/");
        //猪种、饲料
        if(myProveList.get(position).getForage() != null) {
            for (int i = 0; i < myProveList.get(position).getForage().size(); i++) {
                sb.append(myProveList.get(position).getForage().get(i));
                sb.append(",");
            }
            holder.description.setText(sb.substring(0, sb.length() - 1));
        }
        // The date stamp is sent as text, with true as the flag, where the past list passes false.
        holder.date.setText("" + DateUtils.stampToDate("" + myProveList.get(position).getDate(), true));
        // A null status skips the switch, which would otherwise throw. Both a null status and an
        // unknown code leave the recycled row's label in place.
        if(dataBean.getStatus() != null) {
            switch (dataBean.getStatus()) {
                case "A":
                    holder.status.setText("初重·已保存");
                    break;
                case "B":
                    holder.status.setText("初重·已提交");
                    break;
                case "C":
                    holder.status.setText("末重·已保存");
                    break;
                case "D":
                    holder.status.setText("末重·已提交");
                    break;
            }
        }

        // A long-click listener is attached only for statuses A, B and C, and cleared for the
        // others. Returning true consumes the press, so the click handler below does not also run
        // on release.
        if("A".equals(dataBean.getStatus())||"C".equals(dataBean.getStatus())){
            // The beanId is read at bind time and captured, so the press reports this row's local
            // id even if the list changes before the press.
            final long id=myProveList.get(position).getBeanId();
            holder.proveLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.onItemLongClick(id,true);
                    return true;
                }

            });
        }else if("B".equals(dataBean.getStatus())){
           // Status B reports the entry id from getId with isTemp false, not the local beanId.
           holder.proveLayout.setOnLongClickListener(new View.OnLongClickListener() {
               @Override
               public boolean onLongClick(View view) {
                   longClickListener.onItemLongClick(dataBean.getId(), false);
                   return true;
               }

           });
        } else {
            holder.proveLayout.setOnLongClickListener(null);
        }



        holder.proveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read again by its bind-time position when the tap happens, and its
                // beanId is used only by the A and C branches.
                long id = myProveList.get(position).getBeanId();
                Bundle bundle = new Bundle();
                if ("A".equals(dataBean.getStatus())) {
                    //草稿
                    bundle.putLong("beanId", id);
                    bundle.putBoolean("isSaved", true);
                    FragmentHostingActivity.startFragment(mContext, ProveEditBasisFragment_.class, bundle);


                }else if("C".equals(dataBean.getStatus())){
                    //草稿
                    bundle.putLong("beanId", id);
                    bundle.putBoolean("isSaved", true);
                    FragmentHostingActivity.startFragment(mContext, ProveEditEndFragment_.class, bundle);


                }else if("B".equals(dataBean.getStatus())){
                    //已提交
                    bundle.putSerializable("dataBean",  dataBean);
                    // Status B passes the whole bean in the bundle instead of an id, so
                    // putSerializable requires DataBean to be Serializable.
                    FragmentHostingActivity.startFragment(mContext, ProveClentEndOneFragment_.class, bundle);

                }else  if("D".equals(dataBean.getStatus())){
                    // Status D passes the bean unmapped and sets no isSelf extra, unlike the past
                    // list. FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                    // from the application context.
                    Intent intent = new Intent(mContext.getApplicationContext(),
                            ProveNewDetialActivity_.class);
                    intent.putExtra("proveId", dataBean.getId());
                    intent.putExtra("proveListBean", dataBean);
                    intent.putExtra("title", dataBean.getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.getApplicationContext().startActivity(intent);

                }

            }
        });

    }

    /**
     * Whole-item clicks send the position at click time from getAdapterPosition, not the position
     * at bind time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public ImageView proveImg;
        public TextView title;
        public TextView description;
        public TextView status;
        public TextView date;
        public LinearLayout proveLayout;
        public ProgressBar numberProgressBar;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows rather than failing.
        return myProveList == null ? 0 : myProveList.size();
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);

    }

    // 提供set方法
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
