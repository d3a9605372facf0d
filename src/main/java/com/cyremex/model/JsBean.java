/*
 * Object exposed to WebView JavaScript; a page call to sendCityId becomes a JsEvent on the default
 * EventBus for subscribers to handle.
 */
package com.cyremex.model;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cyremex.event.JsEvent;

import org.greenrobot.eventbus.EventBus;

public class JsBean {

    private Context mContext;

    public JsBean(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 由js调用，通过EventBus发出JsEvent
     */
    @JavascriptInterface
    public void sendCityId(String code, int showCurrentPrice) {
        // JavascriptInterface methods run on a WebView background thread, so subscribers that
        // touch views need a main-thread delivery mode.
        EventBus.getDefault().post(new JsEvent(code, showCurrentPrice));
    }
}
