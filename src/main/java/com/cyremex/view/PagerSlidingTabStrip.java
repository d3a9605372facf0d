/*
 * Holds a horizontal LinearLayout of equal-width TextView tabs, rebuilt from the pager's adapter
 * each time setViewPager runs. The strip installs itself as the pager's page listener. It records
 * the scroll position and offset, and onDraw interpolates the indicator from them. Callers who
 * need page events give their listener to this strip's setOnPageChangeListener, which receives
 * every event after the strip's own handling. Style setters change fields that onDraw and
 * updateTabText read, so they can be called before or after setViewPager.
 */
package com.cyremex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page, titled by the adapter's page titles, with an
 * indicator line under the current tab and dividers between tabs. A tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of the scroll view; each tab is one child of it, with tab i matching page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Page index and scroll fraction (0 to below 1) from the last onPageScrolled call. onDraw
     * reads them to place the indicator.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    /**
     * Default sizes are raw pixels, not dp: an 8 px indicator and 36 px text.
     */
    private int indicatorColor = 0xFF666666;
    private int indicatorHeight = 8;
    private int dividerColor = 0x1A000000;
    private int textSize = 36;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width, so the weighted tabs share
        // the full width even when they would fit in less.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this, the indicator and dividers would
        // never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces whatever single listener the pager had, so a listener set on the pager
        // before this call stops receiving events.
        pager.setOnPageChangeListener(new PageListener());
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        tabsContainer.removeAllViews();
        // The pager must already have an adapter; the tab count and titles are read from it once,
        // here.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(0xFF333333);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the strip's pager field, so a later setViewPager call with another
                    // pager redirects taps to that pager.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share. Three tabs in 720 px get
            // 240 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Applies the current text size to the new tabs, since they are created with the default
        // size.
        updateTabText();
        invalidate();
    }

    private void updateTabText() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Height in pixels.
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no current tab to measure, so nothing is drawn.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();

        // The indicator slides from the current tab towards the next one while a page scrolls.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // The last tab has no next tab, so its indicator never slides.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of edges. With tab 0 at 0 to 100, tab 1 at 100 to 200 and offset 0.25,
            // the indicator spans 25 to 125.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(dividerColor);
        // Dividers are 1 px wide at each tab's right edge and leave a quarter of the height above
        // and below. A height of 48 gives a line from 12 to 36. None is drawn after the last tab.
        int dividerPadding = height / 4;
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + 1, height - dividerPadding, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws on every scroll frame, so the indicator follows the finger.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the indicator snaps to the pager's current item with zero
            // offset, so no fractional position is left over.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
