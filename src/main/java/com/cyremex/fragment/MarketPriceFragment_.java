/*
 * Binds the market-price screen's views to the fields and click handlers of MarketPriceFragment,
 * and creates instances through a builder. During onCreate the fragment registers itself on its
 * own OnViewChangedNotifier. onCreateView keeps the root view, and onViewCreated fires that
 * notifier. onViewChanged then looks up each view by id, attaches the click listeners and calls
 * initView last. findViewById searches only the kept root view, so lookups work only between
 * onCreateView and onDestroyView.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyremex.R;
import com.cyremex.view.ChartView;
import com.cyremex.view.View.MarketPriceTitleBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The builder instantiates this subclass; it adds view binding on top of MarketPriceFragment's
 * lifecycle, filling that class's fields and calling its handler methods.
 */
public final class MarketPriceFragment_
    extends MarketPriceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; it receives the listener registered during this fragment's
     * onCreate, so notifyViewChanged reaches this fragment's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, which
     * makes findViewById return null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the static registration in init_ land on
        // onViewChangedNotifier_ instead of on whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ has to run between the two replaceNotifier calls, or it would register on the
        // wrong notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is put back so code outside this fragment keeps registering on its
        // own.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only this fragment's root, not the activity's views; an id absent from the
        // layout gives null.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; only when it returns null is the market-price
        // layout inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_market_price, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root before super.onDestroyView makes later findViewById calls return null
        // instead of reaching a detached view tree.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass handles the new view first; notifying afterwards runs onViewChanged,
        // which binds the fields and calls initView.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * To create the fragment, put arguments on the returned builder and then call build.
     */
    public static MarketPriceFragment_.FragmentBuilder_ builder() {
        return new MarketPriceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through hasViews, which is this fragment, so it searches contentView_.
        // An id missing from the layout leaves the field null, and a view of another class makes
        // the cast throw ClassCastException.
        parentRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.parent_city_recycler_view));
        myFavoriteAreaBtn = ((ToggleButton) hasViews.findViewById(R.id.my_favorite_area_btn));
        favoriteAreaRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.favorite_area_recycler_view));
        whiteLine3 = hasViews.findViewById(R.id.white_line_3);
        fmt_mouth = ((RelativeLayout) hasViews.findViewById(R.id.fmt_mouth));
        lastYearLineLabel = ((TextView) hasViews.findViewById(R.id.last_year_line_label));
        fmt_chartView = ((ChartView) hasViews.findViewById(R.id.fmt_chartView));
        chartIntroView = ((LinearLayout) hasViews.findViewById(R.id.chart_intro_view));
        fmt_seven = ((RelativeLayout) hasViews.findViewById(R.id.price_seven_day_filter));
        whiteLine4 = hasViews.findViewById(R.id.white_line_4);
        shengzhuEdit = ((EditText) hasViews.findViewById(R.id.shengzhu_price_edittext));
        areaSelectorBtn = ((ToggleButton) hasViews.findViewById(R.id.area_selector_btn));
        cityLine = hasViews.findViewById(R.id.city_line);
        whiteLine2 = hasViews.findViewById(R.id.white_line_2);
        confirmUploadPriceBtn = ((TextView) hasViews.findViewById(R.id.confirm_upload_price));
        telIdEditText = ((EditText) hasViews.findViewById(R.id.search_tel_id));
        fmt_mouths = ((RelativeLayout) hasViews.findViewById(R.id.fmt_mouths));
        doupo43Edit = ((EditText) hasViews.findViewById(R.id.doupo43_price_edittext));
        whiteLine1 = hasViews.findViewById(R.id.white_line_1);
        titleBar = ((MarketPriceTitleBar) hasViews.findViewById(R.id.titleBar));
        uploadDateLabel = ((TextView) hasViews.findViewById(R.id.upload_date));
        yumiEdit = ((EditText) hasViews.findViewById(R.id.yumi_price_edittext));
        thisYearLineLabel = ((TextView) hasViews.findViewById(R.id.this_year_line_label));
        relatedAreaBtn = ((ToggleButton) hasViews.findViewById(R.id.related_area_btn));
        grayFilterBg = hasViews.findViewById(R.id.market_gray_filter_bg);
        relatedAreaRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.related_area_recycler_view));
        priceTodayTextView = ((TextView) hasViews.findViewById(R.id.price_today_desc));
        zizhuEdit = ((EditText) hasViews.findViewById(R.id.zizhu_price_edittext));
        cityRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.city_recycler_view));
        chartRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.chart_recycler_view));
        favoriteToggleBtn = ((ToggleButton) hasViews.findViewById(R.id.favorite_toggle_btn));
        uploadPriceBg = ((RelativeLayout) hasViews.findViewById(R.id.upload_price_bg));
        doupo46Edit = ((EditText) hasViews.findViewById(R.id.doupo46_price_edittext));
        filterLeftBg = hasViews.findViewById(R.id.filter_bg_left);
        fmt_year = ((RelativeLayout) hasViews.findViewById(R.id.fmt_year));
        // Listeners go only on views that exist, so a layout without one of these ids skips that
        // handler instead of throwing.
        if (fmt_mouths!= null) {
            fmt_mouths.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fmt_mouths();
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
        // The search field is looked up again by id instead of reusing telIdEditText; a click on
        // it calls searchTel.
        View clickView = hasViews.findViewById(R.id.search_tel_id);
        if (clickView!= null) {
            clickView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    searchTel();
                }

            }
            );
        }
        if (confirmUploadPriceBtn!= null) {
            confirmUploadPriceBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    uploadPrice();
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
        // The upload-price background, found again by id, closes the upload panel through
        // closeUploadPrice when clicked.
        clickView = hasViews.findViewById(R.id.upload_price_bg);
        if (clickView!= null) {
            clickView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeUploadPrice();
                }

            }
            );
        }
        if (fmt_seven!= null) {
            fmt_seven.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    filterSevenDayPrice();
                }

            }
            );
        }
        // initView runs last, after every field is bound and every present view has its listener,
        // so it can rely on all of them.
        initView();
    }

    /**
     * Collects arguments in the inherited args Bundle and hands them to a new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MarketPriceFragment_.FragmentBuilder_, MarketPriceFragment>
    {


        @Override
        public MarketPriceFragment build() {
            // The binding subclass is what gets created; callers only see it as a
            // MarketPriceFragment.
            MarketPriceFragment_ fragment_ = new MarketPriceFragment_();
            // Arguments are set before the fragment is returned, so they are in place by the time
            // it is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
