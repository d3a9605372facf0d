package com.cyremex.view.View;

import android.content.Context;
import android.util.AttributeSet;

import com.cyremex.R;

/**
 * Subclass of MarketPriceTitleBar that inflates bar_market_price_title into itself once its XML
 * tag is inflated; layouts name this class, not the parent. The bar binds no views and wires no
 * clicks, so there is nothing to notify (a view cannot implement HasViews, whose findViewById
 * clashes with View's final one).
 */
public final class MarketPriceTitleBar_
    extends MarketPriceTitleBar
{

    private boolean alreadyInflated_ = false;

    public MarketPriceTitleBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MarketPriceTitleBar build(Context context, AttributeSet attrs) {
        MarketPriceTitleBar_ instance = new MarketPriceTitleBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The flag keeps the layout from being inflated twice when build() has already called this.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.bar_market_price_title, this);
        }
        super.onFinishInflate();
    }

}
