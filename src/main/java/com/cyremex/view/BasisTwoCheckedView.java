/*
 * Builds a fixed-look chip in code: centred white text on red, sized to its text, with layout
 * params meant for a LinearLayout parent and margins half the padding unit.
 */
package com.cyremex.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyremex.R;

/**
 * A read-only chip naming one chosen forage.
 */
public class BasisTwoCheckedView extends TextView {

    public BasisTwoCheckedView(Context context) {
        super(context);
        // 4 dp in pixels. At density 2 this is 8, which gives 4 px margins and 16 by 8 px padding.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        setLayoutParams(params);
        setPadding(pad * 2, pad, pad * 2, pad);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.red_eb2d31);
        setTextColor(getResources().getColor(R.color.white));
    }
}
