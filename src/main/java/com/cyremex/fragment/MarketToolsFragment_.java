/*
 * Binds the market-tools screen to the fields and click handlers of MarketToolsFragment, and
 * builds instances through FragmentBuilder_. The screen includes a drawer, a web view, a chart and
 * a tag flow layout. onCreate registers this fragment on its own OnViewChangedNotifier, and
 * onCreateView keeps the root view. onViewCreated then fires the notifier, so onViewChanged can
 * look up each view by id, attach up to ten click listeners and call initView. Every lookup goes
 * through findViewById, which answers only while a root view is held.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.view.ChartView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass made by the builder; it fills MarketToolsFragment's view fields and forwards clicks to
 * that class's methods.
 */
public final class MarketToolsFragment_
    extends MarketToolsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this fragment; registration in init_ targets it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Held from onCreateView until onDestroyView; while it is null, every view lookup yields null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped to this one so that init_'s registration is
        // recorded on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must stay between the two replaceNotifier calls; moved outside them, the listener would
        // be registered on another notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whatever notifier was current before this onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Only the fragment's own view tree is searched, never the activity's.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The market-tools layout is inflated only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached to the container here; the fragment manager attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_market_tools, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root first means views of the destroyed tree can no longer be found through
        // findViewById.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Lands on onViewChangedNotifier_ because onCreate swapped it in just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the superclass sees the view, the notifier triggers onViewChanged to bind fields
        // and start initView.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a fresh builder; set arguments on it, then call build.
     */
    public static MarketToolsFragment_.FragmentBuilder_ builder() {
        return new MarketToolsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups search contentView_ through this fragment. A missing id leaves its field
        // null, and a mismatched view class throws ClassCastException at the cast.
        fmt_mapIcon2 = ((ImageView) hasViews.findViewById(R.id.fmt_mapIcon2));
        fmt_mouth = ((RelativeLayout) hasViews.findViewById(R.id.fmt_mouth));
        uploadChoose = ((TagFlowLayout) hasViews.findViewById(R.id.uploadChoose));
        conirm = ((TextView) hasViews.findViewById(R.id.conirm));
        fmtr_ll = ((LinearLayout) hasViews.findViewById(R.id.fmtr_ll));
        fmt_viewLL2 = ((RecyclerView) hasViews.findViewById(R.id.fmt_viewLL2));
        fmt_line_map = hasViews.findViewById(R.id.fmt_line_map);
        fmt_map_content = ((RelativeLayout) hasViews.findViewById(R.id.fmt_map_content));
        fmt_seven = ((RelativeLayout) hasViews.findViewById(R.id.fmt_seven));
        dissmis = ((ImageView) hasViews.findViewById(R.id.dissmis));
        uploadEditText = ((EditText) hasViews.findViewById(R.id.uploadEditText));
        fmt_mouths = ((RelativeLayout) hasViews.findViewById(R.id.fmt_mouths));
        fmt_year = ((RelativeLayout) hasViews.findViewById(R.id.fmt_year));
        close = ((ImageView) hasViews.findViewById(R.id.close));
        fmt_geograpy = ((TextView) hasViews.findViewById(R.id.fmt_geograpy));
        uploadEditTextUnit = ((TextView) hasViews.findViewById(R.id.uploadEditTextUnit));
        fmt_viewLL = ((RecyclerView) hasViews.findViewById(R.id.fmt_viewLL));
        upLoad = ((RelativeLayout) hasViews.findViewById(R.id.upLoad));
        fmt_line_map2 = hasViews.findViewById(R.id.fmt_line_map2);
        fmt_drawerlayout = ((DrawerLayout) hasViews.findViewById(R.id.fmt_drawerlayout));
        fmt_map = ((TextView) hasViews.findViewById(R.id.fmt_map));
        fmtr_all = ((LinearLayout) hasViews.findViewById(R.id.fmtr_all));
        fmt_map2 = ((TextView) hasViews.findViewById(R.id.fmt_map2));
        fmt_map2_unit = ((TextView) hasViews.findViewById(R.id.fmt_map2_unit));
        fmt_chartView = ((ChartView) hasViews.findViewById(R.id.fmt_chartView));
        fmt_ProveRight = ((LinearLayout) hasViews.findViewById(R.id.fmt_ProveRight));
        grayBg = ((TextView) hasViews.findViewById(R.id.grayBg));
        uploadDate = ((TextView) hasViews.findViewById(R.id.uploadDate));
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        RRWebView = ((LinearLayout) hasViews.findViewById(R.id.RRWebView));
        fmt_mapIcon = ((ImageView) hasViews.findViewById(R.id.fmt_mapIcon));
        // Each listener is attached only if its view was found, so a layout lacking an id silently
        // drops that handler.
        if (close!= null) {
            close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    close();
                }

            }
            );
        }
        if (conirm!= null) {
            conirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    conirm();
                }

            }
            );
        }
        if (fmt_seven!= null) {
            fmt_seven.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fmt_seven();
                }

            }
            );
        }
        if (fmt_map_content!= null) {
            fmt_map_content.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fmt_map_content();
                }

            }
            );
        }
        // The listener is set on the tag flow layout as a whole, so a click on it calls
        // uploadChoose.
        if (uploadChoose!= null) {
            uploadChoose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    uploadChoose();
                }

            }
            );
        }
        if (fmt_mouth!= null) {
            fmt_mouth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fmt_mouth();
                }

            }
            );
        }
        if (fmt_mouths!= null) {
            fmt_mouths.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fmt_mouths();
                }

            }
            );
        }
        if (fmt_mapIcon2!= null) {
            fmt_mapIcon2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fmt_mapIcon2();
                }

            }
            );
        }
        if (fmt_year!= null) {
            fmt_year.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fmt_year();
                }

            }
            );
        }
        if (dissmis!= null) {
            dissmis.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dissmis();
                }

            }
            );
        }
        // Called after all binding and listener setup, so initView can use any bound field.
        initView();
    }

    /**
     * Stores arguments in the inherited args Bundle until build creates the fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MarketToolsFragment_.FragmentBuilder_, MarketToolsFragment>
    {


        @Override
        public MarketToolsFragment build() {
            // The binding subclass is instantiated and returned under the MarketToolsFragment
            // type.
            MarketToolsFragment_ fragment_ = new MarketToolsFragment_();
            // Arguments are attached before the fragment leaves the builder, ahead of any
            // lifecycle call.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
