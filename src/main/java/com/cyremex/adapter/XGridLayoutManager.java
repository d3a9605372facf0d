/*
 * GridLayoutManager that only passes the context and span count to its parent and adds no
 * behavior.
 */
package com.cyremex.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for the grids of RecyclerAdapter.
 */
public class XGridLayoutManager extends GridLayoutManager {

    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
