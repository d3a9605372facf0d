/*
 * Empty hooks for AnsAPISubscriber's three outcomes; subclasses override only those they need.
 */
package com.cyremex.http.ans;

import android.content.Context;

public abstract class AnsAPICallback<T> {

    protected void onOk(Context context, T response, boolean isCache) {
    }

    protected void onFail(Context context, T response) {
    }

    protected void onException(Context context, Throwable e) {
    }
}
