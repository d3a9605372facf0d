/*
 * Signs the user in with an account name and password. The views are bound by AndroidAnnotations,
 * and initView wires a checkbox that shows or masks the password plus a clear button that is
 * visible only while the account field has text. login posts the credentials through a Retrofit
 * call. When the body state is 200, the token, avatar URL, name and user id are stored in Hawk and
 * the home screen opens. Any other state, or a network failure, shows a toast instead.
 */
package com.cyremex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.app.BaseApplication;
import com.cyremex.http.cms.Api;
import com.cyremex.model.LoginBean;
import com.cyremex.utils.BaseCallback;
import com.cyremex.utils.Tip;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EActivity(value = R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById
    CheckBox iv_password;
    @ViewById
    ImageView deleteUserAccount;
    @ViewById
    EditText userAcount, userPsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
    }

    @AfterViews
    public void initView() {
        iv_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the box is unchecked the password shows as plain text, and when it is
                // checked the password is masked.
                if (!isChecked) {
                    userPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    userPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation moves the cursor, so this puts it back at the end.
                // The position uses the trimmed length, so "ab  " puts the cursor at 2, before the
                // trailing spaces.
                String psw = userPsd.getText().toString().trim();
                if (psw.length() > 0) {
                    userPsd.setSelection(psw.length());
                }
            }
        });
        userAcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is hidden whenever the account text becomes empty, including
                // after deleteUserAccount clears it.
                if (TextUtils.isEmpty(s.toString())) {
                    deleteUserAccount.setVisibility(View.GONE);
                } else {
                    deleteUserAccount.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Click
    void deleteUserAccount() {
        userAcount.setText("");
    }

    @Click
    void login() {
        // Only completely empty fields are rejected here, so a value made of spaces still goes to
        // the server.
        if(userAcount.getText().toString().equals("")||userPsd.getText().toString().equals("")){
            Tip.show("请填写用户名或密码");
            return;
        }
        Map<String,Object> loginMap = new HashMap<>();
        // The values stored are the fields' Editable objects, not String copies.
        loginMap.put("account",userAcount.getText());
        loginMap.put("password",userPsd.getText());
        Api.apiKey = "YOUR_API_KEY";
        // Api's shared parameter map is cleared and then pointed at loginMap itself. The map Api
        // holds is therefore the same object that is passed to Login.
        Api.paramsMap.clear();
        Api.paramsMap = loginMap;
        Call<LoginBean> loginCall = Api.getRetrofitOld().create(Api.Login.class).Login(loginMap);
        loginCall.enqueue(new BaseCallback<LoginBean>(this){
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                super.onResponse(call, response);
            }

            @Override
            protected void onOk(Call<LoginBean> call, Response<LoginBean> response) {
                super.onOk(call, response);
                // An HTTP success whose body state is not 200 still counts as a failed login.
                if (response.body().getState() != 200) {
                    Tip.show("登陆失败,请检查用户名和密码");
                    return;
                }
                // The user data is saved before the home screen starts. Splash relies on the
                // stored token and id to skip this screen on the next launch.
                saveUserInfo(response.body());
                startActivity(HomeActivity_.class);
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                super.onFailure(call, t);
                Tip.show("登陆失败,请检查用户名和密码");
            }
        });
    }

    private void saveUserInfo(LoginBean loginBean) {
        // Splash.checkLoginInfoIsNull reads the LOGINTOKEN and USERID keys to decide where to
        // route.
        Hawk.put("LOGINTOKEN",loginBean.getData().getToken());
        Hawk.put("USERHEAD",loginBean.getData().getHeadUrl());
        Hawk.put("USERNAME",loginBean.getData().getName());
        Hawk.put("USERID",loginBean.getData().getUserId());
    }



    @Click
    void login1() {
        // login1 logs the call and then runs the same flow as login, so either click target signs
        // in the same way.
        Log.e("AAA", "login1()");
        login();
    }

}
