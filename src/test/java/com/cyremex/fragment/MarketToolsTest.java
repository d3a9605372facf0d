/*
 * Drives MarketToolsFragment through MarketPriceTest.host() and closeAll(), reusing that class's
 * reflection and drawing helpers. setUp waits for five cards and the chart's data. The tests cover
 * the cards, chart ranges and the category title, the drawer of history and all places with its
 * red highlight, and the map WebView's JavaScript bridge. They also cover share and back while the
 * map shows, the chart under a comma locale, and upload with its overwrite question.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.model.JsBean;
import com.cyremex.view.CityView;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.cyremex.fragment.MarketPriceTest.chart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older market tools screen (job 36). */
@RunWith(RobolectricTestRunner.class)
public class MarketToolsTest {

    /**
     * Month and day are unpadded, so single digits stay one character. The place label is the
     * place name followed by this suffix.
     */
    private static final String DAY = "(" + LocalDate.now().getMonthValue() + "月" + LocalDate.now().getDayOfMonth() + "日)";
    private FragmentHostingActivity activity;
    private MarketToolsFragment f;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        Hawk.put("USERID", "1001");
        activity = MarketPriceTest.host(MarketToolsFragment_.class);
        f = (MarketToolsFragment) activity.getFragment("common");
        // Every test starts only after all five cards and the chart's data are present.
        AppTestSupport.waitUntil(() -> f.fmt_viewLL.getChildCount() == 5 && chart(f.fmt_chartView, "Data") != null);
    }

    @After
    public void tearDown() {
        MarketPriceTest.closeAll();
    }

    private String card(int row, int id) {
        // A row that is not laid out yields a null holder and a NullPointerException.
        return ((TextView) f.fmt_viewLL.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private void waitForCards(String place, String pigPrice) throws Exception {
        // Waits until both the place label with today's suffix and the first card's price match.
        AppTestSupport.waitUntil(() -> (place + DAY).equals(f.fmt_geograpy.getText().toString()) && pigPrice.equals(card(0, R.id.CardView_num)));
    }

    /** The drawer entry shown in red. */
    private String highlightedCity() {
        // The history section is searched before the full list, and the first CityView whose text
        // colour is exactly 0xFFEB2D31 wins. Null means none is highlighted, and every child is
        // cast to CityView.
        for (ViewGroup section : new ViewGroup[]{f.fmtr_ll, f.fmtr_all}) {
            for (int i = 0; i < section.getChildCount(); i++) {
                CityView city = (CityView) section.getChildAt(i);
                if (((TextView) city.findViewById(R.id.view_city_text)).getCurrentTextColor() == 0xFFEB2D31) return city.getViewText();
            }
        }
        return null;
    }

    @Test
    public void cardsChartAndDrawerPick() throws Exception {
        waitForCards("全国", "16.30");
        assertEquals(LocalDate.now().toString(), f.uploadDate.getText().toString());
        assertEquals("玉米", card(2, R.id.CardView_title));
        assertEquals(7, ((List<?>) chart(f.fmt_chartView, "Data")).size());
        MarketPriceTest.assertEvenYLabels(f.fmt_chartView);
        f.fmt_mouth.performClick();
        AppTestSupport.waitUntil(() -> ((List<?>) chart(f.fmt_chartView, "Data")).size() == 30);
        f.fmt_mouths.performClick();
        AppTestSupport.waitUntil(() -> ((List<?>) chart(f.fmt_chartView, "Data")).size() == 180);

        // The marketView inside card 2 switches the map title and unit to that category. With the
        // six-month range still set, its last point is index 179.
        f.fmt_viewLL.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.marketView).performClick();
        assertEquals("玉米", f.fmt_map2.getText().toString());
        assertEquals("（元/吨）", f.fmt_map2_unit.getText().toString());
        AppTestSupport.waitUntil(() -> "2423.0".equals(((List<?>) chart(f.fmt_chartView, "Data")).get(179)));

        // The drawer: history, then 全国 and every province and city; a pick reloads that place.
        assertEquals(17, f.fmtr_all.getChildCount());
        assertEquals("全国", highlightedCity());
        // Index 15 of the 17 entries is 广州市.
        CityView guangzhou = (CityView) f.fmtr_all.getChildAt(15);
        assertEquals("广州市", guangzhou.getViewText());
        guangzhou.performClick();
        // A pick stores its code in Hawk under CityCodeID and reloads that place. It also puts the
        // place first in the history section, which becomes visible and carries the highlight.
        assertEquals("440100", Hawk.get("CityCodeID"));
        waitForCards("广州市", "17.45");
        assertEquals(View.VISIBLE, f.fmtr_ll.getVisibility());
        assertEquals("广州市", ((CityView) f.fmtr_ll.getChildAt(0)).getViewText());
        assertEquals("广州市", highlightedCity());
    }

    @Test
    public void mapBridgePicksTheAreaAndBackClosesTheMapFirst() throws Exception {
        // The map page is loaded at start, and tapping the map entry shows the WebView panel.
        assertTrue(shadowOf(f.webView).getLastLoadedUrl().endsWith("/map/map.html"));
        f.fmt_map_content.performClick();
        assertEquals(View.VISIBLE, f.RRWebView.getVisibility());

        // What the page's buttons call; WebView runs it on its own thread.
        final JsBean bridge = (JsBean) shadowOf(f.webView).getJavascriptInterface("android");
        // The bridge is called on a separate thread and joined, so whatever it changes on screen
        // must reach the main thread by itself.
        Thread page = new Thread(() -> bridge.sendCityId("370000", 1));
        page.start();
        page.join();
        // The pick shows the province name in a toast and stores its code.
        waitForCards("山东省", "16.14");
        assertEquals("山东省", ShadowToast.getTextOfLatestToast());
        assertEquals("370000", Hawk.get("CityCodeID"));

        // A pick before the city list has come is left alone.
        List<?> cities = Hawk.get("CityCode");
        // With the CityCode list removed from Hawk, the pick changes nothing and CityCodeID keeps
        // 370000. The list is put back afterwards.
        Hawk.delete("CityCode");
        page = new Thread(() -> bridge.sendCityId("440100", 1));
        page.start();
        page.join();
        AppTestSupport.waitUntil(() -> true);
        assertEquals("370000", Hawk.get("CityCodeID"));
        Hawk.put("CityCode", cities);

        View back = activity.getAppTitle().findViewById(R.id.app_title_left_button);
        View share = activity.getAppTitle().findViewById(R.id.app_title_right_button2);
        // While the map shows, share only closes it and starts nothing. The next share reaches the
        // storage check.
        share.performClick();
        assertEquals(View.GONE, f.RRWebView.getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        share.performClick();
        assertEquals("存储卡不可用，无法分享截图", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, the share starts an intent wrapping an image/jpg send that carries
        // a stream extra.
        share.performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));

        f.fmt_map_content.performClick();
        // Back first closes an open map and leaves the activity running. Only a second back
        // finishes it.
        back.performClick();
        assertEquals(View.GONE, f.RRWebView.getVisibility());
        assertFalse(activity.isFinishing());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chartInACommaLocaleAndAFlatWeek() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
        try {
            f.fmt_mouth.performClick();
            AppTestSupport.waitUntil(() -> ((List<?>) chart(f.fmt_chartView, "Data")).size() == 30);
            MarketPriceTest.assertEvenYLabels(f.fmt_chartView);
        } finally {
            Locale.setDefault(locale);
        }
        List<String> week = Arrays.asList("01/01", "01/02", "01/03", "01/04", "01/05", "01/06", "01/07");
        // This setChartView takes no last-year series, and a flat week at 16.3 still draws red.
        f.setChartView(week, week, Arrays.asList("16.3", "16.3", "16.3", "16.3", "16.3", "16.3", "16.3"), 16.3f, 16.3f);
        MarketPriceTest.measure(f.fmt_chartView);
        List<Float> flat = MarketPriceTest.drawnY(f.fmt_chartView, Color.RED);
        assertFalse(flat.isEmpty());
        for (float y : flat) assertEquals(335, y, 0.01); // along the bottom of the axes
    }

    @Test
    public void uploadAsksBeforeOverwritingAPrice() throws Exception {
        View upload = activity.getAppTitle().findViewById(R.id.app_title_right_button);
        upload.performClick();
        assertEquals(View.VISIBLE, f.upLoad.getVisibility());
        // The panel locks the drawer closed, and confirming with nothing chosen shows a toast.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, f.fmt_drawerlayout.getDrawerLockMode(Gravity.LEFT));
        f.conirm.performClick();
        assertEquals("所有信息全部填写才能保存", ShadowToast.getTextOfLatestToast());

        // The third choice sets the unit shown beside the field. The field keeps at most two
        // decimals, so "2450.123" reads "2450.12".
        f.uploadChoose.getChildAt(2).performClick();
        assertEquals("（元/吨）", f.uploadEditTextUnit.getText().toString());
        f.uploadEditText.setText("2450.123");
        assertEquals("2450.12", f.uploadEditText.getText().toString());
        f.conirm.performClick();
        AppTestSupport.waitUntil(() -> "上报成功!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful upload hides the panel, empties the field and unlocks the drawer.
        assertEquals(View.GONE, f.upLoad.getVisibility());
        assertEquals("", f.uploadEditText.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, f.fmt_drawerlayout.getDrawerLockMode(Gravity.LEFT));

        // Toasts are reset so the null check below proves that no toast came before the overwrite
        // question.
        ShadowToast.reset();
        upload.performClick();
        f.uploadChoose.getChildAt(2).performClick();
        f.uploadEditText.setText("2460");
        f.conirm.performClick();
        // A second upload for the same category asks before overwriting. The success toast comes
        // only after the positive button.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已经存在价格，是否覆盖", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> "上报成功!".equals(ShadowToast.getTextOfLatestToast()));

        f.fmtr_all.getChildAt(0).performClick(); // 全国 again: the cards show the new price
        AppTestSupport.waitUntil(() -> "2460.00".equals(card(2, R.id.CardView_num)));
    }
}
