/*
 * Sets up the hosting activity's title bar once views are bound and offers two actions. next opens
 * ProveEditBasisFiveFragment_ through FragmentHostingActivity.startFragment, while back and the
 * title's left button both finish the activity.
 */
package com.cyremex.fragment;

import android.graphics.Color;
import android.view.View;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 实证编辑[基础信息]
 */
@EFragment(R.layout.fragment_prove_edit_basis_four)
public class ProveEditBasisFourFragment extends BaseFragment {

    private MyAppTitle mMyAppTitle;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_basis_four;
    }

    @AfterViews
    public void initView() {
        setMyAppTitle();
        initLineView();
    }

    private void initLineView() {

    }

    @Click
    void next() {
        // Hands the class of the next step in the sequence to the host's startFragment.
        FragmentHostingActivity.startFragment(getActivity(), ProveEditBasisFiveFragment_.class);
    }

    @Click
    void back() {
        getActivity().finish();
    }

    private void setMyAppTitle() {
        // The host must be a FragmentHostingActivity, or this cast throws ClassCastException.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true,
                false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证[初重]");
        mMyAppTitle.setRightButtonTitleOrImage(true, "保存", 0);
        // Same effect as back: the whole hosting activity is finished.
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
    }

}
