// Stand-in for com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView (CanRefresh library,
// not served): a refresh header/footer that draws its string, fading in as it is pulled out.
package com.canyinghao.canrefresh.storehouse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StoreHouseRefreshView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float percent = 1f;

    public StoreHouseRefreshView(Context context) {
        this(context, null);
    }

    public StoreHouseRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void initWithString(String str) {
        text = str == null ? "" : str;
        invalidate();
    }

    /** How far (0..1) the view is pulled out; the text is drawn that opaque. */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha((int) (255 * percent));
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        // The string is drawn as plain text that only fades with the pull, unlike the library,
        // which builds it from line segments that fly into place.
        canvas.drawText(text, getWidth() / 2f, y, paint);
    }
}
