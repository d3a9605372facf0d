package com.cyremex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Subclass of MarketPriceTitleFragment that inflates its layout; it has no views to bind and no
 * clicks to wire.
 */
public final class MarketPriceTitleFragment_
    extends MarketPriceTitleFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent's onCreateView wins; the fixed layout is inflated only when the
        // parent returns null.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.bar_market_price_title, container, false);
        }
        return contentView_;
    }

    public static MarketPriceTitleFragment_.FragmentBuilder_ builder() {
        return new MarketPriceTitleFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MarketPriceTitleFragment_.FragmentBuilder_, MarketPriceTitleFragment>
    {


        @Override
        public MarketPriceTitleFragment build() {
            MarketPriceTitleFragment_ fragment_ = new MarketPriceTitleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
