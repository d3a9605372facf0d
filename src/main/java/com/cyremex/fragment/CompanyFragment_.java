/*
 * Subclass of CompanyFragment that inflates fragment_company, attaches click handlers to the
 * companyPdf and companyVideo views and then calls initView(). Instances come from builder(),
 * whose build() returns this subclass carrying the builder's arguments. In onCreate the fragment
 * registers itself on its own notifier. Once the view exists, onViewCreated fires that notifier,
 * which calls onViewChanged, and onViewChanged finds views through findViewById on the held
 * content view.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of CompanyFragment that wires its clicks and runs initView().
 */
public final class CompanyFragment_ extends CompanyFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier. onCreate makes it the current one only long enough for
     * init_ to register this fragment on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView, cleared in onDestroyView. findViewById searches only inside it,
     * so it returns null outside that span.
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
            // attachToRoot is false: the container only supplies layout parameters, and the
            // framework attaches the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_company, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so any lookup during or after teardown gets null
        // rather than a view that is being torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, with the root view already in place; this calls
        // onViewChanged with this fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout gives null and gets no listener. This runs each time the
        // view is recreated, so the new views get fresh listeners.
        View view_companyPdf = hasViews.findViewById(R.id.companyPdf);
        if (view_companyPdf != null) {
            view_companyPdf.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CompanyFragment_.this.companyPdf();
                }
            });
        }
        View view_companyVideo = hasViews.findViewById(R.id.companyVideo);
        if (view_companyVideo != null) {
            view_companyVideo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CompanyFragment_.this.companyVideo();
                }
            });
        }
        // Called last, so initView runs with both click handlers already attached.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CompanyFragment> {

        @Override
        public CompanyFragment build() {
            CompanyFragment_ fragment_ = new CompanyFragment_();
            // args holds whatever was put on the builder. Setting it before the fragment is added
            // lets the base class read it through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
