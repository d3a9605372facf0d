package com.cyremex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * AlertDialog subclass whose constructors are all protected, so it is created only from subclasses
 * or this package; each constructor passes its arguments unchanged to AlertDialog.
 */
public class SelectPicDialog extends AlertDialog {
    /**
     * @param context the parent context
     * @param cancelable whether the alert dialog is cancelable or not
     * @param cancelListener the listener for canceling this alert dialog
     */
    protected SelectPicDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * @param context the parent context
     * @param themeResId the resource id of the theme to base this dialog on
     */
    protected SelectPicDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param context the parent context
     */
    protected SelectPicDialog(Context context) {
        super(context);
    }

}
