/*
 * Grid adapter that shows each image address as a 96dp thumbnail cropped to fill, loaded through
 * Glide with default_img both while loading and on failure. It sets no click listener of its own.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyremex.R;

import java.util.List;

/**
 * Thumbnails of the farm images for the image-choice dialog.
 */
public class SnapshotAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> iconList;

    public SnapshotAdapter(Context context, List<String> iconList) {
        this.context = context;
        this.iconList = iconList;
    }

    @Override
    public int getCount() {
        // A null list yields zero items, so getItem and getView are never asked for a position.
        return iconList == null ? 0 : iconList.size();
    }

    @Override
    public Object getItem(int position) {
        return iconList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView imageView = (ImageView) view;
        // A recycled view keeps its size and crop. A new one gets a height of 96dp times density,
        // for example 288px at density 3.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (96 * context.getResources().getDisplayMetrics().density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load(iconList.get(position))
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(imageView);
        return imageView;
    }
}
