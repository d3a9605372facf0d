/*
 * Checks the web page screen and the image pager, each built by Robolectric from an intent, with
 * URLs taken from the server that AppTestSupport.server() returns. The web test gets its intent
 * from WebActivity.start and checks the title, the loaded URL, JavaScript and the back button. The
 * pager test builds its intent by hand from image URLs, a start index, a caption and a title. It
 * then checks the page counter and the caption on the first page and again after moving to the
 * last page.
 */
package com.cyremex.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen and the image pager (job 19). */
@RunWith(RobolectricTestRunner.class)
public class WebAndImagePagerTest {

    /**
     * Gives the base URL that the page and image URLs are built on.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    @Test
    public void webScreenShowsTheTitleLoadsThePageAndGoesBack() {
        String url = server.url() + "/xst/pc/bus/viewNews?nid=2";
        // start only launches an activity from the application context; the intent is read back
        // from the application's shadow and built here, so the test uses exactly the extras start
        // sets.
        WebActivity.start(RuntimeEnvironment.getApplication(), url, "饲料新品上市");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("饲料新品上市", ((TextView) activity.findViewById(R.id.app_title_text)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.webView);
        // The shadow records the URL that loadUrl was last called with.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The title bar's left button must finish the screen.
        activity.findViewById(R.id.app_title_left_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagePagerCountsPagesShowsCaptionsAndImages() {
        String files = server.url() + "/xst/files/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("image_urls", new ArrayList<>(Arrays.asList(files + "a.png", files + "b.png", files + "c.png")))
                .putExtra("image_index", 0)
                .putExtra("des", "育肥效果明显")
                .putExtra("title", "寿光育肥实证");
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        TextView indicator = (TextView) activity.findViewById(R.id.indicator);
        TextView caption = (TextView) activity.findViewById(R.id.indicator_info);
        // The counter is 1-based: start index 0 of 3 images shows 1/3.
        assertEquals("1/3", indicator.getText().toString());
        assertEquals("育肥效果明显", caption.getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        // Advances the main looper's clock by 500 ms so the pager's scroll and page-change
        // callback run before the counter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("3/3", indicator.getText().toString());
        // On page 3 the caption is 猪场外景, which the intent does not carry, so captions after the
        // first come from elsewhere than the des extra.
        assertEquals("猪场外景", caption.getText().toString());
        assertTrue(pager.findViewById(R.id.image) instanceof ImageView);
    }
}
