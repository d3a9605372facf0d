/*
 * Retrofit callback that sorts every answer into one of several overridable hooks. onResponse
 * unwraps an RxCacheResult to its model. It then sends a null body to onFail, a BaseBeanA to onOk
 * or onErr by its result field, a state of 404 to onLogined and anything else to onOk; an
 * exception inside the hooks goes to onException. Transport failures reach onNetworkFailure. The
 * default hooks show a dialog through DialogUtilsForLogin with the stored Context, while onOk does
 * nothing, so subclasses override it to use the data.
 */
package com.cyremex.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.garbenia.retrofitrxcache.RxCacheResult;
import com.cyremex.activity.LoginActivity_;
import com.cyremex.model.BaseBean;
import com.cyremex.model.BaseBeanA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 控制:
 * 1. 重新登录   对应后台返回 404
 */

public class BaseCallback<T> implements Callback<T> {
    private static final String TAG = BaseCallback.class.getSimpleName();

    private Context ctx;

    public BaseCallback(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Retrofit gives a null body for non-2xx responses, so such replies land in onFail, which
        // shows the HTTP code and message.
        T t = response.body();
        BaseBean baseBean;
        if (t instanceof RxCacheResult) {
            baseBean = (BaseBean) ((RxCacheResult) t).getResultModel();
        } else {
            baseBean = (BaseBean) t;
        }


        if (baseBean == null) {
            onFail(call, response);
        } else {
            try {

                // An answer read as BaseBeanA reports its outcome in result instead of state.
                if (baseBean instanceof BaseBeanA) {
                    BaseBeanA baseA = (BaseBeanA) baseBean;
                    // A result of 0 counts as success; any other value, for example 1, goes to
                    // onErr, which shows the bean's message.
                    if (baseA.getResult() == 0) {
                        onOk(call, response);
                    } else {
                        onErr(call, response);
                    }
                } else {
                    // Only the state value 404 is treated specially here; every other state goes
                    // to onOk unchanged, so subclasses must check state themselves if they depend
                    // on it.
                    if (baseBean.getState() == 404) {
                        onLogined(ctx);
                    } else {
                        onOk(call, response);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "接口返回肯定有误");
                onException(e, response);
            }
        }

    }

    //请求接口失败
    protected void onFail(Call<T> call, Response<T> response) {
        DialogUtilsForLogin.inform(ctx, "请求接口失败，" + response.code() + response.message());
    }

    //格式或逻辑异常
    protected void onException(Exception e, Response<T> response) {
        Log.d(TAG, "" + e.getMessage());
        DialogUtilsForLogin.inform(ctx, "接口返回格式或数据处理不正确");
    }

    //用户在其他终端登录
    protected void onLogined(Context ctx) {
        Log.d(TAG, "BaseCallback onResponse 404");
        DialogUtilsForLogin.inform(ctx,
                "您的账号可能在其他设备登录了，请重新登录", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ctx, LoginActivity_.class);
                        // NEW_TASK lets the start work when ctx is not an Activity, and CLEAR_TASK
                        // drops the existing back stack so the login screen is left as the only
                        // one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ctx.startActivity(intent);
                    }
                });

    }


    //OK
    protected void onOk(Call<T> call, Response<T> response) {

    }

    //请求接口OK，业务校验有误
    protected void onErr(Call<T> call, Response<T> response) {
        // Shows the message carried by the body; onResponse reaches this only from the BaseBeanA
        // branch with a non-zero result.
        DialogUtilsForLogin.inform(ctx, ((BaseBean) response.body()).getMessage());
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onNetworkFailure(call, t);
    }

    //网络请求失败
    protected void onNetworkFailure(Call<T> call, Throwable t) {
        DialogUtilsForLogin.inform(ctx,
                "网络请求失败");
    }
}
