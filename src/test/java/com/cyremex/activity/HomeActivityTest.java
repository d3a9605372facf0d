/*
 * Exercises the logged-in home screen: tab switching, the side menu under the mine tab, the
 * back-to-exit tip, company links fetched at start, search over proofs, the news type popup and
 * the header. Each test logs in through the real login API against the local server, copies the
 * answer into Hawk under the keys the activity reads, and only then builds HomeActivity_. Helpers
 * find the single visible fragment, read which drawable an icon came from, press back, and read or
 * click search rows.
 */
package com.cyremex.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.fragment.MailFragment_;
import com.cyremex.fragment.ProveDetailFragment_;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.cyremex.view.SpinnerProductItemView;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Rebuilt in setUp for each test; the header test replaces it after changing the stored user.
     */
    private HomeActivity_ home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        Map<String, Object> account = new HashMap<>();
        account.put("account", "zhangsan");
        account.put("password", "123456");
        // Synchronous execute() on the old-style Retrofit client; body() and getData() are used
        // without checks, so a refused login makes setUp throw.
        LoginBean.DataBean user = Api.getRetrofitOld().create(Api.Login.class).Login(account).execute().body().getData();
        Hawk.put("LOGINTOKEN", user.getToken());
        Hawk.put("USERHEAD", user.getHeadUrl());
        Hawk.put("USERNAME", user.getName());
        Hawk.put("USERID", user.getUserId());
        // Built after the Hawk writes so the screen sees the stored user; the header test relies
        // on this order.
        home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
    }

    /**
     * Returns the one fragment among the six tags that is not hidden, and fails if two are
     * visible. All six must have been added: a missing tag gives null and f.isHidden() throws.
     */
    private Fragment shown() {
        Fragment front = null;
        for (String tag : new String[]{"HOME", "PRODUCT", "PROVE", "MSG", "MINE", "FAVORITE"}) {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
            if (!f.isHidden()) {
                assertEquals("one fragment in front", null, front);
                front = f;
            }
        }
        return front;
    }

    private int createdFrom(ImageView icon) {
        // Robolectric's shadow records the resource id a drawable was inflated from, which tells
        // the on and off icons apart.
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void fiveTabsSwitchFragmentTitleAndTabLook() {
        LinearLayout[] tabs = {home.homeTab, home.productTab, home.proveTab, home.msgTab, home.mineTab};
        ImageView[] icons = {home.homeTabImg, home.productTabImg, home.proveTabImg, home.msgTabImg, home.mineTabImg};
        TextView[] texts = {home.homeTabText, home.productTabText, home.proveTabText, home.msgTabText, home.mineTabText};
        int[] on = {R.drawable.home_t, R.drawable.product_t, R.drawable.prove_t, R.drawable.msg_t, R.drawable.mine_t};
        int[] off = {R.drawable.home_f, R.drawable.product_f, R.drawable.prove_f, R.drawable.msg_f, R.drawable.mine_f};
        String[] tags = {"HOME", "PRODUCT", "PROVE", "MSG", "MINE"};
        String[] titles = {"首页", "方案", "实证", "资讯中心", "我的实证"};
        int red = home.getResources().getColor(R.color.red_eb2d31);
        int black = home.getResources().getColor(R.color.black);
        // Visits every tab, returns to the home tab, and lands again on tabs already seen (4 and
        // 2), which checks that a tab left behind gets its off look back.
        for (int t : new int[]{1, 2, 3, 4, 0, 4, 2}) {
            tabs[t].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tags[t], shown().getTag());
            assertEquals(titles[t], home.topBarTitle.getText().toString());
            for (int i = 0; i < 5; i++) {
                // For t = 2 the prove icon must come from prove_t and the other four from their _f
                // drawables.
                assertEquals(i == t ? on[i] : off[i], createdFrom(icons[i]));
                assertEquals(i == t ? red : home.getResources().getColor(R.color.gray_bar_text), texts[i].getCurrentTextColor());
                assertEquals(i == t, ((ColorDrawable) tabs[i].getBackground()).getColor() == black);
            }
            // The phase selector belongs only to the news tab (3), and the slide layout only to
            // the mine tab (4).
            assertEquals(t == 3 ? View.VISIBLE : View.GONE, home.fplPhase.getVisibility());
            assertEquals(t == 4 ? View.VISIBLE : View.GONE, home.slideLayout.getVisibility());
        }
    }

    @Test
    public void mineTabShowsTheSideMenuChoiceAndStudyOnlyTips() {
        // Choosing favourites from the mine tab's side menu shows the FAVORITE fragment under its
        // own title.
        home.mineTab.performClick();
        home.favoriteLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FAVORITE", shown().getTag());
        assertEquals("收藏夹", home.topBarTitle.getText().toString());
        // Another tab and back: the mine tab opens the favourites again.
        home.homeTab.performClick();
        home.mineTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FAVORITE", shown().getTag());
        assertEquals("收藏夹", home.topBarTitle.getText().toString());
        // Picking prove in the side menu, then leaving and coming back, brings the plain MINE
        // fragment back.
        home.proveLayout.performClick();
        home.proveTab.performClick();
        home.mineTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MINE", shown().getTag());
        assertEquals("我的实证", home.topBarTitle.getText().toString());

        home.studyLayout.performClick();
        // The study entry only shows a toast and starts no activity.
        assertEquals("新功能尚未开通,敬请期待!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    private void back() {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The app times presses with the wall clock.
        final long first = System.currentTimeMillis();
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() - first > 2100);
        back();
        assertFalse("a press after 2 s only tips again", home.isFinishing());
        // That makes two tips, one per press. The third press comes right after the second, inside
        // the window, and finishes the activity.
        assertEquals(2, ShadowToast.shownToastCount());
        back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void companyConstantsAreFetchedAndStored() throws Exception {
        // Waits for the video key, then checks the suffix of both stored paths.
        AppTestSupport.waitUntil(() -> Hawk.get("COMPANY_VIDEO") != null);
        assertTrue(((String) Hawk.get("COMPANY_PDF")).endsWith("/xst/files/company-intro.pdf"));
        assertTrue(((String) Hawk.get("COMPANY_VIDEO")).endsWith("/xst/files/company-intro.mp4"));
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // The items are proof title strings, so the joined list reads as titles in brackets.
        for (int i = 0; i < home.mListView.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(home.mListView.getAdapter().getItem(i)));
        }
        return rows;
    }

    private void search(String text) throws Exception {
        // A search installs a new adapter, so waiting for one other than the previous ties the
        // wait to this query's answer rather than an older one.
        final Object before = home.mListView.getAdapter();
        home.searchView.setQuery(text, false);
        AppTestSupport.waitUntil(() -> home.mListView.getAdapter() != null && home.mListView.getAdapter() != before);
    }

    private Intent openedProof(int row) {
        ListView list = home.mListView;
        // Passes row as both position and id; the screen must start FragmentHostingActivity naming
        // ProveDetailFragment_ as the fragment to host.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentHostingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ProveDetailFragment_.class.getName(), opened.getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
        return opened;
    }

    @Test
    public void searchListsTheQueryProofsAndARowOpensItsReport() throws Exception {
        home.searchAct.performClick();
        assertEquals(View.VISIBLE, home.searchBar.getVisibility());
        assertEquals(View.GONE, home.titleBar.getVisibility());

        // The second search must replace the first search's rows, not add to them.
        search("寿光");
        assertEquals(View.VISIBLE, home.mListView.getVisibility());
        assertEquals("[寿光育肥实证]", rows().toString());
        search("郑州");
        assertEquals("only the new query's rows", "[郑州保育实证]", rows().toString());
        Intent opened = openedProof(0);
        // Row 0 of the 郑州 result carries proof id 2, and the hosted report then loads that proof's
        // title from the server.
        assertEquals(2, opened.getIntExtra("proveId", -1));
        final FragmentHostingActivity report = Robolectric.buildActivity(FragmentHostingActivity.class, opened).setup().get();
        AppTestSupport.waitUntil(() -> "郑州保育实证".equals(((TextView) report.findViewById(R.id.fpd1Title)).getText().toString()));

        // Offline: the typed text only filters the rows already shown; a tapped row still opens its own proof.
        search("实证");
        // The broad query returns four proofs; the narrower query below is typed with the server
        // stopped.
        assertEquals("[寿光育肥实证, 郑州保育实证, 石家庄教槽实证, 广州教保实证]", rows().toString());
        AppTestSupport.server().stop();
        try {
            home.searchView.setQuery("石家庄", false);
            // Without the server a dialog appears and the list narrows to the one matching row,
            // which still opens proof 3.
            AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && home.mListView.getCount() == 1);
            ShadowDialog.getLatestDialog().dismiss();
            assertEquals("石家庄教槽实证", home.mListView.getItemAtPosition(0));
            assertEquals(3, openedProof(0).getIntExtra("proveId", -1));
        } finally {
            // Restarts and resets the server even if an assertion fails, so the remaining steps
            // and later tests have it back.
            AppTestSupport.server();
        }

        // Cancel restores the title bar and hides both the search bar and the result list.
        home.cancel.performClick();
        assertEquals(View.GONE, home.searchBar.getVisibility());
        assertEquals(View.VISIBLE, home.titleBar.getVisibility());
        assertEquals(View.GONE, home.mListView.getVisibility());
    }

    private List<String> newsTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the child views the RecyclerView has laid out, which is why the test
            // idles the looper before calling this.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.msgTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void messageTypePopupReloadsTheNewsTab() throws Exception {
        home.msgTab.performClick();
        final RecyclerView news = (RecyclerView) home.getSupportFragmentManager().findFragmentByTag("MSG").getView().findViewById(R.id.can_content_view);
        // The unfiltered news list has eight items; waiting on the count keeps the test from
        // saving an adapter that is not yet filled.
        AppTestSupport.waitUntil(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 8);

        home.fplPhase.performClick();
        // The popup is found through Robolectric's record of the latest PopupWindow, with fplBg
        // shown behind it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, home.fplBg.getVisibility());
        LinearLayout rows = (LinearLayout) popup.getContentView().findViewById(R.id.pop_list);
        assertEquals(4, rows.getChildCount());
        // The fourth of the four type rows is the one labelled 学习.
        SpinnerProductItemView study = (SpinnerProductItemView) rows.getChildAt(3);
        assertEquals("学习", ((TextView) study.findViewById(R.id.spinner_text)).getText().toString());
        final RecyclerView.Adapter all = news.getAdapter();
        study.performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, home.fplBg.getVisibility());
        assertEquals("学习", home.spinner.getText().toString());
        // Picking a type reloads the list with a new adapter; comparing against the saved one
        // waits for that swap.
        AppTestSupport.waitUntil(() -> news.getAdapter() != all);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[仔猪断奶期饲喂指南, 如何计算料肉比]", newsTitles(news).toString());
    }

    @Test
    public void headerShowsStoredAvatarAndNameAndMailOpensMessages() throws Exception {
        // The name comes from the USERNAME stored in setUp and the avatar loads from USERHEAD, so
        // any drawable other than the logo means it loaded.
        assertEquals("张三", home.userName.getText().toString());
        AppTestSupport.waitUntil(() -> home.userImg.getDrawable() != null);
        assertNotEquals(R.drawable.logo, shadowOf(home.userImg.getDrawable()).getCreatedFromResId());

        Hawk.delete("USERHEAD");
        Hawk.put("USERNAME", "李四");
        // A fresh activity reads the changed store: with no USERHEAD the logo is shown, and the
        // new name appears.
        home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        assertEquals("李四", home.userName.getText().toString());
        assertEquals(R.drawable.logo, shadowOf(home.userImg.getDrawable()).getCreatedFromResId());

        // The mail icon opens the message fragment through FragmentHostingActivity.
        home.mail.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentHostingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MailFragment_.class.getName(), opened.getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
    }
}
