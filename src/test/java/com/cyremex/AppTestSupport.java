package com.cyremex;

import android.os.Looper;

import com.cyremex.standin.StandInServer;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in server, and a wait for answers posted to the main thread. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in (once per class loader) with its seed state; call before the app's http classes load. */
    public static StandInServer server() throws Exception {
        // As on a device, Retrofit and OkHttp then hand their answers to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        StandInServer server = StandInServer.startLocal();
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds; HTTP answers arrive on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Generous: a cold first run on a loaded two-core machine can take many seconds.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
