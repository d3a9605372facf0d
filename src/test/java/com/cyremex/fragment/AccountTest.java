/*
 * Checks the account screens opened from the home side menu: logout, feedback and about. setUp
 * logs one user in through the server from AppTestSupport.server() and stores the token, head,
 * name and user id in Hawk before home is built, so home starts logged in. open taps a menu entry
 * and builds a FragmentHostingActivity from the intent home started. The feedback tests cover
 * empty text, sent text and a server that answers 500. The about test waits until home has stored
 * the company video before it opens its screen.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.LoginActivity_;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.cyremex.standin.StandInServer;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's account screens: logout, feedback and about, each opened from home. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Built after the login is stored; each test opens its screen from it.
     */
    private HomeActivity_ home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        Map<String, Object> map = new HashMap<>();
        map.put("account", "zhangsan");
        map.put("password", "123456");
        // Logs in synchronously so the Hawk entries exist before home is built; if the call
        // returns no body, getData() throws and setup fails.
        LoginBean.DataBean user = Api.getRetrofitOld().create(Api.Login.class).Login(map).execute().body().getData();
        Hawk.put("LOGINTOKEN", user.getToken());
        Hawk.put("USERHEAD", user.getHeadUrl());
        Hawk.put("USERNAME", user.getName());
        Hawk.put("USERID", user.getUserId());
        home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
    }

    /** Taps a side-menu entry of home and starts the screen it opens. */
    private FragmentHostingActivity open(int menuEntry) {
        home.findViewById(menuEntry).performClick();
        // Home only records the intent it started, so the screen is built here from that intent,
        // and setup() runs create through resume.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup().get();
    }

    private static String title(FragmentHostingActivity screen) {
        // Reads the title bar text that each hosted screen shows.
        return ((TextView) screen.findViewById(R.id.app_title_text)).getText().toString();
    }

    @Test
    public void logoutClearsTheLoginAndLeavesOnlyLogin() {
        FragmentHostingActivity screen = open(R.id.logout);
        assertEquals("账户管理", title(screen));
        screen.findViewById(R.id.logoutBtn).performClick();
        // Logout must remove all four entries that setUp stored.
        assertNull(Hawk.get("LOGINTOKEN"));
        assertNull(Hawk.get("USERID"));
        assertNull(Hawk.get("USERHEAD"));
        assertNull(Hawk.get("USERNAME"));
        // The login screen is started from the account screen itself, so the intent is read from
        // that screen's shadow.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // Started from a stored login, home is not above a login screen: the task must be cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void feedbackRejectsEmptyTextAndSendsText() throws Exception {
        FragmentHostingActivity screen = open(R.id.feedbackLayout);
        assertEquals("意见反馈", title(screen));
        final EditText text = (EditText) screen.findViewById(R.id.ffEdittext);
        screen.findViewById(R.id.ffSubmit).performClick();
        // The empty-text check answers at once on the main thread, so the toast is read with no
        // wait.
        assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
        text.setText("价格曲线希望能看更久");
        screen.findViewById(R.id.ffSubmit).performClick();
        // The send is answered off the main thread, so the test polls for the thank-you toast;
        // after a success the text box is emptied.
        AppTestSupport.waitUntil(() -> "感谢您的宝贵意见,我们会尽快改进!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text.getText().toString());
    }

    @Test
    public void feedbackKeepsTheTextWhenTheServerFails() throws Exception {
        FragmentHostingActivity screen = open(R.id.feedbackLayout);
        EditText text = (EditText) screen.findViewById(R.id.ffEdittext);
        text.setText("价格曲线希望能看更久");
        // The server answers 500 (no body) on its usual port.
        StandInServer standIn = AppTestSupport.server();
        // Reads the port the app's requests go to, so that after the server is stopped a plain
        // HttpServer can be bound to the same address.
        int port = standIn.port();
        standIn.stop();
        final AtomicBoolean answered = new AtomicBoolean();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 tells HttpServer that the 500 has no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            // Set only after the exchange is closed, so the wait ends once the app has had its
            // answer.
            answered.set(true);
        });
        failing.start();
        try {
            screen.findViewById(R.id.ffSubmit).performClick();
            AppTestSupport.waitUntil(answered::get);
            // The flag is set on the server thread; the sleep gives the app's failure callback
            // time to post to the main looper, and idle then runs it before the text is checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Stopped in finally, so the port is freed even when the wait fails.
            failing.stop(0);
        }
        // A failed send must leave the text for the user to send again.
        assertEquals("价格曲线希望能看更久", text.getText().toString());
    }

    @Test
    public void aboutOpensTheCompanyFilesHomeFetched() throws Exception {
        // Home fetches the company files when it is built; the test waits until it has stored
        // COMPANY_VIDEO, so the about screen has both files to open.
        AppTestSupport.waitUntil(() -> Hawk.get("COMPANY_VIDEO") != null);
        FragmentHostingActivity screen = open(R.id.about);
        assertEquals("关于我们", title(screen));
        screen.findViewById(R.id.companyPdf).performClick();
        // The started intent wraps the view intent in EXTRA_INTENT, as a chooser does; the inner
        // intent is the one checked.
        Intent view = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getDataString().endsWith("/xst/files/company-intro.pdf"));
        // The video entry opens the mp4 the same way.
        screen.findViewById(R.id.companyVideo).performClick();
        view = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getDataString().endsWith("/xst/files/company-intro.mp4"));
    }
}
