/*
 * Grid adapter over every farm image address, each shown as a 96dp Glide thumbnail cropped to
 * fill. A tap passes that thumbnail's address to CoverCallBacck.coverBack, so the caller receives
 * the exact image chosen as the cover.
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
 * The farm images offered as the header cover; a tap hands the chosen image to coverBack.
 */
public class PigFarmCoverAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> iconList;
    private final CoverCallBacck coverCallBacck;

    public PigFarmCoverAdapter(Context context, List<String> iconList, CoverCallBacck coverCallBacck) {
        this.context = context;
        this.iconList = iconList;
        this.coverCallBacck = coverCallBacck;
    }

    @Override
    public int getCount() {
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

    /**
     * position is final because the click listener below reads it after getView has returned.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ImageView imageView = (ImageView) view;
        // Only a new view gets its size and crop. Its height is 96dp scaled by density, 288px at
        // density 3.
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
        // Each call replaces the listener on a recycled view, so a reused view always reports the
        // address at its current position, not the one it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverCallBacck.coverBack(iconList.get(position));
            }
        });
        return imageView;
    }

    public interface CoverCallBacck {
        void coverBack(String image);
    }
}
