/*
 * Logs in as the favourites test does, opens HomeActivity_ and takes the HomeFragment tagged
 * "HOME" to exercise its banner carousel and two entry buttons. Banner checks send real down and
 * up events through the window's decor view, so a still touch must count as a tap and a 40 px move
 * must not. Autoplay is checked both while running and after the activity is destroyed. The entry
 * checks go through hosted(), which asserts that an intent targets FragmentHostingActivity with
 * the expected fragment class.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.WebActivity;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ActivityController<HomeActivity_> controller;
    private HomeActivity_ home;
    private HomeFragment fragment;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        Map<String, Object> account = new HashMap<>();
        account.put("account", "zhangsan");
        account.put("password", "123456");
        LoginBean.DataBean user = Api.getRetrofitOld().create(Api.Login.class).Login(account).execute().body().getData();
        Hawk.put("LOGINTOKEN", user.getToken());
        Hawk.put("USERID", user.getUserId());
        controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        home = controller.get();
        fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("HOME");
    }

    /** A finger down and up on the banner, through the window as a user touches it; dx is the move in px. */
    private void touchBanner(int dx) {
        int[] at = new int[2];
        // The touch point is the banner's centre in window coordinates. For example, a banner at
        // (0, 100) sized 720 x 300 gives (360, 250), and with dx 40 the finger lifts at (400,
        // 250).
        fragment.homeBanner.getLocationInWindow(at);
        float x = at[0] + fragment.homeBanner.getWidth() / 2f, y = at[1] + fragment.homeBanner.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = home.getWindow().getDecorView();
        // Both events share the down time t, and the up comes 50 ms later. Dispatching through the
        // decor view lets every parent see the gesture on its way to the banner.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerCarouselOfTheIndexNewsAndATapOpensTheNews() throws Exception {
        // The news shown on the home page (showIndex 1), newest first: ids 2, 3, 4; five loops of pages.
        AppTestSupport.waitUntil(() -> fragment.homeBanner.getAdapter() != null);
        // Three news items repeated five times give 15 pages. Item 6 is 6 % 3 = 0, the first news,
        // and sits at the start of the middle loop.
        assertEquals(15, fragment.homeBanner.getAdapter().getCount());
        assertEquals(6, fragment.homeBanner.getCurrentItem());

        touchBanner(40);
        assertNull("a swipe opens nothing", shadowOf(home).getNextStartedActivity());
        // Item 7 is 7 % 3 = 1, the second news with id 3, which matches the nid in the expected
        // URL. Jumping without animation and idling settles the page before the tap.
        fragment.homeBanner.setCurrentItem(7, false);
        shadowOf(Looper.getMainLooper()).idle();
        touchBanner(0);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The base of the URL comes from the cyremex.server system property.
        assertEquals(System.getProperty("cyremex.server") + "/xst/pc/bus/viewNews?nid=3", page.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals("生猪价格本周小幅上涨", page.getStringExtra(WebActivity.EXTRA_TITLE));

        // Plays on by itself (every 5 s).
        AppTestSupport.waitUntil(() -> fragment.homeBanner.getCurrentItem() == 8);
    }

    @Test
    public void autoPlayStopsWhenHomeIsClosed() throws Exception {
        AppTestSupport.waitUntil(() -> fragment.homeBanner.getAdapter() != null);
        controller.pause().stop().destroy();
        int shown = fragment.homeBanner.getCurrentItem();
        // Six seconds is more than one 5 s autoplay period. Idling afterwards runs anything that
        // fell due, and the page must still not have moved.
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, fragment.homeBanner.getCurrentItem());
    }

    private Intent hosted(Intent intent, Class<?> fragmentClass) {
        assertEquals(FragmentHostingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fragmentClass.getName(), intent.getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
        return intent;
    }

    @Test
    public void groupBriefOpensTheCompanyScreenAndPriceToolTheMarketPrices() throws Exception {
        fragment.priceTool.performClick();
        hosted(shadowOf(home).getNextStartedActivity(), MarketPriceFragment_.class);

        // COMPANY_PDF must be in Hawk before the tap, since the PDF link opened below is compared
        // with it.
        AppTestSupport.waitUntil(() -> Hawk.get("COMPANY_PDF") != null);
        fragment.groupBrief.performClick();
        Intent company = hosted(shadowOf(home).getNextStartedActivity(), CompanyFragment_.class);
        FragmentHostingActivity host = Robolectric.buildActivity(FragmentHostingActivity.class, company).setup().get();
        assertEquals("集团简介", ((TextView) host.getAppTitle().findViewById(R.id.app_title_text)).getText().toString());
        host.findViewById(R.id.companyPdf).performClick();
        // The started intent wraps the viewing intent in EXTRA_INTENT. Its data must be the stored
        // PDF link and its type application/pdf.
        Intent pdf = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Hawk.get("COMPANY_PDF"), pdf.getDataString());
        assertEquals("application/pdf", pdf.getType());
    }
}
