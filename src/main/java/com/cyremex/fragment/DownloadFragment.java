/*
 * Hosts the download manager screen: a two-tab pager with a pending page and a downloaded page, a
 * title bar, and a drop-down that picks a time range. Page changes, taps and pop-up choices become
 * EventBus posts that the child pages handle. The screen and its pages share state only through
 * these events, the static range index and the reference to the downloaded page. Selecting page 1
 * installs the Edit button's listener, which toggles the delete bar. Cancel and delete reuse that
 * button by clicking it in code, so they rely on page 1 having been selected first.
 */
package com.cyremex.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.event.DownloadCancelEvent;
import com.cyremex.event.EditLoadedEvent;
import com.cyremex.event.OperatorEvent;
import com.cyremex.event.SelectuploadEvent;
import com.cyremex.utils.DialogUtils;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.PagerSlidingTabStrip;
import com.cyremex.view.SpinnerProductItemView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_download)
public class DownloadFragment extends BaseFragment {

    private MyAppTitle mMyAppTitle;
    @ViewById
    RelativeLayout downloadAll;
    @ViewById
    TextView downloadEdit;
    @ViewById
    PagerSlidingTabStrip tabs;
    @ViewById
    ViewPager viewPager;
    @ViewById
    TextView downloadRang;
    @ViewById
    LinearLayout fplPhase;
    @ViewById
    View fplBg;
    @ViewById
    TextView tv_uploadAll;
    @ViewById
    RelativeLayout deleteAllLayout;
    @ViewById
    TextView cancel;
    @ViewById
    TextView delete;
    /**
     * Index of the chosen time range in the pop-up list, 0 to 3; being static, it outlives this
     * fragment, so a reopened screen still highlights the last choice.
     */
    private static int phase = 0;
    /**
     * True while the delete bar is hidden; each Edit tap flips it, and selecting page 0 resets it
     * to true.
     */
    private boolean deleteBarHidden = true;
    /**
     * Assigned when the pager adapter builds or finds page 1, so it is null until then.
     */
    DownloadedFragment downloadedFragment;


    @AfterViews
    public void initView() {

        setMyAppTitle();
        initAdapter(0);

    }

    private void initAdapter(long id) {
        // With only two pages, a limit of 2 keeps both pages alive once they are created instead
        // of destroying the one off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        tabs.setViewPager(viewPager);
        tabs.setIndicatorHeight(4);
        tabs.setDividerColor(0);
        tabs.setTextSize(36);
        tabs.setIndicatorColor(getResources().getColor(R.color.red_eb2d31));

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 shows the download-all bar and leaves edit mode; page 1 swaps in the Edit
                // button.
                switch (position) {
                    case 0:
                        downloadAll.setVisibility(View.VISIBLE);
                        downloadEdit.setVisibility(View.GONE);
                        deleteAllLayout.setVisibility(View.GONE);
                        deleteBarHidden = true;
                        // Tells the downloaded page to hide its check boxes, so edit mode is not
                        // still on when the user returns to page 1.
                        downloadedFragment.updateCheckBoxShow();

                        break;
                    case 1:
                        downloadAll.setVisibility(View.GONE);
                        downloadEdit.setVisibility(View.VISIBLE);
                        // The listener is installed again on every selection of page 1; until then
                        // Edit has no listener, and performClick from cancel or delete does
                        // nothing.
                        downloadEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteBarHidden) {
                                    deleteAllLayout.setVisibility(View.VISIBLE);
                                    deleteBarHidden = false;
                                } else {
                                    deleteAllLayout.setVisibility(View.GONE);
                                    deleteBarHidden = true;
                                }
                                // Every tap, whether it opens or closes the bar, posts
                                // EditLoadedEvent; the downloaded page handles it by calling
                                // setShowBox on its adapter and redrawing.
                                EventBus.getDefault().post(new EditLoadedEvent());
                            }
                        });
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Click
    void cancel() {

        // Leaves edit mode as a second tap on Edit does: the bar and the check boxes hide.
        downloadEdit.performClick();
    }

    @Click
    void tv_uploadAll() {
        // Code 4 is kept apart from the range codes 0 to 3 that the pop-up posts; the dialog
        // offers only a cancel button, which posts DownloadCancelEvent(2).
        EventBus.getDefault().post(new SelectuploadEvent(4));
        DialogUtils.showDialog(getActivity(), "一键下载", "正在下载", null, "取消", new DialogUtils.DialogCallback() {
            @Override
            public void onNegativeClicked() {
                EventBus.getDefault().post(new DownloadCancelEvent(2));
            }
        });
    }

    @Click
    void delete() {
        DialogUtils.showDialog(getActivity(), "删除", "确认删除选择文件？", "确定", "取消", new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveClicked() {
                // Posted before the Edit click because EventBus delivers a MAIN-mode post made on
                // the main thread at once, and the downloaded page deletes only while its adapter
                // reports edit mode.
                EventBus.getDefault().post(new OperatorEvent(1));
                downloadEdit.performClick();
            }

            @Override
            public void onNegativeClicked() {
                super.onNegativeClicked();
            }
        });

    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_download;
    }


    @SuppressWarnings("deprecation")
    private void setMyAppTitle() {
        // The cast ties this fragment to FragmentHostingActivity; any other host throws
        // ClassCastException here.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("下载管理");
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // Back finishes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * Creates the two pages and keeps references to them in fields, so the outer fragment can call
     * into the downloaded page.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        String[] title = {"待下载", "已下载"};
        DownloadingFragment downloadingFragment;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // The underscore classes are the subclasses AndroidAnnotations generates;
                    // creating the plain class would skip its view injection.
                    downloadingFragment = new DownloadingFragment_();
                    fragment = downloadingFragment;
                    break;
                case 1:
                    downloadedFragment = new DownloadedFragment_();
                    fragment = downloadedFragment;
                    break;

            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages the fragment manager restored never pass through getItem.
            Object page = super.instantiateItem(container, position);
            if (page instanceof DownloadedFragment) downloadedFragment = (DownloadedFragment) page;
            return page;
        }

        @Override
        public int getCount() {
            // The page count follows the title array, so a new title needs a matching case in
            // getItem, or getItem returns null for it.
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }


    @Click
    void fplPhase() {
        showPopupWindow(fplPhase);
    }

    private void showPopupWindow(LinearLayout linearLayout) {
        // The labels are also the switch keys below, so renaming one means changing both places; a
        // label's position in this list is the range code that gets posted.
        final List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("最近一周");
        list.add("最近一个月");
        list.add("最近三个月");

        final View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_download_pop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dims the screen behind the pop-up; the dismiss listener hides it again however the
        // pop-up closes.
        fplBg.setVisibility(View.VISIBLE);
        LinearLayout popList = contentView.findViewById(R.id.pop_list);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            SpinnerProductItemView spinnerProductItemView = new SpinnerProductItemView(getContext());
            // The row at the stored phase index is drawn selected; after the third label is
            // chosen, phase is 2 and that row is marked the next time the pop-up opens.
            if (i == phase) {
                spinnerProductItemView.setContent(list.get(i), true);
            } else {
                spinnerProductItemView.setContent(list.get(i), false);
            }
            spinnerProductItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    downloadRang.setText(list.get(index));
                    // Each branch rebuilds the pager, then posts the range code equal to the
                    // label's position; the third label, for example, posts SelectuploadEvent(2).
                    switch (list.get(index)) {
                        case "全部":
                            initAdapter(0);
                            EventBus.getDefault().post(new SelectuploadEvent(0));
                            break;
                        case "最近一周":
                            initAdapter(0);
                            EventBus.getDefault().post(new SelectuploadEvent(1));
                            break;
                        case "最近一个月":
                            initAdapter(0);
                            EventBus.getDefault().post(new SelectuploadEvent(2));
                            break;
                        case "最近三个月":
                            initAdapter(0);
                            EventBus.getDefault().post(new SelectuploadEvent(3));
                            break;
                    }
                    // Stored after the switch, so the shown text and the next highlight both
                    // follow the tapped row.
                    phase = index;
                    popupWindow.dismiss();
                }
            });
            popList.addView(spinnerProductItemView);
        }
        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the pop-up as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fplBg.setVisibility(View.GONE);
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        // Anchored below the range row that was tapped.
        popupWindow.showAsDropDown(linearLayout);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
