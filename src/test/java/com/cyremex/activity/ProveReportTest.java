/*
 * Drives the proof report screen against the local server, logged in as lisi. setUp stores that
 * user's token and id in Hawk. start() builds the intent a grid row would send, and open() also
 * waits until the detail has arrived in dataBean. The tests check the figures for the test and
 * compare groups, the image and formula buttons, liking, favourites, and sharing with and without
 * storage; one test uploads a new proof with four photos before opening it.
 */
package com.cyremex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.cyremex.model.ProveListBean;
import com.cyremex.serivce.FavoriteService;
import com.orhanobut.hawk.Hawk;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The proof report: server detail and figures, images, formula, like, favourite, share. */
@RunWith(RobolectricTestRunner.class)
public class ProveReportTest {

    /**
     * Kept for the upload test, which sends it as the loginToken form field.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        Map<String, Object> account = new HashMap<>();
        account.put("account", "lisi");
        account.put("password", "654321");
        LoginBean.DataBean user = Api.getRetrofitOld().create(Api.Login.class).Login(account).execute().body().getData();
        token = user.getToken();
        Hawk.put("LOGINTOKEN", token);
        Hawk.put("USERID", user.getUserId());
    }

    /** Opens proof 1 as a grid row does, and waits for its detail. */
    private ProveNewDetialActivity_ open(boolean isSelf) throws Exception {
        ProveNewDetialActivity_ report = start(1, isSelf);
        // dataBean is set once the detail answer is handled; if no detail arrives it stays null
        // and this wait fails after 60 s.
        AppTestSupport.waitUntil(() -> report.dataBean != null);
        return report;
    }

    private static ProveNewDetialActivity_ start(int id, boolean isSelf) {
        // The row always carries status "E" and the same title whatever the id, so every report
        // starts with that title in its intent.
        ProveListBean.DataBean row = new ProveListBean.DataBean();
        row.setId(id);
        row.setStatus("E");
        row.setTitle("寿光育肥实证");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProveNewDetialActivity_.class)
                .putExtra("proveId", id).putExtra("proveListBean", row).putExtra("title", row.getTitle()).putExtra("isSelf", isSelf);
        return Robolectric.buildActivity(ProveNewDetialActivity_.class, intent).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void click(ProveNewDetialActivity report, int id) {
        // Buttons are looked up inside the title bar view, so an id outside mMyAppTitle gives null
        // and the click throws.
        report.mMyAppTitle.findViewById(id).performClick();
    }

    @Test
    public void reportShowsTheDetailAndItsFigures() throws Exception {
        ProveNewDetialActivity_ r = open(false);
        assertEquals("寿光育肥实证", text(r.fpd1Title));
        assertEquals("寿光宏发猪场", text(r.tv_details_pig_name));
        assertEquals("138****1234", text(r.tv_details_pig_mobile));
        assertEquals("120头", text(r.sowCount));
        assertEquals("王#庄猪场", text(r.tvComparisonName));
        // The title bar's right button holds the like count, 12 before any like.
        assertEquals("12", text((TextView) r.findViewById(R.id.app_title_right_button)));
        assertEquals(4, r.fIconGrid.getAdapter().getCount());
        // Test group: 20 pigs, 60 days, one dead on day 30 at 58 kg.
        assertEquals(" 903 904", text(r.forage));
        assertEquals("60", text(r.testTotalDay));
        assertEquals("75~135", text(r.startEndAge));
        assertEquals("0.99", text(r.dayIncreaseWeight));
        assertEquals("2.47", text(r.feedMeatRatio));
        assertEquals("7.92", text(r.makeMeatCost));
        assertEquals("5.00%", text(r.dieRate));
        assertEquals("20", text(r.pigCount));
        assertEquals("91.47", text(r.avgEndWeight));
        assertEquals("59.47", text(r.eachPigInreateWeight));
        assertEquals("2.44", text(r.dayEat));
        assertEquals("146.67", text(r.totalDayEat));
        assertEquals("16.2", text(r.price));
        // Compare group: two dead, on days 20 and 40.
        assertEquals("0.94", text(r.dayIncreaseWeightCompare));
        assertEquals("2.71", text(r.feedMeatRatioCompare));
        assertEquals("10.00%", text(r.dieRateCompare));
        assertEquals("36.45", text(r.getMoreMoney));

        r.findViewById(R.id.fpdWatchMore).performClick();
        Intent images = shadowOf(r).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), images.getComponent().getClassName());
        // Five image URLs go to the pager, while the grid shows four thumbnails.
        assertEquals(5, images.getStringArrayListExtra("image_urls").size());

        click(r, R.id.app_title_right_left_button0);
        // The formula button opens a dialog, which is dismissed before the back button is tested.
        Dialog formula = ShadowDialog.getLatestDialog();
        assertTrue(formula.isShowing());
        formula.dismiss();

        click(r, R.id.app_title_left_button);
        assertTrue(r.isFinishing());
    }

    @Test
    public void likeOncePerDayButNotOwnProof() throws Exception {
        ProveNewDetialActivity_ r = open(false);
        click(r, R.id.app_title_right_button);
        // The like goes to the server, and the count moves from 12 to 13 once the answer is
        // handled.
        AppTestSupport.waitUntil(() -> "13".equals(text((TextView) r.findViewById(R.id.app_title_right_button))));
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        click(r, R.id.app_title_right_button);
        // A second like on the same day only brings the refusal toast.
        AppTestSupport.waitUntil(() -> "您今天已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));

        ProveNewDetialActivity_ own = open(true);
        // With isSelf true the refusal toast is checked at once, with no wait for an answer.
        click(own, R.id.app_title_right_button);
        assertEquals("不能为自己的实证点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteToggles() throws Exception {
        ProveNewDetialActivity_ r = open(false);
        click(r, R.id.app_title_right_button0);
        // The favourite is kept by FavoriteService, queried with proof 1 and "1002"; the state is
        // checked right after each click, without waiting.
        assertTrue(FavoriteService.shareInstance().isFavoriteProve(1, "1002"));
        assertEquals(1, FavoriteService.shareInstance().selectFavorite("1002").size());
        click(r, R.id.app_title_right_button0);
        assertFalse(FavoriteService.shareInstance().isFavoriteProve(1, "1002"));
    }

    @Test
    public void shareSendsTheScreenshot() throws Exception {
        // With storage mounted, the report is saved as a screenshot and sent through a chooser as
        // an image.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProveNewDetialActivity_ r = open(false);
        click(r, R.id.app_title_right_button2);
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("寿光育肥实证", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("image/jpg", send.getType());
        // The screenshot lies at xst/ScreenImages/<title>.png under external storage and is named
        // from the title in the intent.
        File shot = new File(Environment.getExternalStorageDirectory(), "xst/ScreenImages/寿光育肥实证.png");
        assertTrue(shot.length() > 0);
    }

    @Test
    public void shareWaitsForTheDetailAndSendsTextWithoutStorage() throws Exception {
        // A proof removed since the list was loaded: no detail ever arrives.
        ProveNewDetialActivity_ gone = start(999, false);
        // With no detail loaded, the share button starts nothing.
        click(gone, R.id.app_title_right_button2);
        assertNull(shadowOf(gone).getNextStartedActivity());

        // With storage unmounted the screenshot is not written, and the share is sent as plain
        // text with the same subject.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ProveNewDetialActivity_ r = open(false);
        click(r, R.id.app_title_right_button2);
        Intent send = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("寿光育肥实证", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void fourInitialPhotosGiveFourThumbnails() throws Exception {
        // A proof of lisi's own with no farm images and four initial photos, weighed at the end.
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), new byte[]{1});
        MultipartBody.Builder initial = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("loginToken", token).addFormDataPart("pigFarmName", "四图猪场")
                .addFormDataPart("testCount", "10").addFormDataPart("totalInitialWeight", "200");
        for (String name : Arrays.asList("a.png", "b.png", "c.png", "d.png")) {
            initial.addFormDataPart("files", name, png);
        }
        // First upload: the initial form with four files under the same "files" part name; its
        // answer gives the new proof id.
        int id = Api.getRetrofitFileUpload().create(Api.GetCommitProveInitial.class).getCommitProveInitial(initial.build()).execute().body().getData().getId();
        // The second upload closes the proof with its final weight and feed, so the proof is
        // complete before the report opens.
        Api.getRetrofitFileUpload().create(Api.GetCommitProveFinal.class).getCommitProveFinal(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("loginToken", token).addFormDataPart("id", "" + id)
                .addFormDataPart("totalWeight", "500").addFormDataPart("feedAmount", "900").build()).execute();

        // Opened as the owner; the grid must show exactly the four initial photos.
        ProveNewDetialActivity_ r = start(id, true);
        AppTestSupport.waitUntil(() -> r.dataBean != null);
        assertEquals(4, r.fIconGrid.getAdapter().getCount());
    }
}
