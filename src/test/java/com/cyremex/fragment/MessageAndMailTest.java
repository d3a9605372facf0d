/*
 * Robolectric tests drive the news tab of the home screen and the platform message list hosted in
 * FragmentHostingActivity, against the server from AppTestSupport.server(), after setUp has logged
 * in. Each test builds the screen and waits on the row count of the fragment's RecyclerView. It
 * then simulates drags through pull, reads row texts through text, and checks the Intent recorded
 * for the next started activity. Paging ends with the no-more toast after a short page. A downward
 * pull replaces the adapter, which the tests detect by comparing adapter identity. One test
 * reseeds the server data from a temp JSON file named in a system property before resetting it.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.activity.WebActivity;
import com.cyremex.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

import static com.cyremex.fragment.ProductScreensTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News tab (job 17) and platform messages (job 18). */
@RunWith(RobolectricTestRunner.class)
public class MessageAndMailTest {

    /**
     * Set in setUp; only newsListTakesTheNextPageAfterAShortOne uses it, to reset the server data.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Puts the token, head, name and user id into Hawk before any screen is built in a test.
        ProductScreensTest.logIn();
    }

    /**
     * Pops the next Intent that Robolectric recorded for startActivity; each call consumes one,
     * and null comes back when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger drag over the refresh layout: down positive pulls to refresh, negative loads more. */
    private static void pull(View layout, RecyclerView list, int dy) {
        // Scrolls to the edge the drag acts on: the last row for a negative dy (load more) and the
        // first row for a positive one (refresh); settle lets the scroll finish before the touch
        // starts.
        list.scrollToPosition(dy < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        settle();
        // All four events share one timestamp, so only the distance of the drag matters, not its
        // speed.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        // The drag starts at the layout's centre and moves in two steps, first half of dy and then
        // all of it; for dy -1000 on a layout 800 high, y goes 400, -100, -600.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static String text(RecyclerView list, int row, int id) {
        // Settles first so the row's view holder is bound; a row that is not laid out gives a null
        // holder and the call throws.
        settle();
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, so waitUntil conditions can run before the first
        // load without a NullPointerException.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void newsListRefreshesLoadsMoreSwitchesCategoryAndOpensARow() throws Exception {
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        home.findViewById(R.id.msgTab).performClick();
        MessageFragment news = null;
        // Scans every fragment rather than looking up a tag; the last MessageFragment found wins,
        // and news stays null if the tab added none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) news = (MessageFragment) f;
        }
        final RecyclerView list = news.can_content_view;
        // The first page holds eight rows.
        AppTestSupport.waitUntil(() -> count(list) == 8);
        assertEquals("春季养殖技术交流会报名开始", text(list, 0, R.id.msgTitle));
        assertEquals("活动", text(list, 0, R.id.msgType));
        assertEquals("新闻", text(list, 1, R.id.msgType));

        // Page 2 is empty; the next pull up tells there is no more.
        final View layout = news.refresh;
        // The condition pulls once more on each check, so loading more repeats until the no-more
        // toast is the latest one.
        pull(layout, list, -1000);
        AppTestSupport.waitUntil(() -> {
            pull(layout, list, -1000);
            return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
        });
        // The empty page adds nothing, so the count is still eight.
        assertEquals(8, count(list));

        // A refresh keeps eight rows, so it is detected by a new adapter instance rather than by
        // the count.
        final RecyclerView.Adapter before = list.getAdapter();
        pull(layout, list, 1000);
        AppTestSupport.waitUntil(() -> list.getAdapter() != before);
        assertEquals(8, count(list));

        home.findViewById(R.id.fplPhase).performClick();
        // The category popup is the latest PopupWindow, and its content view's children are the
        // category rows.
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows.getChildAt(3).performClick(); // 学习
        // The category switch reloads the list with only the two rows of that category.
        AppTestSupport.waitUntil(() -> count(list) == 2);
        assertEquals("仔猪断奶期饲喂指南", text(list, 0, R.id.msgTitle));
        assertEquals("学习", text(list, 1, R.id.msgType));

        // Tapping a row starts WebActivity with the news page URL for its id and the row's title.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WebActivity.EXTRA_URL).endsWith("/xst/pc/bus/viewNews?nid=6"));
        assertEquals("仔猪断奶期饲喂指南", page.getStringExtra(WebActivity.EXTRA_TITLE));
    }

    /**
     * Opens the news tab, finds the fragment by the MSG tag and returns once its first page of
     * eight rows is in.
     */
    private static MessageFragment newsTab(HomeActivity_ home) throws Exception {
        home.findViewById(R.id.msgTab).performClick();
        final MessageFragment news = (MessageFragment) home.getSupportFragmentManager().findFragmentByTag("MSG");
        AppTestSupport.waitUntil(() -> count(news.can_content_view) == 8);
        return news;
    }

    @Test
    public void newsListTakesTheNextPageAfterAShortOne() throws Exception {
        MessageFragment news = newsTab(Robolectric.buildActivity(HomeActivity_.class).setup().get());
        // Ten older news are published after the short first page was shown.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/standin-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Copies the eighth news item ten times with ids 101 to 110, titles numbered 1 to 10 and
        // ages 41 to 50 days, all appended after the originals.
        JsonArray list = data.getAsJsonArray("news");
        for (int i = 1; i <= 10; i++) {
            JsonObject item = list.get(7).getAsJsonObject().deepCopy();
            item.addProperty("id", 100 + i);
            item.addProperty("title", "往期新闻" + i);
            item.addProperty("createTimeDaysAgo", 40 + i);
            list.add(item);
        }
        // The changed data goes to a temp file whose path reaches the server through DATA_PROPERTY
        // while reset runs; the finally block clears the JVM-wide property even if reset throws.
        File seed = File.createTempFile("standin-data", ".json");
        Files.write(seed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInServer.DATA_PROPERTY, seed.getPath());
        try {
            server.reset();
        } finally {
            System.clearProperty(StandInServer.DATA_PROPERTY);
        }
        final RecyclerView rows = news.can_content_view;
        // One load-more after the short first page brings in the next page; the list then counts
        // 16 rows.
        pull(news.refresh, rows, -1000);
        AppTestSupport.waitUntil(() -> count(rows) == 16);
        // Scrolls so that row 15, the copy numbered 10, has a bound view holder before text reads
        // it.
        rows.scrollToPosition(15);
        assertEquals("往期新闻10", text(rows, 15, R.id.msgTitle));
    }

    @Test
    public void newsTabWithItsViewRebuiltStillFollowsTheCategory() throws Exception {
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        MessageFragment news = newsTab(home);
        // Detach and attach destroy and recreate the fragment's view while keeping the instance;
        // the list is read after the attach, so the assertions use the list of the rebuilt view.
        home.getSupportFragmentManager().beginTransaction().detach(news).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(news).commitNow();
        final RecyclerView list = news.can_content_view;
        AppTestSupport.waitUntil(() -> count(list) == 8);
        home.findViewById(R.id.fplPhase).performClick();
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows.getChildAt(3).performClick(); // 学习
        AppTestSupport.waitUntil(() -> count(list) == 2);
    }

    /**
     * Requests the URL directly and fails with the URL as the message unless the status is 200;
     * the \A delimiter makes next() return the whole UTF-8 body, and an empty body would throw
     * NoSuchElementException.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void platformMessageTappedWhileRefreshingOpens() throws Exception {
        // Hosts MailFragment_ directly, without the home screen, by naming its class in the
        // FRAGMENT_CLASS extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostingActivity.class)
                .putExtra(FragmentHostingActivity.FRAGMENT_CLASS, MailFragment_.class.getName());
        FragmentHostingActivity activity = Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup().get();
        MailFragment mail = (MailFragment) activity.getFragment(FragmentRegister.COMMON);
        final RecyclerView list = mail.can_content_view;
        AppTestSupport.waitUntil(() -> count(list) == 10);
        // The tap follows the refresh pull with no wait, so the row is tapped while the reload
        // runs; it must still open the first announcement.
        pull(mail.refresh, list, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(next().getStringExtra(WebActivity.EXTRA_URL).endsWith("viewAnnounce?aid=1"));
    }

    @Test
    public void platformMessagesRefreshLoadMoreAndOpenAPageOrAProofReport() throws Exception {
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // The mail button starts FragmentHostingActivity, and that recorded Intent is used to
        // build the activity.
        home.findViewById(R.id.mail).performClick();
        FragmentHostingActivity activity = Robolectric.buildActivity(FragmentHostingActivity.class, next()).setup().get();
        assertEquals("消息列表", ((TextView) activity.findViewById(R.id.app_title_text)).getText().toString());
        MailFragment mail = (MailFragment) activity.getFragment(FragmentRegister.COMMON);
        final RecyclerView list = mail.can_content_view;
        AppTestSupport.waitUntil(() -> count(list) == 10);
        assertEquals("平台升级公告", text(list, 0, R.id.mailTitle));
        // The date shows as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(list, 0, R.id.mailDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Load-more takes the count from 10 to 12; that page is short, so the next pull gets the
        // no-more toast and the count stays 12.
        pull(mail.refresh, list, -1000);
        AppTestSupport.waitUntil(() -> count(list) == 12);
        pull(mail.refresh, list, -1000); // page 2 was short
        AppTestSupport.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, count(list));
        final RecyclerView.Adapter before = list.getAdapter();
        // A refresh goes back to the first page only, which is ten rows.
        pull(mail.refresh, list, 1000);
        AppTestSupport.waitUntil(() -> list.getAdapter() != before);
        assertEquals(10, count(list));

        // Rows 0..2 are an announcement (type 1), a news item (type 2) and a proof (type 3).
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // fetch checks that the URL handed to WebActivity is served and carries the item's text.
        String url = next().getStringExtra(WebActivity.EXTRA_URL);
        assertTrue(url, url.endsWith("viewAnnounce?aid=1"));
        assertTrue(fetch(url).contains("平台升级公告"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        url = next().getStringExtra(WebActivity.EXTRA_URL);
        assertTrue(url, url.endsWith("viewNews?nid=2"));
        assertTrue(fetch(url).contains("903 育肥料"));

        // A proof row opens ProveNewDetialActivity_ with the proof id in proveId instead of a web
        // page.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent report = next();
        assertEquals(ProveNewDetialActivity_.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("proveId", 0));
    }
}
