/*
 * Drives ProveDetailFragment inside FragmentHostingActivity against the server from AppTestSupport
 * in two ways: with a server proof id, and with a locally saved draft bean id. open() launches the
 * host and returns the fragment only after the report has loaded. The draft test then works
 * through the commit bar in order: a submit without a signature, a title edit with save, and a
 * second submit once a signature file exists.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.model.ProveDataBean;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.ProveDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hosted proof report, opened from the search or after a final submit. */
@RunWith(RobolectricTestRunner.class)
public class ProveDetailFragmentTest {

    /**
     * Activity built by the latest open(). Title-bar and commit-bar views are looked up through
     * it, and the back test checks whether it is finishing.
     */
    private FragmentHostingActivity host;

    @Before
    public void setUp() throws Exception {
        // The fragment loads its data over HTTP, so the server must be up before any test opens
        // it. These tests only read the screen, so the returned handle is dropped.
        AppTestSupport.server();
    }

    private ProveDetailFragment open(Bundle args) throws Exception {
        // Under Robolectric the launch is only recorded, not performed. The next line takes the
        // recorded intent back, and the activity is built from it by hand.
        FragmentHostingActivity.startFragment(RuntimeEnvironment.getApplication(), ProveDetailFragment_.class, args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        host = Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup().get();
        // Index 0 is taken to be the report. The cast fails if the host holds any other fragment
        // first.
        ProveDetailFragment report = (ProveDetailFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Loading is asynchronous. An empty pig-name field means the data has not arrived yet, so
        // returning earlier would make every assertion race the request.
        AppTestSupport.waitUntil(() -> report.tv_details_pig_name.getText().length() > 0);
        return report;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void fromTheSearchItShowsThePublishedReport() throws Exception {
        Bundle args = new Bundle();
        // A proveId makes the fragment show a published proof fetched from the server. Id 4 must
        // exist there.
        args.putInt("proveId", 4);
        ProveDetailFragment r = open(args);
        assertEquals("实证报告", text((TextView) host.findViewById(R.id.app_title_text)));
        assertEquals("广州教保实证", text(r.fpd1Title));
        assertEquals("136****1234", text(r.tv_details_pig_mobile));
        assertEquals("对#一场", text(r.tvComparisonName));
        // A server proof shows no commit bar; only the draft opened by beanId in the next test
        // does.
        assertEquals(View.GONE, r.rlProveDetailCommit.getVisibility());
        assertEquals("50", text(r.testTotalDay));
        assertEquals("1.51", text(r.feedMeatRatio));
        assertEquals("21.25", text(r.eachPigInreateWeight));
        // Percentages are shown with two decimals and a percent sign, so a zero rate reads 0.00%.
        assertEquals("0.00%", text(r.dieRate));
        assertEquals("17.1", text(r.price));
        assertEquals("0.37", text(r.dayIncreaseWeightCompare));
        assertEquals("2.50%", text(r.dieRateCompare));
        assertEquals("31.55", text(r.getMoreMoney));
        host.findViewById(R.id.app_title_left_button).performClick();
        // The left title button closes the whole host activity, not just the fragment.
        assertTrue(host.isFinishing());
    }

    @Test
    public void afterAFinalSubmitItShowsTheDraftAndFinishes() throws Exception {
        // Empties the draft store so id 5000 is free and the final assertNull cannot pass because
        // of leftovers.
        ProveDataUtil.deleteAll();
        ProveDataBean draft = new ProveDataBean();
        draft.setId(5000L);
        draft.setServerId(6);
        // C is the status a final-weighing draft carries when it reaches the preview, as
        // ProveEndFlowTest shows. Server id 6 is the proof whose title and figures appear below.
        draft.setStatus("C");
        draft.setSave(true);
        ProveDataUtil.save(5000L, draft);
        Bundle args = new Bundle();
        args.putLong("beanId", 5000L);
        // The todayPrice argument is what the price field shows (18.5), instead of a price from
        // the proof.
        args.putString("todayPrice", "18.5");
        ProveDetailFragment r = open(args);
        assertEquals("青岛保育实证", text(r.fpd1Title));
        assertEquals(View.VISIBLE, r.rlProveDetailCommit.getVisibility());
        assertEquals("0.51", text(r.dayIncreaseWeight));
        assertEquals("1.61", text(r.feedMeatRatio));
        assertEquals("18.5", text(r.price));
        // The extra-earnings row stays hidden in draft mode, while the published report fills
        // getMoreMoney.
        assertEquals(View.GONE, r.getMoreMoneyll.getVisibility());

        host.findViewById(R.id.next).performClick();
        // Without a signature, submit only shows the sign-first toast and starts nothing.
        assertEquals("请场长签名!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // The edit icon enables the title field, which is read-only until then.
        host.findViewById(R.id.ivEdit).performClick();
        assertTrue(r.fpd1Title.isEnabled());
        r.fpd1Title.setText("青岛保育末重");
        host.findViewById(R.id.save).performClick();
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast());
        // Save writes the edited title into the stored draft under the same id.
        assertEquals("青岛保育末重", ProveDataUtil.getData(5000L).getTitle());

        // An empty file at the bean's signature path is enough here for the second submit to pass
        // the signature check.
        File sign = new File(AppUtils.getSignImagePath("5000"));
        sign.getParentFile().mkdirs();
        assertTrue(sign.createNewFile());
        host.findViewById(R.id.next).performClick();
        // A successful submit deletes the draft and opens the home screen.
        assertNull(ProveDataUtil.getData(5000L));
        assertEquals(HomeActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
