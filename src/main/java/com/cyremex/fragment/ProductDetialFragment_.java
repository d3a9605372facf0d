/*
 * Subclass of ProductDetialFragment that handles its view setup. onCreate registers it with a
 * private OnViewChangedNotifier, and onCreateView keeps the parent's view or else inflates
 * fragment_product_detail. onViewCreated then fires the notifier, whose onViewChanged looks up
 * each view field by id and then runs initView. contentView_ backs findViewById from onCreateView
 * until onDestroyView. FragmentBuilder_ creates instances that carry an arguments Bundle.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyremex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductDetialFragment_ extends ProductDetialFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Its only listener is this fragment, and it fires once per view creation in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own while init_ registers,
        // then restored, so the registration lands on this notifier and not on another fragment's.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so views resolve only while a
        // content view exists.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // A non-null view from the parent is kept. Otherwise the layout is inflated unattached to
        // the container, so the fragment manager can add it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_product_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference releases the old view and makes findViewById return null until a
        // new view is created.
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
        // A lookup returns null when the id is absent from the current view, and that field is
        // then left null.
        method44 = (TextView) hasViews.findViewById(R.id.method44);
        features1 = (TextView) hasViews.findViewById(R.id.features1);
        prodetial_time_iv = (ImageView) hasViews.findViewById(R.id.prodetial_time_iv);
        method2 = (TextView) hasViews.findViewById(R.id.method2);
        features2 = (TextView) hasViews.findViewById(R.id.features2);
        method4 = (TextView) hasViews.findViewById(R.id.method4);
        method33 = (TextView) hasViews.findViewById(R.id.method33);
        method3 = (TextView) hasViews.findViewById(R.id.method3);
        item_pl_type = (TextView) hasViews.findViewById(R.id.item_pl_type);
        productTableOneLayout = (LinearLayout) hasViews.findViewById(R.id.productTableOneLayout);
        method22 = (TextView) hasViews.findViewById(R.id.method22);
        productTableThreeLayout = (LinearLayout) hasViews.findViewById(R.id.productTableThreeLayout);
        productName = (TextView) hasViews.findViewById(R.id.productName);
        taleb_one_one_row_value = (TextView) hasViews.findViewById(R.id.taleb_one_one_row_value);
        methodLayout1 = (LinearLayout) hasViews.findViewById(R.id.methodLayout1);
        prduct_detail_method_all_ll = (LinearLayout) hasViews.findViewById(R.id.prduct_detail_method_all_ll);
        taleb_one_row_name = (TextView) hasViews.findViewById(R.id.taleb_one_row_name);
        methodLayout4 = (LinearLayout) hasViews.findViewById(R.id.methodLayout4);
        productTableFourLayout = (LinearLayout) hasViews.findViewById(R.id.productTableFourLayout);
        features4 = (TextView) hasViews.findViewById(R.id.features4);
        methodLayout3 = (LinearLayout) hasViews.findViewById(R.id.methodLayout3);
        can_content_view = (RecyclerView) hasViews.findViewById(R.id.can_content_view);
        productTableTwoLayout = (LinearLayout) hasViews.findViewById(R.id.productTableTwoLayout);
        table_two_product_name = (TextView) hasViews.findViewById(R.id.table_two_product_name);
        method11 = (TextView) hasViews.findViewById(R.id.method11);
        methodLayout2 = (LinearLayout) hasViews.findViewById(R.id.methodLayout2);
        productImg = (ImageView) hasViews.findViewById(R.id.productImg);
        taleb_one_two_row_value = (TextView) hasViews.findViewById(R.id.taleb_one_two_row_value);
        prodetial_time_ll = (LinearLayout) hasViews.findViewById(R.id.prodetial_time_ll);
        method1 = (TextView) hasViews.findViewById(R.id.method1);
        productStep = (TextView) hasViews.findViewById(R.id.productStep);
        features3 = (TextView) hasViews.findViewById(R.id.features3);

        // Runs last, after every field is assigned, so initView can use all the bound views.
        initView();
    }

    /**
     * Builder whose args Bundle becomes the new fragment's arguments; build returns this subclass
     * so that its view setup runs.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ProductDetialFragment> {

        @Override
        public ProductDetialFragment build() {
            ProductDetialFragment_ fragment_ = new ProductDetialFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
