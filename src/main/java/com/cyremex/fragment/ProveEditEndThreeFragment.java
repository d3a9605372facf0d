/*
 * Fragment hosted by a FragmentHostingActivity whose @Click methods are bound to views with
 * matching ids in the inflated layout. Once the views exist, initView configures the host's title
 * bar. Its left button asks for confirmation before opening HomeActivity_. The next view opens
 * ProveEndFourFragment_ through FragmentHostingActivity.startFragment, showTip shows a popup
 * anchored on the showTip image, and back finishes the activity.
 */
package com.cyremex.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.utils.DialogUtils;
import com.cyremex.utils.ShowTip;
import com.cyremex.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_prove_edit_end_twoandthree)
public class ProveEditEndThreeFragment extends BaseFragment {
    private MyAppTitle mMyAppTitle;
    @Override
    public int getFragmentLayoutID() {
        // Matches the layout named in @EFragment.
        return R.layout.fragment_prove_edit_end_twoandthree;
    }
    @AfterViews
    public void initView(){
     setMyAppTitle();
        initLineView();
    }

    @ViewById ImageView showTip;

    private void initLineView() {

    }
    @Click void next() {
        FragmentHostingActivity.startFragment(getActivity(),
                ProveEndFourFragment_.class);
    }

    @Click void showTip() {
        // The showTip field must already be bound, which holds once the views have been created.
        ShowTip.showPopwindTip(getActivity(),showTip);
    }

    @Click void back() {
        getActivity().finish();
    }
    private void setMyAppTitle(){
        // Casts the host, so this only works inside a FragmentHostingActivity; in any other
        // activity the cast throws ClassCastException.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证[末重]");
        mMyAppTitle.setRightButtonTitleOrImage(true, "保存", 0);

        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Leaving the edit needs confirmation: only the positive button navigates to
                // HomeActivity_.
                DialogUtils.showDialog(getActivity(), "提示", "确认退出实证编辑？", "确定", "取消", new DialogUtils.DialogCallback() {
                    @Override
                    public void onNegativeClicked() {
                        DialogUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onPositiveClicked() {
                        startActivity(HomeActivity_.class);
                    }
                });
            }
        });
    }
}
