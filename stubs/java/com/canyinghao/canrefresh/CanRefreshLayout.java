// Stand-in for com.canyinghao.canrefresh.CanRefreshLayout (CanRefresh library, not served).
// Children by id: can_refresh_header, can_content_view, can_refresh_footer (res/values/ids_canrefresh.xml).
package com.canyinghao.canrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.cyremex.R;

/**
 * Pulling the content down past the header's height refreshes; pulling it up at its end past the
 * footer's height loads more. The header or footer stays out until refreshComplete() or
 * loadMoreComplete().
 */
public class CanRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private View header, content, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private int state = IDLE;
    private int offset;
    private float downY;
    private ValueAnimator animator;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the framework ViewGroup attributes are applied here; the stub reads none of the
     * library's own XML attributes, such as its refresh styles, friction or enable switches.
     */
    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void refreshComplete() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
    }

    public void loadMoreComplete() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.can_refresh_header);
        content = findViewById(R.id.can_content_view);
        footer = findViewById(R.id.can_refresh_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (header != null) {
            header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        }
        if (content != null) {
            content.layout(0, offset, width, height + offset);
        }
        if (footer != null) {
            footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startPull(ev.getY());
                }
                float dy = (ev.getY() - downY) / 2;
                if (state == PULL_DOWN) {
                    setOffset((int) Math.max(0, dy));
                } else if (state == PULL_UP) {
                    setOffset((int) Math.min(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return false;
    }

    /** Starts a pull when the finger has moved far enough and the content cannot scroll that way. */
    private boolean startPull(float y) {
        if (content == null || state != IDLE) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && refreshListener != null && header != null && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && loadMoreListener != null && footer != null && !content.canScrollVertically(1)) {
            state = PULL_UP;
        } else {
            return false;
        }
        downY = y;
        return true;
    }

    private void release() {
        if (state == PULL_DOWN && offset >= triggerHeight(header)) {
            state = REFRESHING;
            animateTo(triggerHeight(header));
            refreshListener.onRefresh();
        } else if (state == PULL_UP && -offset >= triggerHeight(footer)) {
            state = LOADING;
            animateTo(-triggerHeight(footer));
            loadMoreListener.onLoadMore();
        } else if (state == PULL_DOWN || state == PULL_UP) {
            state = IDLE;
            animateTo(0);
        }
    }

    private int triggerHeight(View view) {
        return Math.max(view.getMeasuredHeight(), (int) (40 * getResources().getDisplayMetrics().density));
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int newOffset) {
        int delta = newOffset - offset;
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        if (header instanceof StoreHouseRefreshView) {
            ((StoreHouseRefreshView) header).setPercent((float) Math.max(0, offset) / triggerHeight(header));
        }
        if (footer instanceof StoreHouseRefreshView) {
            ((StoreHouseRefreshView) footer).setPercent((float) Math.max(0, -offset) / triggerHeight(footer));
        }
        invalidate();
    }
}
