/*
 * Walks the final weighing of proof 5 and checks the drafts in ProveDataUtil and the proof stored
 * on the test server. Step one weighs the test group, step two the comparison group, then comes
 * the pig price and a preview that is signed, given a cover and submitted. A proof is opened
 * either from its my_prove_list row, or from a saved draft through ProveEditEndFragment. Step
 * screens are driven only after their fragment reports isCompare. The launching, typing, picking
 * and login helpers are the shared ones from ProveEditBasisFlowTest.
 */
package com.cyremex.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import com.cyremex.activity.EditTitleActivity;
import com.cyremex.activity.ImagePagerActivity;
import com.cyremex.activity.ProveEndNewDetailActivioty;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.utils.AppUtils;
import com.google.gson.JsonObject;
import org.robolectric.Robolectric;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import static org.junit.Assert.assertNull;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.ProveEndNewDetailActivioty_;
import com.cyremex.model.MyProveListBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.standin.StandInServer;
import com.cyremex.utils.ProveDataUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.cyremex.fragment.ProveEditBasisFlowTest.get;
import static com.cyremex.fragment.ProveEditBasisFlowTest.open;
import static com.cyremex.fragment.ProveEditBasisFlowTest.pick;
import static com.cyremex.fragment.ProveEditBasisFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Final weighing: of a server proof, of a local draft, the unreached steps three and four. */
@RunWith(RobolectricTestRunner.class)
public class ProveEndFlowTest {

    /**
     * Used to read proofs back, and stopped by the refused-submit test to cut the connection.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Logs in, empties the drafts and grants permissions, exactly as for the initial weighing.
        ProveEditBasisFlowTest.prepare();
    }

    static Fragment fragment(FragmentHostingActivity a) {
        // The hosted fragment sits in fragmentContainer. The tests cast it to reach isCompare.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Opens the final weighing of server proof id as a "B" row of my proofs does. */
    private FragmentHostingActivity clientEndOne(int id) throws Exception {
        Bundle args = new Bundle();
        // Finds the row for the proof id among the first 50 rows of the logged-in user's list. If
        // no row matches, args stays empty.
        for (JsonElement row : get(server, "app/prove/my_prove_list?pageSize=50&loginToken=" + Hawk.get("LOGINTOKEN")).getAsJsonArray("data")) {
            if (row.getAsJsonObject().get("id").getAsInt() == id) {
                // The row is passed as the serialized list item, the same way the list screen
                // hands it over.
                args.putSerializable("dataBean", new Gson().fromJson(row, MyProveListBean.DataBean.class));
            }
        }
        FragmentHostingActivity a = open(ProveClentEndOneFragment_.class, args);
        final ProveClentEndOneFragment f = (ProveClentEndOneFragment) fragment(a);
        // Returns only once isCompare is true. The step is driven only after that point.
        AppTestSupport.waitUntil(() -> f.isCompare);
        return a;
    }

    /**
     * An empty lax count is accepted on step one. Step two is always given a number.
     */
    static void fill(FragmentHostingActivity a, String weight, String feed, String money, String lax) throws Exception {
        type(a, R.id.EOLiveTotalWeight, weight);
        type(a, R.id.EOForageAmount, feed);
        type(a, R.id.EOForageMoney, money);
        type(a, R.id.EOLaxCount, lax);
        pick(a, R.id.Image1);
    }

    /** Adds a dead pig that died days ago; returns the date dialog it was picked in. */
    static DatePickerDialog addPig(FragmentHostingActivity a, int daysAgo, String weight) {
        // EOAdd opens a new dead-pig entry, and EODate opens its date dialog.
        a.findViewById(R.id.EOAdd).performClick();
        a.findViewById(R.id.EODate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Counts back whole calendar days. With daysAgo 10, the date set is ten days before today.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks queued by the date dialog's confirm before the weight is typed.
        shadowOf(Looper.getMainLooper()).idle();
        View w = a.findViewById(R.id.EODeathWeight);
        type(a, R.id.EODeathWeight, weight);
        // The weight is taken through the field's focus-change listener. With no real focus change
        // here, the listener is called directly with focus lost.
        w.getOnFocusChangeListener().onFocusChange(w, false);
        // EORButton confirms the entry, adding it as a row of EDPigView.
        a.findViewById(R.id.EORButton).performClick();
        return picker;
    }

    /** Opens the first dead pig again and its date picker: the picker may go up to today. */
    static void reopenDate(FragmentHostingActivity a) {
        ((ViewGroup) a.findViewById(R.id.EDPigView)).getChildAt(0).performClick();
        a.findViewById(R.id.EODate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's latest date is today at local midnight, so a death date can be moved later
        // up to today.
        assertEquals(midnight(System.currentTimeMillis()).getTimeInMillis(), picker.getDatePicker().getMaxDate());
        picker.dismiss();
    }

    static Calendar midnight(long time) {
        // Midnight in the default time zone, matching how the pickers' limits are compared.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** Enters the pig price and confirms; returns the preview it opens. */
    static Intent price(FragmentHostingActivity a, String price) {
        // The price box appears only after step two's next.
        assertEquals(View.VISIBLE, a.findViewById(R.id.price_rl).getVisibility());
        type(a, R.id.Price, price);
        a.findViewById(R.id.rr_confirm).performClick();
        // Null when the price is refused, as it is for 0.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Final weighing of proof 5 with a dead pig in the test group, both groups, price 16.5. */
    private Intent endWeighing() throws Exception {
        FragmentHostingActivity one = clientEndOne(5);
        fill(one, "900", "1500", "4500", "");
        addPig(one, 10, "60");
        // Exactly one row after one confirmed entry.
        assertEquals(1, ((ViewGroup) one.findViewById(R.id.EDPigView)).getChildCount());
        one.findViewById(R.id.next).performClick();
        Intent twoIntent = shadowOf(one).getNextStartedActivity();
        assertEquals(ProveEndClientTwoFragment_.class.getName(), twoIntent.getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
        FragmentHostingActivity two = open(twoIntent);
        fill(two, "880", "1520", "4400", "2");
        two.findViewById(R.id.next).performClick();
        // A price of 0 is refused with a toast and opens nothing.
        assertNull(price(two, "0"));
        assertEquals("猪价输入有误", ShadowToast.getTextOfLatestToast());
        Intent preview = price(two, "16.5");
        // The preview works on the same draft that both steps filled.
        assertEquals(twoIntent.getLongExtra("beanId", 0), preview.getLongExtra("beanId", 0));
        return preview;
    }

    @Test
    public void serverProofGoesThroughBothGroupsToThePreview() throws Exception {
        Intent preview = endWeighing();
        assertEquals(ProveEndNewDetailActivioty_.class.getName(), preview.getComponent().getClassName());
        ProveDataBean bean = ProveDataUtil.getData(preview.getLongExtra("beanId", 0));
        // Status C marks a draft whose final weighing is ready for the preview. Server id 5 ties
        // it back to the proof.
        assertEquals("C", bean.getStatus());
        assertEquals(5, bean.getServerId());
        assertEquals(16.5, bean.getPrice(), 0);
        assertEquals(900, bean.getEndOneBean().getLiveTotalWeight(), 0);
        // Death weights are kept as strings, exactly as typed.
        assertEquals("60", bean.getEndOneBean().getDiePigs().get(0).getWeight());
        assertEquals(2, bean.getEndTwoBean().getLaxCount());
    }

    @Test
    public void previewEditsTheTitleSignsSavesAndSubmitsTheFinalWeighing() throws Exception {
        Intent intent = endWeighing();
        long beanId = intent.getLongExtra("beanId", 0);
        ProveEndNewDetailActivioty_ a = preview(intent);
        TextView title = (TextView) a.findViewById(R.id.titleText);
        assertEquals("济南历城育肥实证", title.getText().toString());
        // The preview shows the test group's head count and its average start weight with two
        // decimals.
        assertEquals("15", ((TextView) a.findViewById(R.id.pigCount)).getText().toString());
        assertEquals("30.00", ((TextView) a.findViewById(R.id.avgStartWeight)).getText().toString());
        assertEquals("15", ((TextView) a.findViewById(R.id.pigCountCompare)).getText().toString());
        // The dead pig counts the days it lived in the trial: 1500 kg of feed over 14 pigs' days plus its own.
        int days = Integer.parseInt(((TextView) a.findViewById(R.id.testTotalDay)).getText().toString());
        // Worked example: with 50 trial days and a pig that lived 40 days, the divisor is 14*50+40
        // = 740, and 1500/740 is formatted by getFloatTwoOrigin. The pig's days are whole days
        // from the server's initialDate to midnight ten days ago.
        Calendar died = midnight(System.currentTimeMillis() - 10 * 86400000L);
        long start = get(server, "app/prove/prove_detail?id=5").getAsJsonObject("data").getAsJsonObject("initialData")
                .getAsJsonObject("testGroupInfo").get("initialDate").getAsLong();
        assertEquals(ProveEndNewDetailActivioty.getFloatTwoOrigin(1500.0 / (14 * days + (int) ((died.getTimeInMillis() - start) / 86400000L))),
                ((TextView) a.findViewById(R.id.dayEat)).getText().toString());

        title.performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // The title editor is built from the captured intent. Its result is fed back with
        // receiveResult, and the title view then shows the new text.
        EditTitleActivity editor = Robolectric.buildActivity(EditTitleActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.titleEdit)).setText("历城育肥新标题");
        ((ViewGroup) editor.findViewById(R.id.titleEdit).getParent()).getChildAt(2).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(a).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("历城育肥新标题", title.getText().toString());

        a.findViewById(R.id.next).performClick();
        // Submit without a signature only shows the sign-first toast.
        assertEquals("请场长签名!", ShadowToast.getTextOfLatestToast());
        byte[] png = Files.readAllBytes(new File(sign(a)).toPath());
        // Bytes 1 to 3 of any PNG file read "PNG", so the saved signature is a real image.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));

        a.findViewById(R.id.next).performClick();
        // Once signed, submit still asks for a cover to be chosen.
        assertEquals("请选择一张图片作为封面", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) a.findViewById(R.id.selectCover)).getChildAt(0).performClick();
        a.findViewById(R.id.save).performClick();
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast());
        // Save marks the draft as saved without submitting it.
        assertTrue(ProveDataUtil.getData(beanId).isSave());

        a.findViewById(R.id.next).performClick();
        // The submit is asynchronous, so the test waits for its success toast.
        AppTestSupport.waitUntil(() -> "末重实证提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(ProveDataUtil.getData(beanId));
        JsonObject p = get(server, "app/prove/prove_detail?id=5").getAsJsonObject("data");
        // Status D marks a proof whose final weighing has been submitted.
        assertEquals("D", p.get("status").getAsString());
        assertEquals("历城育肥新标题", p.get("title").getAsString());
        // Choosing the first cover thumbnail sends the proof's first farm image as the cover.
        assertTrue(p.get("cover").getAsString().endsWith("/xst/files/proof-5-farm-1.png"));
        assertTrue(p.has("sign"));
        assertEquals(16.5, p.get("pigPrice").getAsDouble(), 0);
        JsonObject fin = p.getAsJsonObject("finalData");
        assertEquals(900, fin.getAsJsonObject("testGroupInfo").get("totalWeight").getAsDouble(), 0);
        // In the final data the comparison group is stored under contrastGroupInfo, not the
        // comparativeGroupInfo key used in initialData.
        assertEquals(880, fin.getAsJsonObject("contrastGroupInfo").get("totalWeight").getAsDouble(), 0);
        assertEquals(2, fin.getAsJsonArray("files").size());
        // The death date picked ten days ago is sent as a positive time value.
        assertTrue(fin.getAsJsonArray("testDies").get(0).getAsJsonObject().get("dieTime").getAsLong() > 0);
    }

    @Test
    public void savedDraftIsResumedWithItsDatesPigsAndPrice() throws Exception {
        FragmentHostingActivity one = clientEndOne(5);
        fill(one, "900", "1500", "4500", "1");
        one.findViewById(R.id.app_title_right_button2).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Only one draft exists, because setUp emptied the store.
        ProveDataBean draft = ProveDataUtil.getAllData().get(0);
        assertTrue(draft.isSave());

        Bundle args = new Bundle();
        args.putLong("beanId", draft.getId());
        args.putBoolean("isSaved", true);
        FragmentHostingActivity end = open(ProveEditEndFragment_.class, args);
        // The saved weight comes back formatted as a double, 900.0.
        assertEquals("900.0", ((TextView) end.findViewById(R.id.EOLiveTotalWeight)).getText().toString());
        assertEquals(View.VISIBLE, end.findViewById(R.id.Image11).getVisibility());
        // The dead-pig date can go back to the day of the initial weighing, not before.
        Calendar start = midnight(get(server, "app/prove/prove_detail?id=5").getAsJsonObject("data").get("date").getAsLong());
        // The earliest date the picker allows is local midnight of the proof's date on the server.
        assertEquals(start.getTimeInMillis(), addPig(end, 3, "58").getDatePicker().getMinDate());
        reopenDate(end);
        final ProveEditEndFragment f = (ProveEditEndFragment) fragment(end);
        // Waits for loading before tapping next, as clientEndOne does.
        AppTestSupport.waitUntil(() -> f.isCompare);
        end.findViewById(R.id.next).performClick();
        Intent twoIntent = shadowOf(end).getNextStartedActivity();
        assertEquals(ProveEditEndTwoFragment_.class.getName(), twoIntent.getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
        FragmentHostingActivity two = open(twoIntent);
        fill(two, "870", "1510", "4300", "0");
        two.findViewById(R.id.next).performClick();
        // Step two of a resumed draft keeps the same bean id through to the price.
        assertEquals(draft.getId(), price(two, "15.8").getLongExtra("beanId", 0));
        ProveDataBean bean = ProveDataUtil.getData(draft.getId());
        assertEquals(15.8, bean.getPrice(), 0);
        assertEquals(1, bean.getEndOneBean().getDiePigs().size());
        // The resumed step one keeps the draft's first photo path unchanged.
        assertEquals(draft.getEndOneBean().getImageSourceFiles()[0], bean.getEndOneBean().getImageSourceFiles()[0]);
        assertEquals(870, bean.getEndTwoBean().getLiveTotalWeight(), 0);
    }

    @Test
    public void deadPigDatePickedTooEarlyCanBeMovedLaterInBothGroups() throws Exception {
        FragmentHostingActivity one = clientEndOne(5);
        fill(one, "900", "1500", "4500", "");
        addPig(one, 10, "60");
        reopenDate(one);
        one.findViewById(R.id.next).performClick();
        FragmentHostingActivity two = open(shadowOf(one).getNextStartedActivity());
        addPig(two, 10, "61");
        // In both groups, a date picked ten days back can be opened again and moved up to today.
        reopenDate(two);
    }

    @Test
    public void removedPhotosLeaveTheDraftAndStayEmptyWhenResumed() throws Exception {
        FragmentHostingActivity one = clientEndOne(5);
        fill(one, "900", "1500", "4500", "1");
        pick(one, R.id.Image2);
        one.findViewById(R.id.Image2).performClick();
        one.findViewById(R.id.app_title_right_button2).performClick();
        ProveDataBean draft = ProveDataUtil.getAllData().get(0);
        // The removed second photo is saved as empty at index 1.
        assertTrue(TextUtils.isEmpty(draft.getEndOneBean().getImageSourceFiles()[1]));
        one.findViewById(R.id.next).performClick();
        FragmentHostingActivity two = open(shadowOf(one).getNextStartedActivity());
        fill(two, "880", "1520", "4400", "2");
        pick(two, R.id.Image2);
        two.findViewById(R.id.Image2).performClick();
        two.findViewById(R.id.app_title_right_button2).performClick();
        assertTrue(TextUtils.isEmpty(ProveDataUtil.getData(draft.getId()).getEndTwoBean().getImageSourceFiles()[1]));

        Bundle args = new Bundle();
        args.putLong("beanId", draft.getId());
        args.putBoolean("isSaved", true);
        FragmentHostingActivity end = open(ProveEditEndFragment_.class, args);
        assertEquals(View.VISIBLE, end.findViewById(R.id.Image11).getVisibility());
        // On resume, the filled slot shows its preview and the cleared slot stays hidden.
        assertEquals(View.GONE, end.findViewById(R.id.Image22).getVisibility());
        pick(end, R.id.Image3);
        end.findViewById(R.id.Image1).performClick();
        end.findViewById(R.id.app_title_right_button2).performClick();
        // Removing the first photo after picking a third leaves index 0 empty in the draft.
        assertTrue(TextUtils.isEmpty(ProveDataUtil.getData(draft.getId()).getEndOneBean().getImageSourceFiles()[0]));
    }

    @Test
    public void watchMoreOpensWhenTheDetailFailed() throws Exception {
        FragmentHostingActivity one = clientEndOne(5);
        fill(one, "900", "1500", "4500", "1");
        one.findViewById(R.id.app_title_right_button2).performClick();
        get(server, "app/prove/prove_delete?id=5&loginToken=" + Hawk.get("LOGINTOKEN"));
        // Proof 5 has just been deleted on the server, so the preview's detail request fails. The
        // watch-more button must still open the image pager.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProveEndNewDetailActivioty_.class);
        intent.putExtra("beanId", ProveDataUtil.getAllData().get(0).getId());
        ProveEndNewDetailActivioty_ a = Robolectric.buildActivity(ProveEndNewDetailActivioty_.class, intent).setup().get();
        a.findViewById(R.id.fpdWatchMore).performClick();
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    static ProveEndNewDetailActivioty_ preview(Intent intent) throws Exception {
        ProveEndNewDetailActivioty_ a = Robolectric.buildActivity(ProveEndNewDetailActivioty_.class, intent).setup().get();
        final TextView title = (TextView) a.findViewById(R.id.titleText);
        // The preview loads asynchronously. A non-empty title marks that loading has finished.
        AppTestSupport.waitUntil(() -> title.getText().length() > 0);
        return a;
    }

    /** Draws a stroke on the signature pad and confirms; returns where the signature was saved. */
    static String sign(ProveEndNewDetailActivioty_ a) {
        // rlUnsign opens the signature pad dialog.
        a.findViewById(R.id.rlUnsign).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        // Lets the pad lay out its drawing view before the touch events.
        shadowOf(Looper.getMainLooper()).idle();
        View paint = ((ViewGroup) pad.findViewById(R.id.tablet_view)).getChildAt(0);
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // One stroke from (5,5) to (60,30), enough for the pad to accept the signature.
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 60, 30, 0));
        pad.findViewById(R.id.tablet_ok).performClick();
        assertTrue(!pad.isShowing());
        // Signatures are stored at a path built from the bean id as a string, the same path
        // ProveDetailFragmentTest creates.
        return AppUtils.getSignImagePath("" + a.getIntent().getLongExtra("beanId", 0));
    }

    @Test
    public void refusedFinalSubmitKeepsTheDraft() throws Exception {
        Intent intent = endWeighing();
        ProveEndNewDetailActivioty_ a = preview(intent);
        sign(a);
        ((ViewGroup) a.findViewById(R.id.selectCover)).getChildAt(0).performClick();
        // Logging in as another account changes the token, and the server then refuses the submit.
        ProveEditBasisFlowTest.login("lisi", "654321");
        a.findViewById(R.id.next).performClick();
        AppTestSupport.waitUntil(() -> "末重实证提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the submit button can be tapped again.
        assertTrue(a.findViewById(R.id.next).isClickable());
        assertNotNull(ProveDataUtil.getData(intent.getLongExtra("beanId", 0)));
        // The draft is kept and the server proof stays at status B.
        assertEquals("B", get(server, "app/prove/prove_detail?id=5").getAsJsonObject("data").get("status").getAsString());
        // Without a connection the submit fails and can be tried again.
        server.stop();
        // With the server stopped, the request fails and the button becomes clickable again.
        a.findViewById(R.id.next).performClick();
        AppTestSupport.waitUntil(() -> a.findViewById(R.id.next).isClickable());
    }

    @Test
    public void endStepThreeShowsItsTipAndOpensStepFour() {
        FragmentHostingActivity three = open(ProveEditEndThreeFragment_.class, null);
        three.findViewById(R.id.showTip).performClick();
        // The tip is a PopupWindow, so it is taken from the application's shadow rather than from
        // ShadowDialog.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        three.findViewById(R.id.next).performClick();
        FragmentHostingActivity four = open(shadowOf(three).getNextStartedActivity());
        assertTrue(fragment(four) instanceof ProveEndFourFragment_);
        // Step four is hosted as its generated fragment class and has its test-pig picture view.
        assertNotNull(four.findViewById(R.id.tvTestPigPic));
    }
}
