package com.cyremex.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists inside popups and scrolling pages. With wrap_content the
 * RecyclerView measures all its items (auto-measure of the support library), so the list takes
 * its full height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
