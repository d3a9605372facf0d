/*
 * Checks that the head-picture upload screen takes a picture from the album picker or from the
 * camera, shows it scaled, uploads it and stores the new head URL. setUp logs in through the
 * server from AppTestSupport.server() and puts the token, head URL and user id into Hawk before
 * the activity is built, so the screen starts logged in. setUp also makes a blank PNG. The test
 * taps each source and hands the started intent to answer, which returns RESULT_OK with the
 * content resolver serving that PNG at the picture's uri. answer then checks the shown image, the
 * toast, the stored URL, the request's sign and that the new URL can be read.
 */
package com.cyremex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyremex.AppTestSupport;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.cyremex.utils.MD5Encryption;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpLoadUserImgActivityTest {

    /**
     * Built in setUp only after the login is stored, so its setup() (create through resume)
     * already sees the Hawk entries.
     */
    private UpLoadUserImgActivity_ activity;
    /**
     * Bytes of a blank 640x480 PNG; answer serves them at every picture uri, so the album and the
     * camera give the same image.
     */
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        Map<String, Object> map = new HashMap<>();
        map.put("account", "lisi");
        map.put("password", "654321");
        // The login runs synchronously with execute(), so the token and user id exist before the
        // activity is built; if the call returns no body, getData() throws a NullPointerException
        // and setup fails.
        LoginBean.DataBean user = Api.getRetrofitOld().create(Api.Login.class).Login(map).execute().body().getData();
        Hawk.put("LOGINTOKEN", user.getToken());
        Hawk.put("USERHEAD", user.getHeadUrl());
        Hawk.put("USERID", user.getUserId());
        activity = Robolectric.buildActivity(UpLoadUserImgActivity_.class).setup().get();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
    }

    /** Answers the picker or camera the screen started with a picture at uri; returns the new head url. */
    private String answer(Intent started, Uri uri, Intent data) throws Exception {
        final String before = Hawk.get("USERHEAD");
        // Registered before the result is delivered, so the screen reads the PNG when it opens the
        // uri; the supplier makes a fresh stream for each open.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        // Clears earlier toasts so the wait below ends only on this upload's toast; without it,
        // the camera run would see the album run's toast.
        ShadowToast.reset();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        // The 640-wide picture is shown 156 pixels wide, so the screen scales it before display;
        // this is checked right after the result, before the upload has answered.
        assertEquals(156, ((BitmapDrawable) activity.userImg.getDrawable()).getBitmap().getWidth());
        // The upload answers off the main thread, so the test polls until the first toast after
        // the reset appears.
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("头像上传成功!", ShadowToast.getTextOfLatestToast());
        String head = Hawk.get("USERHEAD");
        // The stored head URL must change on each upload; on the camera run, before holds the
        // album upload's URL.
        assertNotEquals(before, head);
        // The sign sent is over this request's login, ts and user id, with its key.
        Map<String, Object> sent = Api.paramsMap;
        // Api.paramsMap holds the last request's parameters; they are joined as strings in the
        // order loginToken, ts, userId, then the key, and that string is hashed.
        assertEquals(MD5Encryption.encryption("" + sent.get("loginToken") + sent.get("ts") + sent.get("userId") + "YOUR_API_KEY"), sent.get("checkSign"));
        // Reading one byte from the new URL shows that the server serves the uploaded file; read
        // returns -1 on an empty body, which fails the check.
        try (InputStream in = new URL(head).openStream()) {
            assertTrue(in.read() >= 0);
        }
        return head;
    }

    @Test
    public void albumAndCameraPicturesAreShownUploadedAndStored() throws Exception {
        activity.fromAlbum.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/77");
        // The album result carries the picked uri as its data.
        String fromAlbum = answer(pick, picked, new Intent().setData(picked));

        activity.fromCamera.performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result has no data intent: the picture is at the EXTRA_OUTPUT uri the screen
        // put into the capture intent, so that uri is the one given the PNG.
        String fromCamera = answer(camera, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null);
        // Two uploads must give two different head URLs.
        assertNotEquals(fromAlbum, fromCamera);
    }
}
