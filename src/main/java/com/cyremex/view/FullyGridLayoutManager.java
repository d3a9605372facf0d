package com.cyremex.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for grids inside popups and scrolling pages. With wrap_content the
 * RecyclerView measures all its rows (auto-measure of the support library), so the grid takes its
 * full height.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
