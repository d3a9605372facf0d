package com.cyremex.fragment.marketprice;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of space pixels between the price cards of a horizontal list.
 */
public class PriceChartDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public PriceChartDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
