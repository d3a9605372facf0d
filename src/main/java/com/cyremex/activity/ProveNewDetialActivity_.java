/*
 * Extends ProveNewDetialActivity so that its view fields come from the activity_prove_new_detial
 * layout and its one click handler is attached. onCreate swaps in a private notifier, registers
 * the activity, runs the base onCreate, restores the prior notifier, sets the layout and fires the
 * notifier itself, since setContentView is not overridden here. onViewChanged then assigns 64
 * fields, attaches a listener to fpdWatchMore and ends with initView().
 */
package com.cyremex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.view.MyGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This subclass sets the report layout, binds the annotated views and click handlers and then
 * runs initView. Start it, not the base class, or the fields stay null.
 */
public final class ProveNewDetialActivity_
    extends ProveNewDetialActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it keeps this activity as listener after the global notifier is
     * restored, so the explicit notify in onCreate still reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity registers with its own notifier, and the previous one is restored
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The static registration lands on whichever notifier is current, so it has to run after
        // onViewChangedNotifier_ has been installed and before the previous one returns.
        init_(savedInstanceState);
        // Runs before binding, so the view fields are null during the base onCreate; a layout it
        // sets by id does not bind them, as no setContentView override exists here.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The annotated layout replaces whatever the host's onCreate set; the views are bound
        // only from this layout.
        setContentView(R.layout.activity_prove_new_detial);
        // Without this explicit call the 64 fields stay null and initView() never runs; it has to
        // come after setContentView so the lookups see the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Registers on the notifier current at call time, which onCreate arranges to be
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // HasViews needs this View-typed lookup; the activity's generic findViewById does not
        // implement it.
        return super.findViewById(id);
    }

    /**
     * Fields first, then the single listener, then initView(). Each cast must match the view type
     * declared for the id or ClassCastException is thrown; ids missing from the layout leave their
     * fields null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run in alphabetical order of field name; each is independent of the others, so
        // reordering them changes nothing.
        anaCompareBottomLine = ((ImageView) hasViews.findViewById(R.id.anaCompareBottomLine));
        anaCompareLl = ((LinearLayout) hasViews.findViewById(R.id.anaCompareLl));
        avgEndWeight = ((TextView) hasViews.findViewById(R.id.avgEndWeight));
        avgEndWeightCompare = ((TextView) hasViews.findViewById(R.id.avgEndWeightCompare));
        avgStartWeight = ((TextView) hasViews.findViewById(R.id.avgStartWeight));
        avgStartWeightCompare = ((TextView) hasViews.findViewById(R.id.avgStartWeightCompare));
        bottom = ((LinearLayout) hasViews.findViewById(R.id.bottom));
        child = ((TextView) hasViews.findViewById(R.id.child));
        conditionCompareBottomLine = ((ImageView) hasViews.findViewById(R.id.conditionCompareBottomLine));
        conditionCompareLl = ((LinearLayout) hasViews.findViewById(R.id.conditionCompareLl));
        dayEat = ((TextView) hasViews.findViewById(R.id.dayEat));
        dayEatCompare = ((TextView) hasViews.findViewById(R.id.dayEatCompare));
        dayIncreaseWeight = ((TextView) hasViews.findViewById(R.id.dayIncreaseWeight));
        dayIncreaseWeightCompare = ((TextView) hasViews.findViewById(R.id.dayIncreaseWeightCompare));
        diarrheaCount = ((TextView) hasViews.findViewById(R.id.diarrheaCount));
        diarrheaCountCompare = ((TextView) hasViews.findViewById(R.id.diarrheaCountCompare));
        dieCount = ((TextView) hasViews.findViewById(R.id.dieCount));
        dieCountCompare = ((TextView) hasViews.findViewById(R.id.dieCountCompare));
        dieRate = ((TextView) hasViews.findViewById(R.id.dieRate));
        dieRateCompare = ((TextView) hasViews.findViewById(R.id.dieRateCompare));
        eachPigInreateWeight = ((TextView) hasViews.findViewById(R.id.eachPigInreateWeight));
        eachPigInreateWeightCompare = ((TextView) hasViews.findViewById(R.id.eachPigInreateWeightCompare));
        // fIconGrid needs the app's MyGridView type; a view of another type under R.id.fIconGrid
        // fails the cast.
        fIconGrid = ((MyGridView) hasViews.findViewById(R.id.fIconGrid));
        fatten = ((TextView) hasViews.findViewById(R.id.fatten));
        feedMeatRatio = ((TextView) hasViews.findViewById(R.id.feedMeatRatio));
        feedMeatRatioCompare = ((TextView) hasViews.findViewById(R.id.feedMeatRatioCompare));
        forage = ((TextView) hasViews.findViewById(R.id.forage));
        forageCompare = ((TextView) hasViews.findViewById(R.id.forageCompare));
        fpd1Title = ((EditText) hasViews.findViewById(R.id.fpd1Title));
        getMoreMoney = ((TextView) hasViews.findViewById(R.id.getMoreMoney));
        getMoreMoneyll = ((LinearLayout) hasViews.findViewById(R.id.getMoreMoneyll));
        // iv_details_pigframe_img is bound as a plain ImageView here and gets no click listener;
        // fpdWatchMore is the only clickable view on this screen.
        iv_details_pigframe_img = ((ImageView) hasViews.findViewById(R.id.iv_details_pigframe_img));
        makeMeatCost = ((TextView) hasViews.findViewById(R.id.makeMeatCost));
        makeMeatCostCompare = ((TextView) hasViews.findViewById(R.id.makeMeatCostCompare));
        oritenCompareBottomLine = ((ImageView) hasViews.findViewById(R.id.oritenCompareBottomLine));
        oritenCompareLl = ((LinearLayout) hasViews.findViewById(R.id.oritenCompareLl));
        pigCountCompare = ((TextView) hasViews.findViewById(R.id.pigCountCompare));
        pigFarmMaster = ((TextView) hasViews.findViewById(R.id.pigFarmMaster));
        piglet = ((TextView) hasViews.findViewById(R.id.piglet));
        proveDetail = ((RelativeLayout) hasViews.findViewById(R.id.proveDetail));
        price = ((TextView) hasViews.findViewById(R.id.price));
        priceCompare = ((TextView) hasViews.findViewById(R.id.priceCompare));
        privetime = ((TextView) hasViews.findViewById(R.id.privetime));
        // rlSignUnfinish is cast to LinearLayout while proveDetail above is a RelativeLayout; the
        // layout must declare each of these types under its id.
        rlSignUnfinish = ((LinearLayout) hasViews.findViewById(R.id.rlSignUnfinish));
        sign = ((ImageView) hasViews.findViewById(R.id.sign));
        signImage = ((ImageView) hasViews.findViewById(R.id.signImage));
        signTime = ((TextView) hasViews.findViewById(R.id.signTime));
        signUnfinishStartEndDate = ((TextView) hasViews.findViewById(R.id.signUnfinishStartEndDate));
        // sowCount, piglet, fatten and child carry the same names as their ids here.
        sowCount = ((TextView) hasViews.findViewById(R.id.sowCount));
        startEndAge = ((TextView) hasViews.findViewById(R.id.startEndAge));
        startEndAgeCompare = ((TextView) hasViews.findViewById(R.id.startEndAgeCompare));
        startEndDate = ((TextView) hasViews.findViewById(R.id.startEndDate));
        startEndDateCompare = ((TextView) hasViews.findViewById(R.id.startEndDateCompare));
        testTotalDay = ((TextView) hasViews.findViewById(R.id.testTotalDay));
        testTotalDayCompare = ((TextView) hasViews.findViewById(R.id.testTotalDayCompare));
        top = ((LinearLayout) hasViews.findViewById(R.id.top));
        totalDayEat = ((TextView) hasViews.findViewById(R.id.totalDayEat));
        totalDayEatCompare = ((TextView) hasViews.findViewById(R.id.totalDayEatCompare));
        tvComparisonName = ((TextView) hasViews.findViewById(R.id.tvComparisonName));
        tv_details_pig_address = ((TextView) hasViews.findViewById(R.id.tv_details_pig_address));
        tv_details_pig_mobile = ((TextView) hasViews.findViewById(R.id.tv_details_pig_mobile));
        tv_details_pig_name = ((TextView) hasViews.findViewById(R.id.tv_details_pig_name));
        unsign = ((ImageView) hasViews.findViewById(R.id.unsign));
        variety = ((TextView) hasViews.findViewById(R.id.variety));
        // fpdWatchMore is looked up only to attach its click and is not kept in a field; the null
        // check skips the listener when the layout lacks the id.
        View view_fpdWatchMore = hasViews.findViewById(R.id.fpdWatchMore);
        if (view_fpdWatchMore!= null) {
            view_fpdWatchMore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fpdWatchMore();
                }

            }
            );
        }
        // This runs last, because initView dereferences the fields assigned above.
        initView();
    }

}
