/*
 * Routes results like AnsAPISubscriber does, but for BaseBean models judged by getState, and with
 * no cache flag. A null wrapper, a null model or any state other than 200 or 404 calls onFail, and
 * stream errors call onException.
 */
package com.cyremex.http.cms;

import android.content.Context;

import com.garbenia.retrofitrxcache.RxCacheResult;
import com.cyremex.model.BaseBean;

import rx.Subscriber;

public class APISubscriber<T extends BaseBean> extends Subscriber<RxCacheResult<? extends BaseBean>> {

    private static final String TAG = APISubscriber.class.getSimpleName();
    private Context context;

    private APICallback<T> callback;

    public APISubscriber(Context context, APICallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        callback.onException(context, e);
    }

    @Override
    public void onNext(RxCacheResult<? extends BaseBean> tRxCacheResult) {
        if (tRxCacheResult == null) {
            callback.onFail(context, null);
            return;
        }
        T result = (T) tRxCacheResult.getResultModel();
        if (result == null) {
            callback.onFail(context, result);
            return;
        }
        int state = result.getState();
        // Success here is 200 rather than the 0 used by AnsAPISubscriber. For example, state 204
        // falls through to onFail.
        if (state ==200) {
            callback.onOk(context, result);
        } else if (state == 404) {
            callback.onKickOut(context, result);
        } else {
            callback.onFail(context, result);
        }
    }

}
