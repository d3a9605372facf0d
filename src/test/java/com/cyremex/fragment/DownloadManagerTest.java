/*
 * Checks the more screen and the download manager it opens, which has a pending tab listing the
 * server's files and a downloaded tab kept in the Hawk entry DOWNLOADEDLIST. setUp opens the more
 * screen, taps its download entry and hosts the screen that intent names. pages then finds the two
 * child fragments, and setUp waits until the pending list has its first adapter. Helpers scroll a
 * row into view before reading it, pick a time range, refresh the pending list and download its
 * first row. tearDown closes the hosted screens through MarketPriceTest.closeAll.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.activity.WebActivity;
import com.cyremex.app.Constants;
import com.cyremex.http.cms.Api;
import com.cyremex.model.DownloadListBean;
import com.cyremex.standin.StandInServer;
import com.cyremex.view.PagerSlidingTabStrip;
import com.cyremex.view.SpinnerProductItemView;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.cyremex.fragment.MarketPriceTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more screen (job 38) and the download manager it opens (job 39). */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Used for its URL through setUp, and held as a lock in downloadAllRunsAgainAfterACancel.
     */
    private StandInServer server;
    private FragmentHostingActivity activity;
    /**
     * The hosting fragment with the tabs, the range picker and the bulk buttons; pending and done
     * are its two pages, found by pages and found again after a recreate.
     */
    private DownloadFragment f;
    private DownloadingFragment pending;
    private DownloadedFragment done;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        Constants.downloadedList = new ArrayList<>(); // as in a new process with nothing stored
        FragmentHostingActivity.startFragment(RuntimeEnvironment.getApplication(), FragmentRegister.MORE_ACTL_FRAGMENT);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // MarketPriceTest.host builds the screen from an intent; screens only record the intents
        // they start, so each one is built by hand.
        FragmentHostingActivity more = MarketPriceTest.host(intent);
        more.findViewById(R.id.download).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        // 0 is the default when the extra is missing, so a wrong intent fails here rather than
        // later.
        assertEquals(FragmentRegister.DOWNLOAD_FRAGMENT, next.getIntExtra(FragmentRegister.FRAGMENT_ID, 0));
        activity = MarketPriceTest.host(next);
        f = (DownloadFragment) activity.getFragment("common");
        pages(f);
        // The pending list gets its adapter when page 1 answers, so every test starts with that
        // page shown.
        AppTestSupport.waitUntil(() -> pending.can_content_view.getAdapter() != null);
    }

    private void pages(DownloadFragment host) {
        // Pages are matched by type, not position; a type that is not found leaves its field as it
        // was.
        for (Fragment page : host.getChildFragmentManager().getFragments()) {
            if (page instanceof DownloadingFragment) pending = (DownloadingFragment) page;
            if (page instanceof DownloadedFragment) done = (DownloadedFragment) page;
        }
    }

    @After
    public void tearDown() {
        MarketPriceTest.closeAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(RecyclerView list) {
        // No adapter counts as zero rows, so waits can begin before the first answer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds only rows near the screen; scrolling to the row and idling makes
        // its holder exist, otherwise findViewHolderForAdapterPosition gives null and this line
        // throws.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.titleText)).getText().toString();
    }

    private void pickRange(String range) {
        f.fplPhase.performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // The range popup is the newest window; find locates the text in it, and the loop climbs
        // to the enclosing SpinnerProductItemView, which is the view that handles the click.
        View hit = find(windows.getViews().get(windows.getViews().size() - 1), range);
        while (!(hit instanceof SpinnerProductItemView)) hit = (View) hit.getParent();
        hit.performClick();
    }

    /** Pull to refresh: page 1 comes back in a new adapter. */
    private void refreshPending() throws Exception {
        // The old adapter is kept so the wait ends only when the refresh sets a new one, since a
        // refresh can bring back the same row count.
        final RecyclerView.Adapter<?> before = pending.can_content_view.getAdapter();
        pending.onRefresh();
        AppTestSupport.waitUntil(() -> pending.can_content_view.getAdapter() != before);
    }

    private void downloadFirst() throws Exception {
        // Reset first so an earlier 已下载 toast cannot end the wait; the tap on row 0's down button
        // starts its download.
        ShadowToast.reset();
        row(pending.can_content_view, 0).findViewById(R.id.down).performClick();
        AppTestSupport.waitUntil(() -> "已下载".equals(ShadowToast.getTextOfLatestToast()));
    }

    private AlertDialog confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked, by its message text.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static File file(String name) {
        // Downloaded files are expected under Download/ on external storage, named after the
        // server file, e.g. 903育肥料介绍.pdf.
        return new File(Environment.getExternalStorageDirectory(), "Download/" + name);
    }

    @Test
    public void homeSideMenuLeadsToTheManager() throws Exception {
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // The more entry sits on the mine tab, so that tab is opened first.
        home.findViewById(R.id.mineTab).performClick();
        home.findViewById(R.id.more).performClick();
        FragmentHostingActivity more = MarketPriceTest.host(shadowOf(home).getNextStartedActivity());
        assertEquals("更多", ((TextView) more.getAppTitle().findViewById(R.id.app_title_text)).getText().toString());
        more.findViewById(R.id.download).performClick();
        assertEquals(FragmentRegister.DOWNLOAD_FRAGMENT, shadowOf(more).getNextStartedActivity().getIntExtra(FragmentRegister.FRAGMENT_ID, 0));
        more.findViewById(R.id.app_title_left_button).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void moreScreenOpensTheManagerWithItsTwoTabs() throws Exception {
        assertEquals("下载管理", ((TextView) activity.getAppTitle().findViewById(R.id.app_title_text)).getText().toString());
        assertTrue(find(f.tabs, "待下载") != null && find(f.tabs, "已下载") != null);
        Field indicator = PagerSlidingTabStrip.class.getDeclaredField("indicatorColor");
        indicator.setAccessible(true);
        // The strip's indicatorColor field is read through reflection; 0xFFEB2D31 is an opaque
        // ARGB colour.
        assertEquals(0xFFEB2D31, indicator.get(f.tabs));
        // On the pending tab only download-all is shown; switching to the downloaded tab swaps it
        // for edit.
        assertEquals(View.VISIBLE, f.downloadAll.getVisibility());
        assertEquals(View.GONE, f.downloadEdit.getVisibility());
        find(f.tabs, "已下载").performClick();
        idle();
        assertEquals(View.GONE, f.downloadAll.getVisibility());
        assertEquals(View.VISIBLE, f.downloadEdit.getVisibility());
    }

    @Test
    public void pendingListPagesRefreshesAndFiltersByTime() throws Exception {
        assertEquals(View.GONE, pending.loading.getVisibility());
        // Page 1 holds 10 rows; one load-more brings the last 2 (12 in all), and a second one
        // shows a toast instead.
        assertEquals(10, rows(pending.can_content_view));
        assertEquals("903 育肥料介绍", title(pending.can_content_view, 0));
        assertEquals("新闻", ((TextView) row(pending.can_content_view, 0).findViewById(R.id.type)).getText().toString());
        pending.onLoadMore();
        AppTestSupport.waitUntil(() -> rows(pending.can_content_view) == 12);
        pending.onLoadMore();
        // The toast is read with no wait, so this answer is expected on the main thread right
        // away.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        pickRange("最近一个月");
        assertEquals("最近一个月", f.downloadRang.getText().toString());
        // The month range leaves 6 rows; a refresh must keep the range, so it still gives 6.
        AppTestSupport.waitUntil(() -> rows(pending.can_content_view) == 6);
        refreshPending();
        assertEquals(6, rows(pending.can_content_view));
    }

    @Test
    public void downloadOneThenLoadMoreAndOpenSources() throws Exception {
        downloadFirst();
        // The saved name drops the space in the title: the row 903 育肥料介绍 is saved as 903育肥料介绍.pdf.
        assertTrue(file("903育肥料介绍.pdf").length() > 0);
        // The downloaded row leaves the pending list (10 to 9), and the next row moves up to
        // position 0.
        assertEquals(9, rows(pending.can_content_view));
        assertEquals("903 育肥料视频", title(pending.can_content_view, 0));
        // The download is kept both in Hawk and on the downloaded tab.
        assertEquals(1, ((List<?>) Hawk.get("DOWNLOADEDLIST")).size());
        assertEquals(1, rows(done.can_content_view));
        assertEquals("903 育肥料介绍", title(done.can_content_view, 0));
        pending.onLoadMore();
        // A load-more now gives 11 rows, the 12 on the server less the downloaded one, with 新工厂宣传片
        // last at position 10.
        AppTestSupport.waitUntil(() -> rows(pending.can_content_view) == 11);
        assertEquals("新工厂宣传片", title(pending.can_content_view, 10));

        // A row's "more" opens what the file belongs to: its news page, or its proof's report.
        row(done.can_content_view, 0).findViewById(R.id.tv_more).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getStringExtra(WebActivity.EXTRA_URL).endsWith("/pc/bus/viewNews?nid=2"));
        for (String proofFile : new String[]{"寿光育肥实证初重", "寿光育肥实证末重"}) {
            int at = 0;
            while (!proofFile.equals(title(pending.can_content_view, at))) at++;
            row(pending.can_content_view, at).findViewById(R.id.tv_more).performClick();
            // Proof screens are started from the application context, so their intent is read from
            // the application's shadow, not the activity's.
            Intent proof = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ProveNewDetialActivity_.class.getName(), proof.getComponent().getClassName());
            // Both proof files belong to proof 1; the file name is the failure message.
            assertEquals(proofFile, 1, proof.getIntExtra("proveId", 0));
        }
    }

    @Test
    public void downloadAllFetchesTheWeeksFilesAndKeepsTheChosenRange() throws Exception {
        pickRange("最近一周");
        // The week range leaves 3 rows, and download-all then fetches all 3.
        AppTestSupport.waitUntil(() -> rows(pending.can_content_view) == 3);
        f.tv_uploadAll.performClick();
        AlertDialog dialog = confirm("正在下载");
        AppTestSupport.waitUntil(() -> rows(done.can_content_view) == 3);
        // Three downloads leave 3 stored entries and 3 files on disk.
        assertEquals(3, ((List<?>) Hawk.get("DOWNLOADEDLIST")).size());
        for (String name : new String[]{"903育肥料介绍.pdf", "903育肥料视频.mp4", "本周行情分析.pdf"}) {
            assertTrue(name, file(name).length() > 0);
        }
        // Pressing the negative button after all three files are done only closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        refreshPending();
        // A refresh asks the server again, which still lists the downloaded files, so 3 rows
        // return under the same range.
        assertEquals(3, rows(pending.can_content_view));
        assertEquals("最近一周", f.downloadRang.getText().toString());
    }

    /** The screen comes back whole after it is recreated (e.g. turned): its pages, lists and tabs. */
    @Test
    public void recreatedScreenKeepsItsPagesAndTabs() throws Exception {
        // A second screen is built from the same intent and recreated, as on a configuration
        // change; f and the pages are looked up again because the old ones belong to the first
        // activity.
        ActivityController<FragmentHostingActivity> again = Robolectric.buildActivity(FragmentHostingActivity.class, activity.getIntent()).setup();
        again.recreate();
        f = (DownloadFragment) again.get().getFragment("common");
        pages(f);
        AppTestSupport.waitUntil(() -> rows(pending.can_content_view) == 10);
        // Switching away and back checks that the tab listener still toggles the buttons after the
        // recreate.
        find(f.tabs, "已下载").performClick();
        find(f.tabs, "待下载").performClick();
        idle();
        assertEquals(View.VISIBLE, f.downloadAll.getVisibility());
        find(f.tabs, "已下载").performClick();
        done.onRefresh(); // nothing downloaded yet
        idle();
        assertEquals(0, rows(done.can_content_view));
        // Takes the recreated activity through pause, stop and destroy before the test ends.
        again.pause().stop().destroy();
    }

    /**
     * Rows downloaded together each leave the list when done, even scrolled off screen; a failed
     * one stays to be tried again and is not kept as downloaded.
     */
    @Test
    public void rowsDownloadTogetherAndAFailureIsNotKept() throws Exception {
        // Reads the pending fragment's own row list through reflection, so the test can change a
        // row's URL and later see which rows remain.
        Field list = DownloadingFragment.class.getDeclaredField("downloadList");
        list.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<DownloadListBean.DataBean> shown = (List<DownloadListBean.DataBean>) list.get(pending);
        DownloadListBean.DataBean broken = shown.get(0);
        Field url = DownloadListBean.DataBean.class.getDeclaredField("url");
        url.setAccessible(true);
        // Appending .missing makes row 0's file fail to download, while rows 2 and 3 keep their
        // URLs.
        url.set(broken, broken.getUrl() + ".missing");
        // The titles are read before any click, because a finished download removes its row and
        // shifts the positions after it.
        String second = title(pending.can_content_view, 2), third = title(pending.can_content_view, 3);
        ShadowToast.reset();
        List<View> down = new ArrayList<>();
        // All three buttons are collected before the first click for the same reason.
        for (int at : new int[]{0, 2, 3}) down.add(row(pending.can_content_view, at).findViewById(R.id.down));
        for (View button : down) button.performClick(); // together, before any of them answers
        // Scrolling 5000 px moves the clicked rows off screen, so their views can be recycled
        // while the downloads are still running.
        pending.can_content_view.scrollBy(0, 5000);
        // 10 rows less the 2 that succeed leaves 8; the broken row stays and is not stored.
        AppTestSupport.waitUntil(() -> rows(done.can_content_view) == 2 && rows(pending.can_content_view) == 8);
        assertEquals(2, ((List<?>) Hawk.get("DOWNLOADEDLIST")).size());
        for (DownloadListBean.DataBean left : shown) {
            assertFalse(left.getName(), second.equals(left.getTitle()) || third.equals(left.getTitle()));
        }
        assertTrue(shown.contains(broken));
    }

    /** Cancelling 一键下载 while its files are on the way leaves the next one free to run. */
    @Test
    public void downloadAllRunsAgainAfterACancel() throws Exception {
        // Starts download-all; the list request must be answered, but the file requests not yet.
        f.tv_uploadAll.performClick();
        Field answer = DownloadingFragment.class.getDeclaredField("downloadBean");
        answer.setAccessible(true);
        synchronized (server) { // the stand-in answers nothing while the test holds it
            // Polls for up to 60 seconds, idling the main looper on each turn, until the
            // fragment's downloadBean holds the answered list; wait(20) releases the monitor for a
            // moment each time.
            for (long end = System.currentTimeMillis() + 60000; answer.get(pending) == null; idle()) {
                assertTrue("the list came", System.currentTimeMillis() < end);
                server.wait(20); // lets the list through; the files then wait
            }
            // Cancel is pressed while the lock is still held, so no file answer can arrive before
            // it.
            confirm("正在下载").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
        }
        // After the lock is released, the test waits one more second of real time so that any
        // download the cancel did not stop could land.
        final long settled = System.currentTimeMillis() + 1000;
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > settled);
        // No file may reach the downloaded tab after the cancel.
        assertEquals(0, rows(done.can_content_view));

        f.tv_uploadAll.performClick();
        // The second run must start and finish, reaching 3 downloaded rows, so the cancel left
        // nothing blocking it.
        AppTestSupport.waitUntil(() -> rows(done.can_content_view) == 3);
        assertTrue(file("本周行情分析.pdf").length() > 0);
    }

    /** With more stored rows than the screen shows, a checked row is deleted each time. */
    @Test
    public void bulkDeleteWorksOnAListLongerThanTheScreen() throws Exception {
        Map<String, Object> all = new HashMap<>();
        all.put("pageNum", 1);
        all.put("pageSize", 20);
        // The shared Api.paramsMap is set to this request's parameters before the call is made.
        Api.paramsMap = all;
        // A page size of 20 brings all 12 server files in one answer, and all of them are stored
        // as downloaded.
        List<DownloadListBean.DataBean> stored = Api.getRetrofitOld().create(Api.GetDownloadList.class).getDownloadList(all).execute().body().getData();
        Hawk.put("DOWNLOADEDLIST", stored);
        find(f.tabs, "已下载").performClick();
        done.onRefresh();
        idle();
        assertEquals(12, rows(done.can_content_view));
        // Fewer child views than rows shows the list is longer than the screen, so an adapter
        // position is not a child index.
        assertTrue(done.can_content_view.getChildCount() < 12);
        // Two rounds, 12 to 11 and then 10; each round enters edit mode again, because a delete
        // ends it.
        for (int left = 11; left >= 10; left--) {
            f.downloadEdit.performClick();
            idle();
            row(done.can_content_view, 0).findViewById(R.id.cb).performClick();
            f.delete.performClick();
            confirm("确认删除选择文件？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(left, rows(done.can_content_view));
            assertEquals(left, ((List<?>) Hawk.get("DOWNLOADEDLIST")).size());
        }
    }

    @Test
    public void downloadedListEditsAndDeletes() throws Exception {
        // Downloads row 0, 903 育肥料介绍.
        downloadFirst();
        refreshPending(); // the same file again, then the next two
        downloadFirst();
        downloadFirst();
        // Row 0 now holds the third distinct file; its title is kept to check that it outlives the
        // row delete.
        String last = title(pending.can_content_view, 0);
        downloadFirst();
        find(f.tabs, "已下载").performClick();
        // Four entries: the first file twice, then the two after it.
        AppTestSupport.waitUntil(() -> rows(done.can_content_view) == 4);

        // Edit shows the check boxes and the bar; a checked row is deleted and edit mode ends.
        f.downloadEdit.performClick();
        assertEquals(View.VISIBLE, f.deleteAllLayout.getVisibility());
        idle();
        int video = 0;
        while (!"903 育肥料视频".equals(title(done.can_content_view, video))) video++;
        CheckBox box = (CheckBox) row(done.can_content_view, video).findViewById(R.id.cb);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        f.delete.performClick();
        confirm("确认删除选择文件？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the one checked row leaves 3 rows and ends edit mode, hiding the bar and the
        // boxes.
        assertEquals(3, rows(done.can_content_view));
        assertEquals(View.GONE, f.deleteAllLayout.getVisibility());
        assertEquals(View.GONE, row(done.can_content_view, 0).findViewById(R.id.cb).getVisibility());
        f.downloadEdit.performClick();
        idle();
        assertEquals(View.VISIBLE, f.deleteAllLayout.getVisibility());
        assertEquals(View.VISIBLE, row(done.can_content_view, 0).findViewById(R.id.cb).getVisibility());
        // Cancel ends edit mode without deleting.
        f.cancel.performClick();
        idle();
        assertEquals(View.GONE, f.deleteAllLayout.getVisibility());
        assertEquals(View.GONE, row(done.can_content_view, 0).findViewById(R.id.cb).getVisibility());
        f.downloadEdit.performClick(); // leaving the tab also ends edit mode
        find(f.tabs, "待下载").performClick();
        find(f.tabs, "已下载").performClick();
        f.downloadEdit.performClick();
        idle();
        assertEquals(View.VISIBLE, f.deleteAllLayout.getVisibility());
        assertEquals(View.VISIBLE, row(done.can_content_view, 0).findViewById(R.id.cb).getVisibility());
        f.cancel.performClick();

        // A row's own delete removes that file's entries (it was downloaded twice) and no other.
        row(done.can_content_view, 0).findViewById(R.id.delete).performClick();
        confirm("确认删除？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The 3 entries less the 2 of that file leave 1, the third file kept as last, both in the
        // list and in Hawk.
        assertEquals(1, rows(done.can_content_view));
        assertEquals(last, title(done.can_content_view, 0));
        assertEquals(1, ((List<?>) Hawk.get("DOWNLOADEDLIST")).size());
    }
}
