/*
 * Shows product beans from ProductListFragment in a RecyclerView, one item_product_list row each,
 * and opens a detail screen when a row's productItem layout is tapped. The list comes from the
 * constructor or from setData, which redraws every row. Both cast the list to ArrayList, so
 * callers must pass an ArrayList. A tap packs the bean's simple name and the bean itself into a
 * Bundle and passes it to FragmentHostingActivity.startFragment with ProductDetialFragment_. A
 * separate MyItemClickListener, set through setOnItemClickListener, is fired by clicks on each
 * row's root view.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.fragment.ProductDetialFragment_;
import com.cyremex.fragment.ProductListFragment;
import com.cyremex.utils.Tip;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    private ArrayList<ProductListFragment.ProductBean> productBeens = new ArrayList<>();
    private Context mContext;
    /**
     * Bundle key under which the tapped bean is stored for the detail fragment.
     */
    public static final String PRODUCTBEAN = "PRODUCTBEAN";

    public ProductListAdapter(Context context, List<ProductListFragment.ProductBean> allProductBeans) {
        this.mContext = context;
        // The list is kept as given, not copied. Any List that is not an ArrayList throws
        // ClassCastException here.
        productBeens = (ArrayList<ProductListFragment.ProductBean>) allProductBeans;
    }


    public void setData(List<ProductListFragment.ProductBean> beans) {
        this.productBeens = (ArrayList<ProductListFragment.ProductBean>) beans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list, parent, false);
        // Each holder keeps the listener that is current when it is created.
        // setOnItemClickListener must therefore run before rows are created, and holders built
        // earlier keep the old value.
        ViewHolder vh = new ViewHolder(view, mItemClickListener);
        vh.item_pl_icon = (ImageView) view.findViewById(R.id.item_pl_icon);
        vh.item_pl_name = (TextView) view.findViewById(R.id.item_pl_name);
        vh.item_pl_type = (TextView) view.findViewById(R.id.item_pl_type);
        vh.item_pl_detail = (TextView) view.findViewById(R.id.item_pl_detail);
        vh.productItem = (RelativeLayout) view.findViewById(R.id.productItem);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The bean is captured for the texts and the "2512" check. The Parcelable put below reads
        // the list again at the saved position when the tap happens.
        final ProductListFragment.ProductBean bean = productBeens.get(position);
        holder.item_pl_name.setText(bean.getName());
        holder.item_pl_type.setText(bean.getType());
        holder.item_pl_detail.setText(bean.getDetail());
        holder.item_pl_icon.setBackgroundDrawable(bean.getIcon());

        holder.productItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("PRODUCTTYPE", bean.getSimpleName());
                // The cast requires ProductBean to implement Parcelable for putParcelable to work.
                bundle.putParcelable(PRODUCTBEAN, (Parcelable) productBeens.get(position));
                // A bean whose simple name is "2512" only shows a Tip message and opens no detail
                // screen.
                if (bean.getSimpleName().equals("2512")) {
                    Tip.show("暂无此饲料详细信息");
                } else
                    FragmentHostingActivity.startFragment(mContext, ProductDetialFragment_.class, bundle);

            }
        });
    }

    @Override
    public int getItemCount() {
        return productBeens.size();
    }

    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Clicks on the root view go to the listener passed in. productItem has its own handler, set
     * in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView item_pl_name;
        private TextView item_pl_type;
        private TextView item_pl_detail;
        private ImageView item_pl_icon;
        private RelativeLayout productItem;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // mListener must be non-null by the time the root view is clicked.
            mListener.onItemClick(view);
        }

    }

    public interface MyItemClickListener {
        void onItemClick(View view);
    }
}
