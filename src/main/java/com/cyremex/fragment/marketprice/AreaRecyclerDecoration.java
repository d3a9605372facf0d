/*
 * Insets each grid cell by four density-independent pixels on every side.
 */
package com.cyremex.fragment.marketprice;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the cells of the area grids.
 */
public class AreaRecyclerDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // At density 2.0 this gives 8 px, so neighbouring cells sit 16 px apart and the outer
        // edges get 8 px.
        int space = (int) (4 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
