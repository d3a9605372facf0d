/*
 * Tests that answers reach the screen through three routes: BaseCallback for Retrofit calls,
 * APISubscriber for Rx calls, and AnsAPI with AnsAPICallback. setUp gets the server, builds a
 * LoginActivity_ as the context, logs in synchronously and stores the token and user id in Hawk.
 * Each callback appends a short entry to the shared log. Tests wait on the log's size, or on a
 * dialog for outcomes that bypass the callbacks. A second login makes the stored token stale,
 * which triggers the kick-out dialog, and stopping the server produces the network-failure paths.
 */
package com.cyremex.http;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cyremex.AppTestSupport;
import com.cyremex.activity.LoginActivity_;
import com.cyremex.http.ans.AnsAPI;
import com.cyremex.http.ans.AnsAPICallback;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.model.BaseBean;
import com.cyremex.model.LoginBean;
import com.cyremex.model.anschina.response.AnsBaseResponse;
import com.cyremex.standin.StandInServer;
import com.cyremex.utils.BaseCallback;
import com.garbenia.retrofitrxcache.RxCacheResult;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * How answers reach the screens: utils/BaseCallback (Retrofit calls), http/cms/APISubscriber and
 * http/ans/AnsAPISubscriber (Rx calls), each through the app's own Api/AnsAPI against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    /**
     * Kept so tests can stop the server partway through.
     */
    private StandInServer server;
    private LoginActivity_ screen;
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        screen = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        LoginBean.DataBean user = login();
        Hawk.put("LOGINTOKEN", user.getToken());
        Hawk.put("USERID", user.getUserId());
    }

    private static LoginBean.DataBean login() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("account", "zhangsan");
        map.put("password", "123456");
        // Runs the login synchronously on the test thread; a failed login would throw a
        // NullPointerException at body() or getData().
        return Api.getRetrofitOld().create(Api.Login.class).Login(map).execute().body().getData();
    }

    private void waitForLog(int size) throws Exception {
        // Uses at least, not exactly, so extra entries never stall the wait.
        AppTestSupport.waitUntil(() -> log.size() >= size);
    }

    /** Message of the dialog now shown. */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The kick-out dialog can only be closed with its button, which opens login as the only screen. */
    private void assertKickOutLeadsToLogin() throws Exception {
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号可能在其他设备登录了，请重新登录", dialogText());
        // Not cancelable, so back or an outside tap cannot dismiss it.
        assertTrue(!shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // Compares the whole flag set, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Cleared so later waits for a dialog are not satisfied by this one.
        ShadowDialog.reset();
    }

    private <T> BaseCallback<T> recording() {
        // Only the success path is overridden; a kick-out, an error code or a network failure
        // leaves the log unchanged. The body is cast to BaseBean, so T must be a BaseBean type.
        return new BaseCallback<T>(screen) {
            @Override
            protected void onOk(Call<T> call, Response<T> response) {
                log.add("ok " + ((BaseBean) response.body()).getState());
            }
        };
    }

    @Test
    public void baseCallbackRoutesSuccessKickOutBadAnswerAndNetworkFailure() throws Exception {
        Map<String, Object> account = new HashMap<>();
        account.put("account", "lisi");
        account.put("password", "654321");
        Api.getRetrofitOld().create(Api.Login.class).Login(account).enqueue(recording());
        waitForLog(1);
        assertEquals("ok 200", log.get(0));

        // The account logs in on another device: the stored token no longer counts.
        login();
        Map<String, Object> delete = new HashMap<>();
        delete.put("id", 1);
        Api.paramsMap = delete;
        // Sent with the token stored in setUp, so it must end in the kick-out dialog, not in onOk.
        Api.getRetrofitOld().create(Api.GetProveDelete.class).getProveDelete(delete).enqueue(recording());
        assertKickOutLeadsToLogin();

        // An empty parameter map gets an error answer, shown in a dialog that starts with the HTTP
        // code 404.
        Api.getRetrofitOld().create(Api.GetNewDetail.class).getNewDetail(new HashMap<String, Object>()).enqueue(recording());
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().startsWith("请求接口失败，404"));
        ShadowDialog.reset();

        server.stop();
        Api.getRetrofitOld().create(Api.Login.class).Login(new HashMap<String, Object>()).enqueue(recording());
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("网络请求失败", dialogText());
        // Only the first login reached onOk; neither dialog case added to the log.
        assertTrue(log.size() == 1);
    }

    private <T extends BaseBean> void subscribe(Observable<RxCacheResult<T>> call) {
        // materialize turns items, errors and completion into notifications that cross to the main
        // thread in order; dematerialize restores them, so APISubscriber receives every signal on
        // the main thread.
        call.subscribeOn(Schedulers.io()).materialize().observeOn(AndroidSchedulers.mainThread())
                .<RxCacheResult<T>>dematerialize().subscribe(new APISubscriber<T>(screen, new APICallback<T>() {
                    @Override
                    protected void onOk(Context context, T response) {
                        log.add("ok " + response.getState());
                    }

                    @Override
                    protected void onFail(Context context, T response) {
                        log.add("fail " + response.getState());
                    }

                    @Override
                    protected void onException(Context context, Throwable e) {
                        log.add("exception");
                    }
                }));
    }

    private static Map<String, Object> proof(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        return map;
    }

    @Test
    public void apiSubscriberRoutesOkFailKickOutAndError() throws Exception {
        subscribe(Api.getRetrofit(proof(1), "YOUR_API_KEY").create(Api.GetProveDetail.class).getProveDetail(proof(1)));
        waitForLog(1);
        // An unknown proof id gets state 400, which is routed to onFail instead of onOk.
        subscribe(Api.getRetrofit(proof(999), "YOUR_API_KEY").create(Api.GetProveDetail.class).getProveDetail(proof(999)));
        waitForLog(2);
        assertEquals(Arrays.asList("ok 200", "fail 400"), log);

        login();
        Map<String, Object> mine = new HashMap<>();
        subscribe(Api.getRetrofit(mine, "YOUR_API_KEY").create(Api.GetMyProveList.class).getMyProveList(mine));
        assertKickOutLeadsToLogin();
        // The kick-out only shows the dialog and calls none of the three callbacks, so the log
        // still has two entries.
        assertEquals(2, log.size());

        server.stop();
        subscribe(Api.getRetrofit(proof(2), "YOUR_API_KEY").create(Api.GetProveDetail.class).getProveDetail(proof(2)));
        waitForLog(3);
        // With the server stopped, the error reaches onException.
        assertEquals("exception", log.get(2));
    }

    private <T extends AnsBaseResponse> AnsAPICallback<T> ansRecording() {
        return new AnsAPICallback<T>() {
            @Override
            protected void onOk(Context context, T response, boolean isCache) {
                // Marks answers served from the cache so the test can tell them apart from fresh
                // ones.
                log.add("ok " + response.getResult() + (isCache ? " cached" : ""));
            }

            @Override
            protected void onFail(Context context, T response) {
                log.add("fail " + response.getResult());
            }

            @Override
            protected void onException(Context context, Throwable e) {
                log.add("exception");
            }
        };
    }

    @Test
    public void ansApiSubscriberRoutesOkFailCachedCopyAndError() throws Exception {
        // Area 110000 returns result 0 (ok) and 999999 returns result 1 (fail); once the server
        // stops, 110000 comes back as a cached ok, while 130000, never fetched, ends in an
        // exception.
        AnsAPI.getAreaPrice("110000", screen, ansRecording());
        waitForLog(1);
        AnsAPI.getAreaPrice("999999", screen, ansRecording());
        waitForLog(2);
        server.stop();
        // Without the network the answer kept from the first call stands in; an unseen call fails.
        AnsAPI.getAreaPrice("110000", screen, ansRecording());
        waitForLog(3);
        AnsAPI.getAreaPrice("130000", screen, ansRecording());
        waitForLog(4);
        assertEquals(Arrays.asList("ok 0", "fail 1", "ok 0 cached", "exception"), log);
    }
}
