/*
 * Reuses CompanyFragment's helpers, both for the title bar and for opening the two addresses, so
 * the two screens behave alike. initView runs after the views are bound and sets the title. Each
 * click handler reads its address from Hawk at the moment of the tap.
 */
package com.cyremex.fragment;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 关于我们: the app's logo and name, and the company introduction and video stored by
 * HomeActivity.
 */
@EFragment(R.layout.fragment_about)
public class AboutFragment extends BaseFragment {

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_about;
    }

    @AfterViews
    void initView() {
        CompanyFragment.setMyAppTitle(this, "关于我们");
    }

    @Click
    void companyPdf() {
        CompanyFragment.openUrl(getActivity(), Hawk.get("COMPANY_PDF"), "application/pdf", "公司简介");
    }

    @Click
    void companyVideo() {
        CompanyFragment.openUrl(getActivity(), Hawk.get("COMPANY_VIDEO"), "video/*", "宣传视频");
    }
}
