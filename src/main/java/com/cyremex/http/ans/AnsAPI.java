/*
 * Wraps a price-and-area HTTP service behind static methods. Each method builds a Retrofit client,
 * creates one of the private service interfaces, runs the call on an IO thread and delivers the
 * result on the Android main thread. Every endpoint returns an Observable of RxCacheResult, so a
 * response may come from a cache. An AnsAPISubscriber unwraps each result and passes it to the
 * caller's AnsAPICallback. AppUtils.getContext() must return a usable context, because the cache
 * is built from it on every call.
 */
package com.cyremex.http.ans;

import android.content.Context;

import com.garbenia.retrofitrxcache.BasicCache;
import com.garbenia.retrofitrxcache.RxCacheCallAdapterFactory;
import com.garbenia.retrofitrxcache.RxCacheResult;
import com.orhanobut.hawk.Hawk;
import com.cyremex.http.HttpLogger;
import com.cyremex.http.ServerAddress;
import com.cyremex.model.anschina.request.AnsPriceIsSubmitRequest;
import com.cyremex.model.anschina.request.AnsSubmitPriceRequest;
import com.cyremex.model.anschina.request.AreaCodeListRequest;
import com.cyremex.model.anschina.response.AnsAreaByCodeListResponse;
import com.cyremex.model.anschina.response.AnsAreaByTelCodeResponse;
import com.cyremex.model.anschina.response.AnsAreaPriceResponse;
import com.cyremex.model.anschina.response.AnsAreaResponse;
import com.cyremex.model.anschina.response.AnsBaseResponse;
import com.cyremex.model.anschina.response.AnsPriceByAreaListResponse;
import com.cyremex.model.anschina.response.AnsPriceIsSubmitResponse;
import com.cyremex.model.anschina.response.AnsPriceRangeResponse;
import com.cyremex.model.anschina.response.AnsYearPriceResponse;
import com.cyremex.utils.AppUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnsAPI {

    /**
     * Every relative path below, such as "area.api", is resolved against this URL. Whatever
     * ServerAddress.url returns must still end in a slash, because Retrofit rejects a base URL
     * whose path does not.
     */
    public static final String HTTP_BASE_URL = ServerAddress.url("http://api.pigprice.example/app/pigPrice/xst/");

    /**
     * Builds a new OkHttpClient and Retrofit on every call, so requests share no connection pool
     * or interceptor. Each request also gets its own cache adapter built from the application
     * context.
     */
    public static Retrofit getRetrofit() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level passes full request and response headers and bodies to HttpLogger, including
        // submitted price payloads.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connect, write and read each time out after 20 seconds. A timeout arrives as a stream
        // error, which AnsAPISubscriber forwards to onException.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();

        // The cache call adapter lets the service methods return Observable<RxCacheResult<...>>;
        // without it Retrofit could not adapt those return types. Gson parses the JSON replies and
        // serialises the @Body requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HTTP_BASE_URL)
                .addCallAdapterFactory(RxCacheCallAdapterFactory.create(
                        BasicCache.fromCtx(AppUtils.getContext()),
                        true
                ))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }

    /**
     * 获取地区
     *
     * @param areaId  编码
     * @param depth   深度
     * @param context
     * @param apiCall
     */
    public static void getArea(String areaId, int depth, Context context, AnsAPICallback<AnsAreaResponse> apiCall) {
        // Saves the depth under "area_depth" plus the area id before the request is sent, so it is
        // stored even if the request fails. For example, areaId "110000" with depth 2 stores 2
        // under "area_depth110000".
        Hawk.put("area_depth" + areaId, depth);
        // materialize turns data, error and completion into ordinary items before observeOn, so an
        // error cannot overtake a response already queued for the main thread. dematerialize
        // restores the normal signals for the subscriber. Every method below repeats this chain.
        AnsAPI.getRetrofit()
                .create(GetArea.class)
                .getArea(areaId, depth)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new AnsAPISubscriber(context, apiCall));
    }

    /**
     * 获取某个地区的价格
     *
     * @param areaCode
     * @param context
     * @param apiCall
     */
    public static void getAreaPrice(String areaCode, Context context, AnsAPICallback<AnsAreaPriceResponse> apiCall) {
        AnsAPI.getRetrofit()
                .create(GetAreaPrice.class)
                .getAreaPrice(areaCode)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new AnsAPISubscriber(context, apiCall));
    }

    /**
     * 获取指定地区某一品种的价格范围
     *
     * @param areaCode
     * @param cateId
     * @param type     价格范围类型
     * @param context
     * @param apiCall
     */
    public static void getPriceRange(String areaCode, int cateId, int type, Context context, AnsAPICallback<AnsPriceRangeResponse> apiCall) {
        // type is sent unchanged as a query parameter. getYearPriceRange reuses this endpoint with
        // type fixed.
        AnsAPI.getRetrofit()
                .create(GetPriceRange.class)
                .getPriceRange(areaCode, cateId, type)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new AnsAPISubscriber(context, apiCall));
    }

    /**
     * 获取指定地区某一品种的年度价格信息(type 固定为 4)
     *
     * @param areaCode
     * @param cateId
     * @param context
     * @param apiCall
     */
    public static void getYearPriceRange(String areaCode, int cateId, Context context, AnsAPICallback<AnsYearPriceResponse> apiCall) {
        // Calls the same priceRange.api as getPriceRange but with type 4. Gson parses the reply
        // into AnsYearPriceResponse instead, so the reply for type 4 must fit that model.
        AnsAPI.getRetrofit()
                .create(GetPriceRange.class)
                .getYearPriceRange(areaCode, cateId, 4)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new AnsAPISubscriber(context, apiCall));
    }

    /**
     * 提交价格
     *
     * @param request
     * @param context
     * @param apiCall
     */
    public static void submitPrice(AnsSubmitPriceRequest request, Context context, AnsAPICallback<AnsBaseResponse> apiCall) {
        // The request is posted as a JSON body. Success is judged only by the result field of
        // AnsBaseResponse.
        AnsAPI.getRetrofit()
                .create(SubmitPrice.class)
                .submitPrice(request)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new AnsAPISubscriber(context, apiCall));
    }

    /**
     * 判断价格是否已提交
     *
     * @param request
     * @param context
     * @param apiCall
     */
    public static void priceIsSubmit(AnsPriceIsSubmitRequest request, Context context, AnsAPICallback<AnsPriceIsSubmitResponse> apiCall) {
        // The answer arrives in onOk only when the response's result is 0; any other value goes to
        // onFail.
        AnsAPI.getRetrofit()
                .create(PriceIsSubmit.class)
                .isSubmit(request)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new AnsAPISubscriber(context, apiCall));
    }

    /**
     * 根据电话号码获取地址
     *
     * @param telCode 电话号码
     * @param context
     * @param apiCall
     */
    public static void getAreaByTelCode(String telCode, Context context, AnsAPICallback<AnsAreaByTelCodeResponse> apiCall) {
        // The phone code is sent under the query name "telId".
        AnsAPI.getRetrofit()
                .create(GetAreaByTelCode.class)
                .getAreaByTelCode(telCode)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new AnsAPISubscriber(context, apiCall));
    }

    /**
     * 根据地区编号获价格
     *
     * @param request 地区编号数组
     * @param context
     * @param apiCall
     */
    public static void getPriceByAreaCodeList(AreaCodeListRequest request, Context context, AnsAPICallback<AnsPriceByAreaListResponse> apiCall) {
        // request must not be null. Its code list becomes a repeated areaCodeList parameter, so
        // ["a","b"] gives areaCodeList=a&areaCodeList=b, and an empty list sends no parameter.
        AnsAPI.getRetrofit()
                .create(GetPriceByAreaCodeList.class)
                .getPriceByAreaCodeList(request.getAreaCodeList())
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new AnsAPISubscriber(context, apiCall));
    }

    /**
     * Looks up details for several area codes in one request, with the same repeated-parameter
     * encoding as getPriceByAreaCodeList.
     */
    public static void getAreaByCodeList(AreaCodeListRequest request, Context context, AnsAPICallback<AnsAreaByCodeListResponse> apiCall) {
        AnsAPI.getRetrofit()
                .create(GetAreaByCodeList.class)
                .getAreaByCodeList(request.getAreaCodeList())
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new AnsAPISubscriber(context, apiCall));
    }

    /**
     * Each private interface describes one endpoint, and Retrofit generates its implementation in
     * the create calls above.
     */
    private interface GetArea {
        @GET("area.api")
        Observable<RxCacheResult<AnsAreaResponse>>
        getArea(@Query("areaId") String areaId, @Query("depth") int depth);
    }

    private interface GetAreaPrice {
        @GET("priceArea.api")
        Observable<RxCacheResult<AnsAreaPriceResponse>>
        getAreaPrice(@Query("areaCode") String areaCode);
    }

    private interface GetPriceRange {
        @GET("priceRange.api")
        Observable<RxCacheResult<AnsPriceRangeResponse>>
        getPriceRange(@Query("areaCode") String areaCode, @Query("cateId") int cateId, @Query("type") int type);

        /**
         * Same path and parameters as getPriceRange; only the response model differs, so the
         * method the caller picks decides how the JSON is parsed.
         */
        @GET("priceRange.api")
        Observable<RxCacheResult<AnsYearPriceResponse>>
        getYearPriceRange(@Query("areaCode") String areaCode, @Query("cateId") int cateId, @Query("type") int type);
    }

    private interface SubmitPrice {
        @POST("submitPrice.api")
        Observable<RxCacheResult<AnsBaseResponse>>
        submitPrice(@Body AnsSubmitPriceRequest request);
    }

    private interface PriceIsSubmit {
        @POST("isSubmit.api")
        Observable<RxCacheResult<AnsPriceIsSubmitResponse>>
        isSubmit(@Body AnsPriceIsSubmitRequest request);
    }

    private interface GetAreaByTelCode {
        @GET("areabytelcode.api")
        Observable<RxCacheResult<AnsAreaByTelCodeResponse>>
        getAreaByTelCode(@Query("telId") String telCode);
    }

    private interface GetPriceByAreaCodeList {
        @GET("getpriceByAreaCodeList.api")
        Observable<RxCacheResult<AnsPriceByAreaListResponse>>
        getPriceByAreaCodeList(@Query("areaCodeList") List<String> areaCodeList);
    }

    private interface GetAreaByCodeList {
        @GET("getAreaByCodeList.api")
        Observable<RxCacheResult<AnsAreaByCodeListResponse>>
        getAreaByCodeList(@Query("areaCodeList") List<String> areaCodeList);
    }
}
