/*
 * Extends ProveFragment with view binding for the fragment_prove layout. onCreate registers the
 * fragment on its own OnViewChangedNotifier while that notifier is current, and then restores the
 * previous one. onCreateView keeps the base view or inflates the layout, and onViewCreated fires
 * the notifier. onViewChanged then fills twelve view fields, among them a CanRefreshLayout with
 * its header, footer and RecyclerView. It attaches click listeners to three of the LinearLayouts
 * and calls initView. onDestroyView clears the root view, so later lookups return null.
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
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This subclass binds the annotated views and click handlers. Create it through builder() rather
 * than the base class, or the fields stay null.
 */
public final class ProveFragment_
    extends ProveFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the view returned by onCreateView. Every lookup made in onViewChanged goes through it
     * by way of findViewById.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment registers with its own notifier, and the previous one is restored
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to happen while onViewChangedNotifier_ is current, because the static
        // register call targets the current notifier. Moving it after the restore would leave this
        // fragment off its own notifier, so no fields would be bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // This returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class is used as it is, so fragment_prove is inflated only
        // when the base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated here when the base class supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_prove, container, false);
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
        // Binding runs only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProveFragment_.FragmentBuilder_ builder() {
        return new ProveFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // proveBg is kept as a plain View, so no cast applies to it.
        proveBg = hasViews.findViewById(R.id.proveBg);
        // filter, local and queue are TextViews and fplPhase is a LinearLayout. These four are
        // only assigned here; no listeners are attached to them.
        filter = ((TextView) hasViews.findViewById(R.id.filter));
        local = ((TextView) hasViews.findViewById(R.id.local));
        queue = ((TextView) hasViews.findViewById(R.id.queue));
        fplPhase = ((LinearLayout) hasViews.findViewById(R.id.fplPhase));
        provePlace = ((LinearLayout) hasViews.findViewById(R.id.provePlace));
        proveStage = ((LinearLayout) hasViews.findViewById(R.id.proveStage));
        proveFeed = ((LinearLayout) hasViews.findViewById(R.id.proveFeed));
        // The refresh container, its two StoreHouseRefreshView ends and the RecyclerView inside it
        // are bound by id. A view of a different type at any of these ids throws
        // ClassCastException.
        refreshLayout = ((CanRefreshLayout) hasViews.findViewById(R.id.refresh));
        canRefreshHeader = ((StoreHouseRefreshView) hasViews.findViewById(R.id.can_refresh_header));
        canRefreshFooter = ((StoreHouseRefreshView) hasViews.findViewById(R.id.can_refresh_footer));
        canContentView = ((RecyclerView) hasViews.findViewById(R.id.can_content_view));
        // Only provePlace, proveStage and proveFeed become clickable, and each routes to the base
        // method of the same name. A missing id skips that listener.
        if (provePlace!= null) {
            provePlace.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    provePlace();
                }

            }
            );
        }
        if (proveStage!= null) {
            proveStage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    proveStage();
                }

            }
            );
        }
        if (proveFeed!= null) {
            proveFeed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    proveFeed();
                }

            }
            );
        }
        // initView runs after all twelve fields are assigned and the listeners are set. Any field
        // whose id is absent from the layout is still null at this point.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProveFragment_.FragmentBuilder_, ProveFragment>
    {


        @Override
        public ProveFragment build() {
            ProveFragment_ fragment_ = new ProveFragment_();
            // The builder's args are set as the fragment's arguments before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
