/*
 * Binds proof entries (ProveListBean.DataBean) into RecyclerView rows. It uses the favorite layout
 * when type is 1 and the regular layout otherwise. Data arrives whole through the constructor or
 * setProveList, or page by page through addProveList, which overwrites pages that were already
 * loaded. Each row shows a Glide-loaded cover, the farm name with its forages, title, stage label,
 * a shortened description, date, distance and support count. Taps and long taps pass the position
 * and the whole list to the MyItemClickListener, which must be set before the user touches a row.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyremex.R;
import com.cyremex.model.ProveListBean;
import com.cyremex.utils.DateUtils;
import com.cyremex.utils.StageUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProveAdapter extends RecyclerView.Adapter<ProveAdapter.ViewHolder> {
    private List<ProveListBean.DataBean> proveList;
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * Only onCreateViewHolder reads this value, so set it before the RecyclerView creates rows.
     * Rows created earlier keep their layout.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ProveAdapter(Context mContext, List<ProveListBean.DataBean> proveList) {
        this.mContext = mContext;
        this.proveList = proveList;

    }


    /**
     * This constructor leaves proveList null, and getItemCount returns 0 until a list is set.
     */
    public ProveAdapter(Context mContext) {
        this.mContext = mContext;

    }

    public void setProveList(List<ProveListBean.DataBean> data) {
        this.proveList = data;
        notifyDataSetChanged();
    }

    public void addProveList(List<ProveListBean.DataBean> data, int pageNo, int pageSize) {
        // A null page counts as empty, so loading page 1 with null clears the list.
        if (data == null) {
            data = new ArrayList<>();
        }
        // Page 1 replaces the list with the data object itself. Later pages need proveList to be
        // set already, because they read its size and change it in place.
        if (pageNo == 1) {
            proveList = data;
        } else {
            int pageIndex = pageNo - 1;
            // Example with pageSize 10, pageNo 2 and 15 items held: pageIndex 1 gives a start of
            // 10, and 15 > 10 is true, so data items 0 to 4 replace indices 10 to 14 and items 5
            // onward are appended. With exactly 10 items held, 10 > 10 is false and the data is
            // appended whole.
            if (proveList.size() > pageIndex * pageSize) {
                // 该页已加载过：覆盖原有条目，超出部分追加
                for (int i = 0; i < data.size(); i++) {
                    int index = pageIndex * pageSize + i;
                    if (index < proveList.size()) {
                        proveList.set(index, data.get(i));
                    } else {
                        proveList.add(data.get(i));
                    }
                }
            } else
                proveList.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (type == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_prove, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prove, parent, false);
        }
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public void setmItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(mContext)
                .load(proveList.get(position).getCover())
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(holder.proveItemImg);
        // The row shows the farm name, then "/" and the comma-joined forages only when that join
        // is non-empty. Forages [A, B] give "Farm/A,B", and no forages give "Farm".
        holder.address.setText(proveList.get(position).getPigFarmName() + (TextUtils.isEmpty(getForages(proveList.get(position))) ? "" : "/") + getForages(proveList.get(position)));
        holder.title.setText(proveList.get(position).getTitle());
        holder.tag.setText(StageUtils.getStage(proveList.get(position).getStage()));
        if (proveList.get(position).getDesc() != null) {
            // Descriptions over 34 characters show their first 32 plus "...", while one of exactly
            // 34 is shown whole. A null description skips setText.
            if (proveList.get(position).getDesc().length() > 34) {
                holder.content.setText(proveList.get(position).getDesc().substring(0, 32) + "...");
            } else {
                holder.content.setText(proveList.get(position).getDesc());
            }
        }
        holder.date.setText(DateUtils.stampToDate(proveList.get(position).getDate() + "", false) + "");
        // Shows at most two decimals and no trailing zeros: 3.456 becomes "3.46km" and 2.0 becomes
        // "2km".
        DecimalFormat df = new DecimalFormat("#.##");
        holder.distance.setText(df.format(proveList.get(position).getDistance()) + "km");
        holder.followNum.setText(proveList.get(position).getSupport() + "");
        holder.item_prove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the one bound here. The listener receives the adapter's live list,
                // not a copy.
                mItemClickListener.onItemClick(v, position, proveList);
            }
        });
        holder.item_prove.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's return value tells Android whether the long press was consumed.
                return mItemClickListener.onItemLongClick(v, position, proveList);
            }
        });

    }

    public interface MyItemClickListener {
            void onItemClick(View view, int position, List<ProveListBean.DataBean> proveList);
            boolean onItemLongClick(View view, int position, List<ProveListBean.DataBean> proveList);
    }

    /**
     * Joins the forage entries with commas and no trailing comma: [A, B, C] gives "A,B,C" and an
     * empty list gives "". The forage list must not be null.
     */
    private String getForages(ProveListBean.DataBean dataBean) {
        StringBuilder sbProve = new StringBuilder();
        for (int i = 0; i < dataBean.getForage().size(); i++) {
            if (i > 0) {
                sbProve.append(",");
            }
            sbProve.append(dataBean.getForage().get(i));
        }
        return sbProve.toString();
    }

    @Override
    public int getItemCount() {
        return proveList == null ? 0 : proveList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView address;
        private TextView title;
        private TextView tag;
        private TextView content;
        private TextView date;
        private TextView distance;
        private TextView followNum;
        private ImageView proveItemImg;
        public LinearLayout item_prove;

        public ViewHolder(View view) {
            super(view);
            address = (TextView) view.findViewById(R.id.address);
            title = (TextView) view.findViewById(R.id.title);
            tag = (TextView) view.findViewById(R.id.tag);
            content = (TextView) view.findViewById(R.id.content);
            date = (TextView) view.findViewById(R.id.date);
            distance = (TextView) view.findViewById(R.id.distance);
            followNum = (TextView) view.findViewById(R.id.followNum);
            proveItemImg = (ImageView) view.findViewById(R.id.proveItemImg);
            item_prove = (LinearLayout) view.findViewById(R.id.item_prove);
        }
    }
}
