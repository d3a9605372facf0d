/*
 * Grid adapter that shows at most the first four image addresses as 72dp thumbnails, cropped to
 * fill and loaded by Glide. Every thumbnail reports a tap through the same ItemClickCallBack with
 * no position, so the caller learns only that some thumbnail was tapped.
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
 * The first four images of a proof as thumbnails; a tap on one calls itemCallBack.
 */
public class FourIconAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> iconList;
    private final ItemClickCallBack itemClickCallBack;

    public FourIconAdapter(Context context, List<String> iconList, ItemClickCallBack itemClickCallBack) {
        this.context = context;
        this.iconList = iconList;
        this.itemClickCallBack = itemClickCallBack;
    }

    @Override
    public int getCount() {
        // The count is capped at four. A list of 7 shows positions 0 to 3, a list of 2 shows both,
        // and a null list shows nothing.
        return iconList == null ? 0 : Math.min(iconList.size(), 4);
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
        // A recycled view already has its size and crop. Only a new one gets them, with a height
        // of 72dp times the screen density, for example 216px at density 3.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (72 * context.getResources().getDisplayMetrics().density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load(iconList.get(position))
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(imageView);
        // A new listener replaces any left on a recycled view. Each one calls the same callback.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickCallBack.itemCallBack();
            }
        });
        return imageView;
    }

    public interface ItemClickCallBack {
        void itemCallBack();
    }
}
