/*
 * A LinearLayout exposing a public ImageView field that the constructor leaves unset for callers
 * to assign.
 */
package com.cyremex.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ProductBanner1 extends LinearLayout {

    public ImageView p1ImageView;

    public ProductBanner1(Context context) {
        super(context);
    }


}
