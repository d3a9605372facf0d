/*
 * Generic callback for a tapped list item, handing over its view, its position and its model of
 * type T.
 */
package com.cyremex.listener;

import android.view.View;

public interface OnItemClickListener <T>{

    void onItemClick(View item, int position, T model);
}
