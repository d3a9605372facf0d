package com.cyremex.fragment.marketprice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of PriceChartFragment that assigns its view field and then runs initView(); the field
 * stays null unless this class is the one instantiated.
 */
public final class PriceChartFragment_
    extends PriceChartFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Our notifier is current while init_ registers this fragment; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups search only this fragment's root view, and return null outside its lifetime.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates fragment_price_chart itself, so its view wins; the fallback is
        // the same layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_price_chart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PriceChartFragment_.FragmentBuilder_ builder() {
        return new PriceChartFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        chartRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.chart_recycler_view));
        // initView runs after the field is assigned.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PriceChartFragment_.FragmentBuilder_, PriceChartFragment>
    {


        @Override
        public PriceChartFragment build() {
            PriceChartFragment_ fragment_ = new PriceChartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
