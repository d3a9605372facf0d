/*
 * Shows a swipeable gallery of image URLs passed in the intent, one ImageDetailFragment per page.
 * onCreate reads the URL list, start index, title and description extras and builds a
 * FragmentStatePagerAdapter over the list. A page listener keeps an "n of total" counter, a
 * caption and shareImage in step with the selected page. The first caption comes from the des
 * extra, and later captions come from the fixed info array indexed by position. The current page
 * index is saved in onSaveInstanceState and takes precedence over the intent's index when the
 * activity is recreated.
 */
package com.cyremex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.app.BaseApplication;
import com.cyremex.fragment.ImageDetailFragment;
import com.cyremex.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_DES = "des";
    public static final String EXTRA_TITLE = "title";

    private static final String STATE_POSITION = "STATE_POSITION";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private TextView indicatorInfo;
    /**
     * The captions are indexed by page position in onPageSelected. The array has 15 entries, so
     * only positions 0 to 14 have one.
     */
    private String[] info = {"猪场外景", "猪场外景", "猪场外景", "安佑组(实验开始)", "安佑组(实验开始)",
            "安佑组(实验开始)", "对比组(实验开始)", "对比组(实验开始)", "对比组(实验开始)", "安佑组(实验结束)", "安佑组(实验结束)",
            "安佑组(实验结束)", "对比组(实验结束)", "对比组(实验结束)", "对比组(实验结束)"};
    String title, shareImage;
    List<String> urls = new ArrayList<>();
    String des = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        BaseApplication.getInstance().addActivity(this);
        title = getIntent().getStringExtra(ImagePagerActivity.EXTRA_TITLE);
        des = getIntent().getStringExtra(ImagePagerActivity.EXTRA_DES);
        // The des extra must be present. An empty value falls back to the first caption.
        des = des.equals("") ? info[0] : des;
        pagerPosition = getIntent().getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0);
        // Both the adapter and urls.get(0) below need this list, and urls.get(0) needs at least
        // one entry.
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), (ArrayList<String>) urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        indicatorInfo = (TextView) findViewById(R.id.indicator_info);

        // The counter always starts at "1" here. A nonzero start index is corrected later, when
        // setCurrentItem fires onPageSelected.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        indicatorInfo.setText(des.equals("") ? info[0] : des);
        shareImage = urls.get(0);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
                indicatorInfo.setText(info[position]);
                shareImage = urls.get(position);
            }

        });
        // The listener is registered before this point, so the setCurrentItem call below fires it
        // for any nonzero position. That call updates the counter, the caption and shareImage
        // together.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }
    /**
     * This is a click handler with a View parameter, and it closes the gallery.
     */
    public void onBack(View view) {
        finish();
    }
}
