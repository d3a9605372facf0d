/*
 * Creates ProductListFragment through builder(), which returns a ProductListFragment_ carrying the
 * builder's argument Bundle. onCreate makes this fragment's notifier current just long enough for
 * init_ to register the fragment on it. onCreateView stores the root in contentView_, and
 * findViewById searches only that root. After onViewCreated fires the notifier, onViewChanged
 * binds six views, attaches the fplRatio and fplPhase clicks to the base methods of the same
 * names, and then calls initView.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ProductListFragment that binds its views, wires its clicks and runs initView().
 */
public final class ProductListFragment_ extends ProductListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this fragment; notifying it reaches only the listener registered during this
     * fragment's onCreate.
     */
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
        // Restoring the prior notifier keeps registrations made by later code from landing on this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null until onCreateView has run and after onDestroyView, since only contentView_ is
        // searched.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // A view returned by the superclass wins; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_product_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Released before the base teardown so lookups after this point return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the base onViewCreated, so every view that onViewChanged looks up already exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All six views are bound in one pass; each id matches its field name, and fplBg is kept
        // as a plain View.
        fplRatio = ((LinearLayout) hasViews.findViewById(R.id.fplRatio));
        ratioText = ((TextView) hasViews.findViewById(R.id.ratioText));
        fplPhase = ((LinearLayout) hasViews.findViewById(R.id.fplPhase));
        phaseText = ((TextView) hasViews.findViewById(R.id.phaseText));
        fplList = ((RecyclerView) hasViews.findViewById(R.id.fplList));
        fplBg = hasViews.findViewById(R.id.fplBg);
        // Listeners are set only on views that were found, so a layout without fplRatio or
        // fplPhase skips that click without error.
        if (fplRatio != null) {
            fplRatio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Calls the base method fplRatio(), which shares its name with the field.
                    ProductListFragment_.this.fplRatio();
                }
            });
        }
        if (fplPhase != null) {
            fplPhase.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Likewise reaches the base method fplPhase() rather than the field.
                    ProductListFragment_.this.fplPhase();
                }
            });
        }
        // Runs after both listeners are attached, so initView sees every field and click already
        // in place.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ProductListFragment> {

        @Override
        public ProductListFragment build() {
            ProductListFragment_ fragment_ = new ProductListFragment_();
            // The arguments put on the builder travel to the fragment, which reads them with
            // getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
