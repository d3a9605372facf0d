/*
 * Shows a fixed catalogue of feed products in a three-column grid and lets the user narrow it with
 * two drop-down filters, one for ratio and one for phase. After the views are injected, initView
 * sets up the host activity's title bar, resets both remembered selections, fills allProductBeans
 * and binds it to the adapter. Tapping fplRatio or fplPhase records in listType which list is open
 * and shows a PopupWindow of SpinnerProductItemView rows. Picking a row writes its label into that
 * filter's TextView, rebuilds tempProductBeans from allProductBeans using that label together with
 * the other TextView's label, and passes the result to the adapter. ProductBean is the Parcelable
 * item type whose flags the filters test.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.adapter.ProductListAdapter;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.SpinnerProductItemView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_product_list)
public class ProductListFragment extends BaseFragment {

    /**
     * Anchor and tap target for the ratio drop-down.
     */
    @ViewById
    LinearLayout fplRatio;

    /**
     * More than a display: the phase branch of the row listener switches on this text, so it must
     * hold exactly one of the four ratio labels.
     */
    @ViewById
    TextView ratioText;
    /**
     * Anchor and tap target for the phase drop-down.
     */
    @ViewById
    LinearLayout fplPhase;

    /**
     * Read back by the ratio branch of the row listener as the current phase, so it must hold
     * exactly one of the five phase labels.
     */
    @ViewById
    TextView phaseText;

    /**
     * Grid of products, bound to productListAdapter in initRecyclerViewAdapter.
     */
    @ViewById
    RecyclerView fplList;

    /**
     * Overlay made visible when a popup opens and hidden again by that popup's dismiss listener.
     */
    @ViewById
    View fplBg;

    private List<String> productType = new ArrayList<>();

    /**
     * Master copy of the whole catalogue, filled by displayAllProduct. The filters only iterate
     * over it and never change it, so every filter starts from the full set.
     */
    private List<ProductBean> allProductBeans = new ArrayList<>();
    /**
     * Reused output buffer for every filter: each branch clears it and refills it from
     * allProductBeans, so it holds only the latest result.
     */
    List<ProductBean> tempProductBeans = new ArrayList<>();

    /**
     * Created once in initRecyclerViewAdapter; refreshRecyclerView dereferences it, so it must
     * exist before any filter runs.
     */
    private ProductListAdapter productListAdapter;

    /**
     * Either "ratio" or "phase". It is set by the click handlers just before the popup opens and
     * read again when a row is tapped, so the row listener acts on whichever list was opened last.
     */
    private String listType;

    /**
     * The host activity's title bar, fetched and configured in setMyAppTitle.
     */
    private MyAppTitle mMyAppTitle;


    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_product_list;
    }

    @AfterViews
    public void initView() {
        setMyAppTitle();
        initLineView();
    }


    /**
     * Resets both remembered selections to index 0, the "all" entry of each list, then loads the
     * catalogue and binds it unfiltered. The reset is needed because the two indices are static
     * and would otherwise carry over from an earlier instance of this fragment.
     */
    private void initLineView() { // 查询了 所有数据
        phaseChoose = 0;
        ratioChoose = 0;
        displayAllProduct();
        initRecyclerViewAdapter(allProductBeans);
    }

    /**
     * Bound by method name to the fplRatio view. The list order fixes the indices stored in
     * ratioChoose: 0 is "全部比例" and 1 to 3 are the three ratio types. The strings must match the
     * case labels in the row listener exactly, or no filter branch runs.
     */
    @Click
    void fplRatio() {
        // Set before showPopupWindow because both the row marking and the row listener branch on
        // it.
        listType = "ratio";
        List<String> ranges = new ArrayList<>();
        ranges.add("全部比例");
        ranges.add("全价料");
        ranges.add("浓缩料");
        ranges.add("预混料");
        showPopupWindow(fplRatio, ranges);
    }


    /**
     * Bound by method name to the fplPhase view. Indices run from 0 ("全部阶段") to 4 ("种猪料") and are
     * stored in phaseChoose. As with the ratio list, each string must match a case label in the
     * row listener.
     */
    @Click
    void fplPhase() {
        listType = "phase";
        final List<String> ranges = new ArrayList<>();
        ranges.add("全部阶段");
        ranges.add("教槽料");
        ranges.add("保育料");
        ranges.add("育肥料");
        ranges.add("种猪料");
        showPopupWindow(fplPhase, ranges);
    }

    /**
     * Index of the selected row in the phase list, 0 to 4. It is static, so it is shared by all
     * instances and outlives a recreated fragment until initLineView resets it.
     */
    private static int phaseChoose = 0; // 阶段 默认选中项

    /**
     * Index of the selected row in the ratio list, 0 to 3; static for the same reason as
     * phaseChoose.
     */
    private static int ratioChoose = 0;

    /**
     * Builds a new popup on each call, with one SpinnerProductItemView per entry in list. It marks
     * the row whose index equals the remembered choice for the current listType, then drops the
     * popup below anchor. Because the rows come from a freshly inflated layout, no rows remain
     * from an earlier popup.
     */
    private void showPopupWindow(LinearLayout anchor, final List<String> list) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_window, null);
        // The last argument makes the popup focusable, so it takes input focus while open. Width
        // and height wrap the inflated content.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, true);
        // Shown here and hidden in the dismiss listener, so the overlay is visible while the popup
        // is open.
        fplBg.setVisibility(View.VISIBLE);
        final LinearLayout popList = (LinearLayout) view.findViewById(R.id.pop_list);
        // 动态生成
        for (int i = 0; i < list.size(); i++) {
            // One new row per label, filled in list order.
            final SpinnerProductItemView spinnerItemView = new SpinnerProductItemView(getContext());
            // Only the row matching the stored index for the open list is drawn selected. For
            // example, with phaseChoose 3 the fourth phase row, "育肥料", is marked.
            if (listType.equalsIgnoreCase("phase")) {
                if (i == phaseChoose) {
                    spinnerItemView.setContent(list.get(i), true);
                } else {
                    spinnerItemView.setContent(list.get(i), false);
                }
            } else { // ratio
                if (i == ratioChoose) {
                    spinnerItemView.setContent(list.get(i), true);
                } else {
                    spinnerItemView.setContent(list.get(i), false);
                }
            }


            // The anonymous listener can capture only final or effectively final locals, and i
            // changes on every pass, so its value is copied here.
            final int position = i;
            spinnerItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Phase branch. The new phase comes from the tapped row and the ratio from
                    // ratioText, which still holds the last chosen ratio. The outer switch picks
                    // the ratio, the inner switch picks the phase, and each inner case rebuilds
                    // tempProductBeans with the matching flag test.
                    if (listType.equalsIgnoreCase("phase")) {
                        // Updated before filtering, because the ratio branch later reads this text
                        // back as the current phase.
                        phaseText.setText(list.get(position));
                        String ratio = ratioText.getText().toString();
                        // A String switch compares with equals. Text other than the four labels
                        // matches no case, so tempProductBeans keeps its previous contents, and
                        // those are passed to the adapter again.
                        switch (ratio) {
                            // No ratio restriction, so only the phase flag is tested. For example,
                            // "保育料" keeps the 5 of the 23 products that set baoYuLiao.
                            case "全部比例":
                                switch (list.get(position)) {
                                    case "全部阶段":
                                        // Cleared and refilled rather than replaced, so the same
                                        // list object is handed to the adapter every time.
                                        tempProductBeans.clear();
                                        tempProductBeans.addAll(allProductBeans);
                                        break;
                                    case "教槽料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isJiaoCaoLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "保育料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isBaoYuLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "育肥料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuFeiLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "种猪料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isZhongZhuliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                }
                                break;

                            // From here on, each ratio case joins its ratio flag with the phase
                            // flag using &&, while "全部阶段" tests the ratio flag alone. For example,
                            // "全价料" with "全部阶段" keeps 13 products.
                            case "全价料":
                                switch (list.get(position)) {
                                    case "全部阶段":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "教槽料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao() && item.isJiaoCaoLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "保育料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao() && item.isBaoYuLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "育肥料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao() && item.isYuFeiLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "种猪料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao() && item.isZhongZhuliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;

                                }
                                break;

                            // Example: "浓缩料" with "全部阶段" keeps 4 products, and with "种猪料" it keeps
                            // 2.
                            case "浓缩料":
                                switch (list.get(position)) {
                                    case "全部阶段":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "教槽料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao() && item.isJiaoCaoLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "保育料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao() && item.isBaoYuLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "育肥料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao() && item.isYuFeiLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "种猪料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao() && item.isZhongZhuliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;

                                }
                                break;

                            // Example: "预混料" with "育肥料" keeps 3 products. With "教槽料" the result is
                            // empty, since no product sets both flags, and an empty list is passed
                            // on.
                            case "预混料":
                                switch (list.get(position)) {
                                    case "全部阶段":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "教槽料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao() && item.isJiaoCaoLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "保育料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao() && item.isBaoYuLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "育肥料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao() && item.isYuFeiLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "种猪料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao() && item.isZhongZhuliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                }
                                break;
                        }
                        // Runs once after the switch, whichever case ran, and passes the shared
                        // buffer itself.
                        refreshRecyclerView(tempProductBeans);
                    } else { // ratio

                        // Mirror of the phase branch with the roles swapped: the tapped row gives
                        // the ratio and phaseText gives the phase. Both branches build the same
                        // ratio-and-phase tests, so the result for a given pair does not depend on
                        // which list was changed last.
                        ratioText.setText(list.get(position));
                        String phase = phaseText.getText().toString();
                        // Here the outer switch is on the new ratio and the inner one on the
                        // current phase, the reverse source of the phase branch.
                        switch (list.get(position)) {
                            // With "全部阶段" as well, this copies all 23 products back.
                            case "全部比例":
                                switch (phase) {
                                    case "全部阶段":
                                        tempProductBeans.clear();
                                        tempProductBeans.addAll(allProductBeans);
                                        break;
                                    case "教槽料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isJiaoCaoLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "保育料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isBaoYuLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "育肥料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuFeiLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "种猪料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isZhongZhuliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                }
                                break;
                            // Same &&-combined tests as in the phase branch, keyed the other way
                            // round.
                            case "全价料":
                                switch (phase) {
                                    case "全部阶段":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "教槽料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao() && item.isJiaoCaoLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "保育料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao() && item.isBaoYuLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "育肥料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao() && item.isYuFeiLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "种猪料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isQuanJiaLiao() && item.isZhongZhuliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                }
                                break;
                            case "浓缩料":
                                switch (phase) {
                                    case "全部阶段":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "教槽料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao() && item.isJiaoCaoLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "保育料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao() && item.isBaoYuLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "育肥料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao() && item.isYuFeiLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "种猪料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isNongSuoliao() && item.isZhongZhuliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                }
                                break;
                            case "预混料":
                                switch (phase) {
                                    case "全部阶段":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "教槽料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao() && item.isJiaoCaoLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "保育料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao() && item.isBaoYuLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "育肥料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao() && item.isYuFeiLiao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                    case "种猪料":
                                        tempProductBeans.clear();
                                        for (ProductBean item : allProductBeans) {
                                            if (item.isYuHunLiao() && item.isZhongZhuliao())
                                                tempProductBeans.add(item);
                                        }
                                        break;
                                }
                                break;
                        }
                        // Same shared buffer as in the phase branch.
                        refreshRecyclerView(tempProductBeans);
                    }

                    // The remembered index is stored after filtering, so the next popup of the
                    // same type marks this row. For example, choosing "浓缩料" stores ratioChoose 2.
                    if (listType.equalsIgnoreCase("phase"))
                        phaseChoose = position;
                    else
                        ratioChoose = position;
                    // Dismissing fires the listener set below, which hides fplBg.
                    popupWindow.dismiss();
                }
            });
            // Rows are added in list order, so a row's child index equals its position.
            popList.addView(spinnerItemView);
        }
        popupWindow.setTouchable(true);
        // Returning false consumes nothing, so touches go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Runs on any dismissal, whether from a row tap or otherwise, so the overlay is hidden
        // each time the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fplBg.setVisibility(View.GONE);
            }
        });
        // Background taken from app resources and drawn behind the rows.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        // Places the popup just below anchor, aligned to its left edge.
        popupWindow.showAsDropDown(anchor);
    }


    /**
     * The parameter shadows the field of the same name; initLineView passes the field itself. The
     * grid shows three items per row, so the 23 products fill 8 rows, the last holding two.
     */
    private void initRecyclerViewAdapter(List<ProductBean> allProductBeans) {
        // Declares that adapter content changes do not change the RecyclerView's own size.
        fplList.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        fplList.setLayoutManager(gridLayoutManager);

        // Built once; later filters go through setData instead of creating a new adapter.
        productListAdapter = new ProductListAdapter(getActivity(), allProductBeans);
        fplList.setAdapter(productListAdapter);
    }

    // 刷新 对应列表
    private void refreshRecyclerView(List<ProductBean> productBeans) {
        // Requires initRecyclerViewAdapter to have run first; how the list is applied is up to
        // ProductListAdapter.setData.
        productListAdapter.setData(productBeans);
    }

    // 显示 所有数据
    private void displayAllProduct() {
        // Cleared first so a repeated call rebuilds the catalogue instead of appending a second
        // copy.
        allProductBeans.clear();

        // The booleans follow constructor order: jiaoCaoLiao, baoYuLiao, yuFeiLiao and
        // zhongZhuliao are the phase flags, then quanJiaLiao, nongSuoliao and yuHunLiao are the
        // ratio flags. Each entry sets exactly one of each group; this row passes only the "教槽料"
        // phase test and the "全价料" ratio test.
        allProductBeans.add(new ProductBean(getActivity(), true, false, false, false, true, false, false, "101T", "101T 好离奶 ", "乳猪配合饲料", "7-35日龄，后逐渐转为910T好转奶或5010K好转奶浓缩料", R.drawable.p_d_101t));
        allProductBeans.add(new ProductBean(getActivity(), true, false, false, false, true, false, false, "102", "102 人工乳", "乳猪配合饲料", "7-35日龄，后逐渐转为910T好转奶或5010K好转奶浓缩料", R.drawable.p_d_102));
        allProductBeans.add(new ProductBean(getActivity(), true, false, false, false, true, false, false, "102A", "102A 人工乳", "乳猪配合饲料", "7-35日龄，后逐渐转为910T好转奶或5010K好转奶浓缩料", R.drawable.p_d_102a));

        // baoYuLiao with quanJiaLiao.
        allProductBeans.add(new ProductBean(getActivity(), false, true, false, false, true, false, false, "910T", "910T 好转奶", "乳猪配合饲料", "35-42日龄，后逐渐转为911T乳猪旺或4011K乳猪旺浓缩料", R.drawable.p_d_910t));
        allProductBeans.add(new ProductBean(getActivity(), false, true, false, false, true, false, false, "911K", "911K 乳猪配合饲料", "乳猪配合饲料", "本品主要适合10-30KG乳猪或42-70日龄乳猪使用", R.drawable.p_d_911k));
        allProductBeans.add(new ProductBean(getActivity(), false, true, false, false, true, false, false, "911T", "911T 猪乳旺", "乳猪配合饲料", "本品主要适合10-30KG乳猪或42-70日龄乳猪使用", R.drawable.p_d_911t));

        // yuFeiLiao with quanJiaLiao.
        allProductBeans.add(new ProductBean(getActivity(), false, false, true, false, true, false, false, "902", "902 环保型仔猪料", "生长育肥猪前期配合饲料", "30KG到60KG至出栏", R.drawable.p_d_902));
        allProductBeans.add(new ProductBean(getActivity(), false, false, true, false, true, false, false, "903", "903 环保型中猪料", "生长肥育猪中期配合饲料", "60KG到90KG至出栏", R.drawable.p_d_903));
        allProductBeans.add(new ProductBean(getActivity(), false, false, true, false, true, false, false, "904", "904 环保型后期料", "生长肥育猪后期配合饲料", "90KG至出栏", R.drawable.p_d_904));

        // baoYuLiao with nongSuoliao.
        allProductBeans.add(new ProductBean(getActivity(), false, true, false, false, false, true, false, "4011K", "4011K 乳猪浓缩饲料", "乳猪浓缩饲料", "本品主要适合10-30KG乳猪或42-70日龄乳猪使用", R.drawable.p_d_4011k));
        allProductBeans.add(new ProductBean(getActivity(), false, true, false, false, false, true, false, "5010K", "5010K 乳猪浓缩饲料", "乳猪浓缩饲料", "35-42日龄，后逐渐转为911T乳猪旺或4011K乳猪旺浓缩料", R.drawable.p_d_5010k));


        // yuFeiLiao with yuHunLiao.
        allProductBeans.add(new ProductBean(getActivity(), false, false, true, false, false, false, true, "4002", "4002 福来安", "生长育肥猪前期复合预混料", "本品主要适合30-60KG", R.drawable.p_d_4002));
        allProductBeans.add(new ProductBean(getActivity(), false, false, true, false, false, false, true, "4003", "4003 福来旺", "生长肥育猪中期复合预混料", "本品主要适合60到90KG", R.drawable.p_d_4003));
        allProductBeans.add(new ProductBean(getActivity(), false, false, true, false, false, false, true, "4004", "4004 福来富", "生长肥育猪后期复合预混料", "本品主要适合90KG至出栏", R.drawable.p_d_4004));

        // zhongZhuliao with quanJiaLiao.
        allProductBeans.add(new ProductBean(getActivity(), false, false, false, true, true, false, false, "925", "925 妈妈安", "怀孕母猪配合饲料", "本品主要适合配种至产前28天", R.drawable.p_d_925));
        allProductBeans.add(new ProductBean(getActivity(), false, false, false, true, true, false, false, "906", "906 妈妈乐", "哺乳母猪配合饲料", "本品主要适合产前28天至产后25天", R.drawable.p_d_906));
        allProductBeans.add(new ProductBean(getActivity(), false, false, false, true, true, false, false, "927", "927 女儿红", "后备母猪配合饲料", "本品主要适合80KG至配种前", R.drawable.p_d_927));

        // zhongZhuliao with nongSuoliao.
        allProductBeans.add(new ProductBean(getActivity(), false, false, false, true, false, true, false, "12MAMA", "12MAMA 妈妈旺", "哺乳母猪浓缩饲料", "本品主要适合产前28天至产后25天", R.drawable.p_d_12mama));

        // zhongZhuliao with yuHunLiao.
        allProductBeans.add(new ProductBean(getActivity(), false, false, false, true, false, false, true, "4325", "4325 妈妈安", "怀孕母猪复合预混料", "本品主要适合配种至产前28天", R.drawable.p_d_4325));
        allProductBeans.add(new ProductBean(getActivity(), false, false, false, true, false, false, true, "4326", "4326 妈妈乐", "哺乳母猪复合预混料", "本品主要适合产前28天至产后25天", R.drawable.p_d_4326));
        allProductBeans.add(new ProductBean(getActivity(), false, false, false, true, false, false, true, "4327", "4327 女儿旺", "后备母猪复合预混料", "本品主要适合80KG至配种前", R.drawable.p_d_4327));

        // zhongZhuliao, with quanJiaLiao on this row and nongSuoliao on the next.
        allProductBeans.add(new ProductBean(getActivity(), false, false, false, true, true, false, false, "988", "988 猪哥猛", "种公猪配合饲料", "本品主要适合种公猪", R.drawable.p_d_988));
        allProductBeans.add(new ProductBean(getActivity(), false, false, false, true, false, true, false, "1288", "1288 猪哥猛", "种公猪配合饲料", "本品主要适合种公猪", R.drawable.p_d_1288));


    }

    /**
     * Casts the host activity, so this fragment must be hosted by a FragmentHostingActivity, or a
     * ClassCastException is thrown. It then sets a white background, a red title and a back
     * button.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        //显示左边按钮
        mMyAppTitle.initViewsVisible(true, false, true, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        //标题颜色
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("产品列表");
        // The back button finishes the whole host activity, not just this fragment.
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Static nested class, so it holds no reference to the fragment and can be built and parcelled
     * on its own. It carries four phase flags and three ratio flags for the fragment's filters,
     * plus display text and a drawable.
     */
    public static class ProductBean implements Parcelable {

        private boolean jiaoCaoLiao;  // 教槽料
        private boolean zhongZhuliao; // 种猪料

        private boolean baoYuLiao;
        private boolean yuFeiLiao;
        private boolean quanJiaLiao;
        private boolean nongSuoliao;
        private boolean yuHunLiao;

        private String simpleName;  // 简称
        private String name; // 品牌
        private String type; // 属性
        private String detail; // 介绍
        private Drawable icon; // 图标

        /**
         * The parameter order differs from both the field order and the parcel order: the fourth
         * boolean is zhongZhuliao. The icon is a drawable resource id that is resolved at once
         * through context, and context is not kept.
         */
        public ProductBean(Context context,
                           boolean jiaoCaoLiao,
                           boolean baoYuLiao,
                           boolean yuFeiLiao,
                           boolean zhongZhuliao,
                           boolean quanJiaLiao,
                           boolean nongSuoliao,
                           boolean yuHunLiao,
                           String simpleName, String name,
                           String type, String detail,
                           int icon) {
            this.jiaoCaoLiao = jiaoCaoLiao;
            this.baoYuLiao = baoYuLiao;
            this.yuFeiLiao = yuFeiLiao;
            this.quanJiaLiao = quanJiaLiao;
            this.nongSuoliao = nongSuoliao;
            this.yuHunLiao = yuHunLiao;
            this.zhongZhuliao = zhongZhuliao;

            this.simpleName = simpleName;
            this.name = name;
            this.type = type;
            this.detail = detail;
            this.icon = context.getResources().getDrawable(icon);
        }

        /**
         * Reads values in exactly the order writeToParcel writes them; changing one side without
         * the other shifts every later value. The icon is not in the parcel, so a bean rebuilt
         * here has a null icon.
         */
        protected ProductBean(Parcel in) {
            // Each flag travels as one byte, and any nonzero byte reads as true.
            jiaoCaoLiao = in.readByte() != 0;
            zhongZhuliao = in.readByte() != 0;
            baoYuLiao = in.readByte() != 0;
            yuFeiLiao = in.readByte() != 0;
            quanJiaLiao = in.readByte() != 0;
            nongSuoliao = in.readByte() != 0;
            yuHunLiao = in.readByte() != 0;
            simpleName = in.readString();
            name = in.readString();
            type = in.readString();
            detail = in.readString();
        }


        public String getSimpleName() {
            return simpleName;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        /**
         * Plain accessors. The filters read the flags each time a row is tapped, so a changed flag
         * takes effect at the next filter.
         */
        public boolean isBaoYuLiao() {
            return baoYuLiao;
        }

        public void setBaoYuLiao(boolean baoYuLiao) {
            this.baoYuLiao = baoYuLiao;
        }

        public boolean isYuFeiLiao() {
            return yuFeiLiao;
        }

        public void setYuFeiLiao(boolean yuFeiLiao) {
            this.yuFeiLiao = yuFeiLiao;
        }

        public boolean isQuanJiaLiao() {
            return quanJiaLiao;
        }

        public void setQuanJiaLiao(boolean quanJiaLiao) {
            this.quanJiaLiao = quanJiaLiao;
        }

        public boolean isNongSuoliao() {
            return nongSuoliao;
        }

        public void setNongSuoliao(boolean nongSuoliao) {
            this.nongSuoliao = nongSuoliao;
        }

        public boolean isYuHunLiao() {
            return yuHunLiao;
        }

        public void setYuHunLiao(boolean yuHunLiao) {
            this.yuHunLiao = yuHunLiao;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public boolean isJiaoCaoLiao() {
            return jiaoCaoLiao;
        }

        public void setJiaoCaoLiao(boolean jiaoCaoLiao) {
            this.jiaoCaoLiao = jiaoCaoLiao;
        }

        public boolean isZhongZhuliao() {
            return zhongZhuliao;
        }

        public void setZhongZhuliao(boolean zhongZhuliao) {
            this.zhongZhuliao = zhongZhuliao;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Defines the parcel layout: seven flag bytes in this order, then four strings.
            dest.writeByte((byte) (jiaoCaoLiao ? 1 : 0));
            dest.writeByte((byte) (zhongZhuliao ? 1 : 0));
            dest.writeByte((byte) (baoYuLiao ? 1 : 0));
            dest.writeByte((byte) (yuFeiLiao ? 1 : 0));
            dest.writeByte((byte) (quanJiaLiao ? 1 : 0));
            dest.writeByte((byte) (nongSuoliao ? 1 : 0));
            dest.writeByte((byte) (yuHunLiao ? 1 : 0));
            dest.writeString(simpleName);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(detail);
        }

        /**
         * Parcelable requires this public static CREATOR. createFromParcel delegates to the Parcel
         * constructor, and newArray returns an array of nulls.
         */
        public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
            @Override
            public ProductBean createFromParcel(Parcel in) {
                return new ProductBean(in);
            }

            @Override
            public ProductBean[] newArray(int size) {
                return new ProductBean[size];
            }
        };
    }


}
