/*
 * Menu screen that sets its title through CompanyFragment.setMyAppTitle and opens one further
 * screen when its download row is clicked.
 */
package com.cyremex.fragment;

import android.widget.RelativeLayout;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_more_act)
public class MoreActFragment extends BaseFragment {
    @ViewById
    RelativeLayout download;

    @AfterViews
    void initView() {
        CompanyFragment.setMyAppTitle(this, "更多");
    }

    @Click
    void download() {
        // Picks the hosted screen by the code 102 rather than by a fragment class.
        FragmentHostingActivity.startFragment(getActivity(), 102);
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_more_act;
    }
}
