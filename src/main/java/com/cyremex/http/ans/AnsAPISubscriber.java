/*
 * Sorts each RxCacheResult from an AnsAPI call into one callback hook. A result of 0 calls onOk,
 * along with the cache flag. A null wrapper, a null model or any other result calls onFail. Stream
 * errors call onException.
 */
package com.cyremex.http.ans;

import android.content.Context;

import com.garbenia.retrofitrxcache.RxCacheResult;
import com.cyremex.model.anschina.response.AnsBaseResponse;

import rx.Subscriber;

public class AnsAPISubscriber<T extends AnsBaseResponse> extends Subscriber<RxCacheResult<? extends AnsBaseResponse>> {

    private Context context;

    private AnsAPICallback<T> callback;

    public AnsAPISubscriber(Context context, AnsAPICallback<T> callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        callback.onException(context, e);
    }

    @Override
    public void onNext(RxCacheResult<? extends AnsBaseResponse> rxCacheResult) {
        if (rxCacheResult == null) {
            callback.onFail(context, null);
            return;

        }

        // This cast is unchecked. It holds because each AnsAPI method pairs a service's response
        // type with a callback of the same type.
        T result = (T) rxCacheResult.getResultModel();
        if (result == null) {
            callback.onFail(context, result);
            return;
        }

        int state = result.getResult();
        if (state == 0) {
            callback.onOk(context, result, rxCacheResult.isCache());
        } else {
            callback.onFail(context, result);
        }
    }

}
