/*
 * Title bar for the market price list. Its child views come from bar_market_price_title, which
 * AndroidAnnotations inflates into a generated subclass.
 */
package com.cyremex.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyremex.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * 行情标题view
 */
@EViewGroup(R.layout.bar_market_price_title)
public class MarketPriceTitleBar extends LinearLayout {

    public MarketPriceTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
