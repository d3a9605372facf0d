/*
 * Builds Retrofit instances, each on its own OkHttpClient with 20-second connect, write and read
 * timeouts and body-level HTTP logging, and declares the endpoint interfaces that callers hand to
 * Retrofit.create. Interfaces returning Observable<RxCacheResult<...>> need a Retrofit that
 * registers RxCacheCallAdapterFactory over a BasicCache from the app context; getRetrofit,
 * getRetrofitOld, myGetRetrofitFileUpload and getRetrofitByPost do, the others do not. Several
 * factories compute a sign from the static paramsMap and apiKey plus a timestamp, so those fields
 * must hold the intended values before such a factory is called.
 */
package com.cyremex.http.cms;

import com.garbenia.retrofitrxcache.BasicCache;
import com.garbenia.retrofitrxcache.RxCacheCallAdapterFactory;
import com.garbenia.retrofitrxcache.RxCacheResult;
import com.google.gson.JsonObject;
import com.cyremex.http.HttpLogger;
import com.cyremex.http.ServerAddress;
import com.cyremex.model.BannerBean;
import com.cyremex.model.ChartViewBean;
import com.cyremex.model.CityCodeBean;
import com.cyremex.model.CommitProveFinalBean;
import com.cyremex.model.CommonBean;
import com.cyremex.model.DownloadListBean;
import com.cyremex.model.FeedBackBean;
import com.cyremex.model.IsHasPriceBean;
import com.cyremex.model.IsSupportBean;
import com.cyremex.model.LoginBean;
import com.cyremex.model.MarketToolsListBean;
import com.cyremex.model.MyProveListBean;
import com.cyremex.model.NewListBean;
import com.cyremex.model.NewsDetailBean;
import com.cyremex.model.ProveDeleteBean;
import com.cyremex.model.ProveDetailBean;
import com.cyremex.model.ProveInitialBean;
import com.cyremex.model.ProveListBean;
import com.cyremex.model.PushListBean;
import com.cyremex.model.SearchListBean;
import com.cyremex.model.SupportBean;
import com.cyremex.model.SupportCountBean;
import com.cyremex.model.SupportStstusBean;
import com.cyremex.model.UpdateUserBean;
import com.cyremex.model.UploadUserImgBean;
import com.cyremex.model.UserConstantsResponse;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.MD5Encryption;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

public class Api {
    /**
     * Base URL for every factory except getRetrofitA; Retrofit rejects a base URL whose path does
     * not end in a slash, and the relative endpoint paths below are resolved after its last
     * segment.
     */
    public static final String HTTP_URL_BASE = ServerAddress.url("http://203.0.113.10:8080/xst/");

    /**
     * Base URL used only by getRetrofitA.
     */
    public static final String HTTP_URL_BASEA = ServerAddress.url("http://203.0.113.20:20211/app/pigPrice/xst/");
    
    /**
     * Stays null until a caller assigns it; getRetrofitOld, myGetRetrofitFileUpload,
     * getRetrofitFileUpload and getRetrofitFileUploadB read it at call time, while getRetrofit
     * uses its own parameter of the same name instead.
     */
    public static String apiKey;
    
    /**
     * A fixed string, unlike the two base URLs it is not routed through ServerAddress.url.
     */
    public static final String HTTP_URL_PPT = "http://203.0.113.30:8080/ppt/companyIntroduction.pptx";
    
    /**
     * Shared across calls; the sign is computed from its contents at the moment a factory runs, so
     * changing it later does not alter a client already built.
     */
    public static Map<String, Object> paramsMap = new HashMap<>();

    
	public interface GetFeedBack {
		@POST("app/suggestion/suggest")
		Call<FeedBackBean> getFeedBack(@Body MultipartBody requestBody);
	}

	public interface GetSearchList {
		@POST("app/user/searchByText")
		Call<SearchListBean> getSearchList(@Body MultipartBody requestBody);
	}

	public interface GetDownloadList {
		@GET("app/attach/list")
		Call<DownloadListBean> getDownloadList(@QueryMap Map<String, Object> map);
	}

	/**
	 * Paths ending in .api resolve against whichever base URL the Retrofit instance passed to
	 * create carries.
	 */
	public interface IsHasSubmitPrice {
		@GET("isSubmit.api")
		Call<IsHasPriceBean> GetIsHasSubmitPrice(@QueryMap Map<String, Object> map);
	}

	public interface GetSubmitPrice {
		@GET("submitPrice.api")
		Call<CommonBean> GetSubmitPrice(@QueryMap Map<String, Object> map);
	}

	public interface GetChartView {
		@GET("priceRange.api")
		Call<ChartViewBean> GetChartViewCode(@QueryMap Map<String, Object> map);
	}

	public interface GetPriceArea {
		@GET("priceArea.api")
		Call<MarketToolsListBean> GetPriceArea(@QueryMap Map<String, Object> map);
	}

	public interface GetCityCode {
		@GET("area.api")
		Call<CityCodeBean> GetCityCode(@QueryMap Map<String, Object> map);
	}

	public interface GetUpdateUser {
		@FormUrlEncoded
		@POST("app/user/update_user")
		Call<UpdateUserBean> getUpdateUser(@FieldMap Map<String, Object> map);
	}

	/**
	 * Each MultipartBody.Part in the list becomes one part of the multipart request, so the caller
	 * sets its name and file content.
	 */
	public interface GetUploadImg {
		@Multipart
		@POST("app/user/upload_head_portrait")
		Call<UploadUserImgBean> getUploadImg(@Part List<MultipartBody.Part> file);
	}

	public interface GetPushList {
		@GET("app/push/list")
		Call<PushListBean> getPushList(@QueryMap Map<String, Object> map);
	}

	/**
	 * The same path is reached by GET and by DELETE, and the two responses are parsed into
	 * different types.
	 */
	public interface GetProveDelete {
		@GET("app/prove/prove_delete")
		Call<ProveDeleteBean> getProveDelete(@QueryMap Map<String, Object> map);

		@DELETE("app/prove/prove_delete")
		Call<JsonObject> getMyProveDelete(@QueryMap Map<String, Object> map);
	}

	/**
	 * Returns an Observable, so only a Retrofit with RxCacheCallAdapterFactory can create this
	 * interface; without it Retrofit finds no adapter for the return type.
	 */
	public interface GetSupportCount {
		@GET("app/support/support_count")
		Observable<RxCacheResult<SupportCountBean>> getSupportCount(@QueryMap Map<String, Object> map);
	}

	/**
	 * Shares its path with GetIsSupported; this one returns a plain Call, that one goes through
	 * the caching adapter.
	 */
	public interface GetSupportStatus {
		@GET("app/support/support_ststus")
		Call<SupportStstusBean> getSupportStatus(@QueryMap Map<String, Object> map);
	}

	public interface GetNewDetail {
		@GET("app/news/news_detail")
		Call<NewsDetailBean> getNewDetail(@QueryMap Map<String, Object> map);
	}

	/**
	 * DELETE and GetSupport's POST target the same path; in both, the parameters travel in the
	 * query string and the POST carries an empty body.
	 */
	public interface CancelSupport {
		@DELETE("app/support/support")
		Call<SupportBean> cancelSupport(@QueryMap Map<String, Object> map);
	}

	public interface GetSupport {
		@POST("app/support/support")
		Call<SupportBean> getSupport(@QueryMap Map<String, Object> map);
	}

	public interface GetIsSupported {
		@GET("app/support/support_ststus")
		Observable<RxCacheResult<IsSupportBean>> getIsSupported(@QueryMap Map<String, Object> map);
	}

	public interface GetCommitProveFinal {
		@POST("app/prove/commit_prove_final")
		Call<CommitProveFinalBean> getCommitProveFinal(@Body MultipartBody requestBody);
	}

	public interface GetCommitProveInitial {
		@POST("app/prove/commit_prove_initial")
		Call<ProveInitialBean> getCommitProveInitial(@Body MultipartBody requestBody);
	}

	public interface GetMyProveList {
		@GET("app/prove/my_prove_list")
		Observable<RxCacheResult<MyProveListBean>> getMyProveList(@QueryMap Map<String, Object> map);
	}

	public interface GetProveDetail {
		@GET("app/prove/prove_detail")
		Observable<RxCacheResult<ProveDetailBean>> getProveDetail(@QueryMap Map<String, Object> map);
	}

	public interface GetProveList {
		@GET("app/prove/prove_list")
		Observable<RxCacheResult<ProveListBean>> getProveList(@QueryMap Map<String, Object> map);
	}

	public interface GetNewList {
		@GET("app/news/news_list")
		Observable<RxCacheResult<NewListBean>> getNewList(@QueryMap Map<String, Object> map);
	}

	/**
	 * Same path as GetNewList; the query map decides what the server returns, and Gson maps it
	 * onto BannerBean instead of NewListBean.
	 */
	public interface GetBanner {
		@GET("app/news/news_list")
		Observable<RxCacheResult<BannerBean>> getBanner(@QueryMap Map<String, Object> map);
	}

	public interface UserConstants {
		@GET("app/user/constants")
		Observable<RxCacheResult<UserConstantsResponse>> query(@QueryMap Map<String, Object> options);
	}

	/**
	 * Login parameters are sent in the query string of a GET.
	 */
	public interface Login {
		@GET("app/user/user_login")
		Call<LoginBean> Login(@QueryMap Map<String, Object> map);
	}
	
    /**
     * Builds the client in steps so the sign interceptor is optional, then wraps it in a Retrofit
     * with the caching adapter and Gson conversion.
     */
    public static Retrofit getRetrofit(final Map<String, Object> paramsMap, final String apiKey) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        // Both arguments must be non-null for a sign to be computed; with either null the
        // secret-key helper is never called and no CommonInterceptor is added.
        if (paramsMap!=null && apiKey!=null) {
            // The timestamp string is taken once here, so every request made through this Retrofit
            // shares one sign; a client built at time 12345 keeps the sign for "12345" however
            // late it is used.
            CommonInterceptor sInterceptor = new CommonInterceptor(MD5Encryption.getSecretKey(paramsMap, System.currentTimeMillis() + "", apiKey));
            builder.addInterceptor(sInterceptor);
            
        }
        HttpLoggingInterceptor httpLogginInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLogginInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added, so logging sees the request after
        // CommonInterceptor has passed it on.
        builder.addInterceptor(httpLogginInterceptor);
        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HTTP_URL_BASE)
                .addCallAdapterFactory(RxCacheCallAdapterFactory.create(BasicCache.fromCtx(AppUtils.getContext()), false))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }
    
    /**
     * Equivalent to getRetrofit with no sign interceptor.
     */
    public static Retrofit getRetrofit() {
    	return getRetrofit(null,null);
    }
    
    /**
     * Reads the static paramsMap and apiKey rather than parameters, computes the sign with
     * getSecretKey and always adds CommonInterceptor ahead of logging.
     */
    public static Retrofit getRetrofitOld(){
    	
    		
    		CommonInterceptor sInterceptor = new CommonInterceptor(MD5Encryption.getSecretKey(paramsMap, System.currentTimeMillis() + "", apiKey));
    		HttpLoggingInterceptor httpLogginInterceptor = new HttpLoggingInterceptor(new HttpLogger());
    		httpLogginInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    		
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(sInterceptor)
                    .addInterceptor(httpLogginInterceptor)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HTTP_URL_BASE)
                    .addCallAdapterFactory(RxCacheCallAdapterFactory.create(BasicCache.fromCtx(AppUtils.getContext()), true))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            return retrofit;
    }
    
    /**
     * Targets HTTP_URL_BASEA with no call adapter, so only Call-returning interfaces can be
     * created from it; logging goes through HttpLoggingInterceptor's default logger rather than
     * HttpLogger.
     */
    public static Retrofit getRetrofitA(){
		

		HttpLoggingInterceptor httpLogginInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
		
	    OkHttpClient client = new OkHttpClient.Builder()
	            .connectTimeout(20, TimeUnit.SECONDS)
	            .writeTimeout(20, TimeUnit.SECONDS)
	            .readTimeout(20, TimeUnit.SECONDS)
	            .addInterceptor(httpLogginInterceptor)
	            .build();

	    Retrofit retrofit = new Retrofit.Builder()
	    		.baseUrl(HTTP_URL_BASEA)
	            .addConverterFactory(GsonConverterFactory.create())
	            .client(client)
	            .build();
	    return retrofit;
    }
    
    /**
     * Computes its sign with getSecretKeyA from the static fields; the client logs with the
     * default logger and Retrofit registers the caching adapter with true.
     */
    public static Retrofit myGetRetrofitFileUpload(){
        CommonInterceptor sInterceptor = new CommonInterceptor(MD5Encryption.getSecretKeyA(paramsMap, System.currentTimeMillis() + "", apiKey));
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HTTP_URL_BASE)
                .addCallAdapterFactory(RxCacheCallAdapterFactory.create(BasicCache.fromCtx(AppUtils.getContext()), true))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }
    /**
     * No sign is computed; logs through HttpLogger and registers the caching adapter, so both Call
     * and Observable interfaces can be created.
     */
    public static Retrofit getRetrofitByPost() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HTTP_URL_BASE)
                .addCallAdapterFactory(RxCacheCallAdapterFactory.create(BasicCache.fromCtx(AppUtils.getContext()), true))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }
    /**
     * Registers no call adapter, so Observable-returning interfaces cannot be created from this
     * instance.
     */
    public static Retrofit getRetrofitFileUpload(){
        CommonInterceptor sInterceptor = new CommonInterceptor(MD5Encryption.getSecretKeyA(paramsMap, System.currentTimeMillis() + "", apiKey));
        HttpLoggingInterceptor httpLogginInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLogginInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(httpLogginInterceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HTTP_URL_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }
    
    /**
     * The caller supplies the time string, so the sign depends on that value instead of the clock;
     * CommonInterceptor is added before the default-logger logging interceptor.
     */
    public static Retrofit getRetrofitFileUploadB(String time){
    	
    	CommonInterceptor sInterceptor = new CommonInterceptor(MD5Encryption.getSecretKeyA(paramsMap, time, apiKey));
    	
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(sInterceptor)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
        
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HTTP_URL_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }
    
    
    
    /**
     * Holds a sign string fixed when it is constructed; each factory builds a new one, so no
     * instance is shared between clients.
     */
    public static class CommonInterceptor implements Interceptor {
        private String checkSign;

        public CommonInterceptor(String checkSign) {
            this.checkSign = checkSign;
        }

        // Passes the request on unchanged; checkSign is not applied to it.
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request oldRequest = chain.request();

            // Returning chain.proceed hands the request to the next interceptor, which in
            // getRetrofit and getRetrofitFileUploadB is the logging interceptor added after this
            // one.
            return chain.proceed(oldRequest);
        }

    }
}
