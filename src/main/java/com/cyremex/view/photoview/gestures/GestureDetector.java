/*
 * Takes raw touch events for the photo view and reports drag, fling and scale gestures to the set
 * listener.
 */
package com.cyremex.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
