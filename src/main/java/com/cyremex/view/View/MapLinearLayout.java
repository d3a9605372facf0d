/*
 * Blocks touches to its children while the MarketToolsFragment's upLoad view is visible. On each
 * touch, dispatchTouchEvent looks up that fragment under the tag "common" from the hosting
 * activity. Then onInterceptTouchEvent and onTouchEvent consume the event when upLoad is visible.
 * The context must be a FragmentHostingActivity.
 */
package com.cyremex.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.fragment.MarketToolsFragment;

public class MapLinearLayout extends LinearLayout {

    private Context context;
    /**
     * Refreshed on every dispatchTouchEvent before the intercept and touch handlers read it, so
     * those handlers depend on dispatch running first.
     */
    MarketToolsFragment marketToolsFragment;

    public MapLinearLayout(Context context) {
        this(context, null);
    }

    public MapLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return marketToolsFragment.upLoad.getVisibility() == VISIBLE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        FragmentHostingActivity fa = (FragmentHostingActivity) context;
        marketToolsFragment = (MarketToolsFragment) fa.getFragment("common");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while upLoad is visible steals the gesture from the children, and
        // onTouchEvent then consumes it.
        return marketToolsFragment.upLoad.getVisibility() == VISIBLE;
    }


}
