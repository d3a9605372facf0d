/*
 * Collects free-text feedback and posts it as a multipart form together with the stored user id
 * and login token. setMyAppTitle styles the title bar of the hosting activity, which must be a
 * FragmentHostingActivity because of the cast there. ffSubmit rejects an empty field, sets the
 * static Api fields, builds the form and sends it asynchronously.
 */
package com.cyremex.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.http.cms.Api;
import com.cyremex.model.FeedBackBean;
import com.cyremex.utils.Tip;
import com.cyremex.view.MyAppTitle;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_feedback)
public class FeedbackFragment extends BaseFragment {

    @ViewById
    EditText ffEdittext;
    private MyAppTitle mMyAppTitle;
    private String time;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_feedback;
    }

    @AfterViews
    public void initView() {
        setMyAppTitle();

    }

    @Click
    void ffSubmit() {
        // Only text that is exactly empty is rejected; whitespace such as two spaces is still
        // sent.
        if (ffEdittext.getText().toString().equals("")) {
            Tip.show("请填写反馈意见");
        } else {
            Map<String, Object> feedbackMap = new HashMap<>();
            feedbackMap.put("content", ffEdittext.getText().toString());
            // feedbackMap holds only the content, while the request body also carries userId and
            // loginToken.
            Api.apiKey = "YOUR_FEEDBACK_API_KEY";
            Api.paramsMap.clear();
            Api.paramsMap = feedbackMap;

            MultipartBody.Builder builder = new MultipartBody.Builder();

            builder.addFormDataPart("content", ffEdittext.getText().toString())
                    .addFormDataPart("userId", String.valueOf((Object) Hawk.get("USERID")))
                    .addFormDataPart("loginToken", String.valueOf((Object) Hawk.get("LOGINTOKEN")));
            Call<FeedBackBean> feedBackBeanCall = Api.getRetrofitByPost().create(Api.GetFeedBack.class).getFeedBack(builder.build());
            feedBackBeanCall.enqueue(new Callback<FeedBackBean>() {
                @Override
                public void onResponse(Call<FeedBackBean> call, Response<FeedBackBean> response) {
                    // Only state 200 thanks the user and clears the field. Other states, HTTP
                    // errors (no body) and network failures show nothing.
                    if (response.body() != null && response.body().getState() == 200) {
                        Tip.show("感谢您的宝贵意见,我们会尽快改进!");
                        ffEdittext.setText("");
                    }
                }

                @Override
                public void onFailure(Call<FeedBackBean> call, Throwable t) {

                }
            });

        }
    }

    private void setMyAppTitle() {
        // Throws ClassCastException if the hosting activity is not a FragmentHostingActivity.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);

        mMyAppTitle.setAppTitle("意见反馈");
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Back closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });

    }
}
