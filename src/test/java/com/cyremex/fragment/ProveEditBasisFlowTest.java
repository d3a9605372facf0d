/*
 * Walks the initial weighing of a new proof against the test server, then reads the stored proof
 * back over HTTP to check what was sent. Step one takes the farm and a photo. Step two takes
 * test-group counts, a forage and a photo. Step three follows only when a comparison group was
 * named on step one. The draft lives in ProveDataUtil under the beanId that each screen passes to
 * the next in its intent. The static helpers here (prepare, login, open, type, pick, video, field,
 * get) are also used by ProveEndFlowTest, so any change to them affects both files.
 */
package com.cyremex.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.TakeVideoRecorderActivity;
import com.cyremex.event.SelectPicEvent;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.standin.StandInServer;
import com.cyremex.utils.ProveDataUtil;
import com.cyremex.view.VideoRecorderView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Initial weighing: steps one to three, the picture dialog, and the unreached steps four to media. */
@RunWith(RobolectricTestRunner.class)
public class ProveEditBasisFlowTest {

    /**
     * Kept so get() can read back what the screens submitted.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before prepare(), because prepare logs in over HTTP.
        server = AppTestSupport.server();
        prepare();
    }

    /** Logs zhangsan in, clears the drafts and grants what the steps ask for. */
    static void prepare() throws Exception {
        // Credentials the test server accepts. ProveEndFlowTest logs in as a different account to
        // get a refused submit.
        login("zhangsan", "123456");
        ProveDataUtil.deleteAll();
        // The camera, gallery and recorder paths ask for these permissions. Granting them up front
        // keeps each step from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Logs in and stores what LoginActivity stores for the requests. */
    static void login(String account, String password) throws Exception {
        Map<String, Object> m = new HashMap<>();
        m.put("account", account);
        m.put("password", password);
        // Api.paramsMap is static, so it keeps this account's map until the next login.
        Api.paramsMap = m;
        // A synchronous call. If the server rejects the login, body() is null and setup fails with
        // a NullPointerException before any test runs.
        LoginBean.DataBean user = Api.getRetrofitOld().create(Api.Login.class).Login(m).execute().body().getData();
        // Later requests, and the my_prove_list URL built in ProveEndFlowTest, read LOGINTOKEN
        // from Hawk. Calling login again therefore switches the identity for every request that
        // follows.
        Hawk.put("LOGINTOKEN", user.getToken());
        Hawk.put("USERID", user.getUserId());
    }

    /**
     * setup() runs create, start and resume, so the hosted fragment's views exist when this
     * returns.
     */
    static FragmentHostingActivity open(Intent intent) {
        return Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup().get();
    }

    /**
     * The intent that startFragment records is taken straight back and built. args may be null, as
     * the steps-four test passes.
     */
    static FragmentHostingActivity open(Class<? extends android.support.v4.app.Fragment> cls, Bundle args) {
        FragmentHostingActivity.startFragment(RuntimeEnvironment.getApplication(), cls, args);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * setText fires the field's text watchers the same way typing would.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a picture slot, chooses the gallery in the dialog and returns a PNG as the gallery would. */
    static void pick(FragmentHostingActivity a, int slot) throws Exception {
        // Tapping a slot opens the picture dialog. In it, iv_1 is the camera, iv_2 is video and
        // iv_3 is the gallery, as the dialog test shows.
        a.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_3).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // The file is named after the slot id, so several picks in one test do not overwrite each
        // other's image.
        File png = new File(a.getCacheDir(), "pick" + slot + ".png");
        FileOutputStream out = new FileOutputStream(png);
        // A real 60x40 PNG, so the fragment gets an image it can decode.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The result is delivered against the request intent, so it reaches the fragment that
        // started the pick.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Taps a picture slot, chooses video in the dialog and posts what the recorder posts. */
    static void video(FragmentHostingActivity a, int slot, String path) {
        a.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_2).performClick();
        // The recorder activity is only recorded as started, so a separate one is built on the
        // next line to serve as the event's source.
        assertEquals(TakeVideoRecorderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TakeVideoRecorderActivity recorder = Robolectric.buildActivity(TakeVideoRecorderActivity.class).setup().get();
        // The screen takes a video from an EventBus SelectPicEvent rather than an activity result.
        // The event carries the recorder, an 8x8 thumbnail and the video path.
        EventBus.getDefault().post(new SelectPicEvent(recorder, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), path));
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static JsonObject get(StandInServer server, String path) throws Exception {
        // A plain GET under the /xst/ prefix. The body must be a JSON object, and the stream is
        // closed by try-with-resources.
        try (InputStream in = new URL(server.url() + "/xst/" + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Step one as from "new proof" in my proofs: fills the farm, picks a photo, taps next. */
    private FragmentHostingActivity stepOne(String group) throws Exception {
        Bundle args = new Bundle();
        // A fresh id, with isSaved false, tells step one it is starting a new proof rather than
        // resuming one.
        args.putLong("beanId", ProveDataUtil.genId());
        args.putBoolean("isSaved", false);
        FragmentHostingActivity a = open(ProveEditBasisFragment_.class, args);
        type(a, R.id.DOName, "测试猪场");
        type(a, R.id.DODirectorName, "王场长");
        type(a, R.id.DOPhone, "13800001111");
        type(a, R.id.DOAddress, "山东省济南市");
        type(a, R.id.DOSowNum, "10");
        // The piglet count is left empty on purpose. It is stored as 0 and shown as "0" when the
        // draft is resumed.
        type(a, R.id.DOPigletNum, "");
        type(a, R.id.DOPregnancyPigNum, "30");
        type(a, R.id.DOMeetPigNum, "40");
        type(a, R.id.DOType, "杜长大");
        // A non-null group ticks the comparison box and names the group, which makes step two lead
        // to step three instead of submitting.
        if (group != null) {
            a.findViewById(R.id.DOCheckBox).performClick();
            type(a, R.id.DOCheckBoxName, group);
        }
        pick(a, R.id.Image1);
        // Image11 becomes visible only once slot Image1 holds a picture.
        assertEquals(View.VISIBLE, a.findViewById(R.id.Image11).getVisibility());
        a.findViewById(R.id.next).performClick();
        return a;
    }

    /** Step two: counts, one forage chip of the second tab, a photo, then next. */
    private FragmentHostingActivity stepTwo(Intent intent) throws Exception {
        FragmentHostingActivity a = open(intent);
        type(a, R.id.DTTestCount, "12");
        type(a, R.id.DTTotal, "300.5");
        type(a, R.id.DTAge, "60");
        a.findViewById(R.id.DTChild).performClick();
        ((android.view.ViewGroup) a.findViewById(R.id.DTType)).getChildAt(2).performClick();
        // The chosen tab's first forage entry reads 911T. That same value later appears in the
        // submitted testGroupInfo.forage.
        assertEquals("911T", ((TextView) ((android.view.ViewGroup) a.findViewById(R.id.DTForage)).getChildAt(0)).getText());
        pick(a, R.id.Image2);
        a.findViewById(R.id.next).performClick();
        return a;
    }

    @Test
    public void stepOneSavesTheFarmAndPhotoAndOpensStepTwo() throws Exception {
        // Without a group, step one's next opens step two.
        Intent two = shadowOf(stepOne(null)).getNextStartedActivity();
        assertEquals(ProveEditBasisTwoFragment_.class.getName(), two.getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
        // The draft was stored when next was tapped, so step two is told it is resuming a saved
        // bean.
        assertTrue(two.getBooleanExtra("isSaved", false));
        ProveDataBean bean = ProveDataUtil.getData(two.getLongExtra("beanId", 0));
        // Status A marks a draft that has only been through step one.
        assertEquals("A", bean.getStatus());
        assertEquals("测试猪场", bean.getBasisOneBean().getPigFarmName());
        assertEquals(0, bean.getBasisOneBean().getPigletCount());
        // DOPregnancyPigNum was typed as 30, and that is the value found in childCount.
        assertEquals(30, bean.getBasisOneBean().getChildCount());
        // The picked photo is kept as a file path in the draft, not only as a URI.
        assertTrue(new File(bean.getBasisOneBean().getImageFiles()[0]).isFile());
    }

    @Test
    public void stepTwoWithoutGroupSubmitsTheInitialWeighing() throws Exception {
        Intent intent = shadowOf(stepOne(null)).getNextStartedActivity();
        long beanId = intent.getLongExtra("beanId", 0);
        final FragmentHostingActivity a = stepTwo(intent);
        // With no comparison group, step two is the last step, so its button reads 提交 and tapping
        // it submits.
        assertEquals("提交", ((TextView) a.findViewById(R.id.next)).getText().toString());
        // The submit runs asynchronously. The home screen is started only after it returns.
        AppTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(HomeActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("初重实证提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit removes the local draft.
        assertNull(ProveDataUtil.getData(beanId));
        // The new proof is read back as id 10, the id these tests expect for the first proof
        // created after setUp.
        JsonObject p = get(server, "app/prove/prove_detail?id=10").getAsJsonObject("data");
        // Status B marks a proof whose initial weighing has been submitted.
        assertEquals("B", p.get("status").getAsString());
        assertEquals("测试猪场", p.get("pigFarmName").getAsString());
        assertEquals(1, p.getAsJsonArray("pigFarmImage").size());
        JsonObject initial = p.getAsJsonObject("initialData");
        // One file in initialData: the step-two photo. The step-one photo goes to pigFarmImage
        // instead.
        assertEquals(1, initial.getAsJsonArray("files").size());
        JsonObject test = initial.getAsJsonObject("testGroupInfo");
        assertEquals(12, test.get("testCount").getAsInt());
        assertEquals(300.5, test.get("totalInitialWeight").getAsDouble(), 0);
        assertEquals("911T", test.getAsJsonArray("forage").get(0).getAsString());
        // Without a group, no comparativeGroupInfo is sent at all, not even an empty one.
        assertFalse(initial.has("comparativeGroupInfo"));
    }

    @Test
    public void stepThreeSubmitsBothGroupsAndClosesTheSteps() throws Exception {
        FragmentHostingActivity one = stepOne("东村对照场");
        Intent intent = shadowOf(one).getNextStartedActivity();
        long beanId = intent.getLongExtra("beanId", 0);
        FragmentHostingActivity two = stepTwo(intent);
        // With a group ticked, step two's next opens step three instead of submitting.
        Intent threeIntent = shadowOf(two).getNextStartedActivity();
        assertEquals(ProveEditBasisThreeFragment_.class.getName(), threeIntent.getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
        final FragmentHostingActivity three = open(threeIntent);
        type(three, R.id.DTTestCount, "11");
        type(three, R.id.DTTotal, "280");
        type(three, R.id.DTAge, "61");
        // Typed with a full-width comma. The submit splits the text there into two forage entries,
        // as the last assertion shows.
        type(three, R.id.DTCompared, "普通料，自配料");
        pick(three, R.id.Image1);
        three.findViewById(R.id.next).performClick();
        // Step three submits asynchronously and then finishes itself along with the step one and
        // two activities behind it.
        AppTestSupport.waitUntil(three::isFinishing);
        assertTrue(one.isFinishing());
        assertTrue(two.isFinishing());
        assertNull(ProveDataUtil.getData(beanId));
        JsonObject initial = get(server, "app/prove/prove_detail?id=10").getAsJsonObject("data").getAsJsonObject("initialData");
        // Two files: the step-two photo and the step-three photo.
        assertEquals(2, initial.getAsJsonArray("files").size());
        JsonObject compare = initial.getAsJsonObject("comparativeGroupInfo");
        assertEquals("东村对照场", compare.get("groupName").getAsString());
        assertEquals(11, compare.get("testCount").getAsInt());
        assertEquals("[\"普通料\",\"自配料\"]", compare.getAsJsonArray("forage").toString());
    }

    @Test
    public void pictureDialogOffersCameraVideoAndGalleryAndAVideoFillsOnlyItsScreen() throws Exception {
        FragmentHostingActivity one = stepOne(null);
        Intent two = shadowOf(one).getNextStartedActivity();
        // A pick left unused on step one before going on again.
        one.findViewById(R.id.Image3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        one.findViewById(R.id.next).performClick();
        // Step one still starts step two, so the closed dialog left nothing pending.
        assertEquals(ProveEditBasisTwoFragment_.class.getName(), shadowOf(one).getNextStartedActivity().getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
        FragmentHostingActivity a = open(two);
        a.findViewById(R.id.Image2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        // Close dismisses the dialog without starting anything.
        assertFalse(dialog.isShowing());
        a.findViewById(R.id.Image2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_1).performClick();
        // The camera choice asks the system for a photo capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());
        video(a, R.id.Image2, "/sdcard/Sale/SaleVideo1.mp4");
        // The video fills only slot Image2 on step two, which shows its preview.
        assertEquals(View.VISIBLE, a.findViewById(R.id.Image22).getVisibility());
        // Step one, which also listens for the event, leaves its own slot empty.
        assertEquals(View.GONE, one.findViewById(R.id.Image33).getVisibility());
        // Step one, still open behind, keeps its photo: a video there would be refused.
        one.findViewById(R.id.next).performClick();
        assertEquals(ProveEditBasisTwoFragment_.class.getName(), shadowOf(one).getNextStartedActivity().getStringExtra(FragmentHostingActivity.FRAGMENT_CLASS));
    }

    @Test
    public void aRemovedPictureOrVideoLeavesTheDraftAndTheUpload() throws Exception {
        FragmentHostingActivity one = stepOne("东村对照场");
        Intent intent = shadowOf(one).getNextStartedActivity();
        long beanId = intent.getLongExtra("beanId", 0);
        pick(one, R.id.Image2);
        // Tapping a filled slot clears it. With slot one empty, next refuses with a toast and
        // starts nothing.
        one.findViewById(R.id.Image1).performClick();
        one.findViewById(R.id.next).performClick();
        assertEquals("请在第一图片框选择一张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
        // Step two is opened from the intent captured by the earlier successful next, so it works
        // on the same bean.
        FragmentHostingActivity two = stepTwo(intent);
        Intent threeIntent = shadowOf(two).getNextStartedActivity();
        pick(two, R.id.Image1);
        two.findViewById(R.id.Image1).performClick();
        two.findViewById(R.id.app_title_right_button2).performClick();
        // A removed picture is saved as an empty string at its index, not as a missing entry.
        assertEquals("", ProveDataUtil.getData(beanId).getBasisTwoBean().getImageSourceFiles()[0]);
        final FragmentHostingActivity three = open(threeIntent);
        type(three, R.id.DTTestCount, "11");
        type(three, R.id.DTTotal, "280");
        type(three, R.id.DTAge, "61");
        type(three, R.id.DTCompared, "普通料");
        pick(three, R.id.Image1);
        File mp4 = new File(three.getCacheDir(), "SaleVideo2.mp4");
        // Sixteen zero bytes are enough for a file to exist at the posted path.
        Files.write(mp4.toPath(), new byte[16]);
        video(three, R.id.Image2, mp4.getPath());
        // Removing the video must also keep it out of the upload.
        three.findViewById(R.id.Image2).performClick();
        three.findViewById(R.id.next).performClick();
        AppTestSupport.waitUntil(three::isFinishing);
        JsonObject initial = get(server, "app/prove/prove_detail?id=10").getAsJsonObject("data").getAsJsonObject("initialData");
        // Two files, the step-two Image2 photo and the step-three Image1 photo. The removed
        // step-two picture and the removed video are not sent.
        assertEquals(2, initial.getAsJsonArray("files").size());
    }

    @Test
    public void releasingTheRecordControlEndsTheRecordingOnceAndFreesTheRecorder() throws Exception {
        // The bit rate is static and shared by every recorder view, so it is restored in finally
        // for the other tests.
        VideoRecorderView.videoEncodingBitRate = 1024 * 1024;
        try {
            TakeVideoRecorderActivity a = Robolectric.buildActivity(TakeVideoRecorderActivity.class).setup().get();
            View control = a.findViewById(R.id.videoController);
            // Pressing the control starts a recording, which creates the mediaRecorder read below.
            control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            MediaRecorder recorder = field(a.findViewById(R.id.videoRecorderView), "mediaRecorder");
            assertEquals(1024 * 1024, shadowOf(recorder).getVideoEncodingBitRate());
            // Releasing the control two seconds later ends the recording and finishes the
            // activity.
            control.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 0, 0));
            assertTrue(a.isFinishing());
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
            // Message 1 must not still be queued on the activity's handler, so nothing is left to
            // run after the release.
            assertFalse(((Handler) field(a, "handler")).hasMessages(1));
        } finally {
            VideoRecorderView.videoEncodingBitRate = 1024 * 1024 * 2;
        }
    }

    @Test
    public void recorderViewMadeInCodeOpensTheChosenCameraAtASupportedSize() throws Exception {
        TakeVideoRecorderActivity a = Robolectric.buildActivity(TakeVideoRecorderActivity.class).setup().get();
        Camera front = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // The front camera's parameters are given a torch flash mode so the view can turn the
        // flash on. The camera is released so the view can open it itself.
        shadowOf(front.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        front.release();
        // The view reads these static flags when it opens the camera. They are reset in finally so
        // other tests get the back camera with the flash off.
        VideoRecorderView.isFrontCamera = true;
        VideoRecorderView.isFlashOn = true;
        try {
            VideoRecorderView view = new VideoRecorderView(a);
            SurfaceView surface = view.findViewById(R.id.surfaceView);
            // Robolectric creates no real surface, so each registered callback is handed
            // surfaceCreated by hand. That is what opens the camera.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
            Camera.Parameters used = ((Camera) field(view, "camera")).getParameters();
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, used.getFlashMode());
            // The preview size chosen must be one of the camera's supported sizes.
            assertTrue(used.getSupportedPreviewSizes().contains(used.getPreviewSize()));
        } finally {
            VideoRecorderView.isFrontCamera = false;
            VideoRecorderView.isFlashOn = false;
        }
    }

    @Test
    public void stepsFourFiveAndMedia() {
        // These steps need no arguments, so null is passed through to startFragment.
        FragmentHostingActivity four = open(ProveEditBasisFourFragment_.class, null);
        four.findViewById(R.id.next).performClick();
        FragmentHostingActivity five = open(shadowOf(four).getNextStartedActivity());
        // Lets the RecyclerView lay out its rows, so getChildAt(0) is not null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView grid = five.findViewById(R.id.slRecyclerView);
        TextView cell = grid.getChildAt(0).findViewById(R.id.tv_feed_kg);
        // Cells are labelled in the order of the siliaos string array.
        assertEquals(five.getResources().getStringArray(R.array.siliaos)[0], cell.getText().toString());
        cell.performClick();
        // Each tap toggles the cell's selected state, kept in its tag: TRUE after the first tap,
        // FALSE after the second.
        assertEquals(Boolean.TRUE, cell.getTag());
        cell.performClick();
        assertEquals(Boolean.FALSE, cell.getTag());
        five.findViewById(R.id.next).performClick();
        FragmentHostingActivity media = open(shadowOf(five).getNextStartedActivity());
        media.findViewById(R.id.next).performClick();
        // The media step's next only shows the success toast. No activity is checked.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        media.findViewById(R.id.back).performClick();
        assertTrue(media.isFinishing());
    }

    @Test
    public void stepOneChecksPhoneAndGroupBoxAndResumesADraft() throws Exception {
        Intent two = shadowOf(stepOne("东村对照场")).getNextStartedActivity();
        Bundle args = new Bundle();
        args.putLong("beanId", two.getLongExtra("beanId", 0));
        // isSaved true with an existing beanId makes step one refill its fields from the stored
        // draft.
        args.putBoolean("isSaved", true);
        FragmentHostingActivity a = open(ProveEditBasisFragment_.class, args);
        assertEquals("王场长", ((TextView) a.findViewById(R.id.DODirectorName)).getText().toString());
        // The piglet count that was left empty comes back as "0".
        assertEquals("0", ((TextView) a.findViewById(R.id.DOPigletNum)).getText().toString());
        assertEquals("东村对照场", ((TextView) a.findViewById(R.id.DOCheckBoxName)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.Image11).getVisibility());
        // Unticking the comparison box clears the group name.
        a.findViewById(R.id.DOCheckBox).performClick();
        assertEquals("", ((TextView) a.findViewById(R.id.DOCheckBoxName)).getText().toString());
        EditText group = (EditText) a.findViewById(R.id.DOCheckBoxName);
        // Typing into the group name while the box is unticked shows a toast and the text is
        // removed again.
        group.getText().insert(group.getSelectionStart(), "x");
        assertEquals("请勾选对比组", ShadowToast.getTextOfLatestToast());
        assertEquals("", group.getText().toString());
        // A landline with a dash is refused. Only the mobile form typed in stepOne passes.
        type(a, R.id.DOPhone, "0531-1234567");
        a.findViewById(R.id.next).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void stepTwoNeedsAForageAndItsSaveKeepsTheDraft() throws Exception {
        Intent intent = shadowOf(stepOne(null)).getNextStartedActivity();
        FragmentHostingActivity a = open(intent);
        type(a, R.id.DTTestCount, "12");
        type(a, R.id.DTTotal, "300");
        type(a, R.id.DTAge, "60");
        pick(a, R.id.Image1);
        a.findViewById(R.id.next).performClick();
        // With no forage chosen, next is refused with the fill-everything toast.
        assertEquals("所有信息全部填写才能保存", ShadowToast.getTextOfLatestToast());
        ((android.view.ViewGroup) a.findViewById(R.id.DTType)).getChildAt(0).performClick();
        // Child 0 of DTType selects forage 101T. The right title button saves the draft without
        // moving on.
        a.findViewById(R.id.app_title_right_button2).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ProveDataBean bean = ProveDataUtil.getData(intent.getLongExtra("beanId", 0));
        assertTrue(bean.isSave());
        assertEquals("101T", bean.getBasisTwoBean().getForage());
        // Saving on step two keeps the step-one data in the same bean.
        assertEquals("测试猪场", bean.getBasisOneBean().getPigFarmName());
    }
}
