/*
 * Shows a five-column grid of tappable labels taken from the siliaos string array, where each tap
 * toggles a label between two backgrounds. It also sets up the hosting activity's title bar.
 * initView runs once views are bound, configuring the title first and then filling the grid. next
 * moves on to ProveEditBasisMediaFragment_, while back and the title's left button both finish the
 * activity. Selection state lives only in each label's view tag and is not read anywhere else in
 * this class.
 */
package com.cyremex.fragment;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.adapter.RecyclerAdapter;
import com.cyremex.adapter.RecyclerViewHolder;
import com.cyremex.adapter.XGridLayoutManager;
import com.cyremex.view.MyAppTitle;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 实证编辑[基础信息]
 */
@EFragment(R.layout.fragment_prove_edit_basis_five)
public class ProveEditBasisFiveFragment extends BaseFragment {

    /**
     * Grid of label items, bound by id before initView runs.
     */
    @ViewById
    RecyclerView slRecyclerView;

    private MyAppTitle mMyAppTitle;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_basis_five;
    }

    @AfterViews
    public void initView() {
        setMyAppTitle();
        initLineView();
    }

    private void initLineView() {
        String[] feedArrays = getResources().getStringArray(R.array.siliaos);
        final List<String> feeds = Arrays.asList(feedArrays);
        // Five columns, so for example twelve labels fill two full rows and leave two labels in a
        // third row.
        GridLayoutManager manager = new XGridLayoutManager(getActivity(), 5);
        slRecyclerView.setLayoutManager(manager);
        RecyclerAdapter<String> adapter = new RecyclerAdapter<String>(getActivity(), R.layout.item_feed_kg, feeds) {
            @Override
            public void convert(RecyclerViewHolder holder, String feed) {
                holder.setText(R.id.tv_feed_kg, feed);
                final TextView view = (TextView) holder.getView(R.id.tv_feed_kg);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view tag holds the selection. A first tap finds the tag null, sets
                        // it to true and applies btn_text_feed_b2; the next tap finds true, sets
                        // false and restores prove_edit_basis.
                        if (v.getTag() != null && (Boolean) v.getTag()) {
                            v.setTag(false);
                            view.setBackgroundResource(R.drawable.prove_edit_basis);
                        } else {
                            v.setTag(true);
                            view.setBackgroundResource(R.drawable.btn_text_feed_b2);
                        }
                    }
                });
            }
        };
        slRecyclerView.setAdapter(adapter);
    }

    @Click
    void next() {
        FragmentHostingActivity.startFragment(getActivity(), ProveEditBasisMediaFragment_.class);
    }

    @Click
    void back() {
        getActivity().finish();
    }

    private void setMyAppTitle() {
        // The cast requires the host to be a FragmentHostingActivity. Any other host throws
        // ClassCastException here.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true,
                false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证[初重]");
        mMyAppTitle.setRightButtonTitleOrImage(true, "保存", 0);
        // The left title button does the same as back and finishes the whole activity.
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
    }

}
