/*
 * Robolectric tests of the proof grid in ProveFragment, reached by building HomeActivity_ and
 * clicking its proof tab. setUp finds the fragment among the activity's fragments and waits for
 * the first page of four titles, so every test starts from a loaded grid. The helpers work
 * together: settle runs the main looper for 500 ms, rows reads one text view from every grid
 * child, waitFor polls both until the titles match, and drag sends touch events to the refresh
 * layout. Popup filters are driven through popup, find and choose. The tests then check text and
 * distances, pulls, the detail intent, reordering on a location fix, the filters, and behaviour
 * offline or after the activity is destroyed.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.http.cms.Api;
import com.cyremex.model.ProveListBean;
import com.cyremex.serivce.LocationService;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The proof tab: grid, pull to refresh, load more, reload on a location, and its filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProveListTest {

    /**
     * Kept so the last test can pause, stop and destroy the home screen.
     */
    private ActivityController<HomeActivity_> controller;
    private HomeActivity_ home;
    /**
     * Stays null if no ProveFragment is among the fragments; every rows call would then throw a
     * NullPointerException.
     */
    private ProveFragment prove;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Put into Hawk before the activity is built, so the value is already stored when the
        // screen comes up.
        Hawk.put("USERID", "1001");
        controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        home = controller.get();
        home.findViewById(R.id.proveTab).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProveFragment) prove = (ProveFragment) f;
        }
        // Blocks until the first page shows all four proofs in their default order.
        waitFor("[寿光育肥实证, 郑州保育实证, 石家庄教槽实证, 广州教保实证]");
    }

    private static void settle() {
        // Moves the main looper's clock forward 500 ms, running posted tasks and any delayed tasks
        // that fall due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private List<String> rows(int id) {
        List<String> rows = new ArrayList<>();
        // One entry per grid child, in child order. For the first page,
        // rows(R.id.title).toString() is "[寿光育肥实证, 郑州保育实证, 石家庄教槽实证, 广州教保实证]", the form waitFor
        // compares against.
        for (int i = 0; i < prove.canContentView.getChildCount(); i++) {
            rows.add(((TextView) prove.canContentView.getChildAt(i).findViewById(id)).getText().toString());
        }
        return rows;
    }

    /**
     * The expected text must match List.toString exactly, brackets and ", " separators included;
     * "[]" waits for an empty grid.
     */
    private void waitFor(String titles) throws Exception {
        AppTestSupport.waitUntil(() -> {
            // Settling inside the poll lets posted callbacks run before each check.
            settle();
            return titles.equals(rows(R.id.title).toString());
        });
    }

    /** A finger drag over the refresh layout: down, two moves, up. */
    private void drag(int dy) {
        View v = prove.refreshLayout;
        long t = SystemClock.uptimeMillis();
        // The drag starts at the view's centre; a positive dy pulls down and a negative dy pulls
        // up.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves give a gradual motion: for dy = 400 the finger moves 100 px, then reaches 400
        // px.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 4f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void gridRefreshesLoadsMoreAndReloadsOnALocation() throws Exception {
        View first = prove.canContentView.getChildAt(0);
        assertEquals("寿光宏发猪场/903,904", ((TextView) first.findViewById(R.id.address)).getText().toString());
        assertEquals("育肥", ((TextView) first.findViewById(R.id.tag)).getText().toString());
        // No location fix has arrived yet, so every distance still reads 0km.
        assertEquals("[0km, 0km, 0km, 0km]", rows(R.id.distance).toString());
        assertEquals("[12, 5, 3, 8]", rows(R.id.followNum).toString());

        // Somebody likes proof 3; pulling down shows the new count.
        Map<String, Object> like = new HashMap<>();
        like.put("objId", 3);
        like.put("type", "prove");
        Map<String, Object> lisi = new HashMap<>();
        lisi.put("account", "lisi");
        lisi.put("password", "654321");
        // The like is sent with the token from a fresh login, stored under LOGINTOKEN; the body
        // and data are assumed present.
        Hawk.put("LOGINTOKEN", Api.getRetrofitOld().create(Api.Login.class).Login(lisi).execute().body().getData().getToken());
        Api.paramsMap = like;
        Api.getRetrofitOld().create(Api.GetSupport.class).getSupport(like).execute();
        drag(400);
        AppTestSupport.waitUntil(() -> {
            settle();
            return "[12, 5, 4, 8]".equals(rows(R.id.followNum).toString());
        });
        // A top of 0 means the refresh header has slid fully back.
        assertEquals("the header goes back once the answer is in", 0, prove.canContentView.getTop());

        // Pulling up past the last proof: page 2 is empty.
        drag(-400);
        AppTestSupport.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Still four children, so the empty page appended nothing, and a top of 0 means the footer
        // has closed.
        assertEquals(4, prove.canContentView.getChildCount());
        assertEquals(0, prove.canContentView.getTop());

        // A tap opens the report of that proof.
        prove.canContentView.getChildAt(0).performClick();
        // Robolectric records every started intent, so the one fired by the tap can be read back
        // here.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProveNewDetialActivity_.class.getName(), report.getComponent().getClassName());
        // The default of 0 means a missing extra would fail against the expected id 1.
        assertEquals(1, report.getIntExtra("proveId", 0));
        assertEquals("寿光育肥实证", report.getStringExtra("title"));
        assertEquals(1, ((ProveListBean.DataBean) report.getSerializableExtra("proveListBean")).getId());

        // A fix in Guangzhou: the nearest proof comes first.
        Location here = new Location("gps");
        here.setLatitude(23.55);
        here.setLongitude(113.59);
        // Calls the shared service's listener directly to simulate a new fix.
        LocationService.shareInstance().onLocationChanged(here);
        try {
            waitFor("[广州教保实证, 郑州保育实证, 寿光育肥实证, 石家庄教槽实证]");
            assertEquals("0km", rows(R.id.distance).get(0));
        } finally {
            // Runs even if the wait fails, resetting the shared service with a fresh Location
            // whose latitude and longitude default to 0.
            LocationService.shareInstance().onLocationChanged(new Location("gps"));
        }

    }

    /** The window a popup put on screen last. */
    private View popup() {
        // The shadow window manager lists added views in order, so the last one is the newest
        // popup; an empty list would throw.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given text exactly, or
     * null when none does.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void choose(View popup, String... texts) {
        for (String text : texts) {
            // Settling before each lookup lets the previous click take effect first, because that
            // click may change what the popup shows.
            settle();
            TextView t = find(popup, text);
            // The text is the failure message, so a missing entry is named in the error.
            assertNotNull(text, t);
            t.performClick();
        }
    }

    @Test
    public void placeStageFeedScaleAndSortFilterTheGrid() throws Exception {
        prove.provePlace.performClick();
        // The dimmed background is visible while a popup is open and gone again once a choice is
        // made.
        assertEquals(View.VISIBLE, prove.proveBg.getVisibility());
        choose(popup(), "山东");
        waitFor("[寿光育肥实证]");
        assertEquals("山东", prove.local.getText().toString());
        assertEquals(View.GONE, prove.proveBg.getVisibility());

        // The place is remembered; "附近" drops it again.
        prove.provePlace.performClick();
        View places = popup();
        settle();
        // Uses the rows(View) overload, which reads R.id.tv from each row of the popup's list.
        assertEquals("[附近, 山东]", rows(places.findViewById(R.id.localOftenRv)).toString());
        choose(places, "附近");
        waitFor("[寿光育肥实证, 郑州保育实证, 石家庄教槽实证, 广州教保实证]");

        // A place without proofs empties the grid; a pull then ends as well.
        prove.provePlace.performClick();
        choose(popup(), "北京");
        waitFor("[]");
        drag(400);
        // Even with nothing to show, the pull must end with the header back at the top.
        AppTestSupport.waitUntil(() -> {
            settle();
            return prove.canContentView.getTop() == 0;
        });
        prove.provePlace.performClick();
        choose(popup(), "所有地址");
        waitFor("[寿光育肥实证, 郑州保育实证, 石家庄教槽实证, 广州教保实证]");

        // A nursery feed sets the stage; with the farm size only proof 2 is left.
        prove.proveStage.performClick();
        // Three clicks in one panel: a feed, a farm size, then confirm.
        choose(popup(), "910T", "专业户（30~300头猪）", "确定");
        waitFor("[郑州保育实证]");
        // Confirming an untouched panel clears the three filters.
        prove.proveStage.performClick();
        choose(popup(), "确定");
        waitFor("[寿光育肥实证, 郑州保育实证, 石家庄教槽实证, 广州教保实证]");
        prove.proveStage.performClick();
        choose(popup(), "教保", "确定");
        waitFor("[广州教保实证]");
        prove.proveStage.performClick();
        choose(popup(), "确定");
        waitFor("[寿光育肥实证, 郑州保育实证, 石家庄教槽实证, 广州教保实证]");

        prove.proveFeed.performClick();
        choose(popup(), "料肉比");
        // Choosing a sort reorders the same four proofs and shows the chosen sort's name in the
        // queue label.
        waitFor("[石家庄教槽实证, 广州教保实证, 郑州保育实证, 寿光育肥实证]");
        assertEquals("料肉比", prove.queue.getText().toString());
        prove.proveFeed.performClick();
        choose(popup(), "日增重");
        waitFor("[寿光育肥实证, 郑州保育实证, 广州教保实证, 石家庄教槽实证]");
    }

    /** On a phone-sized screen the scale list scrolls into view in full. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void everyScaleChoiceShowsAndFilters() throws Exception {
        prove.proveStage.performClick();
        View panel = popup();
        settle();
        // The method-level config replaces the class's tall screen, so this checks that all four
        // scale rows are laid out.
        assertEquals("[全部, 散户（<30头猪）, 专业户（30~300头猪）, 规模猪场（>300头猪）]", rows(panel.findViewById(R.id.scaleRv)).toString());
        choose(panel, "规模猪场（>300头猪）", "确定");
        waitFor("[寿光育肥实证, 广州教保实证]");
    }

    /**
     * Unlike rows(int), this reads R.id.tv from the children of any list view passed in, such as a
     * popup's list.
     */
    private static List<String> rows(View list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            rows.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return rows;
    }

    @Test
    public void aFailedRequestEndsThePullAndAClosedTabNoLongerReloads() throws Exception {
        // Offline, a new place's first page fails, and so does the pull that retries it.
        AppTestSupport.server().stop();
        try {
            prove.provePlace.performClick();
            choose(popup(), "山东");
            // The place choice and the following pull both run while the server is stopped.
            drag(400);
            AppTestSupport.waitUntil(() -> {
                settle();
                return prove.canContentView.getTop() == 0;
            });
        } finally {
            // Calls server() again, as setUp does, before the next steps.
            AppTestSupport.server();
        }

        // Once home is closed, a location fix no longer reloads its grid.
        controller.pause().stop().destroy();
        // Sets a marker value; the assertion expects it unchanged, so any reload after the fix
        // that touched pageNum would fail the test.
        prove.pageNum = 2;
        LocationService.shareInstance().onLocationChanged(new Location("gps"));
        settle();
        assertEquals("the closed tab sent no request", 2, prove.pageNum);
    }
}
