/*
 * Robolectric tests cover the product tab of the home screen, the product list with its ratio and
 * phase filters, and the product detail, each checked through views and the Intents they start.
 * logIn and settle are package-level helpers that the other fragment tests also use. logIn stores
 * the login results in Hawk, and settle advances the main looper half a second so that posted work
 * runs. Screens are hosted in FragmentHostingActivity by naming the fragment class in an extra.
 * The tests read row texts from the laid-out children of RecyclerViews and pick filter rows from
 * the latest PopupWindow.
 */
package com.cyremex.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.adapter.ProductListAdapter;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product tab, product list with its filters, product detail (jobs 14-16). */
@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {

    @Before
    public void setUp() throws Exception {
        // Only the server is prepared here; the list and detail tests run without a login, and the
        // tab tests call logIn themselves.
        AppTestSupport.server();
    }

    /** Logs zhangsan in as LoginActivity does and stores what it stores. */
    static void logIn() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("account", "zhangsan");
        map.put("password", "123456");
        // The same credential map also goes into the static Api.paramsMap before the request is
        // made.
        Api.paramsMap = map;
        // execute() runs the login synchronously on the test thread; a null body would fail here
        // with a NullPointerException.
        LoginBean bean = Api.getRetrofitOld().create(Api.Login.class).Login(map).execute().body();
        Hawk.put("LOGINTOKEN", bean.getData().getToken());
        Hawk.put("USERHEAD", bean.getData().getHeadUrl());
        Hawk.put("USERNAME", bean.getData().getName());
        Hawk.put("USERID", bean.getData().getUserId());
    }

    static void settle() {
        // Half a second of simulated main-looper time runs the posted and delayed tasks due by
        // then, while work due later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static FragmentHostingActivity host(Intent intent) {
        // setup() takes the activity through create, start and resume, and settle then runs what
        // the fragment posted.
        FragmentHostingActivity activity = Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String title(FragmentHostingActivity activity) {
        return ((TextView) activity.findViewById(R.id.app_title_text)).getText().toString();
    }

    /** Names of the product rows shown. */
    private static List<String> names(RecyclerView list) {
        // Settles first so the list reflects the latest filter; names are trimmed, so padding in
        // the row text does not matter.
        settle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_pl_name)).getText().toString().trim());
        }
        return names;
    }

    /** Opens the popup of a filter header and taps its row. */
    private static void pick(View header, String row) {
        // The header click must show the popup; picking a row must also dismiss it.
        header.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup rows = (ViewGroup) popup.getContentView();
        // Rows match on the exact text of spinner_text, and with no match the test fails, naming
        // the row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.spinner_text)).getText().toString().equals(row)) {
                rows.getChildAt(i).performClick();
                assertTrue(!popup.isShowing());
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    @Test
    public void productTabButtonsOpenTheirProductAndAllProductsOpensTheList() throws Exception {
        logIn();
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        home.findViewById(R.id.productTab).performClick();
        settle();
        // The pager has two pages of product buttons; the p2 buttons are on page 1, reached below
        // through setCurrentItem.
        ViewPager pager = (ViewPager) home.findViewById(R.id.product_image_view_pager);
        assertEquals(2, pager.getAdapter().getCount());

        // A product button starts FragmentHostingActivity with ProductDetialFragment_ and the
        // product code in PRODUCTTYPE.
        home.findViewById(R.id.p1_button_2).performClick();
        Intent detail = next();
        assertEquals(FragmentHostingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ProductDetialFragment_.class.getName(), detail.getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
        assertEquals("910T", detail.getStringExtra("PRODUCTTYPE"));

        pager.setCurrentItem(1);
        settle();
        home.findViewById(R.id.p2_button_4).performClick();
        assertEquals("906", next().getStringExtra("PRODUCTTYPE"));

        // fpButton opens the full product list instead of a single product.
        home.findViewById(R.id.fpButton).performClick();
        assertEquals(ProductListFragment_.class.getName(), next().getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
    }

    @Test
    public void productTabWithItsViewRebuiltKeepsItsTwoPages() throws Exception {
        logIn();
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        home.findViewById(R.id.productTab).performClick();
        settle();
        // Found by the PRODUCT tag; after detach and attach rebuild its view, the pager must still
        // have two pages and the buttons must still work.
        Fragment product = home.getSupportFragmentManager().findFragmentByTag("PRODUCT");
        home.getSupportFragmentManager().beginTransaction().detach(product).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(product).commitNow();
        settle();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.product_image_view_pager)).getAdapter().getCount());
        home.findViewById(R.id.p1_button_2).performClick();
        assertEquals("910T", next().getStringExtra("PRODUCTTYPE"));
    }

    @Test
    public void productListFiltersByRatioAndPhaseAndOpensARow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostingActivity.class)
                .putExtra(FragmentHostingActivity.FRAGMENT_CLASS, ProductListFragment_.class.getName());
        FragmentHostingActivity activity = host(intent);
        assertEquals("产品列表", title(activity));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fplList);
        // With no filter picked, all 23 products are listed.
        assertEquals(23, list.getAdapter().getItemCount());

        // fplBg is expected to be hidden once a popup row is picked.
        View bg = activity.findViewById(R.id.fplBg);
        pick(activity.findViewById(R.id.fplRatio), "浓缩料");
        assertEquals(View.GONE, bg.getVisibility());
        assertEquals("浓缩料", ((TextView) activity.findViewById(R.id.ratioText)).getText().toString());
        assertEquals(Arrays.asList("4011K 乳猪浓缩饲料", "5010K 乳猪浓缩饲料", "12MAMA 妈妈旺", "1288 猪哥猛"), names(list));

        // Filters combine, so the phase narrows the ratio result from four rows to two.
        pick(activity.findViewById(R.id.fplPhase), "保育料");
        assertEquals(Arrays.asList("4011K 乳猪浓缩饲料", "5010K 乳猪浓缩饲料"), names(list));

        // Changing the ratio while the phase is still picked gives three rows.
        pick(activity.findViewById(R.id.fplRatio), "全价料");
        assertEquals(Arrays.asList("910T 好转奶", "911K 乳猪配合饲料", "911T 猪乳旺"), names(list));

        // Child 2 is the third filtered product, and its Intent carries both the code and the full
        // ProductBean under PRODUCTBEAN.
        list.getChildAt(2).performClick();
        Intent detail = next();
        assertEquals("911T", detail.getStringExtra("PRODUCTTYPE"));
        ProductListFragment.ProductBean bean = detail.getParcelableExtra(ProductListAdapter.PRODUCTBEAN);
        assertEquals("911T 猪乳旺", bean.getName());
    }

    @Test
    public void productDetailShowsItsTextsRelatedProofsAndShares() throws Exception {
        // As the 910T button of the product tab opens it: no PRODUCTBEAN extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostingActivity.class)
                .putExtra("PRODUCTTYPE", "910T")
                .putExtra(FragmentHostingActivity.FRAGMENT_CLASS, ProductDetialFragment_.class.getName());
        // Without a PRODUCTBEAN extra, the title and name still show the full product name.
        final FragmentHostingActivity activity = host(intent);
        assertEquals("910T 好转奶", title(activity));
        assertEquals("910T 好转奶", ((TextView) activity.findViewById(R.id.productName)).getText().toString());
        // The method section is expected to be hidden for this product.
        assertEquals(View.GONE, activity.findViewById(R.id.prduct_detail_method_all_ll).getVisibility());

        final RecyclerView proofs = (RecyclerView) activity.findViewById(R.id.can_content_view);
        // The proof list's adapter is only checked after it is set, so the wait comes before the
        // count.
        AppTestSupport.waitUntil(() -> proofs.getAdapter() != null);
        settle();
        assertEquals(1, proofs.getAdapter().getItemCount());
        View row = proofs.getChildAt(0);
        assertEquals("郑州保育实证", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("中原牧业/910T", ((TextView) row.findViewById(R.id.address)).getText().toString());
        row.performClick();
        Intent report = next();
        assertEquals(ProveNewDetialActivity_.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("proveId", 0));

        // The second right title button opens a share choice; item 2 must give the success toast,
        // and the started Intent wraps the send Intent in EXTRA_INTENT, as a chooser does.
        activity.findViewById(R.id.app_title_right_button2).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(choice);
        shadowOf(choice).clickOnItem(2);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("910T 好转奶", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
