package com.cyremex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.cyremex.app.BaseApplication;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Forgets the logged-in user, so Splash opens login next time.
     */
    public static void clearLoginInfo() {
        Hawk.delete("LOGINTOKEN");
        Hawk.delete("USERID");
        Hawk.delete("USERHEAD");
        Hawk.delete("USERNAME");
    }

    /**
     * Folder of one draft's files, e.g. files/1500000000000/.
     */
    private static File getDraftDir(String folderId) {
        File dir = new File(getContext().getFilesDir(), folderId);
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the bitmap as PNG to the draft folder folderId under fileName and returns its path.
     * A null bitmap (a cleared slot) deletes that file and returns "".
     */
    public static String saveBitmap(String folderId, String fileName, Bitmap bitmap) {
        File file = new File(getDraftDir(folderId), fileName + ".png");
        if (bitmap == null) {
            file.delete();
            return "";
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getPath();
    }

    /**
     * The farm manager's signature of draft key.
     */
    public static String getSignImagePath(String key) {
        return new File(getDraftDir(key), "sign.png").getPath();
    }

    /**
     * The paths of files, without null or empty entries; null stays null.
     */
    public static String[] getImageArrayTwo(String[] files) {
        if (files == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String file : files) {
            if (!TextUtils.isEmpty(file)) {
                list.add(file);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * The trimmed text, or null after a toast when it is empty.
     */
    public static String getTextString(Context context, TextView textView) {
        return getTextString(context, textView, false);
    }

    /**
     * As above, but with canBeEmpty an empty count field gives "0".
     */
    public static String getTextString(Context context, TextView textView, boolean canBeEmpty) {
        String text = textView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            if (canBeEmpty) {
                return "0";
            }
            Toast.makeText(context, "请填写完整信息", Toast.LENGTH_SHORT).show();
            return null;
        }
        return text;
    }

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobileNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Two decimals, e.g. 12.345 gives "12.35".
     */
    public static String FormatData(double data) {
        return new DecimalFormat("0.00").format(data);
    }

    /**
     * Empties the folder of temporary upload files.
     */
    public static void deleteUploadCache() {
        File[] files = new File(getContext().getCacheDir(), "upload").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 0 when the text is not a number.
     */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
