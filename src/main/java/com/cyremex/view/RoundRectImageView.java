/*
 * Clips the ImageView's normal drawing to a rectangle with rounded corners on every draw. The
 * rectangle covers the full view, so corners are rounded whatever the image or scale type.
 */
package com.cyremex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is drawn with rounded corners (the home banner).
 */
public class RoundRectImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 8 dp in pixels, recomputed on each draw: at density 3 the corner radius is 24 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // The rectangle covers the whole view, padding included, so the clip follows the view's
        // bounds rather than the image's.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn after this view's image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
