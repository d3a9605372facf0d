/*
 * Builds AlertDialogs from layouts for picking media, showing formulas and showing farm images. In
 * the picture dialog, photo and gallery choices go through ImageUtils at 500 by 500 and come back
 * as a SelectPicEvent posted on the default EventBus. The video choice starts
 * TakeVideoRecorderActivity for a result with request code 1. Each factory returns the dialog
 * without showing it, so the caller must call show.
 */
package com.cyremex.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.activity.TakeVideoRecorderActivity;
import com.cyremex.adapter.SnapshotAdapter;
import com.cyremex.event.SelectPicEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogUtil {



    /**
     * Target width and height passed to ImageUtils for both camera and gallery images.
     */
    private static final int PIC_W = 500;
    private static final int PIC_H = 500;
    /**
     * Request code for the video recorder; the calling activity's onActivityResult receives this
     * value, 1, for recorded videos.
     */
    private static int requestCode = 1;


    /**
     * 请选择照片的弹窗
     */
    public static AlertDialog selectPicDialog(final Activity activity) {
        // Each option dismisses the dialog before starting its action, so the dialog does not stay
        // open behind the camera, gallery or recorder screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_pic, null);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        ImageView iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        ImageView iv_3 = (ImageView) view.findViewById(R.id.iv_3);
        builder.setView(view);

        // Declared final so the anonymous listeners below can dismiss this same dialog.
        final AlertDialog alertDialog = builder.create();


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                takePhoto(activity);
            }
        });
        iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                takeVideo(activity);

            }
        });
        iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                pickImage(activity);
            }
        });
        return alertDialog;
    }

    private static void takeVideo(Activity activity) {
        Intent intent = new Intent(activity, TakeVideoRecorderActivity.class);
        // Started from the given activity, so the recorder's result is delivered to that
        // activity's onActivityResult along with requestCode.
        activity.startActivityForResult(intent,requestCode);
    }


    /**
     * 拍照
     */
    private static void takePhoto(final Activity activity) {
        // Success is not returned to the activity directly; it is posted as a SelectPicEvent
        // carrying the activity, bitmap and path, so only EventBus subscribers receive it. Failure
        // shows a short tip.
        ImageUtils.takePhoto(activity, PIC_W, PIC_H, new ImageUtils.TakePhotoCallback() {
            @Override
            public void takePhotoSucceed(Bitmap targetBitmap, String imagePath) {
                EventBus.getDefault().post(new SelectPicEvent(activity, targetBitmap, imagePath));
            }

            @Override
            public void takePhotoFailed() {
                Tip.show("很抱歉没有拍到照片");
            }
        });
    }

    /**
     * 选择图片
     */
    private static void pickImage(final Activity activity) {
        // Delivers results the same way takePhoto does, a SelectPicEvent on success and a tip on
        // failure, so both sources reach the same subscriber.
        ImageUtils.pickImageFromGallery(activity, PIC_W, PIC_H, new ImageUtils.PickImageCallback() {
            @Override
            public void getImageSucceed(Bitmap targetBitmap, String imagePath) {
                EventBus.getDefault().post(new SelectPicEvent(activity, targetBitmap, imagePath));
            }

            @Override
            public void getImageFailed() {
                Tip.show("没有选到图片哦");
            }
        });
    }

    /**
     * 计算公式的弹窗
     */
    public static AlertDialog computeFormulaDialog(final Activity activity) {


        // Shows four fixed formula strings; each gets a green_godown color span over its leading
        // name, from 0 to that name's length, for example 0 to 3 for 日增重.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_compute_formula, null);
        TextView day_add_w_tv = (TextView) view.findViewById(R.id.day_add_w_tv);
        TextView day_food_tv = (TextView) view.findViewById(R.id.day_food_tv);
        TextView day_meat_tv = (TextView) view.findViewById(R.id.day_meat_tv);
        TextView make_meat_tv = (TextView) view.findViewById(R.id.make_meat_tv);


        String day_add_w = "日增重=(活猪总末重+死亡猪只总重-总初重)/(实证结束活猪数量*实证天数+所有死猪参与实证总天数)";
        SpannableStringBuilder day_add_wstyle = new SpannableStringBuilder(day_add_w);
        // SPAN_EXCLUSIVE_INCLUSIVE would also color text inserted at the span's end; the strings
        // are not edited afterwards, so only the name is colored.
        day_add_wstyle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.green_godown)), 0, "日增重".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        day_add_w_tv.setText(day_add_wstyle);

        String day_food = "日采食量=用料量/(实证结束活猪数量*实证天数+所有死猪参与实证总天数)";
        SpannableStringBuilder day_foodstyle = new SpannableStringBuilder(day_food);
        day_foodstyle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.green_godown)), 0, "日采食量".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        day_food_tv.setText(day_foodstyle);

        String day_meat = "料肉比=用料量/(活猪总末重+死亡猪只总重-总初重)";
        SpannableStringBuilder day_meatstyle = new SpannableStringBuilder(day_meat);
        day_meatstyle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.green_godown)), 0, "料肉比".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        day_meat_tv.setText(day_meatstyle);

        String make_meat = "造肉成本=饲料成本/(活猪总末重+死亡猪只总重-总初重)";
        SpannableStringBuilder make_meatstyle = new SpannableStringBuilder(make_meat);
        make_meatstyle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.green_godown)), 0, "造肉成本".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        make_meat_tv.setText(make_meatstyle);


        builder.setView(view);

        final AlertDialog alertDialog = builder.create();

        return alertDialog;
    }

    /**
     * 选择猪场图片的弹窗
     */
    public static AlertDialog selectPicFarmImage(final Activity activity, List<String> iconList, final PigFarmImageSelectCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pig_farmimage, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // The grid shows iconList through a SnapshotAdapter built on the application context
        // rather than on the activity.
        final SnapshotAdapter snapshotAdapter = new SnapshotAdapter(activity.getApplicationContext(), iconList);
        gridView.setAdapter(snapshotAdapter);
        builder.setView(view);


        final AlertDialog alertDialog = builder.create();


        return alertDialog;
    }

    /**
     * Receives the chosen image path as a String.
     */
    public interface PigFarmImageSelectCallBack {
        void callBack(String path);
    }

}
