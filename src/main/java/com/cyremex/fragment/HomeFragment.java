/*
 * Shows a home screen whose banner pager is filled from a remote banner request and then advances
 * itself every five seconds. getBanner collects one cover URL per returned item. setBanner builds
 * five views per URL, so the pager can start in the middle and be swiped both ways, and
 * startPlayBanner schedules MyTask. MyTask runs on an executor thread, reads the current page and
 * posts the next index to mHandler, which moves the pager. Touching the banner or hiding the
 * fragment shuts the executor down, and lifting the finger or showing the fragment builds a new
 * one. Two tiles open other screens in the hosting activity.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyremex.R;
import com.garbenia.retrofitrxcache.RxCacheResult;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.adapter.HomeTopAdapter;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.http.param.GetNewsListParamBuilder;
import com.cyremex.model.BannerBean;
import com.cyremex.model.ProveListBean;
import com.cyremex.view.BannerView;
import com.cyremex.view.MyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

    public static final String TAG = HomeFragment.class.getSimpleName();
    public static final String TAG1 = "BANNERVIER";
    /**
     * Filled by view injection once the layout is inflated; every banner method here uses it and
     * so must run after initView.
     */
    @ViewById
    MyViewPager homeBanner;

    @ViewById
    RelativeLayout groupBrief;

    @ViewById
    RelativeLayout priceTool;
    private HomeTopAdapter homeTopAdapter;
    private ViewPagerAdapter vpAdapter;
    /**
     * Holds one cover URL per banner item from the last non-empty response. Its size N drives the
     * page count (5N), the start page (2N) and the wrap-around point.
     */
    private List<String> bannerImageURLList = new ArrayList<>();
    /**
     * Holds 5N views that reuse the N URLs in turn, so view i shows URL i % N.
     */
    private List<View> bannerViews = new ArrayList<>();
    private List<ProveListBean.DataBean> proveList = new ArrayList<>();

    /**
     * Replaced on every start and shut down on every stop; null until the first banner response
     * arrives.
     */
    private ScheduledThreadPoolExecutor executor = null;

    @ViewById
    LinearLayout ll_vp_container;

    private GridLayoutManager gridLayoutManager;

    /**
     * Created with the fragment, so it handles messages on the looper of the constructing thread;
     * MyTask relies on it to get page changes off its executor thread.
     */
    protected Handler mHandler = new MyHandler(this);

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_home;
    }

    @Click
    void groupBrief() {
        // Opens CompanyFragment_ inside a FragmentHostingActivity; priceTool does the same for
        // MarketPriceFragment_.
        FragmentHostingActivity.startFragment(getActivity(), CompanyFragment_.class);
    }

    @Click
    void priceTool() {
        FragmentHostingActivity.startFragment(getActivity(), MarketPriceFragment_.class);
    }


    @AfterViews
    public void initView() {
        // Banner setup and auto-play start only when the request succeeds with at least one item.
        getBanner();
    }

    /**
     * Each call shuts down the executor in the field and builds a new two-thread one. The first
     * tick comes 5 s after the call and then every 5 s. Nothing starts when no banner URLs are
     * loaded.
     */
    private void startPlayBanner() {
        try{
            if(bannerImageURLList.size()>0){
                stopPlayBanner();
                executor = new ScheduledThreadPoolExecutor(2);
                executor.scheduleAtFixedRate(new MyTask(this), 5, 5, TimeUnit.SECONDS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setBanner(final List<BannerBean.DataBean> lists) {
        bannerViews.clear();
        // With N = 3 this builds 15 views, and view 14 reuses URL 14 % 3 = 2.
        for (int i = 0; i < bannerImageURLList.size() * 5; i++) {
            BannerView bannerView = new BannerView(getContext(), bannerImageURLList.get(i % bannerImageURLList.size()));
            bannerViews.add(bannerView);
        }
        vpAdapter = new ViewPagerAdapter(bannerViews, lists);
        homeBanner.setListsAndPics(lists, bannerImageURLList);
        // Registering this fragment as touch listener is what pauses auto-play during a drag (see
        // onTouch).
        homeBanner.setOnTouchListener(this);
        homeBanner.setAdapter(vpAdapter);
        homeBanner.setCurrentItem(bannerImageURLList.size() * 2, true);// 设置ViewPager中部,以达到向左向右滑动
        homeBanner.setOnPageChangeListener(this);
        // Touches on the surrounding container are replayed on the pager, whose dispatch also runs
        // its touch listener, so swipes there page and pause auto-play as well.
        ll_vp_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return homeBanner.dispatchTouchEvent(event);
            }
        });
        // A limit of 5N keeps every page attached, so pages are not torn down and re-instantiated
        // while scrolling.
        homeBanner.setOffscreenPageLimit(bannerImageURLList.size() * 5);
    }

    private void getBanner() {
        Map<String,Object> bannerMap = GetNewsListParamBuilder.buildParam(2,1,1,10);
        // The request runs on the IO scheduler; materialize and dematerialize around observeOn
        // deliver both results and errors to the callback on the main thread.
        Api.getRetrofit(bannerMap,"YOUR_BANNER_API_KEY").create(Api.GetBanner.class)
                .getBanner(bannerMap)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .<RxCacheResult<BannerBean>>dematerialize()
                .subscribe(new APISubscriber<BannerBean>(getContext(),new APICallback<BannerBean>(){
                    @Override
                    protected void onOk(Context context, BannerBean result) {
                        super.onOk(context, result);
                        List<BannerBean.DataBean> dataBeanList = result.getData();
                        // An empty or missing list returns early, leaving the old URLs, views and
                        // any running auto-play as they were.
                        if(dataBeanList==null || dataBeanList.size()==0){
                            return;
                        }
                        // Cleared only now, so the URL list matches the beans passed to setBanner
                        // index for index.
                        bannerImageURLList.clear();
                        for(int i = 0 ; i< dataBeanList.size() ;i++){
                            bannerImageURLList.add(dataBeanList.get(i).getCover());
                        }
                        setBanner(dataBeanList);
                        startPlayBanner();
                    }
                }));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only events on the banner pager change playback. DOWN and every MOVE shut the executor
        // down, and UP, CANCEL or OUTSIDE build a fresh one whose first tick is again 5 s away.
        switch (v.getId()) {
            case R.id.homeBanner:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopPlayBanner();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stopPlayBanner();
                        break;
                    case MotionEvent.ACTION_UP:
                        startPlayBanner();
                        Log.d(TAG, "ACTION_UP  startPlayBanner");
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        startPlayBanner();
                        Log.d(TAG, "ACTION_CANCEL  startPlayBanner");
                        break;

                    case MotionEvent.ACTION_OUTSIDE:
                        startPlayBanner();
                        Log.d(TAG, "ACTION_OUTSIDE  startPlayBanner");
                        break;
                }
                break;
        }
        // Returning false leaves the event to the pager, so dragging still pages.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs; auto-play follows onHiddenChanged, not this hint.
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint 显示");
        } else {
            Log.d(TAG, "setUserVisibleHint 隐藏");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Ties auto-play to show and hide of this fragment: hiding stops it, and showing starts it
        // again if banners are loaded.
        if (hidden) {
            Log.d(TAG, "onHiddenChanged 隐藏 stopplay");
            stopPlayBanner();
        } else {
            Log.d(TAG, "onHiddenChanged 可见 startPlayBanner");
            startPlayBanner();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView starts auto-play again when the view is recreated.
        stopPlayBanner();
    }

    private void stopPlayBanner() {
        // Without loaded URLs the call does nothing, even if an executor exists. shutdown cancels
        // the periodic MyTask under the executor's default policy, and the executor is not reused,
        // so a restart needs startPlayBanner to build a new one.
        if (bannerImageURLList.size() > 0) {
            if (executor != null) {
                executor.shutdown();
            }
        }
    }

    private void setCurView(int position) {
        // Positions outside 0..N-1 are ignored; with N = 3 a tag of 7 does nothing.
        if (position < 0 || position >= bannerImageURLList.size()) {
            return;
        }
        homeBanner.setCurrentItem(position, true);
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; instantiateItem stores the page position there.
        int position = (int) v.getTag();
        setCurView(position);
    }

    /**
     * Pages over the 5N views built in setBanner, attaching them on demand without recycling.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;
        private List<BannerBean.DataBean> lists;

        public ViewPagerAdapter(List<View> views, List<BannerBean.DataBean> lists) {
            this.views = views;
            this.lists = lists;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only logs; the view is not removed here, and instantiateItem detaches it from any
            // old parent before adding it again.
            Log.d(TAG, "destroyItem" + position);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Uses the bean count, which equals the URL count, so with N = 3 it returns 15, the
            // same as the number of views.
            return views != null ? lists.size() * 5 : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Log.d(TAG, "instantiateItem" + position);
            // The modulo maps straight to a view because the count equals the view count; the tag
            // records the page index for onClick.
            View currentView = views.get(position % views.size());
            currentView.setTag(position);
            try {
                // A view can have only one parent, so it is removed from its current one before
                // being added.
                if (currentView.getParent() != null) {
                    ((ViewGroup) currentView.getParent()).removeView(currentView);
                }
                container.addView(currentView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentView;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no adapter state across recreation; initView requests the
            // banners again instead.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Runs on an executor thread each tick and only reads the current page, sending index + 1 as
     * arg1 of a message with what = 100.
     */
    class MyTask implements Runnable {
        private WeakReference<HomeFragment> weakRef;

        public MyTask(HomeFragment homeFragment) {
            weakRef = new WeakReference<HomeFragment>(homeFragment);
        }

        @Override
        public void run() {
            if (weakRef.get() != null) {
                int position = weakRef.get().homeBanner.getCurrentItem() + 1;
                Message m = new Message();
                m.arg1 = position;
                m.what = 100;
                weakRef.get().mHandler.sendMessage(m);
            }
        }
    }

    /**
     * Handles the what = 100 messages from MyTask on the handler's looper and moves the pager.
     */
    public class MyHandler extends Handler {
        private WeakReference<HomeFragment> weakRef;

        public MyHandler(HomeFragment homeFragment) {
            weakRef = new WeakReference<HomeFragment>(homeFragment);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, then the page is moved.
            super.dispatchMessage(msg);
            if (weakRef.get() != null) {
                if (msg.what == 100) {
                    int position = msg.arg1;
                    // Wraps before the last page: with N = 3, current page 13 gives 14 >= 14, so
                    // the pager goes back to 6; otherwise it moves to the given page.
                    if (position >= bannerImageURLList.size() * 5 - 1) {
                        weakRef.get().homeBanner.setCurrentItem(bannerImageURLList.size() * 2); // 设置到中间
                    } else {
                        weakRef.get().homeBanner.setCurrentItem(position);
                    }

                }
            }
        }
    }
}
