/*
 * Shows downloadable items as rows with a cover image, title, remark, an optional duration badge,
 * a "date | size" line and a type label. Tapping the download button replaces it with the progress
 * layout and passes the item to the listener. Tapping more opens a web page for news items or the
 * detail screen for prove items. The ButterKnife binder fills the progress and download fields
 * when a holder is built, and onCreateViewHolder then looks up the other views by id.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.activity.WebActivity;
import com.cyremex.app.Constants;
import com.cyremex.http.ServerAddress;
import com.cyremex.listener.OnItemClickListener;
import com.cyremex.model.DownloadListBean;
import com.cyremex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DownLoadListAdapter extends RecyclerView.Adapter<DownLoadListAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mListener;
    private List<DownloadListBean.DataBean> downloadList = new ArrayList<>();
    private List<DownloadListBean.DataBean> downloadedList = new ArrayList<>();

    public DownLoadListAdapter(Context context, List<DownloadListBean.DataBean> downloadList) {
        mContext = context;
        this.downloadList = downloadList;
        // Replaces the empty list with the value stored in Hawk under DOWNLOADEDLIST, which is
        // null when nothing is stored.
        downloadedList = Hawk.get("DOWNLOADEDLIST");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_download, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        // down and progressText were already bound by ButterKnife in the ViewHolder constructor;
        // these lookups assign the same views again.
        vh.down = itemView.findViewById(R.id.down);
        vh.downloadImg = itemView.findViewById(R.id.downloadImg);
        vh.minBackground = itemView.findViewById(R.id.minBackground);
        vh.titleText = itemView.findViewById(R.id.titleText);
        vh.contentText = itemView.findViewById(R.id.contentText);
        vh.fileSize = itemView.findViewById(R.id.fileSize);
        vh.videoTime = itemView.findViewById(R.id.videoTime);
        vh.progressText = itemView.findViewById(R.id.progressText);
        vh.tv_more = itemView.findViewById(R.id.tv_more);
        vh.type = itemView.findViewById(R.id.type);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // dataBean is captured for the download click; the other reads index the list by position
        // each time.
        final DownloadListBean.DataBean dataBean = downloadList.get(position);
        Glide.with(mContext).load(downloadList.get(position).getCover())
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(holder.downloadImg);
        holder.titleText.setText(downloadList.get(position).getTitle());
        holder.contentText.setText(downloadList.get(position).getRemark());
        // Items without mins hide the badge and clear the text, so a recycled row shows no old
        // duration.
        if (downloadList.get(position).getMins() != null) {
            holder.videoTime.setText(downloadList.get(position).getMins());
            holder.minBackground.setVisibility(View.VISIBLE);
        } else {
            holder.videoTime.setText("");
            holder.minBackground.setVisibility(View.GONE);
        }
        // Each bind resets the row to button shown and progress hidden, so progress shown after a
        // click is lost when the row is rebound.
        holder.down.setVisibility(View.VISIBLE);
        holder.progressLayout.setVisibility(View.GONE);
        // The byte size is divided by 1048576 to give megabytes, so 5242880 bytes gives 5 before
        // Constants.DF formats it. The date comes from createTime through DateUtils.
        holder.fileSize.setText(DateUtils.stampToDate(
                downloadList.get(position).getCreateTime() + "", true)
                + " | " + Constants.DF.format(downloadList.get(position).getFileSize() / 1048576F) + "M");
        holder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views switch before the listener is called, even when no listener is set.
                holder.down.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.onItemClick(v, position, dataBean);
                }
            }
        });

        // The first matching branch wins. If no branch matches, the label is cleared, so a
        // recycled row keeps no previous label. getUniqueType must not be null.
        if (downloadList.get(position).getUniqueType().contains("news2")) {
            holder.type.setText("新闻");
        } else if (downloadList.get(position).getUniqueType().contains("news1")) {
            holder.type.setText("活动");
        } else if (downloadList.get(position).getUniqueType().contains("news3")) {
            holder.type.setText("学习");
        } else if (downloadList.get(position).getUniqueType().equals("prove-initial")) {
            holder.type.setText("实证");
        } else if (downloadList.get(position).getUniqueType().equals("prove-final")) {
            holder.type.setText("实证");
        } else {
            holder.type.setText("");
        }
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type containing news, such as news1, news2 or news3, opens the web page with
                // objId appended to the server URL. prove-initial and prove-final open the same
                // detail screen, and other types do nothing.
                if (downloadList.get(position).getUniqueType().contains("news")) {
                    WebActivity.start(mContext, ServerAddress.url("http://203.0.113.10:8080/xst/pc/bus/viewNews?nid=") + downloadList.get(position).getObjId(), "活动");
                } else if (downloadList.get(position).getUniqueType().equals("prove-initial")) {
                    Intent intent = new Intent(mContext.getApplicationContext(), ProveNewDetialActivity_.class);
                    intent.putExtra("proveId", downloadList.get(position).getObjId());
                    intent.putExtra("title", downloadList.get(position).getTitle());
                    // The activity is started from the application context, which is not an
                    // Activity, so FLAG_ACTIVITY_NEW_TASK is required.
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
    }

    @Override
    public int getItemCount() {
        return downloadList == null ? 0 : downloadList.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView downloadImg;
        private ImageView minBackground;
        private TextView titleText, contentText, fileSize, videoTime, tv_more, type;
        @Bind(R.id.progressText)
        public TextView progressText;
        @Bind(R.id.textLayout)
        public RelativeLayout textLayout;
        @Bind(R.id.progressLayout)
        public RelativeLayout progressLayout;
        @Bind(R.id.down)
        public TextView down;
        @Bind(R.id.numberProgressBar)
        public ProgressBar numberProgressBar;

        public ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
