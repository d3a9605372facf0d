/*
 * Reads strings, colors and whole text files from the app's resources, using one Resources object
 * taken from the application context when the class first loads. The file readers join lines with
 * their breaks dropped and return an empty string on any failure.
 */
package com.cyremex.utils;

import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import com.cyremex.app.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class ResUtils {
    /**
     * Requires BaseApplication.getContext() to return a context before any method here is first
     * used.
     */
    private static final Resources resources = BaseApplication.getContext().getResources();

    private ResUtils() {
    }

    public static String getString(@StringRes int id) throws Resources.NotFoundException {
        return resources.getString(id);
    }

    public static int getColor(@ColorRes int id) throws Resources.NotFoundException {
        return resources.getColor(id);
    }

    public static String getFromRaw(@RawRes int resId) {
        String result = "";
        try {
            //获得InputStreamReader对象
            InputStreamReader inputReader = new InputStreamReader(resources.openRawResource(resId));
            //获取字符缓冲区
            BufferedReader bufReader = new BufferedReader(inputReader);

            String line = "";
            //读取输入流的文本内容
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing resource, discards partial text and yields an
            // empty string.
            result = "";
        }
        return result;
    }
    public static String getFromAssets(String filename) {
        String result = "";
        try {
            //获得InputStreamReader对象
            InputStreamReader inputReader = new InputStreamReader(resources.getAssets().open(filename));
            //获取字符缓冲区
            BufferedReader bufReader = new BufferedReader(inputReader);

            String line = "";
            //读取输入流的文本内容
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String getFromAssetsUTF8(String filename) {
        String result = "";
        try {
            //获得InputStreamReader对象
            InputStreamReader inputReader = new InputStreamReader(resources.getAssets().open(filename), Charset.forName("UTF-8"));
            //获取字符缓冲区
            BufferedReader bufReader = new BufferedReader(inputReader);

            String line = "";
            //读取输入流的文本内容
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
