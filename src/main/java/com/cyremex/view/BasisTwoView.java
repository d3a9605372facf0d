/*
 * Builds a toggle chip in code. The checked flag and its colours change together in setChecked,
 * which both the constructor and the click handler call. Only a tap reports outward, through the
 * default EventBus, so the screen hears user choices and not its own calls.
 */
package com.cyremex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.event.BasisTwoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A forage chip of the basis-two screen. A tap toggles it and posts a BasisTwoEvent with its text
 * and new state; setChecked only changes the look.
 */
public class BasisTwoView extends TextView {

    /**
     * Selection state. setChecked is the only place that writes it, so it always matches the
     * colours shown.
     */
    private boolean checked;

    public BasisTwoView(Context context) {
        super(context);
        // 6 dp in pixels. At density 2 this is 12, which gives 6 px margins and 24 by 12 px
        // padding.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        setLayoutParams(params);
        setPadding(pad * 2, pad, pad * 2, pad);
        setGravity(Gravity.CENTER);
        // Applies the unchecked colours at once, so the chip never shows the default TextView
        // look.
        setChecked(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the post, so the event carries the new state: an
                // unchecked chip tapped posts true.
                setChecked(!checked);
                EventBus.getDefault().post(new BasisTwoEvent(getText().toString(), checked));
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundResource(checked ? R.color.red_eb2d31 : R.color.gray_product_pop_bg);
        setTextColor(getResources().getColor(checked ? R.color.white : R.color.gray_text_21));
    }

    public boolean isChecked() {
        return checked;
    }
}
