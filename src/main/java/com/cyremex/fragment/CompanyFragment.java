/*
 * Shows the company screen with two buttons and holds two helpers that AboutFragment also uses.
 * setMyAppTitle styles the hosting activity's title bar and makes its back button finish that
 * activity. openUrl builds a view intent and lets the user pick an app for it. Both click handlers
 * read their address from Hawk on every tap, so a value stored later is picked up on the next tap.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.utils.Tip;
import com.cyremex.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 集团简介: opens the company introduction (pdf) and the company video, whose addresses
 * HomeActivity stores in Hawk from app/user/constants.
 */
@EFragment(R.layout.fragment_company)
public class CompanyFragment extends BaseFragment {

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_company;
    }

    @AfterViews
    void initView() {
        setMyAppTitle(this, "集团简介");
    }

    @Click
    void companyPdf() {
        openUrl(getActivity(), Hawk.get("COMPANY_PDF"), "application/pdf", "公司简介");
    }

    @Click
    void companyVideo() {
        openUrl(getActivity(), Hawk.get("COMPANY_VIDEO"), "video/*", "宣传视频");
    }

    /**
     * Hands the address to an app that shows its type; a missing address (constants not loaded
     * yet) only shows a tip.
     */
    static void openUrl(Context context, String url, String type, String title) {
        if (TextUtils.isEmpty(url)) {
            Tip.show("暂无资料,请稍后再试");
            return;
        }
        // Data and type are set in one call because setData clears the type and setType clears the
        // data. The type narrows the chooser to apps for it, for example PDF viewers for
        // application/pdf.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), type);
        context.startActivity(Intent.createChooser(intent, title));
    }

    static void setMyAppTitle(final BaseFragment fragment, String title) {
        // The cast requires the fragment to be hosted by FragmentHostingActivity. Any other host
        // makes it throw ClassCastException.
        MyAppTitle mMyAppTitle = ((FragmentHostingActivity) fragment.getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle(title);
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // getActivity is read at tap time, through the final fragment parameter, so back
                // finishes whichever activity hosts the fragment then.
                fragment.getActivity().finish();
            }
        });
    }
}
