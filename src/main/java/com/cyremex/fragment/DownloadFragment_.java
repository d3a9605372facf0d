/*
 * Subclass of DownloadFragment that inflates fragment_download and stores eleven of its views in
 * base class fields. It sends taps on cancel, tv_uploadAll, delete and fplPhase to the base
 * methods of the same names, then calls initView(). Creation goes through builder(), whose build()
 * returns this subclass with the builder's arguments. onCreate registers the fragment on its own
 * notifier. onViewCreated later fires that notifier, and onViewChanged fills the fields by
 * searching the held content view.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.view.PagerSlidingTabStrip;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of DownloadFragment that binds its views, wires its clicks and runs initView().
 */
public final class DownloadFragment_ extends DownloadFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView. Every field lookup in onViewChanged goes
     * through findViewById, which searches only this view.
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
        // This must run while onViewChangedNotifier_ is current, because the static
        // registerOnViewChangedListener adds to whichever notifier replaceNotifier last installed.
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
            // attachToRoot is false, so the container only provides layout parameters and the view
            // is not added to it here.
            contentView_ = inflater.inflate(R.layout.fragment_download, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so lookups made during super.onDestroyView already return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the root view exists, so every lookup in onViewChanged can find its
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view type in the layout. A view of another type under that id
        // throws ClassCastException, while an absent id just leaves the field null.
        downloadAll = ((RelativeLayout) hasViews.findViewById(R.id.downloadAll));
        downloadEdit = ((TextView) hasViews.findViewById(R.id.downloadEdit));
        tabs = ((PagerSlidingTabStrip) hasViews.findViewById(R.id.tabs));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        downloadRang = ((TextView) hasViews.findViewById(R.id.downloadRang));
        fplPhase = ((LinearLayout) hasViews.findViewById(R.id.fplPhase));
        // No cast here, so any view type under this id is accepted.
        fplBg = hasViews.findViewById(R.id.fplBg);
        tv_uploadAll = ((TextView) hasViews.findViewById(R.id.tv_uploadAll));
        deleteAllLayout = ((RelativeLayout) hasViews.findViewById(R.id.deleteAllLayout));
        cancel = ((TextView) hasViews.findViewById(R.id.cancel));
        delete = ((TextView) hasViews.findViewById(R.id.delete));
        // Listeners go only on views that were found. They use the fields just assigned, so the
        // handlers sit on exactly the views the base class holds.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadFragment_.this.cancel();
                }
            });
        }
        if (tv_uploadAll != null) {
            tv_uploadAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadFragment_.this.tv_uploadAll();
                }
            });
        }
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadFragment_.this.delete();
                }
            });
        }
        if (fplPhase != null) {
            fplPhase.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadFragment_.this.fplPhase();
                }
            });
        }
        // Runs after every field is set and every listener attached, so initView can use tabs,
        // viewPager and the rest. It runs again each time the view is recreated.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DownloadFragment> {

        @Override
        public DownloadFragment build() {
            DownloadFragment_ fragment_ = new DownloadFragment_();
            // Arguments collected on the builder become the fragment's arguments before the caller
            // adds it.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
