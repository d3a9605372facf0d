// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK, not served). Shares here go
// through Android's chooser (see ShareAction), so no platform screen hands back a result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Nothing to finish: the outcome was already reported when the chooser opened. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
