/*
 * Configures the host activity's shared title bar and handles two buttons for a screen that holds
 * no input logic of its own. After the views are bound, initView sets up the title bar. The next
 * button only shows a toast and saves nothing, while the back button and the title's left button
 * both close the host activity.
 */
package com.cyremex.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_prove_edit_basis_six)
public class ProveEditBasisMediaFragment extends BaseFragment {

    private MyAppTitle mMyAppTitle;
    private boolean isEnd = false;

    public ProveEditBasisMediaFragment() {
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_basis_six;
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
        Toast.makeText(getActivity(),"提交成功",Toast.LENGTH_SHORT).show();
    }

    @Click
    void back() {
        getActivity().finish();

    }

    private void setMyAppTitle() {
        // The host activity is cast directly, so this fragment must run inside a
        // FragmentHostingActivity or the cast fails when the views are set up.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        // The title text is chosen by the isEnd flag, which starts as false.
        if (!isEnd) mMyAppTitle.setAppTitle("实证[初重]");
        else mMyAppTitle.setAppTitle("实证[末重]");
        mMyAppTitle.setRightButtonTitleOrImage(true, "保存", 0);
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }
}
