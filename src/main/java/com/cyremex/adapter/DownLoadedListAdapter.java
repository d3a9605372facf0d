/*
 * Shows the saved downloads as a list in which each row has a cover, title, remark, optional
 * duration badge, type label, date and size, plus either a delete control or a checkbox. One
 * boolean flag switches all rows between delete mode and checkbox mode. A position-to-Boolean map
 * holds each row's checked state, so the state survives view recycling and callers can read it
 * through getMap. Tapping a row's more control opens either a web page or the detail screen,
 * depending on the item's type. Deleting a single row removes every entry with the same name from
 * the shared list in Constants, saves that list with Hawk and posts a DownloadEvent.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.activity.WebActivity;
import com.cyremex.app.Constants;
import com.cyremex.http.ServerAddress;
import com.cyremex.event.DownloadEvent;
import com.cyremex.model.DownloadListBean;
import com.cyremex.utils.DateUtils;
import com.cyremex.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownLoadedListAdapter extends RecyclerView.Adapter<DownLoadedListAdapter.ViewHolder> {


    /**
     * The list passed to the constructor is held directly, and getItemCount and every bind read it
     * by index.
     */
    private List<DownloadListBean.DataBean> downloadList = new ArrayList<DownloadListBean.DataBean>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    private boolean isShowBox = false;
    /**
     * Checkbox state keyed by adapter position. It is seeded with false for each starting index
     * and filled lazily for later positions in onBindViewHolder.
     */
    public Map<Integer, Boolean> map = new HashMap<>();

    public DownLoadedListAdapter(Context mContext, List<DownloadListBean.DataBean> newList) {
        this.mContext = mContext;
        this.downloadList = newList;
        initMap();
    }

    /**
     * Covers only the indices present at construction; for a list of 3 it stores false for 0, 1
     * and 2.
     */
    private void initMap() {
        // 刚开始的时候，所有checkbox都是未被选择的
        for (int i = 0; i < downloadList.size(); i++) {
            map.put(i, false);
        }
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_downloaded, viewGroup, false);
        ViewHolder vh = new ViewHolder(view, mItemClickListener);

        vh.delete = view.findViewById(R.id.delete);
        vh.fileSize = view.findViewById(R.id.fileSize);
        vh.titleText = view.findViewById(R.id.titleText);
        vh.contentText = view.findViewById(R.id.contentText);
        vh.downloadImg = view.findViewById(R.id.downloadImg);
        vh.minBackground = view.findViewById(R.id.minBackground);
        vh.videoTime = view.findViewById(R.id.videoTime);
        vh.cb = view.findViewById(R.id.cb);
        vh.type = view.findViewById(R.id.type);
        vh.tv_more = view.findViewById(R.id.tv_more);

        return vh;
    }


    /**
     * Flips checkbox mode without requesting a refresh, so rows change only once the caller
     * rebinds them, for example with notifyDataSetChanged.
     */
    public void setShowBox() {
        this.isShowBox=!isShowBox;
    }
    /**
     * Forces delete mode; like setShowBox, it requests no refresh.
     */
    public void setShowBoxHide() {
        this.isShowBox=false;
    }

    public boolean isShowBox(){
        return  isShowBox;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The default image is shown both while the cover loads and when loading fails.
        Glide.with(mContext)
                .load(downloadList.get(position).getCover())
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(viewHolder.downloadImg);

        viewHolder.titleText.setText(downloadList.get(position).getTitle());

        viewHolder.contentText.setText(downloadList.get(position).getRemark());

        // A null duration hides the badge and clears the text, so a recycled row never keeps an
        // earlier item's duration.
        if (downloadList.get(position).getMins() != null) {
            viewHolder.videoTime.setText(downloadList.get(position).getMins());
            viewHolder.minBackground.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoTime.setText("");
            viewHolder.minBackground.setVisibility(View.GONE);
        }

        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.list_anim);
        // Checkbox mode hides the delete control and plays the list animation on the checkbox on
        // every bind; delete mode reverses the visibilities and plays no animation.
        if (isShowBox) {
            viewHolder.cb.setVisibility(View.VISIBLE);
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.cb.startAnimation(animation);
        } else {
            viewHolder.cb.setVisibility(View.GONE);
            viewHolder.delete.setVisibility(View.VISIBLE);
        }


        // News types are matched by substring, so news1, news2 or news3 anywhere in the value
        // picks the label, while the two prove types must match exactly and share one label.
        if (downloadList.get(position).getUniqueType().contains("news2")) {
            viewHolder.type.setText("新闻");
        } else if (downloadList.get(position).getUniqueType().contains("news1")) {
            viewHolder.type.setText("活动");
        } else if (downloadList.get(position).getUniqueType().contains("news3")) {
            viewHolder.type.setText("学习");
        } else if (downloadList.get(position).getUniqueType().equals("prove-initial")) {
            viewHolder.type.setText("实证");
        } else if (downloadList.get(position).getUniqueType().equals("prove-final")) {
            viewHolder.type.setText("实证");
        }


        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type containing "news" opens the web page by object id; both prove types send
                // getObjId() as proveId.
                if (downloadList.get(position).getUniqueType().contains("news")) {
                    WebActivity.start(mContext, ServerAddress.url("http://203.0.113.10:8080/xst//pc/bus/viewNews?nid=") + downloadList.get(position).getObjId(), "活动");

                } else if (downloadList.get(position).getUniqueType().equals("prove-initial")) {
                    Intent intent = new Intent(mContext.getApplicationContext(), ProveNewDetialActivity_.class);
                    intent.putExtra("proveId", downloadList.get(position).getObjId());
                    intent.putExtra("title", downloadList.get(position).getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.getApplicationContext().startActivity(intent);
                } else if (downloadList.get(position).getUniqueType().equals("prove-final")) {
                    Intent intent = new Intent(mContext.getApplicationContext(), ProveNewDetialActivity_.class);
                    intent.putExtra("proveId", downloadList.get(position).getObjId());
                    intent.putExtra("title", downloadList.get(position).getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.getApplicationContext().startActivity(intent);
                }
            }
        });


        // This position's listener is attached before setChecked below. The programmatic check
        // then fires this row's own listener and writes back the same value, instead of a recycled
        // holder's old listener storing it under the previous position.
        viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
            }
        });

        // Positions added after construction have no entry yet; defaulting them to false keeps the
        // unboxing in setChecked from throwing.
        if (map.get(position) == null) {
            map.put(position, false);
        }
        viewHolder.cb.setChecked(map.get(position));

        // Builds "date | size": the creation time is turned into text for DateUtils.stampToDate,
        // and the byte count is divided by 1048576 to give megabytes, so 5242880 bytes becomes 5.0
        // before Constants.DF formats it and M is appended.
        viewHolder.fileSize.setText(DateUtils.stampToDate(downloadList.get(position).getCreateTime() + "", true) + " | " + Constants.DF.format(downloadList.get(position).getFileSize() / 1048576f) + "M");


        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mContext, "提示", "确认删除？", "确定", "取消", new DialogUtils.DialogCallback() {
                    @Override
                    public void onNegativeClicked() {
                        // Declining only dismisses the progress dialog; nothing is removed.
                        DialogUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onPositiveClicked() {
                        // Matches by name against the shared list, not by index. The name is read
                        // first, since after a bulk delete the shared list is this adapter's own.
                        // The list is saved under "DOWNLOADEDLIST" and announced with DownloadEvent.
                        String name = downloadList.get(position).getName();
                        // Removing at i and then decrementing makes the loop test the element that
                        // shifted into i. For names a, b, b, c with b deleted, both b entries go
                        // and a, c remain.
                        for (int i = 0; i < Constants.downloadedList.size(); i++) {
                            if (Constants.downloadedList.get(i).getName().equals(name)) {
                                Constants.downloadedList.remove(i--);
                            }

                        }

                        // This method calls no notify method, so the displayed rows do not rebind
                        // here.
                        Hawk.put("DOWNLOADEDLIST", Constants.downloadedList);
                        EventBus.getDefault().post(new DownloadEvent());

                    }
                });
            }
        });
    }

    /**
     * Toggles the stored state for one position and rebinds only that row, whose bind then copies
     * the map value into the checkbox. The position must already have a map entry.
     */
    public void setSelectItem(int position) {
        //对当前状态取反
        if (map.get(position)) {
            map.put(position, false);
        } else {
            map.put(position, true);
        }
        notifyItemChanged(position);
    }



    /**
     * Returns the field itself rather than a copy, so callers read and change the same state the
     * rows use.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    // 返回要显示的数目
    @Override
    public int getItemCount() {
        return downloadList.size();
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
        private TextView titleText;
        private TextView contentText;
        private TextView delete;
        private TextView videoTime;
        private TextView type;
        private TextView fileSize;
        private TextView tv_more;
        private ImageView downloadImg;
        private ImageView minBackground;
        private CheckBox cb;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            // The whole row view is registered with this holder as its click handler.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {


        }
    }
}
