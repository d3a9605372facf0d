/*
 * Extends ProveEndNewDetailActivioty so that its view fields and click handlers come from the
 * activity_prove_end_new_detail_activioty layout. onCreate swaps in a private notifier, registers
 * the activity on it, runs the base onCreate, restores the prior notifier, sets the layout and
 * then fires the notifier itself, because this class does not override setContentView. The
 * callback onViewChanged assigns 94 fields, attaches up to nine click listeners that forward to
 * same-named inherited methods, and finishes with initView(). Binding happens only at that
 * explicit notify, so later setContentView calls do not refresh the fields.
 */
package com.cyremex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
 * This subclass sets the preview layout, binds the annotated views and click handlers and then
 * runs initView. Start it, not the base class, or the fields stay null.
 */
public final class ProveEndNewDetailActivioty_
    extends ProveEndNewDetailActivioty
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity; it keeps this instance as its listener after the global notifier
     * is restored, which is what lets the explicit notify in onCreate reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity registers with its own notifier, and the previous one is restored
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The static registration attaches to whichever notifier is current, so it has to run
        // after replaceNotifier installed onViewChangedNotifier_ and before the previous one is
        // put back.
        init_(savedInstanceState);
        // Runs before the annotated layout is set and before any binding, so the fields are null
        // throughout the base onCreate; a layout it sets by id does not bind them either, since no
        // setContentView override exists here.
        super.onCreate(savedInstanceState);
        // Restoring first hands the global notifier back to the caller, yet binding still works
        // because the notify below goes through the field, not the global one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The annotated layout replaces whatever the host's onCreate set; the views are bound
        // only from this layout.
        setContentView(R.layout.activity_prove_end_new_detail_activioty);
        // Binding needs this explicit call because setContentView is not overridden in this class;
        // without it all 94 fields stay null and initView() never runs. It must follow
        // setContentView so the lookups find the new views.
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
     * Order is fixed: fields first, then listeners, then initView(). Each cast assumes the
     * layout's view type for that id and throws ClassCastException on a mismatch, while an id
     * absent from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        back = ((TextView) hasViews.findViewById(R.id.back));
        avgStartWeight = ((TextView) hasViews.findViewById(R.id.avgStartWeight));
        pigCount = ((TextView) hasViews.findViewById(R.id.pigCount));
        price = ((TextView) hasViews.findViewById(R.id.price));
        avgEndWeight = ((TextView) hasViews.findViewById(R.id.avgEndWeight));
        eachPigInreateWeight = ((TextView) hasViews.findViewById(R.id.eachPigInreateWeight));
        startEndAge = ((TextView) hasViews.findViewById(R.id.startEndAge));
        testTotalDay = ((TextView) hasViews.findViewById(R.id.testTotalDay));
        startEndDate = ((TextView) hasViews.findViewById(R.id.startEndDate));
        forage = ((TextView) hasViews.findViewById(R.id.forage));
        totalDayEat = ((TextView) hasViews.findViewById(R.id.totalDayEat));
        dayEat = ((TextView) hasViews.findViewById(R.id.dayEat));
        dayIncreaseWeight = ((TextView) hasViews.findViewById(R.id.dayIncreaseWeight));
        feedMeatRatio = ((TextView) hasViews.findViewById(R.id.feedMeatRatio));
        makeMeatCost = ((TextView) hasViews.findViewById(R.id.makeMeatCost));
        dieRate = ((TextView) hasViews.findViewById(R.id.dieRate));
        diarrheaCount = ((TextView) hasViews.findViewById(R.id.diarrheaCount));
        dieCount = ((TextView) hasViews.findViewById(R.id.dieCount));
        // selectCover and fIconGrid need the app's MyGridView type, while coverGridView is cast
        // only to GridView, so changing these types in the layout changes which casts pass.
        selectCover = ((MyGridView) hasViews.findViewById(R.id.selectCover));
        coverPigFarmLayout = ((RelativeLayout) hasViews.findViewById(R.id.coverPigFarmLayout));
        coverGridView = ((GridView) hasViews.findViewById(R.id.coverGridView));
        avgStartWeightCompare = ((TextView) hasViews.findViewById(R.id.avgStartWeightCompare));
        pigCountCompare = ((TextView) hasViews.findViewById(R.id.pigCountCompare));
        priceCompare = ((TextView) hasViews.findViewById(R.id.priceCompare));
        avgEndWeightCompare = ((TextView) hasViews.findViewById(R.id.avgEndWeightCompare));
        eachPigInreateWeightCompare = ((TextView) hasViews.findViewById(R.id.eachPigInreateWeightCompare));
        startEndAgeCompare = ((TextView) hasViews.findViewById(R.id.startEndAgeCompare));
        testTotalDayCompare = ((TextView) hasViews.findViewById(R.id.testTotalDayCompare));
        startEndDateCompare = ((TextView) hasViews.findViewById(R.id.startEndDateCompare));
        forageCompare = ((TextView) hasViews.findViewById(R.id.forageCompare));
        totalDayEatCompare = ((TextView) hasViews.findViewById(R.id.totalDayEatCompare));
        dayEatCompare = ((TextView) hasViews.findViewById(R.id.dayEatCompare));
        dayIncreaseWeightCompare = ((TextView) hasViews.findViewById(R.id.dayIncreaseWeightCompare));
        feedMeatRatioCompare = ((TextView) hasViews.findViewById(R.id.feedMeatRatioCompare));
        makeMeatCostCompare = ((TextView) hasViews.findViewById(R.id.makeMeatCostCompare));
        dieRateCompare = ((TextView) hasViews.findViewById(R.id.dieRateCompare));
        diarrheaCountCompare = ((TextView) hasViews.findViewById(R.id.diarrheaCountCompare));
        dieCountCompare = ((TextView) hasViews.findViewById(R.id.dieCountCompare));
        pigFarmMaster = ((TextView) hasViews.findViewById(R.id.pigFarmMaster));
        signUnfinishStartEndDate = ((TextView) hasViews.findViewById(R.id.signUnfinishStartEndDate));
        rlProveDetailCommit = ((RelativeLayout) hasViews.findViewById(R.id.rlProveDetailCommit));
        anaCompareLl = ((LinearLayout) hasViews.findViewById(R.id.anaCompareLl));
        conditionCompareLl = ((LinearLayout) hasViews.findViewById(R.id.conditionCompareLl));
        oritenCompareLl = ((LinearLayout) hasViews.findViewById(R.id.oritenCompareLl));
        anaCompareBottomLine = ((ImageView) hasViews.findViewById(R.id.anaCompareBottomLine));
        oritenCompareBottomLine = ((ImageView) hasViews.findViewById(R.id.oritenCompareBottomLine));
        conditionCompareBottomLine = ((ImageView) hasViews.findViewById(R.id.conditionCompareBottomLine));
        getMoreMoney = ((TextView) hasViews.findViewById(R.id.getMoreMoney));
        getMoreMoneyll = ((LinearLayout) hasViews.findViewById(R.id.getMoreMoneyll));
        iv_details_pigframe_img = ((ImageView) hasViews.findViewById(R.id.iv_details_pigframe_img));
        tv_details_pig_name = ((TextView) hasViews.findViewById(R.id.tv_details_pig_name));
        tv_details_pig_mobile = ((TextView) hasViews.findViewById(R.id.tv_details_pig_mobile));
        tv_details_pig_address = ((TextView) hasViews.findViewById(R.id.tv_details_pig_address));
        save = ((TextView) hasViews.findViewById(R.id.save));
        next = ((Button) hasViews.findViewById(R.id.next));
        // These four fields carry the my prefix while their ids do not: mysowCount reads
        // R.id.sowCount, mypiglet R.id.piglet, myfatten R.id.fatten and mychild R.id.child, so
        // renaming an id means editing these lookups, not the field names.
        mysowCount = ((TextView) hasViews.findViewById(R.id.sowCount));
        mypiglet = ((TextView) hasViews.findViewById(R.id.piglet));
        myfatten = ((TextView) hasViews.findViewById(R.id.fatten));
        mychild = ((TextView) hasViews.findViewById(R.id.child));
        variety = ((TextView) hasViews.findViewById(R.id.variety));
        fIconGrid = ((MyGridView) hasViews.findViewById(R.id.fIconGrid));
        // unsign is only bound here as an ImageView; clicks go to the rlUnsign view wired further
        // down, which has no field.
        unsign = ((ImageView) hasViews.findViewById(R.id.unsign));
        fpd1Title = ((EditText) hasViews.findViewById(R.id.fpd1Title));
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        tvMoneyRatio = ((TextView) hasViews.findViewById(R.id.tvMoneyRatio));
        tvMeatRatio = ((TextView) hasViews.findViewById(R.id.tvMeatRatio));
        tvInitWeight = ((TextView) hasViews.findViewById(R.id.tvInitWeight));
        tvFinalWeight = ((TextView) hasViews.findViewById(R.id.tvFinalWeight));
        tvAverageAdd = ((TextView) hasViews.findViewById(R.id.tvAverageAdd));
        tvLaxCount = ((TextView) hasViews.findViewById(R.id.tvLaxCount));
        tvDeadCount = ((TextView) hasViews.findViewById(R.id.tvDeadCount));
        tvFeedAmout = ((TextView) hasViews.findViewById(R.id.tvFeedAmout));
        tvFeedType = ((TextView) hasViews.findViewById(R.id.tvFeedType));
        tvPicCount = ((TextView) hasViews.findViewById(R.id.tvPicCount));
        tvPicWeightAdd = ((TextView) hasViews.findViewById(R.id.tvPicWeightAdd));
        tvFeedVariety = ((TextView) hasViews.findViewById(R.id.tvFeedVariety));
        tvAvgFeedPic = ((TextView) hasViews.findViewById(R.id.tvAvgFeedPic));
        tvPigPic = ((TextView) hasViews.findViewById(R.id.tvPigPic));
        tvTestMoneyRatio = ((TextView) hasViews.findViewById(R.id.tvTestMoneyRatio));
        tvTestMeatRatio = ((TextView) hasViews.findViewById(R.id.tvTestMeatRatio));
        tvTestInitWeight = ((TextView) hasViews.findViewById(R.id.tvTestInitWeight));
        tvTestFinalWeight = ((TextView) hasViews.findViewById(R.id.tvTestFinalWeight));
        tvTestAverageAdd = ((TextView) hasViews.findViewById(R.id.tvTestAverageAdd));
        tvTestLaxCount = ((TextView) hasViews.findViewById(R.id.tvTestLaxCount));
        tvTestDeadCount = ((TextView) hasViews.findViewById(R.id.tvTestDeadCount));
        tvTestFeedAmout = ((TextView) hasViews.findViewById(R.id.tvTestFeedAmout));
        tvTestFeedType = ((TextView) hasViews.findViewById(R.id.tvTestFeedType));
        tvTestPicCount = ((TextView) hasViews.findViewById(R.id.tvTestPicCount));
        tvTestPicWeightAdd = ((TextView) hasViews.findViewById(R.id.tvTestPicWeightAdd));
        tvTestFeedVariety = ((TextView) hasViews.findViewById(R.id.tvTestFeedVariety));
        tvTestAvgFeedPic = ((TextView) hasViews.findViewById(R.id.tvTestAvgFeedPic));
        tvTestPigPic = ((TextView) hasViews.findViewById(R.id.tvTestPigPic));
        tvComparisonName = ((TextView) hasViews.findViewById(R.id.tvComparisonName));
        tvVariety = ((TextView) hasViews.findViewById(R.id.tvVariety));
        // Each listener is attached only when its view exists in the layout, so a missing id
        // disables that action without throwing; the same guard repeats for every listener below.
        if (titleText!= null) {
            titleText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The unqualified call resolves to the enclosing activity's inherited
                    // titleText() handler, because the anonymous listener declares only onClick.
                    titleText();
                }

            }
            );
        }
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // ivEdit, rlUnsign and fpdWatchMore are looked up only to receive clicks and are not kept
        // in fields.
        View view_ivEdit = hasViews.findViewById(R.id.ivEdit);
        if (view_ivEdit!= null) {
            view_ivEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivEdit();
                }

            }
            );
        }
        // coverPigFarmLayout is both stored as a field and made clickable, so code in the base
        // class can reach the view as well as its click.
        if (coverPigFarmLayout!= null) {
            coverPigFarmLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    coverPigFarmLayout();
                }

            }
            );
        }
        if (save!= null) {
            save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    save();
                }

            }
            );
        }
        // next is the only view cast to Button; another type under R.id.next throws
        // ClassCastException during binding, before this guard is reached.
        if (next!= null) {
            next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    next();
                }

            }
            );
        }
        // iv_details_pigframe_img keeps both its field and a click listener, so its handler is
        // wired only if the view is present in this layout.
        if (iv_details_pigframe_img!= null) {
            iv_details_pigframe_img.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    iv_details_pigframe_img();
                }

            }
            );
        }
        View view_rlUnsign = hasViews.findViewById(R.id.rlUnsign);
        if (view_rlUnsign!= null) {
            view_rlUnsign.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlUnsign();
                }

            }
            );
        }
        // The last listener; initView() below runs only after every guard above has been checked,
        // so every clickable view present in the layout is wired by then.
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
