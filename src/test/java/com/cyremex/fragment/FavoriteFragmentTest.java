/*
 * Logs in through the API, stores the token and user id in Hawk, opens HomeActivity_ and takes one
 * favourite proof through the UI from start to end. Long presses in the proof grid each confirm a
 * dialog, FavoriteService is then queried directly, and the mine tab leads to the favourites list,
 * whose rows are read by title. The last part pauses home, runs the report screen built from a
 * captured intent, then resumes home to check that the list reloaded.
 */
package com.cyremex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.ProveNewDetialActivity_;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.cyremex.serivce.FavoriteService;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: added by a long press in the proof grid, listed, opened and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FavoriteFragmentTest {

    private ActivityController<HomeActivity_> controller;
    private HomeActivity_ home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        Map<String, Object> account = new HashMap<>();
        account.put("account", "zhangsan");
        account.put("password", "123456");
        // execute() runs the login synchronously on the test thread. body() and getData() are used
        // unchecked, so a failed login ends setUp with a NullPointerException.
        LoginBean.DataBean user = Api.getRetrofitOld().create(Api.Login.class).Login(account).execute().body().getData();
        Hawk.put("LOGINTOKEN", user.getToken());
        Hawk.put("USERID", user.getUserId());
        // The Hawk values are written before the activity is built, so they are already present
        // when the home screen starts.
        controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        home = controller.get();
    }

    /**
     * Returns the first attached fragment that is an instance of type, or null. Callers
     * dereference the result at once.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static List<String> titles(RecyclerView list) {
        // Idles 500 ms of looper time first so pending loads and layout can run. Only attached
        // children are read, so rows off screen are not counted; the class runs on a 2000dp tall
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }

    private static void confirm(String title) {
        // Fails if no dialog was shown. The positive click is followed by an idle so the work it
        // posts runs before the caller checks.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressAddsListOpensAndRemoves() throws Exception {
        home.findViewById(R.id.proveTab).performClick();
        RecyclerView grid = fragment(ProveFragment.class).canContentView;
        AppTestSupport.waitUntil(() -> titles(grid).size() == 4);
        // Row 0 is favourited twice, so three confirmations over two distinct proofs must leave
        // two entries for user "1001".
        for (int row : new int[]{0, 1, 0}) {
            grid.getChildAt(row).performLongClick();
            confirm("是否收藏此项实证？");
        }
        assertEquals("a proof is kept once", 2, FavoriteService.shareInstance().selectFavorite("1001").size());

        home.findViewById(R.id.mineTab).performClick();
        home.findViewById(R.id.favoriteLayout).performClick();
        RecyclerView list = fragment(FavoriteFragment.class).proveRecyclerView;
        assertEquals("[寿光育肥实证, 郑州保育实证]", titles(list).toString());

        // The first favourite row must start ProveNewDetialActivity_ with proveId 1. The intent is
        // kept to build the report screen below.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProveNewDetialActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("proveId", 0));

        list.getChildAt(1).performLongClick();
        confirm("是否确认取消收藏此项实证？");
        assertEquals("[寿光育肥实证]", titles(list).toString());

        // Unfavourited inside the opened report: the list is current on return.
        controller.pause().stop();
        // Home is paused and stopped first, as when another screen covers it. The report is built
        // from the intent captured above, so it shows proof 1.
        ActivityController<ProveNewDetialActivity_> report = Robolectric.buildActivity(ProveNewDetialActivity_.class, opened).setup();
        report.get().findViewById(R.id.app_title_right_button0).performClick();
        report.get().findViewById(R.id.app_title_left_button).performClick();
        report.pause().stop().destroy();
        assertFalse(FavoriteService.shareInstance().isFavoriteProve(1, "1001"));
        // Home is only restarted and resumed, so the empty list shows that the fragment reloads on
        // its own when it returns.
        controller.restart().resume();
        assertEquals("[]", titles(list).toString());
    }
}
