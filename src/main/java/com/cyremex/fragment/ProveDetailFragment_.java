/*
 * Subclass of ProveDetailFragment that supplies a content view and binds the parent's many text,
 * layout, edit and image fields by id. It also wires six clickable ids to parent methods of the
 * same names. The sequence is fixed: onCreate registers this fragment on a private notifier,
 * onCreateView stores the root view, and onViewCreated fires the notifier so onViewChanged can
 * bind fields and then call initView. Lookups go only through the stored root view, which is
 * dropped in onDestroyView. builder() returns a FragmentBuilder_ whose build attaches the
 * collected arguments to a new instance.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProveDetailFragment_
    extends ProveDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the root from onCreateView. It is null outside the window between onCreateView and
     * onDestroyView, which is the only window in which findViewById can find anything.
     */
    private View contentView_;
    /**
     * Per-instance notifier. It receives this fragment as listener during onCreate and is fired
     * once per view creation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this instance's notifier into the static current slot and keeps the previous one,
        // so that init_ registers here and not on another object's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier once the parent's onCreate has finished, leaving the
        // static slot as it was found.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Resolves ids against the fragment's own root only. Before inflation or after destruction
        // it returns null rather than searching the activity.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view. Only a null result triggers inflation of
        // fragment_prove_detail, with attachToRoot false since the fragment manager attaches the
        // view to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_prove_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent tears down the view, so later findViewById calls return null
        // instead of views from the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Called while onCreate has onViewChangedNotifier_ installed as current, so this fragment
        // is registered on its own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, when contentView_ is already set, so every lookup
        // in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates a builder. Arguments set on it reach the fragment through FragmentBuilder_.build.
     */
    public static ProveDetailFragment_ .FragmentBuilder_ builder() {
        return new ProveDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is cast to its declared type. A missing id yields null, and a view of an
        // incompatible class throws ClassCastException while the view is being set up.
        dayEatCompare = ((TextView) hasViews.findViewById(R.id.dayEatCompare));
        dayIncreaseWeight = ((TextView) hasViews.findViewById(R.id.dayIncreaseWeight));
        forageCompare = ((TextView) hasViews.findViewById(R.id.forageCompare));
        rlSignUnfinish = ((LinearLayout) hasViews.findViewById(R.id.rlSignUnfinish));
        iv_details_pigframe_img = ((ImageView) hasViews.findViewById(R.id.iv_details_pigframe_img));
        oritenCompareLl = ((LinearLayout) hasViews.findViewById(R.id.oritenCompareLl));
        feedMeatRatioCompare = ((TextView) hasViews.findViewById(R.id.feedMeatRatioCompare));
        fatten = ((TextView) hasViews.findViewById(R.id.fatten));
        dieRate = ((TextView) hasViews.findViewById(R.id.dieRate));
        getMoreMoneyll = ((LinearLayout) hasViews.findViewById(R.id.getMoreMoneyll));
        variety = ((TextView) hasViews.findViewById(R.id.variety));
        anaCompareLl = ((LinearLayout) hasViews.findViewById(R.id.anaCompareLl));
        dieRateCompare = ((TextView) hasViews.findViewById(R.id.dieRateCompare));
        signUnfinishStartEndDate = ((TextView) hasViews.findViewById(R.id.signUnfinishStartEndDate));
        testTotalDay = ((TextView) hasViews.findViewById(R.id.testTotalDay));
        pigCountCompare = ((TextView) hasViews.findViewById(R.id.pigCountCompare));
        testTotalDayCompare = ((TextView) hasViews.findViewById(R.id.testTotalDayCompare));
        startEndAgeCompare = ((TextView) hasViews.findViewById(R.id.startEndAgeCompare));
        // fpd1Title is bound as an EditText, unlike the TextView fields around it, so the view
        // with this id must be an EditText.
        fpd1Title = ((EditText) hasViews.findViewById(R.id.fpd1Title));
        forage = ((TextView) hasViews.findViewById(R.id.forage));
        eachPigInreateWeight = ((TextView) hasViews.findViewById(R.id.eachPigInreateWeight));
        dayEat = ((TextView) hasViews.findViewById(R.id.dayEat));
        piglet = ((TextView) hasViews.findViewById(R.id.piglet));
        totalDayEat = ((TextView) hasViews.findViewById(R.id.totalDayEat));
        price = ((TextView) hasViews.findViewById(R.id.price));
        avgEndWeightCompare = ((TextView) hasViews.findViewById(R.id.avgEndWeightCompare));
        feedMeatRatio = ((TextView) hasViews.findViewById(R.id.feedMeatRatio));
        avgStartWeightCompare = ((TextView) hasViews.findViewById(R.id.avgStartWeightCompare));
        rlProveDetailCommit = ((RelativeLayout) hasViews.findViewById(R.id.rlProveDetailCommit));
        diarrheaCountCompare = ((TextView) hasViews.findViewById(R.id.diarrheaCountCompare));
        startEndDate = ((TextView) hasViews.findViewById(R.id.startEndDate));
        avgEndWeight = ((TextView) hasViews.findViewById(R.id.avgEndWeight));
        diarrheaCount = ((TextView) hasViews.findViewById(R.id.diarrheaCount));
        privetime = ((TextView) hasViews.findViewById(R.id.privetime));
        sowCount = ((TextView) hasViews.findViewById(R.id.sowCount));
        fpd1Image4 = ((ImageView) hasViews.findViewById(R.id.fpd1Image4));
        rlSignFinish = ((RelativeLayout) hasViews.findViewById(R.id.rlSignFinish));
        fpd1Image2 = ((ImageView) hasViews.findViewById(R.id.fpd1Image2));
        totalDayEatCompare = ((TextView) hasViews.findViewById(R.id.totalDayEatCompare));
        pigFarmMaster = ((TextView) hasViews.findViewById(R.id.pigFarmMaster));
        getMoreMoney = ((TextView) hasViews.findViewById(R.id.getMoreMoney));
        dieCount = ((TextView) hasViews.findViewById(R.id.dieCount));
        fpd1Image3 = ((ImageView) hasViews.findViewById(R.id.fpd1Image3));
        child = ((TextView) hasViews.findViewById(R.id.child));
        dieCountCompare = ((TextView) hasViews.findViewById(R.id.dieCountCompare));
        unsign = ((ImageView) hasViews.findViewById(R.id.unsign));
        tvComparisonName = ((TextView) hasViews.findViewById(R.id.tvComparisonName));
        makeMeatCost = ((TextView) hasViews.findViewById(R.id.makeMeatCost));
        startEndAge = ((TextView) hasViews.findViewById(R.id.startEndAge));
        avgStartWeight = ((TextView) hasViews.findViewById(R.id.avgStartWeight));
        startEndDateCompare = ((TextView) hasViews.findViewById(R.id.startEndDateCompare));
        tv_details_pig_address = ((TextView) hasViews.findViewById(R.id.tv_details_pig_address));
        conditionCompareLl = ((LinearLayout) hasViews.findViewById(R.id.conditionCompareLl));
        tv_details_pig_name = ((TextView) hasViews.findViewById(R.id.tv_details_pig_name));
        tv_details_pig_mobile = ((TextView) hasViews.findViewById(R.id.tv_details_pig_mobile));
        sign = ((ImageView) hasViews.findViewById(R.id.sign));
        makeMeatCostCompare = ((TextView) hasViews.findViewById(R.id.makeMeatCostCompare));
        eachPigInreateWeightCompare = ((TextView) hasViews.findViewById(R.id.eachPigInreateWeightCompare));
        fpd1Image1 = ((ImageView) hasViews.findViewById(R.id.fpd1Image1));
        dayIncreaseWeightCompare = ((TextView) hasViews.findViewById(R.id.dayIncreaseWeightCompare));
        // ivEdit is both stored as a field here and given a click listener below that calls the
        // parent's ivEdit method.
        ivEdit = ((ImageView) hasViews.findViewById(R.id.ivEdit));
        priceCompare = ((TextView) hasViews.findViewById(R.id.priceCompare));
        {
            // rlUnsign gets only a listener and no field. The sign and unsign image fields are
            // separate views and get no listener here.
            View view = hasViews.findViewById(R.id.rlUnsign);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveDetailFragment_.this.rlUnsign();
                    }

                }
                );
            }
        }
        {
            // next, back, save and fpdWatchMore are also listener-only ids. When one is absent
            // from the layout, its parent method simply never runs from a click.
            View view = hasViews.findViewById(R.id.next);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveDetailFragment_.this.next();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.back);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveDetailFragment_.this.back();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ivEdit);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveDetailFragment_.this.ivEdit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.save);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveDetailFragment_.this.save();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.fpdWatchMore);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProveDetailFragment_.this.fpdWatchMore();
                    }

                }
                );
            }
        }
        // initView is called only after all fields and listeners are set, so it may safely read
        // them. It repeats whenever the view is recreated.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProveDetailFragment_ .FragmentBuilder_, ProveDetailFragment>
    {


        @Override
        public ProveDetailFragment build() {
            // Returns this subclass so that the binding above applies, and hands it the args
            // bundle assembled by the FragmentBuilder base.
            ProveDetailFragment_ fragment_ = new ProveDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
