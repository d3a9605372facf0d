/*
 * Declares an activity that inherits all of its behavior unchanged from the Umeng share callback
 * activity.
 */
package com.cyremex;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
