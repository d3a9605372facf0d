/*
 * Creates MoreActFragment through builder() as a MoreActFragment_ that carries the builder's
 * argument Bundle. onCreate installs a notifier owned by this fragment, registers the fragment on
 * it and restores the prior notifier. onCreateView keeps the root in contentView_, which
 * findViewById searches. After onViewCreated, the notifier calls onViewChanged, which binds the
 * download row, hooks its click to download() and finally calls initView.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of MoreActFragment that binds its view, wires its click and runs initView().
 */
public final class MoreActFragment_ extends MoreActFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment on its own notifier; the previous one is restored after.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Reads only contentView_, so it returns null until onCreateView has stored a view and again
     * after onDestroyView.
     */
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
            contentView_ = inflater.inflate(R.layout.fragment_more_act, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root here means a lookup after teardown returns null rather than a stale
        // view.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast assumes the view with this id is a RelativeLayout; if the layout lacks the id,
        // the field stays null and no listener is set.
        download = ((RelativeLayout) hasViews.findViewById(R.id.download));
        if (download != null) {
            download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Qualified with the outer instance so the call reaches the fragment's
                    // download() method; the field download shares the name.
                    MoreActFragment_.this.download();
                }
            });
        }
        // Called last, so initView can rely on the download field and its listener being in place.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MoreActFragment> {

        @Override
        public MoreActFragment build() {
            MoreActFragment_ fragment_ = new MoreActFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
