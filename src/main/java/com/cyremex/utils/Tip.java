/*
 * Shows long or short toasts on the application context, from plain text or a string resource id.
 * The id overloads resolve the text through ResUtils and then call the text overloads.
 */
package com.cyremex.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.cyremex.app.BaseApplication;

public class Tip {
    private Tip() {
    }

    public static void show(@StringRes int strId) {
        show(ResUtils.getString(strId));
    }

    public static void show(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(@StringRes int strId) {
        showShort(ResUtils.getString(strId));
    }

    public static void showShort(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

}
