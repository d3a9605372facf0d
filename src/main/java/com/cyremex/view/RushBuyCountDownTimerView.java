/*
 * Runs a countdown with a self-reposting Runnable on the view's own message queue, one step per
 * second. The number of seconds left lives in one field that both start and the Runnable change,
 * and showTime renders it on every change.
 */
package com.cyremex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown shown while a video is recorded: start() counts from 00:15 down to 00:00, one step a
 * second (the recorder stops by itself after 15 seconds); stop() halts it.
 */
public class RushBuyCountDownTimerView extends TextView {

    private static final int TOTAL_SECONDS = 15;
    private int seconds = TOTAL_SECONDS;

    /**
     * Each run moves down one second and schedules the next run. When a run finds 0, it neither
     * shows nor posts anything, so the chain ends with 00:00 on screen.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                seconds--;
                showTime();
                postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        super(context);
        // The initial text is 00:15 before start is called.
        showTime();
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTime();
    }

    public void start() {
        // Removes any pending tick first, so a second start restarts the count instead of running
        // two chains at double speed.
        removeCallbacks(tick);
        seconds = TOTAL_SECONDS;
        showTime();
        postDelayed(tick, 1000);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    private void showTime() {
        // Splits seconds into minutes and seconds; 15 becomes "00:15" and 75 would become "01:15".
        // Locale.US keeps the digits ASCII.
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending tick once the view leaves the window, so the Runnable is not left
        // queued.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
