/*
 * Drives MarketPriceFragment inside FragmentHostingActivity against the server from
 * AppTestSupport. It covers country and area prices, chart ranges, area choice by list and by
 * phone code, related and favourite areas, price upload, screenshot sharing, taps before the first
 * data, ChartView drawing, and the title and chart fragments on their own. The static helpers are
 * shared with MarketToolsTest: host() records each controller in OPEN, and closeAll() destroys and
 * forgets them after every test. chart() reads ChartView's private fields by reflection, while
 * measure() and drawnY() size the chart and record the y of what it draws in one colour.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.fragment.marketprice.PriceChartFragment;
import com.cyremex.fragment.marketprice.PriceChartFragment_;
import com.cyremex.http.ans.AnsAPI;
import com.cyremex.http.ans.AnsAPICallback;
import com.cyremex.model.anschina.response.AnsAreaPriceResponse;
import com.cyremex.standin.StandInServer;
import com.cyremex.view.ChartView;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Market price screen (job 35), its title and chart fragments (job 37), as reached from home's price tool. */
@RunWith(RobolectricTestRunner.class)
public class MarketPriceTest {

    private MarketPriceFragment f;
    /**
     * Kept so a test can hold its monitor while it taps, as
     * tapsBeforeTheFirstAreaHasComeChangeNothing does.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Favourite areas are stored under a key that ends in this id, shown as
        // favorite_area_price_1001 in the assertions.
        Hawk.put("USERID", "1001");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Static so that the helpers MarketToolsTest calls fill and empty the same list. Every host()
     * call adds to it and closeAll() clears it.
     */
    private static final List<ActivityController<FragmentHostingActivity>> OPEN = new ArrayList<>();

    /** Starts the host as FragmentHostingActivity.startFragment does. */
    static FragmentHostingActivity host(Class<? extends Fragment> fragment) {
        // startFragment only records the intent on the application's shadow. The intent is read
        // back and the activity built from it, so the intent the app actually makes is the one
        // tested.
        FragmentHostingActivity.startFragment(RuntimeEnvironment.getApplication(), fragment);
        return host(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static FragmentHostingActivity host(Intent intent) {
        // setup() takes the activity through create, start and resume. The controller goes into
        // OPEN so tearDown can destroy it.
        ActivityController<FragmentHostingActivity> controller = Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Closes the screens a test opened, so their fragments leave the event bus as on a device. */
    static void closeAll() {
        // Pause, stop and destroy follow the lifecycle order, so each screen leaves as it would on
        // a device.
        for (ActivityController<FragmentHostingActivity> controller : OPEN) controller.pause().stop().destroy();
        OPEN.clear();
    }

    /** What the chart was given to draw. */
    @SuppressWarnings("unchecked")
    static <T> T chart(ChartView chart, String name) throws Exception {
        // getDeclaredField looks only at ChartView itself, and the name must match its spelling,
        // such as "YLable". A wrong T shows up as a ClassCastException in the caller.
        Field field = ChartView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(chart);
    }

    /** The eight Y labels start at the lowest price, rise in equal steps and end near the highest. */
    static void assertEvenYLabels(ChartView chartView) throws Exception {
        String[] labels = chart(chartView, "YLable");
        // The step comes from the first two labels, and every later gap must match it within
        // 0.002. For example, labels from 10 in steps of 0.9 end at 16.3 and pass.
        // Float.parseFloat accepts only a dot, so labels written with a comma under a German
        // default locale throw here.
        float step = Float.parseFloat(labels[1]) - Float.parseFloat(labels[0]);
        for (int i = 2; i < labels.length; i++) {
            assertEquals(Arrays.toString(labels), step, Float.parseFloat(labels[i]) - Float.parseFloat(labels[i - 1]), 0.002);
        }
        // labels[7] needs at least eight labels, and the last must lie within 0.04 of the chart's
        // max field.
        assertEquals(Arrays.toString(labels), (float) chart(chartView, "max"), Float.parseFloat(labels[7]), 0.04);
    }

    /** Measures the chart at 800 x 400, which puts the bottom of its axes at y 335. */
    static void measure(ChartView chartView) {
        // Both specs are EXACTLY, so the chart gets 800 x 400 whatever its layout params say.
        chartView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    }

    /** Draws the chart and returns the y of every line end and dot in the given colour. */
    static List<Float> drawnY(ChartView chartView, int color) {
        final List<Float> ys = new ArrayList<>();
        // The Canvas subclass draws onto a real 800 x 400 bitmap but intercepts drawLine and
        // drawCircle. A line adds its start and end y and a circle its centre y, only when the
        // paint colour equals color exactly, alpha included; every other call draws normally.
        chartView.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (paint.getColor() == color) ys.addAll(Arrays.asList(startY, stopY));
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getColor() == color) ys.add(cy);
            }
        });
        return ys;
    }

    static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which ends
        // in a NullPointerException here.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, String text) {
        // Returns the first attached row whose subtree holds a TextView with exactly this text.
        // Otherwise it throws an AssertionError naming the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static View find(View v, String text) {
        // Searches depth first: the view itself, then each child in order. Views that are not
        // ViewGroups have no children to search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    private FragmentHostingActivity open() throws Exception {
        FragmentHostingActivity activity = host(MarketPriceFragment_.class);
        // The hosted fragment is tagged "common". The wait needs both the five price cards and the
        // chart's data before any test reads them.
        f = (MarketPriceFragment) activity.getFragment("common");
        AppTestSupport.waitUntil(() -> f.chartRecyclerView.getAdapter().getItemCount() == 5 && chart(f.fmt_chartView, "Data") != null);
        return activity;
    }

    private void waitForArea(String name, String pigPrice) throws Exception {
        // Both must match at once, so a new area name shown over the previous area's prices does
        // not pass.
        AppTestSupport.waitUntil(() -> name.equals(f.areaSelectorBtn.getText().toString())
                && pigPrice.equals(text(f.chartRecyclerView, 0, R.id.price_label)));
    }

    @Test
    public void showsTheCountrysPricesAndChartsEveryRange() throws Exception {
        FragmentHostingActivity activity = open();
        assertEquals("行情价格工具", ((TextView) activity.getAppTitle().findViewById(R.id.app_title_text)).getText().toString());
        assertEquals("全国", f.areaSelectorBtn.getText().toString());
        // The upload date is today in LocalDate's ISO form.
        assertEquals(LocalDate.now().toString(), f.uploadDateLabel.getText().toString());
        assertEquals("生猪", text(f.chartRecyclerView, 0, R.id.cate_name_label));
        assertEquals("16.30", text(f.chartRecyclerView, 0, R.id.price_label)); // 16.3 shows as 16.30
        assertEquals("元/吨", text(f.chartRecyclerView, 2, R.id.unit_tv));
        // The week's seven points end with 16.3, the same price the first card shows.
        List<String> week = chart(f.fmt_chartView, "Data");
        assertEquals(7, week.size());
        assertEquals("16.3", week.get(6));
        assertEvenYLabels(f.fmt_chartView);

        // The month range gives 30 points and the six-month range gives 180.
        f.fmt_mouth.performClick();
        AppTestSupport.waitUntil(() -> ((List<?>) chart(f.fmt_chartView, "Data")).size() == 30);
        f.fmt_mouths.performClick();
        AppTestSupport.waitUntil(() -> ((List<?>) chart(f.fmt_chartView, "Data")).size() == 180);
        // For the year, Data holds this year's days so far and greenData all of last year, 365 or
        // 366 points. The two year labels appear along with it.
        f.fmt_year.performClick();
        AppTestSupport.waitUntil(() -> f.chartIntroView.getVisibility() == View.VISIBLE);
        LocalDate today = LocalDate.now();
        assertEquals(today.getDayOfYear(), ((List<?>) chart(f.fmt_chartView, "Data")).size());
        assertEquals(today.minusYears(1).lengthOfYear(), ((List<?>) chart(f.fmt_chartView, "greenData")).size());
        assertEquals(today.getYear() + "年", f.thisYearLineLabel.getText().toString());
        assertEquals(today.getYear() - 1 + "年", f.lastYearLineLabel.getText().toString());

        // A card chooses the charted category and its underline; a new area starts again at the first card.
        f.chartRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping card 2 moves the chart to that category, with "2423.0" at index 6. It also moves
        // the underline from the first card to the third.
        AppTestSupport.waitUntil(() -> "2423.0".equals(((List<?>) chart(f.fmt_chartView, "Data")).get(6)));
        assertEquals(View.VISIBLE, f.whiteLine3.getVisibility());
        assertEquals(View.INVISIBLE, f.whiteLine1.getVisibility());
        f.areaSelectorBtn.performClick();
        // Opening the selector shows the gray backdrop. Choosing a row hides it again and loads
        // the province.
        assertEquals(View.VISIBLE, f.grayFilterBg.getVisibility());
        AppTestSupport.waitUntil(() -> f.cityRecyclerView.getChildCount() == 5);
        row(f.cityRecyclerView, "广东省").performClick();
        assertEquals(View.GONE, f.grayFilterBg.getVisibility());
        // After the area changes, the chart and the selection return to card 0 with the new pig
        // price of 17.28.
        waitForArea("广东省", "17.28");
        AppTestSupport.waitUntil(() -> "17.28".equals(((List<?>) chart(f.fmt_chartView, "Data")).get(6)));
        assertEquals(View.VISIBLE, f.whiteLine1.getVisibility());
        assertTrue(f.chartRecyclerView.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertFalse(f.chartRecyclerView.findViewHolderForAdapterPosition(2).itemView.isSelected());
    }

    @Test
    public void phoneCodeFindsTheCityWithRelatedAreasAndFavourites() throws Exception {
        open();
        // A search action on the phone code loads the matching city. Opening the selector then
        // shows its one province and two cities, and a second click closes it.
        f.telIdEditText.setText("0536");
        f.telIdEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForArea("潍坊市", "15.81");
        f.areaSelectorBtn.performClick();
        AppTestSupport.waitUntil(() -> f.parentRecyclerView.getChildCount() == 1 && f.cityRecyclerView.getChildCount() == 2);
        assertTrue(find(f.parentRecyclerView, "山东省") != null && find(f.cityRecyclerView, "寿光市") != null);
        f.areaSelectorBtn.performClick();

        // The star stores the area for this user and lists it with its prices.
        f.favoriteToggleBtn.performClick();
        // The stored list holds the area code "370700" under the key for user 1001.
        assertEquals(Arrays.asList("370700"), Hawk.get("favorite_area_price_1001"));
        AppTestSupport.waitUntil(() -> f.favoriteAreaRecyclerView.getChildCount() == 1);
        assertEquals("潍坊市", text(f.favoriteAreaRecyclerView, 0, R.id.area_name_label));
        assertEquals("15.81", text(f.favoriteAreaRecyclerView, 0, R.id.price1_label));

        f.relatedAreaBtn.performClick();
        // Related and favourite areas share one place, so showing the related list hides the
        // favourites.
        assertEquals(View.VISIBLE, f.relatedAreaRecyclerView.getVisibility());
        assertEquals(View.GONE, f.favoriteAreaRecyclerView.getVisibility());
        AppTestSupport.waitUntil(() -> f.relatedAreaRecyclerView.getChildCount() == 2);
        assertEquals("15.66", ((TextView) row(f.relatedAreaRecyclerView, "诸城市").findViewById(R.id.price1_label)).getText().toString());
        row(f.relatedAreaRecyclerView, "诸城市").performClick();
        waitForArea("诸城市", "15.66");
        // The related city is not a favourite, so the star reads unchecked once it loads.
        assertFalse(f.favoriteToggleBtn.isChecked());

        f.myFavoriteAreaBtn.performClick();
        AppTestSupport.waitUntil(() -> f.favoriteAreaRecyclerView.getChildCount() == 1);
        f.favoriteAreaRecyclerView.getChildAt(0).performClick();
        waitForArea("潍坊市", "15.81");
        // Loading a favourite sets the star again. Clicking the star removes the area from both
        // the list and Hawk.
        assertTrue(f.favoriteToggleBtn.isChecked());
        f.favoriteToggleBtn.performClick();
        AppTestSupport.waitUntil(() -> f.favoriteAreaRecyclerView.getChildCount() == 0);
        // The key must remain as an empty list. If it were deleted, this cast and size call would
        // throw.
        assertEquals(0, ((List<?>) Hawk.get("favorite_area_price_1001")).size());
    }

    @Test
    public void uploadedPricesShowOnTheNextVisit() throws Exception {
        FragmentHostingActivity activity = open();
        View upload = activity.getAppTitle().findViewById(R.id.app_title_right_button);
        upload.performClick();
        // The upload panel opens from the title's right button, and a tap on its backdrop closes
        // it.
        assertEquals(View.VISIBLE, f.uploadPriceBg.getVisibility());
        f.uploadPriceBg.performClick();
        assertEquals(View.GONE, f.uploadPriceBg.getVisibility());

        upload.performClick();
        // A lone "." is rejected with a toast, and the panel stays open for another try.
        f.shengzhuEdit.setText(".");
        f.confirmUploadPriceBtn.performClick();
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, f.uploadPriceBg.getVisibility());
        f.shengzhuEdit.setText("16.88");
        f.yumiEdit.setText("2450");
        f.confirmUploadPriceBtn.performClick();
        AppTestSupport.waitUntil(() -> "行情价格已上报".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, f.uploadPriceBg.getVisibility());

        // open() hosts a second screen and reassigns f. The first screen stays in OPEN until
        // tearDown.
        open();
        AppTestSupport.waitUntil(() -> "16.88".equals(text(f.chartRecyclerView, 0, R.id.price_label)));
        assertEquals("2450.00", text(f.chartRecyclerView, 2, R.id.price_label));
        // Card 1 was left empty in the upload and still shows 37.00. Uploaded values show with two
        // decimals, so 2450 becomes 2450.00.
        assertEquals("37.00", text(f.chartRecyclerView, 1, R.id.price_label));
    }

    @Test
    public void shareSendsTheScreenshot() throws Exception {
        FragmentHostingActivity activity = open();
        View share = activity.getAppTitle().findViewById(R.id.app_title_right_button2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        share.performClick();
        assertEquals("存储卡不可用，无法分享截图", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share.performClick();
        Bitmap first = f.screenshot;
        share.performClick(); // a second share takes its own screenshot
        assertNotSame(first, f.screenshot);
        // The first share's intent is discarded, so the next one read belongs to the second share:
        // a chooser wrapping the send intent.
        shadowOf(activity).getNextStartedActivity();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The screenshot file must sit at a fixed path under external storage and hold data.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "xst/ScreenImages/销售通价格实时行情.png"), shot);
        assertTrue(shot.length() > 0);
    }

    @Test
    public void tapsBeforeTheFirstAreaHasComeChangeNothing() throws Exception {
        synchronized (server) { // the stand-in answers once this block ends
            FragmentHostingActivity activity = host(MarketPriceFragment_.class);
            f = (MarketPriceFragment) activity.getFragment("common");
            f.favoriteToggleBtn.performClick();
            // With no area loaded yet the star does not toggle, and none of the other taps may
            // throw.
            assertFalse(f.favoriteToggleBtn.isChecked());
            f.relatedAreaBtn.performClick();
            f.fmt_mouth.performClick();
            activity.getAppTitle().findViewById(R.id.app_title_right_button).performClick();
            f.confirmUploadPriceBtn.performClick();
        }
        waitForArea("全国", "16.30");
        // The default empty list makes a missing key count as zero, so either way the check shows
        // nothing was saved.
        assertEquals(0, ((List<?>) Hawk.get("favorite_area_price_1001", new ArrayList<String>())).size());
    }

    /** Every point lands inside the axes, whatever the size, the values or the locale. */
    @Test
    public void chartDrawsEveryPointInsideItsAxes() throws Exception {
        List<String> week = Arrays.asList("01/01", "01/02", "01/03", "01/04", "01/05", "01/06", "01/07");
        String[] yLabels = {"10", "11", "12", "13", "14", "15", "16", "17"};
        ChartView chart = new ChartView(RuntimeEnvironment.getApplication());
        // Data before the first layout, a value that is not a number, a last-year line of two points.
        chart.SetInfo(week, yLabels, Arrays.asList("10", "11", "12", "-", "14", "15", "16"), Arrays.asList("12", "13"), week, 17, 10, null);
        measure(chart);
        chart.layout(0, 0, 800, 400);
        // After measure and layout at 800 x 400, the bottom of the axes (YPoint) is 335 and
        // YLength is their height. Every red y must therefore lie between 335 − YLength and 335.
        int bottom = chart(chart, "YPoint");
        assertEquals(335, bottom);
        for (float y : drawnY(chart, Color.RED)) assertTrue("y " + y, y >= bottom - (int) chart(chart, "YLength") && y <= bottom);
        // The two-point last-year series yields two green y values.
        assertEquals(2, drawnY(chart, Color.GREEN).size());
        // A flat week given to the chart as is: nothing drawn off the axes.
        chart.SetInfo(week, yLabels, Arrays.asList("16.3", "16.3", "16.3", "16.3", "16.3", "16.3", "16.3"), null, week, 16.3f, 16.3f, null);
        // With max equal to min the range is zero, and the chart draws nothing red rather than
        // points off the axes.
        assertEquals(Arrays.asList(), drawnY(chart, Color.RED));
        chart.SetInfo(week, yLabels, new ArrayList<String>(), null, week, 17, 10, null);
        // Measuring after an empty series must not throw.
        measure(chart); // an empty series measures too

        // The default Locale is JVM-wide, so it is restored in finally for the other tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
        try {
            // open() runs under the German locale, so any label written with a comma fails to
            // parse in assertEvenYLabels.
            open();
            assertEvenYLabels(f.fmt_chartView);
        } finally {
            Locale.setDefault(locale);
        }
        // The screen draws a flat week along the bottom of its axes.
        f.setChartView(week, week, Arrays.asList("16.3", "16.3", "16.3", "16.3", "16.3", "16.3", "16.3"), null, 16.3f, 16.3f);
        // Unlike the raw SetInfo call above with the same flat data, the screen's setChartView
        // draws red, and all of it at y 335.
        measure(f.fmt_chartView);
        List<Float> flat = drawnY(f.fmt_chartView, Color.RED);
        assertFalse(flat.isEmpty());
        for (float y : flat) assertEquals(335, y, 0.01);
    }

    @Test
    public void titleAndChartFragmentsShowTheirViews() throws Exception {
        FragmentHostingActivity title = host(MarketPriceTitleFragment_.class);
        // Hosted alone, the title fragment shows the phone-code field and both buttons.
        assertEquals("电话区号", ((TextView) title.findViewById(R.id.search_tel_id)).getHint().toString());
        assertTrue(title.findViewById(R.id.area_selector_btn).isShown());
        assertTrue(title.findViewById(R.id.favorite_toggle_btn).isShown());

        FragmentHostingActivity host = host(PriceChartFragment_.class);
        final PriceChartFragment chartFragment = (PriceChartFragment) host.getFragment("common");
        final RecyclerView cards = (RecyclerView) host.findViewById(R.id.chart_recycler_view);
        // Prices for area 440100 are fetched directly, with the host as context, and handed to
        // refresh(). The first card's 17.45 matches what MarketToolsTest shows for that code.
        AnsAPI.getAreaPrice("440100", host, new AnsAPICallback<AnsAreaPriceResponse>() {
            @Override
            protected void onOk(android.content.Context context, AnsAreaPriceResponse response, boolean isCache) {
                chartFragment.refresh(response.getData().getPrice());
            }
        });
        AppTestSupport.waitUntil(() -> cards.getChildCount() > 2);
        assertEquals("生猪", text(cards, 0, R.id.cate_name_label));
        assertEquals("17.45", text(cards, 0, R.id.price_label));
        // Tapping a card selects it and clears the one selected before.
        cards.getChildAt(1).performClick();
        AppTestSupport.waitUntil(() -> cards.getChildAt(1).isSelected());
        assertFalse(cards.getChildAt(0).isSelected());
    }
}
