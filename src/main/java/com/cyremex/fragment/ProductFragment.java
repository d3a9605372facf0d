/*
 * Shows a two-page swipeable banner of product buttons with a CircleIndicator, plus a button that
 * opens the product list. initView inflates both banner layouts and wires each button to
 * jumpProductDetail with a fixed product code. The pages are served from bannerList through an
 * inline PagerAdapter. jumpProductDetail opens ProductDetialFragment_ with that code in its
 * arguments.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_product)
public class ProductFragment extends BaseFragment {

    @ViewById(R.id.product_image_view_pager)
    ViewPager productViewPager;
    @ViewById(R.id.indicator)
    CircleIndicator indicator;
    private PagerAdapter pagerAdapter;
    /**
     * Page views in page order; the adapter reads both its count and its pages from this list.
     */
    private List<View> bannerList = new ArrayList<View>();

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_product;
    }

    /**
     * The detail screen receives the code as the string argument PRODUCTTYPE.
     */
    private void jumpProductDetail(String productType) {
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCTTYPE", productType);
        FragmentHostingActivity.startFragment(getActivity(), ProductDetialFragment_.class, bundle);
    }

    @AfterViews
    public void initView() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated without a parent; the pages are attached to the pager later, in
        // instantiateItem.
        View bannerView1 = layoutInflater.inflate(R.layout.product_banner1, null);
        View bannerView2 = layoutInflater.inflate(R.layout.product_banner2, null);

        // Order in bannerList is the page order: bannerView1 is page 0 and bannerView2 is page 1.
        // A recreated view starts a new list, so the pages of the old view are not kept.
        bannerList.clear();
        bannerList.add(bannerView1);
        bannerList.add(bannerView2);

        // Page 0 has six buttons and page 1 has four, and each passes its own fixed product code.
        // Adding a product means adding a button id to the layout and a listener here.
        bannerView1.findViewById(R.id.p1_button_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("101T");
            }
        });

        bannerView1.findViewById(R.id.p1_button_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("910T");
            }
        });

        bannerView1.findViewById(R.id.p1_button_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("911T");
            }
        });

        bannerView1.findViewById(R.id.p1_button_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("902");
            }
        });

        bannerView1.findViewById(R.id.p1_button_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("903");
            }
        });

        bannerView1.findViewById(R.id.p1_button_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("904");
            }
        });

        bannerView2.findViewById(R.id.p2_button_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("927");
            }
        });

        bannerView2.findViewById(R.id.p2_button_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("925");
            }
        });

        bannerView2.findViewById(R.id.p2_button_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("988");
            }
        });

        bannerView2.findViewById(R.id.p2_button_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpProductDetail("906");
            }
        });

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Two pages, as filled in above.
                return bannerList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own view, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the page view to the pager and returns that same view as the key that
                // isViewFromObject matches.
                container.addView(bannerList.get(position));
                return bannerList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view by position from bannerList rather than by the object passed
                // in; both refer to the same view.
                container.removeView(bannerList.get(position));
            }
        };
        productViewPager.setAdapter(pagerAdapter);
        // Attached after setAdapter, so the indicator follows a pager that already has its pages.
        indicator.setViewPager(productViewPager);
    }

    /**
     * Bound by name to the view with id fpButton.
     */
    @Click
    void fpButton() {
        FragmentHostingActivity.startFragment(getActivity(), ProductListFragment_.class);
    }
}
