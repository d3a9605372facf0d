/*
 * Shows an AlertDialog whose optional buttons forward to a DialogCallback, and keeps the last
 * shown dialog in a static field so dismissProgressDialog can close it later.
 */
package com.cyremex.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * One message dialog at a time with up to two buttons.
 */
public class DialogUtils {

    /**
     * Holds only the newest dialog: another showDialog replaces it without closing the earlier
     * one.
     */
    private static AlertDialog dialog;

    /**
     * A null positiveText or negativeText leaves that button out.
     */
    public static void showDialog(Context context, String title, String msg, String positiveText, String negativeText, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    callback.onPositiveClicked();
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    callback.onNegativeClicked();
                }
            });
        }
        // show() builds and displays in one call; a button press closes the dialog by itself but
        // leaves it referenced here until dismissProgressDialog.
        dialog = builder.show();
    }

    public static void dismissProgressDialog() {
        // isShowing covers a dialog already closed by a button or the back key; the field is
        // cleared either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * A class with empty methods rather than an interface, so a caller overrides only the button
     * it needs.
     */
    public static class DialogCallback {
        public void onPositiveClicked() {
        }

        public void onNegativeClicked() {
        }
    }
}
