package com.cyremex.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Message dialogs for request results.
 */
public class DialogUtilsForLogin {

    public static void inform(Context context, String msg) {
        inform(context, msg, false, null);
    }

    /**
     * With force the dialog can only be closed with its button, which runs listener.
     */
    public static void inform(Context context, String msg, boolean force, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(!force)
                .setPositiveButton("确定", listener)
                .show();
    }

    /**
     * A question: 确定 runs positive, 取消 runs negative.
     */
    public static void inform(Context context, String msg, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", positive)
                .setNegativeButton("取消", negative)
                .show();
    }
}
