/*
 * Shows the account screen, with one button that logs the user out. initView sets up the shared
 * title bar of the hosting activity, and the button clears login data and restarts the app at the
 * login screen.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.LoginActivity_;
import com.cyremex.utils.AppUtils;
import com.cyremex.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 安全退出
 */
@EFragment(R.layout.fragment_logout)
public class LogoutFragment extends BaseFragment {
    /**
     * Title bar owned by the hosting activity; set in setMyAppTitle.
     */
    private MyAppTitle mMyAppTitle;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_logout;
    }

    @ViewById
    TextView logoutBtn;

    @AfterViews
    void initView() {
        setMyAppTitle();
    }

    /**
     * Login data is cleared before the login screen opens. NEW_TASK with CLEAR_TASK leaves it as
     * the only screen of the task.
     */
    @Click
    void logoutBtn() {
        AppUtils.clearLoginInfo();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(getActivity(), LoginActivity_.class);
        startActivity(intent);
    }

    private void setMyAppTitle() {
        // The cast requires this fragment to be hosted by FragmentHostingActivity, whose shared
        // title bar is reconfigured here each time the view is built.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("账户管理");
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Back on the title bar closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
