/*
 * Shows the detail screen of one feed product, chosen by a type code read from the hosting
 * activity's intent, and a grid of list entries fetched for that code. initView runs once after
 * the views are bound: it sets up the title bar, hides the four tables, and fills fixed texts, the
 * image and section visibility through displayDetail. It then starts the first network load.
 * initData, its onOk callback and setRecyclerView share page, proveList and proveAdapter: the
 * first result builds the grid, and each call moves page on. The title bar's share button opens a
 * share panel, and onActivityResult passes results back to the share library.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.cyremex.R;
import com.garbenia.retrofitrxcache.RxCacheResult;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.adapter.ProveAdapter;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.http.param.GetProveListParamBuilder;
import com.cyremex.model.ProveListBean;
import com.cyremex.serivce.LocationService;
import com.cyremex.view.MyAppTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_product_detail)
public class ProductDetialFragment extends BaseFragment implements ProveAdapter.MyItemClickListener {
    /**
     * Product picture; displayDetail sets it as the background resource, one drawable per type
     * code.
     */
    @ViewById
    ImageView productImg;
    /**
     * Product name; displayDetail fills it, and shareOut falls back to it as the share title when
     * no PRODUCTBEAN extra was passed.
     */
    @ViewById
    TextView productName;
    /**
     * Stage or weight range line; shareOut falls back to it as the share text.
     */
    @ViewById
    TextView productStep;
    /**
     * Feature lines; most cases set only the first two or three, and only 906, 12MAMA and 4326 set
     * features4, so a line a case leaves unset keeps the layout's own text.
     */
    @ViewById
    TextView features1, features2, features3, features4;
    /**
     * method1 to method4 are the rows inside methodLayout1 to methodLayout4; method33 is instead
     * used as the third timeline stage line next to method11, method22 and method44.
     */
    @ViewById
    TextView method1, method2, method3, method4, method33;

    //table
    @ViewById
    LinearLayout productTableOneLayout, productTableTwoLayout, productTableThreeLayout, productTableFourLayout;

    /**
     * Cells of the first table: a row name and two values, filled only by the 4011K and 5010K
     * cases.
     */
    @ViewById
    TextView taleb_one_row_name, taleb_one_one_row_value, taleb_one_two_row_value;
    /**
     * Name cell of the second table, filled only by the 988 and 1288 cases.
     */
    @ViewById
    TextView table_two_product_name;
    /**
     * Each layout wraps one method row; displayDetail hides the rows a product does not use, for
     * example only methodLayout4 for 101T.
     */
    @ViewById
    LinearLayout methodLayout1, methodLayout2, methodLayout3, methodLayout4;
    /**
     * Grid that shows the fetched list entries; setRecyclerView gives it its layout manager and
     * adapter on the first load.
     */
    @ViewById
    RecyclerView can_content_view;
    /**
     * Category label shown under the product name.
     */
    @ViewById
    TextView item_pl_type;
    /**
     * Whole usage section; only the 910T, 911K and 911T cases hide it, while the other cases hide
     * only its inner rows.
     */
    @ViewById
    LinearLayout prduct_detail_method_all_ll;
    /**
     * Feeding timeline block; it is shown only for the sow feed codes (925, 906, 927, 12MAMA,
     * 4325, 4326, 4327) and hidden by every other case.
     */
    @ViewById
    LinearLayout prodetial_time_ll;
    /**
     * Timeline picture: prodetial_time_one for 925, 906, 927 and 12MAMA, and prodetial_time_two
     * for 4325, 4326 and 4327.
     */
    @ViewById
    ImageView prodetial_time_iv;
    /**
     * Timeline stage lines; each timeline case writes the same four texts for its product family,
     * naming the family's three products.
     */
    @ViewById
    TextView method11, method22, method44;

    /**
     * Read from the PRODUCTBEAN extra; null when the product tab's buttons open this screen.
     */
    private ProductListFragment.ProductBean productBeen;
    /**
     * Title bar owned by the hosting activity, fetched in setMyAppTitle; displayDetail writes the
     * product title into it, so it must be set before displayDetail runs.
     */
    private MyAppTitle mMyAppTitle;
    /**
     * Extras of the hosting activity's intent; PRODUCTBEAN and PRODUCTTYPE are read from it.
     */
    private Bundle bundle;
    /**
     * Created on the first load only, then reused; later loads just notify it.
     */
    private ProveAdapter proveAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Type code kept for initData, where it is sent as the "forage" request parameter.
     */
    private String productType;
    /**
     * Next page to load, starting at 1; setRecyclerView adds one after each result, so page 1
     * means the grid and adapter have not been built yet.
     */
    private int page = 1;
    /**
     * Set true when a result is appended to an existing list and false when a result replaces the
     * list.
     */
    private boolean hasMore = true;
    /**
     * Starts as an empty list, but initData sets it to null while page is 1, so the first result
     * always replaces it.
     */
    private List<ProveListBean.DataBean> proveList = new ArrayList<>();

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_product_detail;
    }

    /**
     * Runs once the views are injected; the order matters because displayDetail uses mMyAppTitle,
     * which setMyAppTitle assigns.
     */
    @AfterViews
    public void initView() {
        setMyAppTitle();
        // All four tables start hidden, so a type code with no matching case in displayDetail
        // leaves them hidden.
        productTableOneLayout.setVisibility(View.GONE);
        productTableTwoLayout.setVisibility(View.GONE);
        productTableThreeLayout.setVisibility(View.GONE);
        productTableFourLayout.setVisibility(View.GONE);
        // Requires the hosting activity's intent to carry extras; getExtras returns null otherwise
        // and the next line would throw.
        bundle = getActivity().getIntent().getExtras();
        productBeen = bundle.getParcelable("PRODUCTBEAN");
        // PRODUCTTYPE must be present: a switch on a null String throws NullPointerException,
        // while an unknown code only skips every case.
        displayDetail(bundle.getString("PRODUCTTYPE"));
        productType = bundle.getString("PRODUCTTYPE");

        // The first load is never a refresh, so onOk takes its replacing branch.
        initData(false);
    }

    /**
     * Loads one page of list entries for the current product type and the device's last known
     * position; the result reaches onOk on the main thread, which stores it and calls
     * setRecyclerView. With isRefresh false, or an empty or null list, a result replaces
     * proveList; only a refresh with a non-empty list appends.
     */
    private void initData(final boolean isRefresh) {
        // On the first page any previous list is dropped, so onOk replaces it with the fresh
        // result rather than appending.
        if (page == 1) {
            proveList = null;
        }
        // The numeric arguments are passed to the parameter builder exactly as they are.
        Map<String, Object> param = GetProveListParamBuilder.buildParam(1, 1, 1, 10);
        param.put("forage", productType);
        // Latitude and longitude are sent as strings; concatenating with "" turns each number into
        // its decimal text.
        param.put("lat", LocationService.shareInstance().getLat() + "");
        param.put("lon", LocationService.shareInstance().getLng() + "");
        // The request runs on the io scheduler. materialize wraps every event, errors included, as
        // an ordinary item, so observeOn hands them to the main thread in order. Without that,
        // RxJava 1's observeOn can deliver an error ahead of results still queued. dematerialize
        // then unwraps them before APISubscriber sees them.
        Api.getRetrofit(param, "YOUR_API_KEY")
                .create(Api.GetProveList.class)
                .getProveList(param).subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .<RxCacheResult<ProveListBean>>dematerialize()
                .subscribe(new APISubscriber<ProveListBean>(getContext(), new APICallback<ProveListBean>() {
                    @Override
                    protected void onOk(Context context, ProveListBean result) {
                        super.onOk(context, result);
                        // Appends only when a non-empty list already exists and this is a refresh,
                        // keeping the same list object; every other case, including the first
                        // page, takes the result list itself.
                        if (proveList != null && isRefresh && proveList.size() != 0) {
                            hasMore = true;
                            for (ProveListBean.DataBean dataBean : result.getData()) {
                                proveList.add(dataBean);
                            }
                        } else {
                            hasMore = false;
                            proveList = result.getData();
                        }
                        // Passes the current field value, so on the first page the adapter is
                        // built around the list just received.
                        setRecyclerView(can_content_view, proveList);
                    }
                }));
    }

    /**
     * 初始化RecyclerView
     */
    private void setRecyclerView(RecyclerView recyclerView, List<ProveListBean.DataBean> proveList) {
        if (page == 1) {
            // Overriding canScrollVertically to return false stops the grid from scrolling
            // vertically on its own.
            gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(gridLayoutManager);
            // Tells the RecyclerView that its size does not depend on adapter content, so data
            // changes do not trigger a new layout of the view itself.
            recyclerView.setHasFixedSize(true);
            proveAdapter = new ProveAdapter(getActivity(), proveList);
            proveAdapter.setmItemClickListener(this);
            recyclerView.setAdapter(proveAdapter);
        } else {
            proveAdapter.notifyDataSetChanged();
        }
        // Raised after every result, so a later call with page still 1 never happens and the
        // adapter is built only once.
        page++;
    }

    /**
     * Requires a FragmentHostingActivity host: the cast throws ClassCastException otherwise. It
     * configures the shared title bar's colors, a back button that finishes the activity, and a
     * second right button with the share icon that calls shareOut.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        // The five flags are passed as they stand to the title bar, which decides which of its
        // parts are shown.
        mMyAppTitle.initViewsVisible(true, false, true, false, false);

        mMyAppTitle.setLeftButton(R.drawable.back, null);

        // The share button gets an empty label, so only its icon is visible.
        mMyAppTitle.setRightButton2(R.drawable.share, "");
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);

        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                shareOut();
            }
        });
    }

    /**
     * Shares the product read from the PRODUCTBEAN extra (else the shown texts), using its detail as
     * text and its name as title. A fixed image and a fixed target link are attached, and three
     * platforms are offered.
     * Outcomes arrive at umShareListener.
     */
    public void shareOut() {
        // productBeen is null when no PRODUCTBEAN extra was passed; the fallback then uses the
        // texts displayDetail wrote, so the share still carries the product's name and stage line.
        new ShareAction(getActivity()).withText(productBeen != null ? productBeen.getDetail() : productStep.getText().toString())
                .withTitle(productBeen != null ? productBeen.getName() : productName.getText().toString())
                .withTargetUrl("http://www.feed-maker.example/")
                .withMedia(new UMImage(getActivity(), R.drawable.product_t))
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Returns null for a null drawable; any drawable that is not a BitmapDrawable makes the cast
     * throw ClassCastException.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * Fills the screen for one type code. Each case sets the title, name, category, stage line,
     * features, image and the visibility of the method rows, the timeline and the four tables. A
     * code that matches no case changes nothing, so views keep the layout defaults and the hidden
     * tables from initView. It runs once per view creation, so no earlier case's texts can linger.
     */
    private void displayDetail(String type) {
        switch (type) {
            // 101T uses three method rows and hides the fourth; 102 and 102A below fill all four.
            case "101T":
                mMyAppTitle.setAppTitle("101T 好离奶");
                productName.setText("101T 好离奶");
                item_pl_type.setText("乳猪配合饲料");
                productStep.setText("7-35日龄，后逐渐转为910T好转奶或5010K好转奶浓缩料");
                features1.setText("易上槽、无应激");
                features2.setText("喜欢吃、长的快");
                features3.setText("易消化、不拉稀");
                method1.setText("7-13日龄，每日采食约10-40克");
                method2.setText("14-25日龄，每日采食约40-200克");
                method3.setText("断奶后，每日采食约200-400克");
                methodLayout4.setVisibility(View.GONE);
                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_101t);
                break;
            case "102":
                mMyAppTitle.setAppTitle("102 人工乳");
                productName.setText("102 人工乳");
                item_pl_type.setText("乳猪配合饲料");
                productStep.setText("7-35日龄，后逐渐转为910K好转奶或5010K好转奶浓缩料");
                features1.setText("易上槽、无应激");
                features2.setText("喜欢吃、长的快");
                features3.setText("易消化、不拉稀");
                method1.setText("7-13日龄，每日采食约10-30克");
                method2.setText("14-20日龄，每日采食约30-80克");
                method3.setText("21-28日龄，每日采食约80-200克");
                method4.setText("断奶后，每日采食约200-400克");
                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_102);
                break;
            case "102A":
                mMyAppTitle.setAppTitle("102A 人工乳");
                productName.setText("102A 人工乳");
                item_pl_type.setText("乳猪配合饲料");
                productStep.setText("7-35日龄，后逐渐转为910T好转奶或5010K好转奶浓缩料");
                features1.setText("易上槽、无应激");
                features2.setText("喜欢吃、长的快");
                features3.setText("易消化、不拉稀");
                method1.setText("7-13日龄，每日采食约10-30克");
                method2.setText("14-20日龄，每日采食约30-80克");
                method3.setText("21-28日龄，每日采食约80-200克");
                method4.setText("断奶后，每日采食约200-400克");
                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_102a);
                break;
            // 910T, 911K and 911T hide the whole usage section, along with the timeline and all
            // tables.
            case "910T":
                mMyAppTitle.setAppTitle("910T 好转奶");
                productName.setText("910T 好转奶");
                item_pl_type.setText("乳猪配合饲料");
                productStep.setText("35-42日龄，后逐渐转为911T乳猪旺或4011K乳猪旺浓缩料");
                features1.setText("吃的多、长的快");
                features2.setText("病少好养、无应激");
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prduct_detail_method_all_ll.setVisibility(View.GONE);
                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_910t);
                break;
            case "911K":
                mMyAppTitle.setAppTitle("911K 乳猪配合饲料");
                productName.setText("911K 乳猪配合饲料");
                item_pl_type.setText("乳猪配合饲料");
                productStep.setText("本品主要适合10-30KG乳猪或42-70日龄乳猪使用");
                features1.setText("吃的多、长的快、不拉稀");
                features2.setText("病少好养、抵抗力强");
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);
                prduct_detail_method_all_ll.setVisibility(View.GONE);
                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_911k);
                break;
            case "911T":
                mMyAppTitle.setAppTitle("911T 猪乳旺");
                productName.setText("911T 猪乳旺");
                item_pl_type.setText("乳猪配合饲料");
                productStep.setText("本品主要适合10-30KG乳猪或42-70日龄乳猪使用");
                features1.setText("吃的多、长的快、不拉稀");
                features2.setText("病少好养、抵抗力强");
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prduct_detail_method_all_ll.setVisibility(View.GONE);
                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_911t);
                break;
            // 902, 903 and 904 keep only the first method row, which gets a single line, and hide
            // the other three.
            case "902":
                mMyAppTitle.setAppTitle("902 环保型仔猪料");
                productName.setText("902 环保型仔猪料");
                item_pl_type.setText("环保型仔猪料");
                productStep.setText("30KG到60KG");
                features1.setText("吃的多、拉的少、料比低");
                features2.setText("猪舍不臭、病少好养");
                features3.setText("屠宰率高、肉色鲜红、肉质好");
                method1.setText("自由采食");
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_902);
                break;
            case "903":
                mMyAppTitle.setAppTitle("903 环保型中猪料");
                productName.setText("903 环保型中猪料");
                item_pl_type.setText("生长肥育猪前期配合饲料");
                productStep.setText("60KG至90KG");
                features1.setText("吃的多、拉的少、料比低");
                features2.setText("猪舍不臭、病少好养");
                features3.setText("屠宰率高、肉色鲜红、肉质好");
                method1.setText("自由采食");
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_903);
                break;
            case "904":
                mMyAppTitle.setAppTitle("904 环保型后期料");
                productName.setText("904 环保型后期料");
                item_pl_type.setText("生长肥育猪后期配合饲料");
                productStep.setText("90KG至出栏");
                features1.setText("吃的多、拉的少、料比低");
                features2.setText("猪舍不臭、病少好养");
                features3.setText("屠宰率高、肉色鲜红、肉质好");
                method1.setText("自由采食");
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_904);
                break;
            // 4011K and 5010K show the first table: for 4011K the row name gets the code and the
            // two cells get 60% and 40%, while 5010K writes 50% and 50%.
            case "4011K":
                mMyAppTitle.setAppTitle("4011 乳猪旺浓缩料");
                productName.setText("4011 乳猪旺浓缩料");
                item_pl_type.setText("乳猪浓缩饲料");
                productStep.setText("本品主要适合10-30KG乳猪或42-70日龄乳猪使用");
                features1.setText("吃的多、长的快、不拉稀");
                features2.setText("拉骨架、料比低");
                features3.setText("病少好养、抵抗力强");
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.VISIBLE);
                taleb_one_row_name.setText("4011K浓缩料");
                taleb_one_one_row_value.setText("60%");
                taleb_one_two_row_value.setText("40%");
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_4011k);
                break;
            case "5010K":
                mMyAppTitle.setAppTitle("5010K 好转奶浓缩料");
                productName.setText("5010K 好转奶浓缩料");
                item_pl_type.setText("乳猪浓缩饲料");
                productStep.setText("35-42日龄，后逐渐转为911T乳猪旺或4011K乳猪旺浓缩料");
                features1.setText("吃的多、长的快");
                features2.setText("病少好养、无应激");
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.VISIBLE);
                taleb_one_row_name.setText("5010K浓缩料");
                taleb_one_one_row_value.setText("50%");
                taleb_one_two_row_value.setText("50%");
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_5010k);
                break;
            // 4002, 4003 and 4004 show the fourth table and fill nothing in it, so it shows the
            // layout's own contents.
            case "4002":
                mMyAppTitle.setAppTitle("4002 福来安");
                productName.setText("4002 福来安");
                item_pl_type.setText("仔猪复合预混料");
                productStep.setText("本品主要适合30-60KG");
                features1.setText("吃的多、拉的少、料比低");
                features2.setText("猪舍不臭、病少好养");
                features3.setText("屠宰率高、肉色鲜红、肉质好");
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.VISIBLE);
                productImg.setBackgroundResource(R.drawable.p_d_4002);
                break;
            case "4003":
                mMyAppTitle.setAppTitle("4003 福来旺");
                productName.setText("4003 福来旺");
                item_pl_type.setText("生长肥育猪前期复合预混料");
                productStep.setText("本品主要适合60KG到90KG");
                features1.setText("吃的多、拉的少、料比低");
                features2.setText("猪舍不臭、病少好养");
                features3.setText("屠宰率高、肉色鲜红、肉质好");
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.VISIBLE);
                productImg.setBackgroundResource(R.drawable.p_d_4003);
                break;
            case "4004":
                mMyAppTitle.setAppTitle("4004 福来富");
                productName.setText("4004 福来富");
                item_pl_type.setText("生长肥育猪后期复合预混料");
                productStep.setText("本品主要适合90KG至出栏");
                features1.setText("吃的多、拉的少、料比低");
                features2.setText("猪舍不臭、病少好养");
                features3.setText("屠宰率高、肉色鲜红、肉质好");
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.VISIBLE);
                productImg.setBackgroundResource(R.drawable.p_d_4004);
                break;
            // The four codes 925, 906, 927 and 12MAMA share the first timeline image and the same
            // four stage texts; only their name, category, features and product image differ.
            case "925":
                mMyAppTitle.setAppTitle("925 妈妈安");
                productName.setText("925 妈妈安");
                item_pl_type.setText("怀孕母猪配合饲料");
                productStep.setText("本品主要适合配种至产前28天");
                features1.setText("提高着床、减少胚胎死亡，产仔多");
                features2.setText("安胎、补血，健仔多");
                features3.setText("均衡营养，不裂蹄、不便秘");
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.VISIBLE);
                prodetial_time_iv.setBackgroundResource(R.drawable.prodetial_time_one);

                method11.setText("阶段A使用927女儿红，2.0-2.5kg/天；配种前7天增加至3.0-3.5kg/天；");
                method22.setText("阶段B使用925妈妈安，视母猪体况，推荐2.0/天；");
                method33.setText("阶段C使用906妈妈乐，视母猪体况，推荐3.0-3.5kg/天；");
                method44.setText("阶段C使用906妈妈乐，产后五天内适当控料，第六天自由采食；");

                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_925);
                break;
            case "906":
                mMyAppTitle.setAppTitle("906 妈妈乐");
                productName.setText("906 妈妈乐");
                item_pl_type.setText("哺乳母猪配合饲料");
                productStep.setText("本品主要适合产前28天至产后25天");
                features1.setText("奶水足，产仔多");
                features2.setText("安胎、补血，健仔多");
                features3.setText("均衡营养，不裂蹄、不便秘");
                features4.setText("产程短、发情快、仔猪成活率高");

                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.VISIBLE);
                prodetial_time_iv.setBackgroundResource(R.drawable.prodetial_time_one);

                method11.setText("阶段A使用927女儿红，2.0-2.5kg/天；配种前7天增加至3.0-3.5kg/天；");
                method22.setText("阶段B使用925妈妈安，视母猪体况，推荐2.0/天；");
                method33.setText("阶段C使用906妈妈乐，视母猪体况，推荐3.0-3.5kg/天；");
                method44.setText("阶段C使用906妈妈乐，产后五天内适当控料，第六天自由采食；");

                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_906);
                break;
            case "927":
                mMyAppTitle.setAppTitle("927 女儿红");
                productName.setText("927 女儿红");
                item_pl_type.setText("后备母猪配合饲料");
                productStep.setText("本品主要适合80KG至配种前");
                features1.setText("发育生殖系统，提高产仔率");
                features2.setText("强肢健蹄，提高使用年限");
                features3.setText("增大骨架，改善体型，提高产仔率");
                // This case sets its image before the visibility changes; the order has no effect,
                // because each call changes a different view.
                productImg.setBackgroundResource(R.drawable.p_d_927);
                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.VISIBLE);
                prodetial_time_iv.setBackgroundResource(R.drawable.prodetial_time_one);

                method11.setText("阶段A使用927女儿红，2.0-2.5kg/天；配种前7天增加至3.0-3.5kg/天；");
                method22.setText("阶段B使用925妈妈安，视母猪体况，推荐2.0/天；");
                method33.setText("阶段C使用906妈妈乐，视母猪体况，推荐3.0-3.5kg/天；");
                method44.setText("阶段C使用906妈妈乐，产后五天内适当控料，第六天自由采食；");

                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                break;
            case "12MAMA":
                mMyAppTitle.setAppTitle("12MAMA 妈妈旺");
                productName.setText("12MAMA 妈妈旺");
                item_pl_type.setText("后备母猪配合饲料");
                productStep.setText("本品主要适合产前28天至产后25天");
                features1.setText("奶水足，产仔多");
                features2.setText("安胎、补血，健仔多");
                features3.setText("均衡营养，不裂蹄、不便秘");
                features4.setText("产程短、发情快、仔猪成活率高");

                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.VISIBLE);
                prodetial_time_iv.setBackgroundResource(R.drawable.prodetial_time_one);

                method11.setText("阶段A使用927女儿红，2.0-2.5kg/天；配种前7天增加至3.0-3.5kg/天；");
                method22.setText("阶段B使用925妈妈安，视母猪体况，推荐2.0/天；");
                method33.setText("阶段C使用906妈妈乐，视母猪体况，推荐3.0-3.5kg/天；");
                method44.setText("阶段C使用906妈妈乐，产后五天内适当控料，第六天自由采食；");

                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_12mama);
                break;
            // 4325, 4326 and 4327 use the second timeline image, stage texts naming their own
            // family, and the third table.
            case "4325":
                mMyAppTitle.setAppTitle("4325 妈妈安");
                productName.setText("4325 妈妈安");
                item_pl_type.setText("怀孕母猪复合预混料");
                productStep.setText("本品主要适合配种至产前28天");
                features1.setText("提高着床、减少胚胎死亡，产仔多");
                features2.setText("安胎、补血，健仔多");
                features3.setText("均衡营养，不裂蹄、不便秘");

                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.VISIBLE);
                prodetial_time_iv.setBackgroundResource(R.drawable.prodetial_time_two);

                method11.setText("阶段A使用4327女儿旺，2.0-2.5kg/天；配种前7天增加至3.0-3.5kg/天；");
                method22.setText("阶段B使用4325妈妈安，视母猪体况，推荐2.0/天；");
                method33.setText("阶段C使用4326妈妈乐，视母猪体况，推荐3.0-3.5kg/天；");
                method44.setText("阶段C使用4326妈妈乐，产后五天内适当控料，第六天自由采食；");

                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.VISIBLE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_4325);
                break;
            case "4326":
                mMyAppTitle.setAppTitle("4326 妈妈乐");
                productName.setText("4326 妈妈乐");
                item_pl_type.setText("哺乳母猪复合预混料");
                productStep.setText("本品主要适合产前28天至产后25天");
                features1.setText("奶水足，产仔多");
                features2.setText("安胎、补血，健仔多");
                features3.setText("均衡营养，不裂蹄、不便秘");
                features4.setText("产程短、发情快、仔猪成活率高");

                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.VISIBLE);
                prodetial_time_iv.setBackgroundResource(R.drawable.prodetial_time_two);

                method11.setText("阶段A使用4327女儿旺，2.0-2.5kg/天；配种前7天增加至3.0-3.5kg/天；");
                method22.setText("阶段B使用4325妈妈安，视母猪体况，推荐2.0/天；");
                method33.setText("阶段C使用4326妈妈乐，视母猪体况，推荐3.0-3.5kg/天；");
                method44.setText("阶段C使用4326妈妈乐，产后五天内适当控料，第六天自由采食；");

                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.VISIBLE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_4326);
                break;
            case "4327":
                mMyAppTitle.setAppTitle("4327 女儿旺");
                productName.setText("4327 女儿旺");
                item_pl_type.setText("后备母猪复合预混料");
                productStep.setText("本品主要适合80KG至配种前");
                features1.setText("发育生殖系统，提高产仔率");
                features2.setText("强肢健蹄，提高使用年限");
                features3.setText("增大骨架，改善体型，提高产仔率");

                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.VISIBLE);
                prodetial_time_iv.setBackgroundResource(R.drawable.prodetial_time_two);

                method11.setText("阶段A使用4327女儿旺，2.0-2.5kg/天；配种前7天增加至3.0-3.5kg/天；");
                method22.setText("阶段B使用4325妈妈安，视母猪体况，推荐2.0/天；");
                method33.setText("阶段C使用4326妈妈乐，视母猪体况，推荐3.0-3.5kg/天；");
                method44.setText("阶段C使用4326妈妈乐，产后五天内适当控料，第六天自由采食；");

                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.GONE);
                productTableThreeLayout.setVisibility(View.VISIBLE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_4327);
                break;
            // 988 and 1288 show the second table and write the product name into its only filled
            // cell.
            case "988":
                mMyAppTitle.setAppTitle("988 猪哥猛");
                productName.setText("988 猪哥猛");
                item_pl_type.setText("种公猪配合饲料");
                productStep.setText("本品主要适合种公猪");
                features1.setText("精液多");
                features2.setText("精虫活力强");
                features3.setText("公猪勇猛、使用年限长");

                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);

                productImg.setBackgroundResource(R.drawable.p_d_988);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.VISIBLE);
                table_two_product_name.setText("988猪哥猛");
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                break;
            case "1288":
                mMyAppTitle.setAppTitle("1288 猪哥猛");
                productName.setText("1288 猪哥猛");
                item_pl_type.setText("种公猪配合饲料");
                productStep.setText("本品主要适合种公猪");
                features1.setText("精液多");
                features2.setText("精虫活力强");
                features3.setText("公猪勇猛、使用年限长");

                methodLayout1.setVisibility(View.GONE);
                methodLayout2.setVisibility(View.GONE);
                methodLayout3.setVisibility(View.GONE);
                methodLayout4.setVisibility(View.GONE);

                prodetial_time_ll.setVisibility(View.GONE);
                productTableOneLayout.setVisibility(View.GONE);
                productTableTwoLayout.setVisibility(View.VISIBLE);
                table_two_product_name.setText("1288猪哥猛");
                productTableThreeLayout.setVisibility(View.GONE);
                productTableFourLayout.setVisibility(View.GONE);
                productImg.setBackgroundResource(R.drawable.p_d_1288);
                break;

        }
    }


    /**
     * Receives the outcome of every share started by shareOut, shows a short toast naming the
     * platform, and logs successes and errors. getActivity() is read when a callback arrives, not
     * when the field is created.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error may arrive without a throwable, so the message is logged only when one is
            // present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View view, int position, List<ProveListBean.DataBean> proveList) {
        ProveListBean.DataBean dataBean = proveList.get(position);
        if ("E".equals(dataBean.getStatus())) {
            // The detail screen gets the entry id, the whole entry and its title as extras.
            Intent it = new Intent(getActivity().getApplicationContext(), ProveNewDetialActivity_.class);
            //传入一个品种id
            it.putExtra("proveId", dataBean.getId());
            it.putExtra("proveListBean", dataBean);
            it.putExtra("title", dataBean.getTitle());

            // The activity is started from the application context rather than the activity, and
            // starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK or Android throws.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().getApplicationContext().startActivity(it);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position, List<ProveListBean.DataBean> proveList) {
        return false;
    }
}
