/*
 * Builds a two-line chip in code: a red count TextView above a grey text TextView, both centred on
 * a grey background. Callers fill the two lines separately through the setters, and each setter
 * touches only its own line.
 */
package com.cyremex.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyremex.R;

/**
 * A dead-pig chip: its number above its date (MM-dd).
 */
public class PigView extends LinearLayout {

    private final TextView numText;
    private final TextView dateText;

    public PigView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 4 dp in pixels; it serves as the margin on all sides and as the vertical padding. The
        // horizontal padding is twice that, so at density 2 it is 8 px margins and 16 by 8 px
        // padding.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(pad, pad, pad, pad);
        setLayoutParams(params);
        setPadding(pad * 2, pad, pad * 2, pad);
        setBackgroundResource(R.color.gray_product_pop_bg);
        numText = new TextView(context);
        numText.setTextColor(getResources().getColor(R.color.red_eb2d31));
        dateText = new TextView(context);
        dateText.setTextColor(getResources().getColor(R.color.gray_text_21));
        // The order of adding sets the stack: the number goes first, so it sits on top.
        addView(numText);
        addView(dateText);
    }

    /**
     * Sets only the lower line; the text is shown exactly as passed.
     */
    public void setViewText(String text) {
        dateText.setText(text);
    }

    public void setDiePigNumText(int num) {
        // Converts the int to its decimal text, so 3 shows "3".
        numText.setText(String.valueOf(num));
    }
}
