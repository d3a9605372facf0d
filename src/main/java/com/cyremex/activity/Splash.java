/*
 * Shows a splash image for two seconds and then chooses the next screen. It opens the home screen
 * when Hawk holds both a login token and a user id, and the login screen otherwise, finishing
 * itself in either case. onCreate posts a delayed message to the handler, the handler routes on
 * whatever message it dispatches, and onDestroy removes a message that is still pending.
 */
package com.cyremex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.app.BaseApplication;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(value = R.layout.splash)
public class Splash extends BaseActivity {
    @ViewById(R.id.iv_splash)
    ImageView iv_splash;
    private static final int CHECKISUPDATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        Message msg = Message.obtain();
        msg.what = CHECKISUPDATE;
        // The routing runs after a 2 * 1000 ms delay, so the splash stays visible for two seconds.
        handler.sendMessageDelayed(msg, 2 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends drops the pending route, so nothing opens later.
        handler.removeMessages(CHECKISUPDATE);
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The routing runs for every message dispatched through this handler, whatever its
            // what value.
            checkIsupdate();
        }
    };

    private void checkIsupdate() {
        checkIsLogined();
    }

    private void checkIsLogined() {
        if (checkLoginInfoIsNull()) {
            showLogin();
        } else {
            goHomePage();
        }
        // The splash finishes after either route, so Back from the next screen does not return to
        // it.
        finish();
    }

    private boolean checkLoginInfoIsNull() {
        // The user goes to login if either key is missing or empty.
        return TextUtils.isEmpty(Hawk.get("LOGINTOKEN")) || TextUtils.isEmpty(Hawk.get("USERID"));
    }

    private void goHomePage() {
        startActivity(HomeActivity_.class);
    }

    private void showLogin() {
        startActivity(LoginActivity_.class);
    }
}
