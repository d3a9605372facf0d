/*
 * Receives WeChat callbacks for the Umeng social SDK; all handling is inherited from
 * WXCallbackActivity.
 */
package com.cyremex.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
