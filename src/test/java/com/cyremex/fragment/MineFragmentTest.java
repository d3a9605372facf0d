/*
 * Robolectric tests check the two lists of MineFragment on the home screen: the queue list, which
 * shows saved local drafts ahead of the server's proofs, and the past list. setUp logs in through
 * the old Retrofit API and clears the drafts kept by ProveDataUtil. It then seeds three drafts,
 * opens the mine tab and waits until the queue shows four rows. The tests tap or long-press rows,
 * read the Intent of the next started activity, confirm the delete dialog and wait for the row
 * titles to match. The h2000dp qualifier gives a tall screen; rows and tap index child views by
 * position, so they rely on the rows being laid out at once.
 */
package com.cyremex.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.cyremex.model.ProveBasisOneBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.utils.ProveDataUtil;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My proofs: the server list with the local drafts, routing by status, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MineFragmentTest {

    /**
     * Found in setUp among the home screen's fragments.
     */
    private MineFragment mine;

    /**
     * Saves a draft under id through ProveDataUtil, with the same number as its date and the farm
     * name as its row title; the status and saved flag decide how or whether it is listed.
     */
    private static void draft(long id, String status, boolean saved, String farm) {
        ProveDataBean bean = new ProveDataBean();
        bean.setId(id);
        bean.setStatus(status);
        bean.setSave(saved);
        bean.setDate(id);
        ProveBasisOneBean one = new ProveBasisOneBean();
        one.setPigFarmName(farm);
        bean.setBasisOneBean(one);
        ProveDataUtil.save(id, bean);
    }

    /**
     * Logs in as zhangsan synchronously; unlike ProductScreensTest.logIn, it stores only the token
     * and user id and leaves Api.paramsMap as it is.
     */
    private static void login() throws Exception {
        Map<String, Object> account = new HashMap<>();
        account.put("account", "zhangsan");
        account.put("password", "123456");
        LoginBean.DataBean user = Api.getRetrofitOld().create(Api.Login.class).Login(account).execute().body().getData();
        Hawk.put("LOGINTOKEN", user.getToken());
        Hawk.put("USERID", user.getUserId());
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        login();
        // Drafts are cleared before seeding, so each test starts from the same three.
        ProveDataUtil.deleteAll();
        draft(1000L, "A", true, "本地初重场");
        draft(2000L, "C", true, "本地末重场");
        // The unsaved draft 3000 is expected to be gone once the tab shows.
        draft(3000L, "A", false, "未保存场");
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        home.findViewById(R.id.mineTab).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        // The two saved drafts come first, in the order 1000 then 2000, ahead of the server's two
        // proofs.
        rowsAre(mine.queueRecyclerView, "[本地初重场, 本地末重场, 青岛保育实证, 济南历城育肥实证]");
    }

    /**
     * Reads the text view with the given id from each laid-out child, so only rows that have views
     * are counted.
     */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return rows;
    }

    private static void rowsAre(RecyclerView list, String titles) throws Exception {
        AppTestSupport.waitUntil(() -> {
            // Each check advances the main looper 200 ms so loads and rebinds can finish between
            // comparisons; the titles are compared in the List's toString form.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return titles.equals(rows(list, R.id.title).toString());
        });
    }

    /**
     * Clicks the child view at that position and returns the Intent it started, or null if it
     * started none.
     */
    private static Intent tap(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void queueAndPastListsRouteByStatus() throws Exception {
        assertEquals("an unsaved draft is dropped", null, ProveDataUtil.getData(3000L));
        // The status texts line up with the four queue rows: the two drafts, then the two server
        // proofs.
        assertEquals("[初重·已保存, 末重·已保存, 末重·已提交, 初重·已提交]", rows(mine.queueRecyclerView, R.id.status).toString());
        RecyclerView past = mine.pastRecyclerView;
        rowsAre(past, "[寿光育肥实证, 石家庄教槽实证, 潍坊诸城育肥实证, 洛阳育肥实证]");
        assertEquals("[已上线, 已上线, 不合格, 虚假实证]", rows(past, R.id.status).toString());

        // Expected editor fragment for each queue row; row 2 is null because it opens a report
        // activity instead, which is checked below.
        String[] editors = {ProveEditBasisFragment_.class.getName(), ProveEditEndFragment_.class.getName(), null, ProveClentEndOneFragment_.class.getName()};
        for (int row : new int[]{0, 1, 3}) {
            Intent opened = tap(mine.queueRecyclerView, row);
            assertEquals(editors[row], opened.getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
            // The drafts in rows 0 and 1 are passed by id and saved flag; the server proof in row
            // 3 is passed whole as the dataBean extra.
            if (row < 2) {
                assertEquals(row == 0 ? 1000L : 2000L, opened.getLongExtra("beanId", 0));
                assertTrue(opened.getBooleanExtra("isSaved", false));
            } else {
                assertTrue(opened.hasExtra("dataBean"));
            }
        }
        // Row 2 is the server proof that opens ProveNewDetialActivity_ with proveId 6.
        Intent finalSubmitted = tap(mine.queueRecyclerView, 2);
        assertEquals(ProveNewDetialActivity_.class.getName(), finalSubmitted.getComponent().getClassName());
        assertEquals(6, finalSubmitted.getIntExtra("proveId", 0));

        // An online proof in the past list opens the report marked as the user's own, while row 2
        // starts nothing.
        Intent online = tap(past, 0);
        assertEquals(ProveNewDetialActivity_.class.getName(), online.getComponent().getClassName());
        assertEquals(1, online.getIntExtra("proveId", 0));
        assertTrue(online.getBooleanExtra("isSelf", false));
        assertNull("an unqualified proof does not open", tap(past, 2));
    }

    /** A finger held on the view until the long press fires, then lifted. */
    private static void hold(View v) {
        // The down and up events are 1000 ms apart, and the looper runs a full second between
        // them, past the long-press timeout, so a long press fires instead of a click.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the positive button of the dialog shown by the long press; the cast needs the support
     * AlertDialog.
     */
    private static void confirmDelete() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void longPressDeletesALocalDraftOrAServerProof() throws Exception {
        // Long-pressing the first draft must remove it both from ProveDataUtil and from the list.
        hold(mine.queueRecyclerView.getChildAt(0));
        assertNull("the press only asks, it opens no editor", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        confirmDelete();
        rowsAre(mine.queueRecyclerView, "[本地末重场, 青岛保育实证, 济南历城育肥实证]");
        assertNull(ProveDataUtil.getData(1000L));

        // After the first delete, child 2 is the second server proof, and confirming removes that
        // row as well.
        hold(mine.queueRecyclerView.getChildAt(2));
        confirmDelete();
        rowsAre(mine.queueRecyclerView, "[本地末重场, 青岛保育实证]");
    }

    @Test
    public void aRowReusedForAFinalSubmittedProofOpensItOnALongPress() throws Exception {
        // The view of the first draft is bound again to the final-submitted proof, as on recycling.
        RecyclerView.ViewHolder draftRow = mine.queueRecyclerView.findViewHolderForAdapterPosition(0);
        // Binding position 2 onto the holder of position 0 mimics recycling; the long press must
        // then act on position 2's proof, not on the draft first bound there.
        mine.queueRecyclerView.getAdapter().bindViewHolder(draftRow, 2);
        hold(draftRow.itemView);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProveNewDetialActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(6, opened.getIntExtra("proveId", 0));
    }

    @Test
    public void offlineTheDraftsStillShowAndADeletedOneGoes() throws Exception {
        // A new login, then the network drops: no list was kept for this login.
        login();
        // With the server stopped, only the drafts can show; after the first is deleted, only
        // draft 2000 remains.
        AppTestSupport.server().stop();
        try {
            hold(mine.queueRecyclerView.getChildAt(0));
            confirmDelete();
            rowsAre(mine.queueRecyclerView, "[本地末重场]");
        } finally {
            // server() is called again so that later tests get a server after this one stopped it.
            AppTestSupport.server();
        }
    }
}
