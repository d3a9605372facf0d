/*
 * Drives the app from its launcher screen against the local server from AppTestSupport. It
 * advances the main looper past the splash delay and then, one at a time, starts each activity
 * that the current one launched. Every screen it reaches is drawn from its decor view into a
 * numbered PNG under target/screens. When start.account is set, the first screen that has a login
 * button gets the account and password typed in and clicked once, and the walk goes on from
 * whatever that click opens.
 */
package com.cyremex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyremex.activity.Splash_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app in its host as the README says. Runs the launcher Splash_ against
 * the stand-in server, lets the 2 s pass, follows each activity started and saves each screen as
 * target/screens/NN-Activity.png. With -Dstart.account and -Dstart.password it also logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    private final File dir = new File("target/screens");
    /**
     * Count of screens saved so far; show() increments it before use, so the first file is
     * 01-Splash_.png.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        dir.mkdirs();
        Activity activity = show(Robolectric.buildActivity(Splash_.class).setup().get());
        // Moves the looper clock 2 s so the splash's delayed start fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String account = System.getProperty("start.account");
        while (true) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Logs in at most once: account is cleared after use, and the screen must have
            // R.id.login and must have started nothing on its own.
            if (next == null && account != null && activity.findViewById(R.id.login) != null) {
                ((EditText) activity.findViewById(R.id.userAcount)).setText(account);
                ((EditText) activity.findViewById(R.id.userPsd)).setText(System.getProperty("start.password", ""));
                show(activity);
                activity.findViewById(R.id.login).performClick();
                account = null;
                final Activity login = activity;
                // Either an activity start or a toast ends the wait; peek leaves the intent queued
                // so the next line can take it.
                AppTestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                        || ShadowToast.getLatestToast() != null);
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    System.out.println("login: " + ShadowToast.getTextOfLatestToast());
                }
            }
            if (next == null) {
                return;
            }
            // The intent needs an explicit component here; the activity is built with that intent
            // so its extras reach it.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = show(Robolectric.buildActivity(cls, next).setup().get());
        }
    }

    /** Lets the screen settle (answers from the stand-in included), then saves it as a PNG. */
    private Activity show(Activity activity) throws Exception {
        // Waits 1.5 s of wall time while waitUntil idles the main looper every 20 ms, so HTTP
        // answers posted back are handled before drawing.
        final long end = System.currentTimeMillis() + 1500;
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        return activity;
    }
}
