/*
 * Title-bar fragment whose layout, bar_market_price_title, is named both in the annotation and in
 * getFragmentLayoutID.
 */
package com.cyremex.fragment;

import com.cyremex.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.bar_market_price_title)
public class MarketPriceTitleFragment extends BaseFragment{

    @Override
    public int getFragmentLayoutID() {
        return R.layout.bar_market_price_title;
    }
}
