// Stand-in for com.garbenia.retrofitrxcache.RxCacheCallAdapterFactory (RetrofitRxCache library,
// not served), written for Retrofit 2.9 and RxJava 1.
package com.garbenia.retrofitrxcache;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Adapts service methods returning {@code Observable<RxCacheResult<T>>}: each subscription runs the
 * call; a good answer is stored in the cache (keyed by method and URL) and emitted with
 * {@code isCache() == false}; when the network fails, the cached copy of the same request is
 * emitted with {@code isCache() == true}, or the failure if there is none. With {@code sync} the
 * call runs on the subscribing thread, otherwise on OkHttp's own threads. Any other return type is
 * left to Retrofit's default adapters.
 */
public class RxCacheCallAdapterFactory extends CallAdapter.Factory {

    private final BasicCache cache;
    private final boolean sync;
    private final Gson gson = new Gson();

    private RxCacheCallAdapterFactory(BasicCache cache, boolean sync) {
        this.cache = cache;
        this.sync = sync;
    }

    public static RxCacheCallAdapterFactory create(BasicCache cache, boolean sync) {
        return new RxCacheCallAdapterFactory(cache, sync);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type resultType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(resultType) != RxCacheResult.class || !(resultType instanceof ParameterizedType)) {
            return null;
        }
        return new Adapter<>(getParameterUpperBound(0, (ParameterizedType) resultType));
    }

    private final class Adapter<R> implements CallAdapter<R, Observable<RxCacheResult<R>>> {

        private final Type modelType;

        Adapter(Type modelType) {
            this.modelType = modelType;
        }

        @Override
        public Type responseType() {
            return modelType;
        }

        @Override
        public Observable<RxCacheResult<R>> adapt(final Call<R> call) {
            return Observable.unsafeCreate(new Observable.OnSubscribe<RxCacheResult<R>>() {
                @Override
                public void call(final Subscriber<? super RxCacheResult<R>> subscriber) {
                    final Call<R> c = call.clone();
                    subscriber.add(Subscriptions.create(c::cancel));
                    final String key = keyOf(c.request());
                    if (sync) {
                        Response<R> response;
                        try {
                            response = c.execute();
                        } catch (Throwable t) {
                            deliverCacheOr(t, key, subscriber);
                            return;
                        }
                        deliver(response, key, subscriber);
                    } else {
                        c.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(Call<R> call, Response<R> response) {
                                deliver(response, key, subscriber);
                            }

                            @Override
                            public void onFailure(Call<R> call, Throwable t) {
                                deliverCacheOr(t, key, subscriber);
                            }
                        });
                    }
                }
            });
        }

        private void deliver(Response<R> response, String key, Subscriber<? super RxCacheResult<R>> subscriber) {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            R body = response.body();
            if (!response.isSuccessful() || body == null) {
                subscriber.onError(new IOException("HTTP " + response.code() + " " + response.message()));
                return;
            }
            cache.put(key, gson.toJson(body, modelType));
            subscriber.onNext(new RxCacheResult<>(false, body));
            subscriber.onCompleted();
        }

        private void deliverCacheOr(Throwable t, String key, Subscriber<? super RxCacheResult<R>> subscriber) {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            R cached = null;
            if (t instanceof IOException) {
                String json = cache.get(key);
                try {
                    cached = json == null ? null : gson.<R>fromJson(json, modelType);
                } catch (RuntimeException e) {
                    cached = null;
                }
            }
            if (cached == null) {
                subscriber.onError(t);
            } else {
                subscriber.onNext(new RxCacheResult<>(true, cached));
                subscriber.onCompleted();
            }
        }
    }

    private static String keyOf(Request request) {
        return request.method() + " " + request.url();
    }
}
