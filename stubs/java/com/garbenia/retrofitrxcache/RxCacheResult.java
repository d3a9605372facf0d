// Stand-in for com.garbenia.retrofitrxcache.RxCacheResult (RetrofitRxCache library, not served).
package com.garbenia.retrofitrxcache;

/** One answer of a cached call: the model, and whether it came from the disk cache. */
public class RxCacheResult<T> {

    private final boolean cache;
    private final T resultModel;

    public RxCacheResult(boolean cache, T resultModel) {
        this.cache = cache;
        this.resultModel = resultModel;
    }

    public boolean isCache() {
        return cache;
    }

    public T getResultModel() {
        return resultModel;
    }
}
