/*
 * Lets the user take an avatar with the camera or pick one from the gallery, shows it in the round
 * image view, saves it as a PNG on external storage and uploads it in a signed multipart request.
 * Both pick paths go through ImageUtils with a callback, and onActivityResult hands the matching
 * results back to ImageUtils. On success the bitmap is kept in avatarBitmap, displayed, saved by
 * saveBitmap and passed to upLoadImg. upLoadImg reads the user id and login token from Hawk and
 * stores the returned head URL back in Hawk.
 */
package com.cyremex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.app.BaseApplication;
import com.cyremex.http.cms.Api;
import com.cyremex.model.UploadUserImgBean;
import com.cyremex.utils.BaseCallback;
import com.cyremex.utils.ImageUtils;
import com.cyremex.utils.MD5Encryption;
import com.cyremex.utils.Tip;
import com.cyremex.view.CircularImage;
import com.cyremex.view.MyAppTitle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EActivity(R.layout.fragment_upload_userimg)
public class UpLoadUserImgActivity extends BaseActivity {
    /**
     * Passed as both width and height to ImageUtils, so each pick asks for a 156 by 156 image.
     */
    private static final int AVATAR_WIDTH = 156;
    private Bitmap avatarBitmap;
    /**
     * Set by upLoadImg just before signing, so the signature and the ts part carry the same value.
     */
    private String time;
    @ViewById
    MyAppTitle mMyAppTitle;
    @ViewById
    CircularImage userImg;
    @ViewById
    TextView fromCamera;
    @ViewById
    TextView fromAlbum;

    @AfterViews
    public void initView() {
        setMyAppTitle();
    }

    @Click
    void fromCamera() {
        takePhoto();
    }

    @Click
    void fromAlbum() {
        pickImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
    }

    private void takePhoto() {
        ImageUtils.takePhoto(this, AVATAR_WIDTH, AVATAR_WIDTH, new ImageUtils.TakePhotoCallback() {

            @Override
            public void takePhotoSucceed(Bitmap bitmap, String fileSourcePath) {
                avatarBitmap = bitmap;
                userImg.setImageBitmap(avatarBitmap);
                // The order is keep, show, then save to a file and upload that file; the gallery
                // callback below does the same.
                upLoadImg(new File(saveBitmap(avatarBitmap)));
            }

            @Override
            public void takePhotoFailed() {
                Tip.show("很抱歉没有拍到照片");
            }
        });
    }

    private void pickImage() {
        ImageUtils.pickImageFromGallery(this, AVATAR_WIDTH, AVATAR_WIDTH,
                new ImageUtils.PickImageCallback() {

                    @Override
                    public void getImageSucceed(Bitmap bitmap, String fileSourcePath) {
                        avatarBitmap = bitmap;
                        userImg.setImageBitmap(avatarBitmap);
                        upLoadImg(new File(saveBitmap(avatarBitmap)));
                    }

                    @Override
                    public void getImageFailed() {
                        Tip.show("没有选到图片哦");
                    }
                });
    }


    /**
     * Hawk values are joined to an empty string, so a missing entry is sent as the text null and
     * not as a null field.
     */
    private void upLoadImg(final File file) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("pictrue", "001.png", requestFile);
        Map<String, Object> upLoadImgMap = new HashMap<>();
        upLoadImgMap.put("userId", "" + Hawk.get("USERID"));

        upLoadImgMap.put("loginToken", "" + Hawk.get("LOGINTOKEN"));
        // Milliseconds since the epoch as a decimal string.
        time = "" + (System.currentTimeMillis());
        upLoadImgMap.put("ts", time);
        Api.apiKey = "YOUR_API_KEY";
        // Clearing first empties whatever map Api held from an earlier request. After the
        // assignment, Api.paramsMap and upLoadImgMap are the same object, so the checkSign put
        // below also lands in Api.paramsMap.
        Api.paramsMap.clear();
        Api.paramsMap = upLoadImgMap;
        // The signature is computed from this request's map and key, so they are set first.
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, time, Api.apiKey);
        // checkSign is added only after signing, so it is not part of the signed map.
        upLoadImgMap.put("checkSign", checkSign);


        MultipartBody.Builder builder = new MultipartBody.Builder();

        // The file part takes its name from the file, and saveBitmap always names it
        // exc_user_avatar.png.
        builder
                .setType(MultipartBody.FORM).
                addFormDataPart("userId", "" + Hawk.get("USERID"))
                .addFormDataPart("loginToken", "" + Hawk.get("LOGINTOKEN"))
                .addFormDataPart("ts", time)
                .addFormDataPart("checkSign", checkSign)
                .addFormDataPart("pictrue", file.getName(), requestFile);
        // The built body is used only for its parts, kept in the order they were added, which the
        // upload interface receives.
        List<MultipartBody.Part> parts = builder.build().parts();

        Call<UploadUserImgBean> upLoadImgCall = Api.
                getRetrofitOld().create(Api.GetUploadImg.class).
                getUploadImg(parts);
        upLoadImgCall.enqueue(new BaseCallback<UploadUserImgBean>(this) {
            @Override
            public void onResponse(Call<UploadUserImgBean> call, Response<UploadUserImgBean> response) {
                super.onResponse(call, response);
            }


            @Override
            protected void onOk(Call<UploadUserImgBean> call, Response<UploadUserImgBean> response) {
                super.onOk(call, response);
             // onOk expects a non-null body. A reply with null data counts as a failure and leaves
             // the stored head URL unchanged.
             if (response.body().getData()!=null){
                 Hawk.put("USERHEAD",response.body().getData().getHeadUrl());
                 Tip.show("头像上传成功!");
             }else{
                 Tip.show("头像上传失败!");

             }

            }

            @Override
            public void onFailure(Call<UploadUserImgBean> call, Throwable t) {
                // Network or conversion errors show the same failure tip as a reply without data.
                super.onFailure(call, t);
                Tip.show("头像上传失败!");
            }
        });


    }


    /**
     * Writes the bitmap to one fixed path under the external storage root and replaces any earlier
     * file. Write errors are only printed, and the path is returned either way, so the upload can
     * get a missing or partly written file.
     */
    private String saveBitmap(Bitmap bm) {
        String path = Environment.getExternalStorageDirectory() + "/exc_user_avatar" + ".png";
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.d("AAA", "图片已保存：" + path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    private void setMyAppTitle() {
        mMyAppTitle.initViewsVisible(true, false, true, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("个人头像");
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                // The back button closes this screen.
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the two ImageUtils request codes are handled here; every other result goes to the
        // base class.
        if (requestCode == ImageUtils.REQUEST_PICK_IMAGE) {
            ImageUtils.onPickImageResult(requestCode, resultCode, data);
        } else if (requestCode == ImageUtils.REQUEST_TAKE_PHOTO) {
            ImageUtils.onTakePhotoResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
