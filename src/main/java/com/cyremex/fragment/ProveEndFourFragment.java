/*
 * Shows the detail of one proof record. Once the views are bound, it sets up the host activity's
 * title bar, then requests the record from the server and writes the farm and comparison-group
 * fields into the text views. The request is signed with a checkSign computed by
 * MD5Encryption.getSecretKeyA from the parameter map, a millisecond timestamp and the API key, all
 * set on the Api class just before the call. Network work runs on the io scheduler and the
 * response is handled on the main thread, where a response without a data body is ignored.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.model.ProveDetailBean;
import com.cyremex.utils.DialogUtils;
import com.cyremex.utils.MD5Encryption;
import com.cyremex.view.MyAppTitle;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_prove_detail)
public class ProveEndFourFragment extends BaseFragment {
    @ViewById
    TextView  fpd1Title;
    @ViewById
    TextView  tv_details_pig_name;
    @ViewById
    TextView  tv_details_pig_address;
    @ViewById
    TextView  tv_details_pig_mobile;
    @ViewById
    TextView  tvComparisonName;

    @ViewById
    TextView  tvVariety;
    @ViewById
    TextView  tvInitWeight;
    @ViewById
    TextView  tvFeedType;
    @ViewById
    TextView  tvCultivatingC;
    @ViewById
    TextView  tvDeadCount;
    @ViewById
    TextView  tvFinalWeight;
    @ViewById
    TextView  tvLaxCount;
    @ViewById
    TextView  tvFeedVariety;
    @ViewById
    TextView  tvAverageAdd;
    @ViewById
    TextView  tvPicWeightAdd;
    @ViewById
    TextView  tvFeedingPattern;
    @ViewById
    TextView  tvAvgFeedPic;
    @ViewById
    TextView  tvPicCount;
    @ViewById
    TextView  tvFeedAmout;
    @ViewById
    TextView  tvPigPic;
    @ViewById
    TextView  tvMoneyRatio;
    @ViewById
    TextView  tvMeatRatio;

    @ViewById
    TextView  tvTestInitWeight;
    @ViewById
    TextView  tvTestFeedType;
    @ViewById
    TextView  tvTestFeedVariety;
    @ViewById
    TextView  tvTestDeadCount;
    @ViewById
    TextView  tvTestFinalWeight;
    @ViewById
    TextView  tvTestLaxCount;
    @ViewById
    TextView  tvTestAverageAdd;
    @ViewById
    TextView  tvTestPicWeightAdd;
    @ViewById
    TextView  tvTestAvgFeedPic;
    @ViewById
    TextView  tvTestPigPic;
    @ViewById
    TextView  tvTestFeedAmout;
    @ViewById
    TextView  tvTestPicCount;
    @ViewById
    TextView  tvTestMoneyRatio;
    @ViewById
    TextView  tvTestMeatRatio;

    @ViewById
    ImageView iv_details_pigframe_img;

    /**
     * Title bar owned by the host activity, fetched in setMyAppTitle.
     */
    private MyAppTitle mAppTitle;

    /**
     * The same string goes into the ts form field and into the signature, so the two agree.
     */
    private String time;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_end_four;
    }

    /**
     * Sets up the title bar first, then starts the detail request.
     */
    @AfterViews
    public void initView() {
        setMyAppTitle();
        initLineView();
    }

    private void initLineView() {
        initData();
    }

    private void initData() {
        Map<String, Object> paramsInput = new HashMap<>();
        paramsInput.put("id", 34);
        Api.apiKey = "YOUR_API_KEY";
        // Api.apiKey and Api.paramsMap are static and are overwritten for every caller. The
        // signing call below reads apiKey right after it is set.
        Api.paramsMap = paramsInput;
        time = "" + System.currentTimeMillis();
        // paramsInput holds no "ts" key here, so time keeps the System.currentTimeMillis() value.
        time = null == paramsInput.get("ts") ? time : paramsInput.get("ts").toString();
        // The signature covers the map, the timestamp and the key, so any change to one of them
        // must happen before this line.
        String checkSign = MD5Encryption.getSecretKeyA(paramsInput, "" + time, Api.apiKey);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("id", "34")
                .addFormDataPart("userId", "" + Hawk.get("USERID"))
                .addFormDataPart("loginToken", "" + Hawk.get("LOGINTOKEN"))
                .addFormDataPart("ts", time)
                .addFormDataPart("checkSign", checkSign);


        // Sends paramsInput. subscribeOn moves the call to the io scheduler and observeOn brings
        // the result back to the main thread, so the callback may touch views. materialize and
        // dematerialize carry the events across that switch as notifications and retype them as
        // RxCacheResult of ProveDetailBean.
        Api.getRetrofitByPost().create(Api.GetProveDetail.class)
                .getProveDetail(paramsInput)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .<com.garbenia.retrofitrxcache.RxCacheResult<ProveDetailBean>>dematerialize()
                .subscribe(new APISubscriber<ProveDetailBean>(getContext(), new APICallback<ProveDetailBean>() {
                    // Runs the APICallback default first, then updates the UI only when the
                    // response carries a data body.
                    @Override
                    protected void onOk(Context context, ProveDetailBean body) {
                        super.onOk(context, body);
                        ProveDetailBean.DataBean dataBody = body.getData();
                        if(null != dataBody){
                            updateData2UI(dataBody);
                        }
                    }
                }));
    }

    /**
     * Casts the host to FragmentHostingActivity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private void setMyAppTitle() {
        mAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mAppTitle.setLeftButton(R.drawable.back, null);
        mAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mAppTitle.setAppTitleColor(Color.RED);
        mAppTitle.setAppTitle("实证[末重]");
        mAppTitle.setRightButtonTitleOrImage(true, "保存", 0);
        // Leaving asks for confirmation: the positive button opens HomeActivity_, while the
        // negative one only dismisses the progress dialog.
        mAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogUtils.showDialog(getActivity(), "提示", "确认退出实证编辑？", "确定", "取消", new DialogUtils.DialogCallback() {
                    @Override
                    public void onNegativeClicked() {
                        DialogUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onPositiveClicked() {
                        startActivity(HomeActivity_.class);
                    }
                });
            }
        });
    }

    private void updateData2UI(ProveDetailBean.DataBean body){
        // getInitialData() is dereferenced without a check and must be non-null. A proof without a
        // comparison group leaves the comparison name as it is.
        fpd1Title.setText(body.getTitle());
        // Concatenating with "" makes a null farm name, address or phone show as the text "null"
        // rather than an empty field.
        tv_details_pig_name.setText("" + body.getPigFarmName());
        tv_details_pig_address.setText("" + body.getAddress());
        tv_details_pig_mobile.setText("" + body.getPhone());

        if (body.getInitialData().getComparativeGroupInfo() != null) {
            tvComparisonName.setText(body.getInitialData().getComparativeGroupInfo().getGroupName());
        }
        updateData2Group(body);
    }

    private void updateData2Group(ProveDetailBean.DataBean body){

    }


}
