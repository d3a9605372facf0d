/*
 * Checks that the two screens the share SDKs call back into are exported, so other apps can start
 * them, and that each one finishes itself when it is started with no answer to handle. The WeChat
 * screen must also sit at the exact class name that SDK opens.
 */
package com.cyremex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import com.cyremex.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The share SDKs call back into these two screens from outside the app. */
@RunWith(RobolectricTestRunner.class)
public class ShareCallbackTest {

    @Test
    public void callbackScreensAreReachableAndCloseAfterTheAnswer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The WeChat SDK opens exactly <package>.wxapi.WXEntryActivity.
        assertEquals(context.getPackageName() + ".wxapi.WXEntryActivity", WXEntryActivity.class.getName());
        // Both screens get the same two checks: exported in the manifest Robolectric loads, and
        // already finishing right after setup() with a bare intent.
        for (Class<? extends Activity> screen : Arrays.asList(WBShareActivity.class, WXEntryActivity.class)) {
            assertTrue(context.getPackageManager().getActivityInfo(new ComponentName(context, screen), 0).exported);
            assertTrue(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}
