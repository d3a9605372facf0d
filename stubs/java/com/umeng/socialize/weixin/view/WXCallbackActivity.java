// Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng share SDK, not served):
// there is no WeChat SDK to answer, so the screen just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
