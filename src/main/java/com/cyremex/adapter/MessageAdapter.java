/*
 * Shows news items as rows with a cover image loaded by Glide, a title, an introduction and a type
 * label chosen from the item's type code. Tapping a row opens WebActivity with an address built
 * from ServerAddress.url plus the item id, and passes the title and id along. The list comes from
 * the caller and is held by reference, so the caller must notify the adapter after changing it.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyremex.R;
import com.cyremex.activity.WebActivity;
import com.cyremex.http.ServerAddress;
import com.cyremex.model.NewListBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private List<NewListBean.DataBean> newList = new ArrayList<>();
    private Context mContext;
    private String titleText = "";
    /**
     * The list is stored as given. A null list is allowed and shows zero rows.
     */
    public MessageAdapter(Context context, List<NewListBean.DataBean> list){
        mContext = context;
        newList = list;
    }

    private MyItemClickListener mItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        // The listener is handed over when the holder is created, so holders that already exist
        // never see a listener set afterwards.
        ViewHolder vh = new ViewHolder(view, mItemClickListener);
        vh.msgTitle = (TextView) view.findViewById(R.id.msgTitle);
        vh.msgContent = (TextView) view.findViewById(R.id.msgContent);
        vh.msgType = (TextView) view.findViewById(R.id.msgType);
        vh.msgImg = (ImageView) view.findViewById(R.id.msgImg);
        vh.msgItem = (RelativeLayout) view.findViewById(R.id.msgItem);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Loading into a recycled view replaces that view's earlier request. Both pending and
        // failed loads show default_img.
        Glide.with(mContext).load(newList.get(position).getUrl())
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(holder.msgImg);
        holder.msgTitle.setText(newList.get(position).getTitle());
        holder.msgContent.setText(newList.get(position).getNewsIntroduce());
        // Codes "1", "2" and "3" map to the activity, news and study labels. Any other code leaves
        // msgType with the text from the recycled row. A null code would throw, because a switch
        // on a String calls hashCode.
        switch (newList.get(position).getNewsType()) {
            case "1":
                holder.msgType.setText("活动");
                titleText = "活动";
                break;

            case "2":
                holder.msgType.setText("新闻");
                titleText = "新闻";
                break;
            case "3":
                holder.msgType.setText("学习");
                titleText = "学习";
                break;
        }
        holder.msgItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The item id is appended to the string returned by ServerAddress.url. For
                // example, id 42 becomes the final part of the address. The item is read at the
                // bind-time position when the tap happens.
                WebActivity.start(mContext, ServerAddress.url("http://203.0.113.10:8080/xst/pc/bus/viewNews?nid=") + newList.get(position).getId(),
                        newList.get(position).getTitle(), newList.get(position).getId());
            }
        });
    }

    /**
     * Holds the row views, which are looked up once in onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView msgTitle;
        public ImageView msgImg;
        public TextView msgContent;
        public TextView msgType;
        public RelativeLayout msgItem;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows rather than failing.
        return newList == null ? 0 : newList.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);

    }
    // 提供set方法
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
