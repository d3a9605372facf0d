/*
 * Subclass of DownloadedFragment that inflates fragment_downloaded and stores four views in base
 * class fields: the RecyclerView, the CanRefreshLayout, and the header and footer
 * StoreHouseRefreshView. It then calls initView() and attaches no click handlers.
 * builder().build() returns this subclass with the builder's arguments. onCreate registers the
 * fragment on its own notifier, and onViewCreated fires that notifier so onViewChanged runs once
 * the view exists.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyremex.R;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of DownloadedFragment that binds its views and runs initView().
 */
public final class DownloadedFragment_ extends DownloadedFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the inflated root between onCreateView and onDestroyView. Outside that window
     * findViewById returns null.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment on its own notifier; the previous one is restored after.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to happen while this fragment's notifier is current, which is why it
        // sits between the two replaceNotifier calls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // A view returned by the superclass wins; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false: the container gives layout parameters only.
            contentView_ = inflater.inflate(R.layout.fragment_downloaded, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root first makes lookups return null while super tears the view down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls onViewChanged with this fragment, so the bindings resolve against the root
        // view that was just created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these view types in the layout. A missing id leaves its field null
        // instead of failing.
        can_content_view = ((RecyclerView) hasViews.findViewById(R.id.can_content_view));
        refresh = ((CanRefreshLayout) hasViews.findViewById(R.id.refresh));
        can_refresh_header = ((StoreHouseRefreshView) hasViews.findViewById(R.id.can_refresh_header));
        can_refresh_footer = ((StoreHouseRefreshView) hasViews.findViewById(R.id.can_refresh_footer));
        // Called after all four fields are assigned, and again each time the view is recreated.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DownloadedFragment> {

        @Override
        public DownloadedFragment build() {
            DownloadedFragment_ fragment_ = new DownloadedFragment_();
            // The builder's collected arguments are attached before the fragment is returned, so
            // the base class can read them through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
