/*
 * Base callback for APISubscriber. State 200 goes to onOk, state 404 goes to onKickOut, and any
 * other state goes to onFail. Only onKickOut does something by default.
 */
package com.cyremex.http.cms;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyremex.activity.LoginActivity_;
import com.cyremex.utils.DialogUtilsForLogin;

public abstract class APICallback<T> {

    /**
     * APISubscriber tests only for 200 and 404, so a state of 204 reaches onFail, where subclasses
     * can compare against this constant.
     */
    protected static final int STATE_NO_DATA = 204;

    protected void onOk(Context context, T response) {
    }

    protected void onFail(Context context, T response) {
    }

    protected void onKickOut(final Context context, T response) {
        // token 验证失败，提示重新登录
        DialogUtilsForLogin.inform(context, "您的账号可能在其他设备登录了，请重新登录", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(context, LoginActivity_.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, leaving the login
                // screen as the only activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);
            }
        });
    }

    protected void onException(Context context, Throwable e) {
    }
}
