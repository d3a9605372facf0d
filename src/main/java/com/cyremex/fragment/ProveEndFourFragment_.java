/*
 * Subclasses ProveEndFourFragment to provide its content view and fill its @ViewById fields. In
 * onCreate the fragment registers with its own OnViewChangedNotifier. onCreateView keeps the view
 * from the base or inflates fragment_prove_detail. onViewCreated then fires the notifier, so
 * onViewChanged looks up each TextView and the ImageView through findViewById and then calls
 * initView, which starts the title setup and the detail request. The root view exists only between
 * onCreateView and onDestroyView, and lookups outside that window return null.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets this instance be the lookup source, and OnViewChangedListener lets the notifier
 * call it back.
 */
public final class ProveEndFourFragment_
    extends com.cyremex.fragment.ProveEndFourFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for the duration of creation so the registration in
        // init_ is captured here, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the base onCreateView returns null. attachToRoot is false because
            // the fragment manager adds the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_prove_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so findViewById returns null during and after teardown.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after super.onViewCreated, once onCreateView has set contentView_; otherwise
        // every field would be bound to null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Preferred over new ProveEndFourFragment(), which would never have its fields bound or
     * initView called.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and a view of another type throws
        // ClassCastException. updateData2UI uses fpd1Title and the detail text views without null
        // checks.
        tvFeedType = ((TextView) hasViews.findViewById(R.id.tvFeedType));
        tvTestDeadCount = ((TextView) hasViews.findViewById(R.id.tvTestDeadCount));
        tvTestAverageAdd = ((TextView) hasViews.findViewById(R.id.tvTestAverageAdd));
        tvTestPicWeightAdd = ((TextView) hasViews.findViewById(R.id.tvTestPicWeightAdd));
        tvPigPic = ((TextView) hasViews.findViewById(R.id.tvPigPic));
        tv_details_pig_mobile = ((TextView) hasViews.findViewById(R.id.tv_details_pig_mobile));
        tvFeedAmout = ((TextView) hasViews.findViewById(R.id.tvFeedAmout));
        tv_details_pig_address = ((TextView) hasViews.findViewById(R.id.tv_details_pig_address));
        tvMoneyRatio = ((TextView) hasViews.findViewById(R.id.tvMoneyRatio));
        tvTestAvgFeedPic = ((TextView) hasViews.findViewById(R.id.tvTestAvgFeedPic));
        tvTestFeedType = ((TextView) hasViews.findViewById(R.id.tvTestFeedType));
        tvFeedingPattern = ((TextView) hasViews.findViewById(R.id.tvFeedingPattern));
        tvAvgFeedPic = ((TextView) hasViews.findViewById(R.id.tvAvgFeedPic));
        tvFinalWeight = ((TextView) hasViews.findViewById(R.id.tvFinalWeight));
        tvComparisonName = ((TextView) hasViews.findViewById(R.id.tvComparisonName));
        iv_details_pigframe_img = ((ImageView) hasViews.findViewById(R.id.iv_details_pigframe_img));
        tvMeatRatio = ((TextView) hasViews.findViewById(R.id.tvMeatRatio));
        tvTestFeedVariety = ((TextView) hasViews.findViewById(R.id.tvTestFeedVariety));
        tvTestMoneyRatio = ((TextView) hasViews.findViewById(R.id.tvTestMoneyRatio));
        tvPicWeightAdd = ((TextView) hasViews.findViewById(R.id.tvPicWeightAdd));
        tv_details_pig_name = ((TextView) hasViews.findViewById(R.id.tv_details_pig_name));
        tvDeadCount = ((TextView) hasViews.findViewById(R.id.tvDeadCount));
        tvPicCount = ((TextView) hasViews.findViewById(R.id.tvPicCount));
        tvTestMeatRatio = ((TextView) hasViews.findViewById(R.id.tvTestMeatRatio));
        tvInitWeight = ((TextView) hasViews.findViewById(R.id.tvInitWeight));
        tvLaxCount = ((TextView) hasViews.findViewById(R.id.tvLaxCount));
        tvTestPicCount = ((TextView) hasViews.findViewById(R.id.tvTestPicCount));
        tvTestFeedAmout = ((TextView) hasViews.findViewById(R.id.tvTestFeedAmout));
        fpd1Title = ((TextView) hasViews.findViewById(R.id.fpd1Title));
        tvTestLaxCount = ((TextView) hasViews.findViewById(R.id.tvTestLaxCount));
        tvTestFinalWeight = ((TextView) hasViews.findViewById(R.id.tvTestFinalWeight));
        tvCultivatingC = ((TextView) hasViews.findViewById(R.id.tvCultivatingC));
        tvAverageAdd = ((TextView) hasViews.findViewById(R.id.tvAverageAdd));
        tvFeedVariety = ((TextView) hasViews.findViewById(R.id.tvFeedVariety));
        tvTestInitWeight = ((TextView) hasViews.findViewById(R.id.tvTestInitWeight));
        tvTestPigPic = ((TextView) hasViews.findViewById(R.id.tvTestPigPic));
        tvVariety = ((TextView) hasViews.findViewById(R.id.tvVariety));
        // Last, so the title setup and the request callback find the fields already bound.
        initView();
    }

    /**
     * Holds arguments in the inherited args Bundle until build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProveEndFourFragment>
    {


        @Override
        public ProveEndFourFragment build() {
            ProveEndFourFragment_ fragment_ = new ProveEndFourFragment_();
            // Arguments go on before the fragment is added to a manager.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
