/*
 * Shows one banner picture in an ImageView, loading it with Picasso from the path given at
 * construction and showing the default_img drawable while the load runs and if it fails.
 */
package com.cyremex.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cyremex.R;

/**
 * Banner 图片显示
 */
public class BannerImageView extends ImageView {
    private String picPath;

    public BannerImageView(Context context, String picPath) {
        super(context);
        this.picPath = picPath;
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the (Context, String) constructor sets picPath, so call this on views built that way
     * rather than ones inflated from XML.
     */
    public void loadImage() {
        Picasso.with(getContext())
                .load(picPath)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(this);
    }
}
