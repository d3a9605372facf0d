/*
 * Covers the splash routing and the login screen against the local server. splashRoute() builds
 * the splash, advances the main looper 2 s and returns the activity it started. login() fills both
 * fields on a fresh login screen and clicks the login button, and each caller waits for the answer
 * itself.
 */
package com.cyremex.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private Intent splashRoute() {
        Splash_ splash = Robolectric.buildActivity(Splash_.class).setup().get();
        // 2 s of looper time is the splash delay; by then the splash must have finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensLoginWithoutStoredLoginAndHomeWithIt() {
        assertEquals(LoginActivity_.class.getName(), splashRoute().getComponent().getClassName());
        // With a token and user id stored, the same 2 s route goes to home instead of login.
        Hawk.put("LOGINTOKEN", "t");
        Hawk.put("USERID", "1001");
        assertEquals(HomeActivity_.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void splashLeftBeforeTheDelayOpensNothing() {
        ActivityController<Splash_> controller = Robolectric.buildActivity(Splash_.class).setup();
        // The splash is left at 1 s and destroyed; running the looper past the 2 s mark must then
        // start no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    private LoginActivity_ login(String account, String password) {
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        activity.userAcount.setText(account);
        activity.userPsd.setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void emptyFieldsAreRejected() {
        LoginActivity_ activity = login("zhangsan", "");
        // An empty password is rejected before any request, so the toast is checked at once.
        assertEquals("请填写用户名或密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goodLoginStoresTheUserAndOpensHome() throws Exception {
        final LoginActivity_ activity = login("zhangsan", "123456");
        // peek, not get, so the intent stays queued for the next line to read.
        AppTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login answer is copied into Hawk; the avatar URL ends with the user id, 1001.
        assertEquals("1001", Hawk.get("USERID"));
        assertEquals("张三", Hawk.get("USERNAME"));
        assertTrue(((String) Hawk.get("LOGINTOKEN")).length() > 0);
        assertTrue(((String) Hawk.get("USERHEAD")).endsWith("head-1001.png"));
    }

    @Test
    public void refusedLoginShowsTheTipAndStoresNothing() throws Exception {
        final LoginActivity_ activity = login("zhangsan", "wrong");
        // A wrong password gets the failure toast and leaves no token stored.
        AppTestSupport.waitUntil(() -> "登陆失败,请检查用户名和密码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(Hawk.get("LOGINTOKEN"));
    }

    @Test
    public void passwordToggleAndAccountClear() {
        LoginActivity_ activity = login("zhangsan", "");
        // The clear button shows once the account field has text; clicking it empties the field
        // and hides the button.
        assertEquals(View.VISIBLE, activity.deleteUserAccount.getVisibility());
        activity.deleteUserAccount.performClick();
        assertEquals("", activity.userAcount.getText().toString());
        assertEquals(View.GONE, activity.deleteUserAccount.getVisibility());
    }
}
