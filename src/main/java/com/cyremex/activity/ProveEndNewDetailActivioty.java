/*
 * Shows a preview of a pig-feeding trial at its end weighing and submits it to the server.
 * initView reads a locally stored draft (ProveDataBean) by the "beanId" extra, then initData
 * fetches the server record for that draft's server id. When the record arrives, updateData2UI
 * fills in the farm details, the picture grids and the cover choices, and onShowTestResult derives
 * gain, feed and cost figures for the test group, and also for the comparison group when a group
 * name exists. The user can edit the title, pick a cover, draw a signature and save the draft;
 * next checks the signature and cover, then doSubmit signs makeParamsMap's values and posts the
 * form built by makeMultipartBody. The static Api.apiKey and Api.paramsMap are shared state that
 * both requests overwrite before signing.
 */
package com.cyremex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.cyremex.R;
import com.cyremex.adapter.FourIconAdapter;
import com.cyremex.adapter.PigFarmCoverAdapter;
import com.cyremex.adapter.SelectCoverAdapter;
import com.cyremex.app.BaseApplication;
import com.cyremex.fragment.BaseFragment;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.model.CommitProveFinalBean;
import com.cyremex.model.PigBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.model.ProveDetailBean;
import com.cyremex.model.ProveEndOneBean;
import com.cyremex.model.ProveEndTwoBean;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.BaseCallback;
import com.cyremex.utils.DateUtils;
import com.cyremex.utils.DialogUtil;
import com.cyremex.utils.DialogUtils;
import com.cyremex.utils.MD5Encryption;
import com.cyremex.utils.ProveDataUtil;
import com.cyremex.utils.SelectCoverBean;
import com.cyremex.utils.Tip;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.MyGridView;
import com.cyremex.view.WaitProgressDialog;
import com.cyremex.view.WritePadDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实证方案预览
 */
@EActivity(R.layout.activity_prove_end_new_detail_activioty)
public class ProveEndNewDetailActivioty extends FragmentHostingActivity implements FourIconAdapter.ItemClickCallBack
        , SelectCoverAdapter.SelectCall, PigFarmCoverAdapter.CoverCallBacck {
    @ViewById                               TextView back;
    @ViewById                               TextView avgStartWeight;//平均初重:
    @ViewById                               TextView pigCount;//头数:
    @ViewById                               TextView price;//单价:
    @ViewById                               TextView avgEndWeight;//平均末重:
    @ViewById                               TextView eachPigInreateWeight;//每头猪增重:
    @ViewById                               TextView startEndAge;//起始末尾日龄:
    @ViewById                               TextView testTotalDay;//试验总天数:
    @ViewById                               TextView startEndDate;//起始末尾日期:
    @ViewById                               TextView forage;//饲料品种:
    @ViewById                               TextView totalDayEat;//总日采食量：
    @ViewById                               TextView dayEat;//日采食量：
    @ViewById                               TextView dayIncreaseWeight;//日增重:
    @ViewById                               TextView feedMeatRatio;//料肉比:
    @ViewById                               TextView makeMeatCost;//料肉成本:
    @ViewById                               TextView dieRate;//死亡率：
    @ViewById                               TextView diarrheaCount;//拉稀数：
    @ViewById                               TextView dieCount;//死亡数：
    /**
     * Lists every non-video picture the user may pick as cover: farm images, initial files, then
     * the draft's own end-weighing pictures. A pick reaches callBack.
     */
    @ViewById                               MyGridView selectCover;//首页选取封面
    /**
     * Full-screen overlay of farm images. iv_details_pigframe_img shows it; a tap on it or a
     * choice in coverBack hides it again.
     */
    @ViewById                               RelativeLayout coverPigFarmLayout;//封面图片放大
    @ViewById                               GridView coverGridView;//用户上传封面选择

    /**
     * Comparison-group counterparts of the fields above. onShowTestResult fills them only when the
     * server record has a non-empty group name; otherwise their rows are hidden.
     */
    @ViewById                               TextView avgStartWeightCompare;//平均初重:
    @ViewById                               TextView pigCountCompare;//头数:
    @ViewById                               TextView priceCompare;//单价:
    @ViewById                               TextView avgEndWeightCompare;//平均末重:
    @ViewById                               TextView eachPigInreateWeightCompare;//每头猪增重:
    @ViewById                               TextView startEndAgeCompare;//起始末尾日龄:
    @ViewById                               TextView testTotalDayCompare;//试验总天数:
    @ViewById                               TextView startEndDateCompare;//起始末尾日期:
    @ViewById                               TextView forageCompare;//饲料品种:
    @ViewById                               TextView totalDayEatCompare;//总日采食量：
    @ViewById                               TextView dayEatCompare;//日采食量：
    @ViewById                               TextView dayIncreaseWeightCompare;//日增重:
    @ViewById                               TextView feedMeatRatioCompare;//料肉比:
    @ViewById                               TextView makeMeatCostCompare;//料肉成本:
    @ViewById                               TextView dieRateCompare;//死亡率：
    @ViewById                               TextView diarrheaCountCompare;//拉稀数：
    @ViewById                               TextView dieCountCompare;//死亡数：
    @ViewById                               TextView pigFarmMaster;//猪场负责人
    /**
     * Filled by updateData2UI from the test group's initial date and the draft's id, which this
     * screen uses as the end-weighing time.
     */
    @ViewById                               TextView signUnfinishStartEndDate;//本实证：初重取证日期为XXX,末重取证日期为X
    @ViewById                               RelativeLayout rlProveDetailCommit;
    @ViewById                               LinearLayout anaCompareLl;//对比 分析
    @ViewById                               LinearLayout conditionCompareLl;//状况 分析
    @ViewById                               LinearLayout oritenCompareLl;//取向 对比栏
    @ViewById                               ImageView anaCompareBottomLine;//对比分析 下面的虚线
    @ViewById                               ImageView oritenCompareBottomLine;//方向辅助栏 下面的虚线
    @ViewById                               ImageView conditionCompareBottomLine;//状况分析 下面虚线
    /**
     * Difference in per-pig profit between the test and comparison groups, worked out at the end
     * of onShowTestResult.
     */
    @ViewById                               TextView getMoreMoney;//多赚
    @ViewById                               LinearLayout getMoreMoneyll;//多赚：父布局
    @ViewById                               ImageView iv_details_pigframe_img;
    @ViewById                               TextView tv_details_pig_name;
    @ViewById                               TextView tv_details_pig_mobile;
    @ViewById                               TextView tv_details_pig_address;
    @ViewById                               TextView save;
    /**
     * Made unclickable while doSubmit's upload runs, so a second tap cannot start a second upload.
     */
    @ViewById                               Button next;
    /**
     * These four fields take explicit ids because their names differ from the ids in the layout.
     */
    @ViewById(R.id.sowCount)                TextView mysowCount;
    @ViewById(R.id.piglet)                  TextView mypiglet;
    @ViewById(R.id.fatten)                  TextView myfatten;
    @ViewById(R.id.child)                   TextView mychild;
    @ViewById                               TextView variety;
    @ViewById                               MyGridView fIconGrid;//四图
    /**
     * Shows the signature: the server's signature image when the record has one, or the bitmap
     * just drawn in the pad opened by rlUnsign.
     */
    @ViewById                               ImageView unsign;
    @ViewById                               EditText fpd1Title;
    /**
     * The title shown here is what save stores in the draft and what makeMultipartBody sends as
     * "title".
     */
    @ViewById                               TextView titleText;
    /**
     * Server detail for the draft; null until initData's request answers. makeMultipartBody
     * refuses to build a form while it is null.
     */
    ProveDetailBean.DataBean myBean;
    /**
     * Time in milliseconds at which initView ran. It is sent as "finalDates" in the form, and
     * twice in the signed map.
     */
    long finalDate;
    MyAppTitle mMyAppTitle;
    /**
     * Adapter of the cover overlay; rebuilt on each open so it sees the current pigCoverList.
     */
    PigFarmCoverAdapter pigFarmCoverAdapter;
    /**
     * Guards the draft load so the intent extra and ProveDataUtil are read only once per instance.
     */
    boolean draftLoaded = false;
    /**
     * Local key of the draft in ProveDataUtil. It is 0 when the intent has no "beanId" extra, and
     * it also names the signature file that next, rlUnsign and makeMultipartBody look up.
     */
    long beanId;
    /**
     * Draft as read in initView. save, back, makeMultipartBody and makeParamsMap read a fresh copy
     * from ProveDataUtil instead of using this field.
     */
    ProveDataBean bean;
    /**
     * Formula explanation dialog, built once in initView and shown by the title bar's right
     * button.
     */
    private AlertDialog formulaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application's activity list held by BaseApplication.
        BaseApplication.getInstance().addActivity(this);
    }

    @AfterViews
    public void initView() {
        // The end time sent on submit is fixed here, when the views are ready, not when the user
        // taps next.
        finalDate = System.currentTimeMillis();
        formulaDialog = DialogUtil.computeFormulaDialog(this);
        rlProveDetailCommit.setVisibility(View.VISIBLE);
        // The draft is read only on the first pass; a later call reuses the bean already held.
        if (!draftLoaded) {
            Intent intent = this.getIntent();
            beanId = intent.getLongExtra("beanId", 0);
            bean = ProveDataUtil.getData(beanId);
            draftLoaded = true;
        }
        setMyAppTitle();
        // Passes the draft's server id, not the local beanId, because the detail request looks the
        // record up on the server.
        initLineView(bean.getServerId());
        fpd1Title.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
    }

    @Click
    void titleText() {
        Intent intent = new Intent(this, EditTitleActivity.class);
        intent.putExtra("title", titleText.getText().toString());
        startActivityForResult(intent, 100);
    }

    private void initLineView(long id) {
        initData(id);

    }

    @Click
    void back() {
        // A draft never saved through save() is removed on leaving, while a saved one stays in
        // ProveDataUtil for later.
        if (!ProveDataUtil.getData(beanId).isSave()) {
            ProveDataUtil.delete(beanId);
        }
        this.finish();
    }

    @Click
    void ivEdit() {
        Intent intent = new Intent(this, EditTitleActivity.class);
        intent.putExtra("title", titleText.getText().toString());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 100/101 carries a new title; any other result leaves the title unchanged.
        if (requestCode == 100 && resultCode == 101) {
            titleText.setText(data.getStringExtra("title"));

        }
    }

    @Click
    void coverPigFarmLayout() {
        coverPigFarmLayout.setVisibility(View.GONE);
    }

    @Click
    void save() {
        // Updates the stored copy rather than the field. Setting save to true is what keeps back()
        // from deleting the draft, and status "C" is replaced by "D" in the form on submit.
        ProveDataBean bean = ProveDataUtil.getData(beanId);
        bean.setTitle(titleText.getText().toString());
        bean.setStatus("C");
        bean.setSave(true);
        ProveDataUtil.update(beanId, bean);
        Toast.makeText(getApplicationContext(), "保存完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * Timestamp of the detail request, written by initData; doSubmit uses its own local value.
     */
    private String time;
    /**
     * Image sent as "cover": the first farm image by default, or the one picked in the overlay
     * through coverBack.
     */
    private String coverImage;//选取首页图1,

    public void doSubmit() {
        Log.d("devlog", "doSubmit");
        // Created on first submit and reused afterwards; the response callbacks cancel it.
        if (dialog == null) {
            dialog = new WaitProgressDialog(this);
        }
        dialog.show();
        // Api.apiKey and Api.paramsMap are static and shared with initData, which sets another
        // key, so both are set again right before signing.
        Api.apiKey = "YOUR_UPLOAD_API_KEY";
        Api.paramsMap.clear();
        // makeParamsMap never adds a "ts" entry, so the branch below always falls to the current
        // time on this path.
        Api.paramsMap = makeParamsMap();
        Api.GetCommitProveFinal entity = Api.getRetrofitFileUpload().create(Api.GetCommitProveFinal.class);
        String time;
        // time comes from a "ts" entry if the map has one, otherwise it is the current time. The
        // same value feeds both the signature and the "ts" form part, so the two stay in step.
        if (Api.paramsMap.get("ts") != null) {
            time = Api.paramsMap.get("ts").toString();
        }else{
            time = "" + System.currentTimeMillis();
        }
        // The signature is computed over the params map, the time and the key. The server gets the
        // matching "ts" and "checkSign" as form parts, while the values themselves go in the
        // multipart body.
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, "" + time, Api.apiKey);
        // Returns null when myBean has not arrived, and in that case nothing is sent.
        MultipartBody.Builder builder = makeMultipartBody(time, checkSign);
        // Blocks a second tap while the upload is in flight. onResponse and onFailure turn it back
        // on.
        next.setClickable(false);
        if (builder != null) {
            builder.setType(MultipartBody.FORM);
            Call<CommitProveFinalBean> httpCall = entity.getCommitProveFinal(builder.build());
            // BaseCallback receives this activity as its context. The overrides below re-enable
            // next and close the dialog on both answer and network failure.
            httpCall.enqueue(new BaseCallback<CommitProveFinalBean>(this) {
                @Override
                public void onResponse(Call<CommitProveFinalBean> call, Response<CommitProveFinalBean> response) {
                    super.onResponse(call, response);
                    next.setClickable(true);
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }

                @Override
                protected void onOk(Call<CommitProveFinalBean> call, Response<CommitProveFinalBean> response) {
                    super.onOk(call, response);
                    // Only a body whose state is 200 counts as success; a missing body is handled
                    // as a failure.
                    if (null != response.body() && response.body().getState() == 200) {
                        Tip.showShort("末重实证提交成功");
                        // The draft is deleted only after the server accepts it, so a failed
                        // upload leaves it for another try.
                        ProveDataUtil.delete(beanId);
                        Intent intent = new Intent(getApplicationContext(), HomeActivity_.class);
                        // CLEAR_TOP drops the screens above an existing HomeActivity_ in the task,
                        // this one included.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Log.d("dev.user", "response " + (response.body() != null ? response.body().getMessage() : null));
                        Tip.showShort("末重实证提交失败");
                        // On rejection only the upload cache is cleared; the draft and the
                        // signature file are kept.
                        AppUtils.deleteUploadCache();
                    }


                    if (dialog != null) {
                        dialog.cancel();
                    }
                }

                @Override
                public void onFailure(Call<CommitProveFinalBean> call, Throwable t) {
                    super.onFailure(call, t);
                    Log.d("dev.user", "t = " + t);
                    next.setClickable(true);
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
        } else {
            // Nothing is sent, so the screen is handed back at once.
            next.setClickable(true);
            dialog.cancel();
        }
    }

    @Click
    void next() {
        // Same path that makeMultipartBody attaches as "sign", so the check here and the uploaded
        // file agree.
        File signfile = new File(AppUtils.getSignImagePath("" + beanId));
        if (!signfile.exists()) {
            Toast.makeText(getApplicationContext(), "请场长签名!", Toast.LENGTH_SHORT).show();
        } else if (!coverFile.equals("") || !coverUrl.equals("")) {
            doSubmit();
        } else {
            Toast.makeText(getApplicationContext(), "请选择一张图片作为封面", Toast.LENGTH_SHORT).show();
        }
    }

    private void initData(long id) {
        // The request carries only the server id; the same map is also the one signed below.
        Map<String, Object> proveDetailMap = new HashMap<>();
        proveDetailMap.put("id", id);
        Api.apiKey = "YOUR_API_KEY";
        Api.paramsMap.clear();
        Api.paramsMap = proveDetailMap;
        //时间戳
        time = "" + System.currentTimeMillis();
        if (Api.paramsMap.get("ts") != null) {
            time = Api.paramsMap.get("ts").toString();
        }
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, "" + time, Api.apiKey);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("id", "" + id)
                .addFormDataPart("userId", "" + Hawk.get("USERID"))
                .addFormDataPart("loginToken", "" + Hawk.get("LOGINTOKEN"))
                .addFormDataPart("ts", time)
                .addFormDataPart("checkSign", checkSign);
        // Runs the request on the io scheduler. materialize and dematerialize around observeOn
        // deliver the result and any error on the main thread in order, so an error cannot
        // overtake a value already queued.
        Api.getRetrofitByPost().create(Api.GetProveDetail.class).
                getProveDetail(proveDetailMap)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new APISubscriber(this, new APICallback<ProveDetailBean>() {
                    @Override
                    protected void onOk(Context context, ProveDetailBean result) {
                        super.onOk(context, result);
                        // Kept in myBean. makeMultipartBody refuses to build a form without it,
                        // and fpdWatchMore sends an empty description until it arrives.
                        myBean = result.getData();
                        // The UI is filled only after the answer, because updateData2UI and
                        // onShowTestResult need both the server record and the local draft.
                        updateData2UI(myBean);
                    }
                }));
    }

    private void setMyAppTitle() {
        mMyAppTitle = findViewById(R.id.titleView);
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证[末重]");
        // The right button shows the text "公式" and opens formulaDialog.
        mMyAppTitle.setRightButton2TitleOrImage(true, "公式", 0);

        // On confirm the screen only finishes; unlike back(), this path leaves the stored draft as
        // it is.
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogUtils.showDialog(ProveEndNewDetailActivioty.this, "提示", "确认退出实证编辑？", "确定", "取消"
                        , new DialogUtils.DialogCallback() {
                            @Override
                            public void onNegativeClicked() {
                                DialogUtils.dismissProgressDialog();
                            }

                            @Override
                            public void onPositiveClicked() {
                                DialogUtils.dismissProgressDialog();
                                ProveEndNewDetailActivioty.this.finish();
                            }
                        });

            }
        });

        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                //DialogUtil计算公式详情
                formulaDialog.show();
            }
        });
        // Built with the list object held at this moment. updateData2UI later assigns a new list
        // to pigCoverList, so this adapter keeps the old one until iv_details_pigframe_img
        // rebuilds it.
        pigFarmCoverAdapter = new PigFarmCoverAdapter(getApplicationContext(), pigCoverList, this);
        coverGridView.setAdapter(pigFarmCoverAdapter);
    }

    /**
     * Farm images from the server record, assigned in updateData2UI and shown in the cover
     * overlay.
     */
    List<String> pigCoverList = new ArrayList<String>();
    /**
     * Chosen cover: a web address in coverUrl or a local path in coverFile. callBack sets one and
     * clears the other, and next requires one of them.
     */
    private String coverUrl = "";
    private String coverFile = "";

    private void updateData2UI(ProveDetailBean.DataBean body) {
        // A title the user saved in the draft wins over the server's title.
        if (bean.getTitle() != null && !bean.getTitle().equals("")) {
            titleText.setText(bean.getTitle());
        } else {
            titleText.setText(body.getTitle());
        }
        signUnfinishStartEndDate.setText("本实证：初重取证日期为" + DateUtils.secondToDateB(body.getInitialData().getTestGroupInfo().getInitialDate()) + "\n末重取证日期为" + DateUtils.secondToDateB(bean.getId()));
        // Up to four preview pictures for fIconGrid: farm images first, then initial files, with
        // videos left out.
        List<String> list = new ArrayList<>();
        if (body.getPigFarmImage() != null) {
            this.pigCoverList = body.getPigFarmImage();
            // Only the first four farm images are checked. Index 0 also becomes the default cover
            // and the large farm picture, even when it is a video.
            for (int i = 0; i < body.getPigFarmImage().size() && i < 4; i++) {
                if (i == 0) {
                    coverImage = body.getPigFarmImage().get(0);
                    Glide.with(getApplicationContext()).load(body.getPigFarmImage().get(0)).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(iv_details_pigframe_img);
                }
                if (!body.getPigFarmImage().get(i).contains(".mp4")) {
                    list.add(body.getPigFarmImage().get(i));
                }
            }
        }
        if(body.getInitialData().getFiles() != null){
            // The bound 4 - list.size() is worked out again each pass. With no farm images and
            // five image files, i=0 and i=1 are added, and at i=2 the bound is 4-2=2, so the loop
            // stops with two pictures.
            for(int i = 0;i < body.getInitialData().getFiles().size() && i < (4 - list.size());i++){
                if(!body.getInitialData().getFiles().get(i).contains(".mp4")){
                    list.add(body.getInitialData().getFiles().get(i));
                }
            }
        }
        FourIconAdapter fourIconAdapter = new FourIconAdapter(this, list, this);
        fIconGrid.setAdapter(fourIconAdapter);

        // Cover candidates, all unselected. This check on farm images uses "mp4" without the dot,
        // while the later sources test ".mp4".
        List<SelectCoverBean> selectList = new ArrayList<>();
        if (body.getPigFarmImage() != null) {
            for (int i = 0; i < body.getPigFarmImage().size(); i++) {
                if(!body.getPigFarmImage().get(i).contains("mp4")) {
                    SelectCoverBean selectCoverBean = new SelectCoverBean();
                    selectCoverBean.setIcon(body.getPigFarmImage().get(i));
                    selectCoverBean.setSelect(false);
                    selectList.add(selectCoverBean);
                }
            }
        }

        if(body.getInitialData().getFiles() != null){
            for(int i = 0;i < body.getInitialData().getFiles().size();i++){
                 if(!body.getInitialData().getFiles().get(i).contains(".mp4")){
                     SelectCoverBean selectCoverBean = new SelectCoverBean();
                     selectCoverBean.setIcon(body.getInitialData().getFiles().get(i));
                     selectCoverBean.setSelect(false);
                     selectList.add(selectCoverBean);
                 }
            }
        }

        // The draft's test-group pictures are read from getEndOneBean directly; null or empty
        // entries and videos are skipped.
        for (int i=0;i<bean.getEndOneBean().getImageSourceFiles().length;i++){
            if(bean.getEndOneBean().getImageSourceFiles()[i] != null && !"".equals(bean.getEndOneBean().getImageSourceFiles()[i]) && !bean.getEndOneBean().getImageSourceFiles()[i].contains(".mp4")){
                SelectCoverBean selectCoverBean = new SelectCoverBean();
                selectCoverBean.setIcon(bean.getEndOneBean().getImageSourceFiles()[i]);
                selectCoverBean.setSelect(false);
                selectList.add(selectCoverBean);
            }
        }
        // Comparison-group pictures are added only when the draft has a second group.
        if(bean.getEndTwoBean() != null) {
            for (int i=0;i<bean.getEndTwoBean().getImageSourceFiles().length;i++){
                if(bean.getEndTwoBean().getImageSourceFiles()[i] != null && !"".equals(bean.getEndTwoBean().getImageSourceFiles()[i]) && !bean.getEndTwoBean().getImageSourceFiles()[i].contains(".mp4")){
                    SelectCoverBean selectCoverBean = new SelectCoverBean();
                    selectCoverBean.setIcon(bean.getEndTwoBean().getImageSourceFiles()[i]);
                    selectCoverBean.setSelect(false);
                    selectList.add(selectCoverBean);
                }
            }
        }

        SelectCoverAdapter selectCoverAdapter = new SelectCoverAdapter(this, selectList, this);
        selectCover.setAdapter(selectCoverAdapter);
        // Every cover candidate also goes to moreList for the full image viewer. Each call
        // appends, so a second update would repeat them.
        for (int i = 0; i < selectList.size(); i++) {
            moreList.add(selectList.get(i).getIcon());
        }

        // String concatenation turns a null value into the text "null" rather than failing.
        tv_details_pig_name.setText("" + body.getPigFarmName());
        tv_details_pig_address.setText("" + body.getAddress());
        pigFarmMaster.setText("" + body.getPigFarmMaster());
        tv_details_pig_mobile.setText("" + body.getPhone());
        mysowCount.setText(body.getSowCount() + "头");
        mypiglet.setText(body.getPiglet() + "头");
        mychild.setText(body.getChild() + "头");
        myfatten.setText(body.getFatten() + "头");
        variety.setText(body.getVariety());


        // The comparison group name is shown with its second character masked.
        if (body.getGroupName() != null && !"".equals(body.getGroupName())) {
            Logger.e(body.getGroupName()+"="+body.getGroupName().length());
            if (body.getGroupName().length() >= 2) {
                String maskedName = body.getGroupName();
                // String.replace(char, char) replaces every occurrence of that character, so a
                // name "ABAB" is shown as "A#A#".
                maskedName = maskedName.replace(body.getGroupName().charAt(1), '#');
                tvComparisonName.setText(maskedName);
            } else {
                tvComparisonName.setText(body.getGroupName());
            }
        }else{
            tvComparisonName.setText("- -");
        }


        // Without a server signature the unsign view keeps whatever it already shows.
        if (body.getSign() != null) {
            Glide.with(getApplicationContext()).load(body.getSign()).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(unsign);
        }
        // Runs last, so the text fields above are already set when the computed figures are
        // written.
        onShowTestResult(body,bean);


    }

    @Click
    void iv_details_pigframe_img() {
        coverPigFarmLayout.setVisibility(View.VISIBLE);
        // Rebuilt on each open because pigCoverList may have been replaced since the adapter was
        // first made.
        pigFarmCoverAdapter = new PigFarmCoverAdapter(getApplicationContext(), pigCoverList, this);
        coverGridView.setAdapter(pigFarmCoverAdapter);
    }

    @Click
    void rlUnsign() {
        // No pad opens for beanId 0, which is the value left when the intent had no "beanId"
        // extra.
        if (beanId > 0) {
            String path = "" + beanId;
            WritePadDialog writePadDialog = new WritePadDialog(this, new WritePadDialog.DialogListener() {

                @Override
                public void refreshActivity(Object object) {

                    // The pad returns the saved file path as a String, which is decoded straight
                    // into the preview.
                    String fileUrl = (String) object;
                    unsign.setImageBitmap(BitmapFactory.decodeFile(fileUrl));

                }

            }, path);

            writePadDialog.show();
        }

    }

    /**
     * Parses dead-pig dates such as "2020-01-05" with the default time zone. If parsing fails, the
     * current time is returned.
     */
    public static long getStringToDate(String time) {
        // A SimpleDateFormat is created per call; with default lenient parsing, a text such as
        // "2020-13-01" rolls over into the next year instead of failing.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public void onShowTestResult(ProveDetailBean.DataBean body, ProveDataBean bean) {
        // Test-group figures come from the server's initial data and the draft's first end bean;
        // the draft's id stands for the end time.
        ProveDetailBean.DataBean.InitialDataBean initialData = body.getInitialData();
        ProveEndOneBean endOne = bean.getEndOneBean();

        //饲料品种
        String forage = "";
        // Each feed name is prefixed with a space, so ["A","B"] shows as " A B"; without a feed
        // array the text view keeps its layout value.
        if (null != initialData.getTestGroupInfo().getForage()) {
            for (int j = 0; j < initialData.getTestGroupInfo().getForage().length; j++) {
                forage += " " + initialData.getTestGroupInfo().getForage()[j];

            }
            this.forage.setText(forage);
        }

//****************************************试验组的数据**********************************************************************************************************


        //采食时间(即验证点 计入日)
        long start1 = initialData.getTestGroupInfo().getInitialDate();
        // The draft's id is read as a millisecond time, the same unit as the group's initial date.
        long end1 = bean.getId();

        //采食的天数（即试验的总天数）
        int testTotalDay1 = (int) ((end1 - start1) / 1000 / 60 / 60 / 24);

        //起始日龄
        int start1Age = initialData.getTestGroupInfo().getAgeOfDay();
        //末日龄
        int end1Age = testTotalDay1 + start1Age;

        //实验期间死亡的猪的总重、累计天数
        float diePigTotalWeight1 = 0;
        // Dead pigs count their own days on test, from the group start to the date of death, so
        // the divisors below use pig-days rather than heads times days.
        int diePigTestTotalDay1 = 0;
        int diePigsCount1 = 0;
        if (endOne.getDiePigs() != null) {
            diePigsCount1 = endOne.getDiePigs().size();
            for (int i = 0; i < endOne.getDiePigs().size(); i++) {
                // Float.valueOf throws NumberFormatException when a stored weight is not a number,
                // which ends this method.
                diePigTotalWeight1 = diePigTotalWeight1 + Float.valueOf(endOne.getDiePigs().get(i).getWeight());

                // getStringToDate parses the death date as a local calendar day; if parsing fails,
                // it counts from now instead.
                int proveDay = (int) ((getStringToDate(endOne.getDiePigs().get(i).getDate()) - initialData.getTestGroupInfo().getInitialDate()) / 1000 / 60 / 60 / 24);

                diePigTestTotalDay1 += proveDay;
            }
        }
        //起始总重量(即初重总计)
        float startTotalWeight1 = initialData.getTestGroupInfo().getTotalInitialWeight();
        //实验终点总重
        double endTotalWeight1 = endOne.getLiveTotalWeight();
        //初始总头数
        int start1TotalPigCount = initialData.getTestGroupInfo().getTestCount();

        //实验终点时的存栏总数(即取证点后的头数)
        int livePigCount1 = start1TotalPigCount - diePigsCount1;
        //日增重(每天增加的重量)
        double dayAddWeight1 = (diePigTotalWeight1 + endTotalWeight1 - startTotalWeight1) / (livePigCount1 * testTotalDay1 + diePigTestTotalDay1);
        //料肉比
        double totalUseFeed1 = endOne.getForageAmount();

        // Feed per kilogram of gain: 500 kg of feed over the 190 kg gain from the example gives
        // 2.63.
        double feedMeatRatio1 = totalUseFeed1 / (diePigTotalWeight1 + endTotalWeight1 - startTotalWeight1);

        dayIncreaseWeight.setText(getFloatTwoOrigin(dayAddWeight1));

        feedMeatRatio.setText(getFloatTwoOrigin(feedMeatRatio1));
        //(总饲料费用/总增重)=料肉成本
        double makeMeatTotalWeight1 = endOne.getForageMoney() / (diePigTotalWeight1 + endTotalWeight1 - startTotalWeight1);
        // Feed money per kilogram of gain: 1500 over 190 gives 7.89. This value also feeds the
        // profit comparison at the end.
        makeMeatCost.setText(getFloatTwoOrigin(makeMeatTotalWeight1));
        //死亡率
        float dieTotalRadio1 = (float) diePigsCount1 / (float) start1TotalPigCount;

        // Dead heads over starting heads, shown as a percentage through getFloatTwo; one of 10
        // passes in 0.1, which is shown as 10 percent.
        dieRate.setText(getFloatTwo(dieTotalRadio1));
        diarrheaCount.setText("" + endOne.getLaxCount());
        // Feed per pig-day below uses the same divisor as daily gain: 500/290 = 1.72. Multiplied
        // by the 30 test days, that gives 51.72 for the total-day field.
        dieCount.setText("" + diePigsCount1);

        //*************总日均采食量， 每日采食量 ***********************************************************************
        double useFeedTotal1 = endOne.getForageAmount();
        //每日均采食量==(总采食量/(存栏数*天数+死亡总天数))
        double testDayUseFeed1 = useFeedTotal1 / (livePigCount1 * testTotalDay1 + diePigTestTotalDay1);
        //总日均采食量
        totalDayEat.setText(getFloatTwoOrigin(testTotalDay1 * testDayUseFeed1));
        //每日采食量
        dayEat.setText(getFloatTwoOrigin(testDayUseFeed1));

        //实验终点平均每头（基本数据）*********************************************************

        double totalAverageWeight1 = (diePigTotalWeight1 + endTotalWeight1 - startTotalWeight1) / start1TotalPigCount;
        // The price is shown unformatted, as the draft stores it.
        price.setText("" + bean.getPrice());
        //基本数据的头数
        pigCount.setText("" + start1TotalPigCount);
        //初始的平均初重(即每头(只)试验开始重量)
        double start1AverageWeight = startTotalWeight1 / start1TotalPigCount;
        // The average start weight divides by all starting heads: 300/10 = 30.
        avgStartWeight.setText(getFloatTwoOrigin(start1AverageWeight));
        //实验终点平均末重
        double end1AverageWeight = endTotalWeight1 / livePigCount1;
        // The average end weight divides only by survivors, because the live total excludes the
        // dead: 450/9 = 50, so the per-pig gain shown next is 20.
        avgEndWeight.setText(getFloatTwoOrigin(end1AverageWeight));
        //平均每头猪增重（即平均每头(只)试验结束重量-平均每头(只)试验开始重量）
        eachPigInreateWeight.setText(getFloatTwoOrigin(end1AverageWeight - start1AverageWeight));
        //起始日龄 and 末日龄
        startEndAge.setText("" + body.getInitialData().getTestGroupInfo().getAgeOfDay() + "~" + (body.getInitialData().getTestGroupInfo().getAgeOfDay() + testTotalDay1));

        //起始日期~末日期
        startEndDate.setText("" + DateUtils.secondToDate(body.getInitialData().getTestGroupInfo().getInitialDate()) + "~" + DateUtils.secondToDate(end1));
        //试验总天数
        testTotalDay.setText("" + testTotalDay1);
        //*******************************************对比组******************************************

        if (body.getGroupName() != null && !"".equals(body.getGroupName())) {
            //多赚的分析
            anaCompareLl.setVisibility(View.VISIBLE);
            // The comparison rows and their divider lines are shown together here and hidden
            // together in the else branch.
            getMoreMoneyll.setVisibility(View.VISIBLE);
            oritenCompareLl.setVisibility(View.VISIBLE);
            conditionCompareLl.setVisibility(View.VISIBLE);
            oritenCompareBottomLine.setVisibility(View.VISIBLE);
            conditionCompareBottomLine.setVisibility(View.VISIBLE);
            anaCompareBottomLine.setVisibility(View.VISIBLE);
            // Only a non-empty group name opens this branch; it then reads the draft's second end
            // bean and the server's comparison info with the same formulas as above.
            ProveEndTwoBean endTwo = bean.getEndTwoBean();

            //饲料品种
            String forage1 = "";
            // Comparison feed names are joined with no separator, unlike the test group's.
            for (int j = 0; j < initialData.getComparativeGroupInfo().getForage().length; j++) {
                forage1 += "" + initialData.getComparativeGroupInfo().getForage()[j];

            }
            forageCompare.setText(forage1);
            //采食时间(即验证点)
            long start2 = initialData.getComparativeGroupInfo().getInitialDate();
            // The comparison group ends at the same draft time as the test group but counts days
            // from its own initial date.
            long end2 = bean.getId();

            //采食的天数（即试验的总天数）
            int testTotalDay2 = (int) ((end2 - start2) / 1000 / 60 / 60 / 24);
            //起始日龄
            int start2Age = initialData.getComparativeGroupInfo().getAgeOfDay();
            //末日龄
            int end2Age = testTotalDay2 + start2Age;

            float diePigTotalWeight2 = 0;
            int diePigTestTotalDay2 = 0;

            int diePigsCount2 = 0;
            // A comparison group with no dead pigs keeps a zero weight and zero extra pig-days.
            if (endTwo.getDiePigs() != null) {
                diePigsCount2 = endTwo.getDiePigs().size();
                for (int i = 0; i < endTwo.getDiePigs().size(); i++) {
                    diePigTotalWeight2 = diePigTotalWeight2 + Float.valueOf(endTwo.getDiePigs().get(i).getWeight());
                    // Dead pigs count days from the comparison group's start, not the test
                    // group's.
                    int proveDay = (int) ((getStringToDate(endTwo.getDiePigs().get(i).getDate()) - initialData.getComparativeGroupInfo().getInitialDate()) / 1000 / 60 / 60 / 24);

                    diePigTestTotalDay2 += proveDay;
                }
            }
            //起始总重量(即初重总计)
            double startTotalWeight2 = initialData.getComparativeGroupInfo().getTotalInitialWeight();
            //实验终点总重
            double endTotalWeight2 = endTwo.getLiveTotalWeight();
            //初始总头数
            int start2TotalPigCount = initialData.getComparativeGroupInfo().getTestCount();

            //实验终点时的存栏总数(即取证点后的头数)
            int livePigCount2 = start2TotalPigCount - diePigsCount2;
            //日增重(每天增加的重量)
            double dayAddWeight2 = (diePigTotalWeight2 + endTotalWeight2 - startTotalWeight2) / (livePigCount2 * testTotalDay2 + diePigTestTotalDay2);
            //料肉比
            double totalUseFeed2 = endTwo.getForageAmount();
            // The feed ratio, cost, rates and averages below mirror the test-group steps line for
            // line.
            double feedMeatRatio2 = totalUseFeed2 / (diePigTotalWeight2 + endTotalWeight2 - startTotalWeight2);

            dayIncreaseWeightCompare.setText(getFloatTwoOrigin(dayAddWeight2));

            feedMeatRatioCompare.setText(getFloatTwoOrigin(feedMeatRatio2));
            //(总饲料费用/总增重)
            double makeMeatTotalWeight2 = endTwo.getForageMoney() / (diePigTotalWeight2 + endTotalWeight2 - startTotalWeight2);
            makeMeatCostCompare.setText(getFloatTwoOrigin(makeMeatTotalWeight2));
            //死亡率
            float dieTotalRadio2 = (float) diePigsCount2 / (float) start2TotalPigCount;

            // getFloatTwo multiplies by 100 before formatting and appends "%".
            dieRateCompare.setText(getFloatTwo(dieTotalRadio2));

            diarrheaCountCompare.setText("" + endTwo.getLaxCount());
            dieCountCompare.setText("" + diePigsCount2);

            //总采食量
            double useFeedTotal2 = endTwo.getForageAmount();
            //每日均采食量
            double testDayUseFeed2 = useFeedTotal2 / (livePigCount2 * testTotalDay2 + diePigTestTotalDay2);
            totalDayEatCompare.setText(getFloatTwoOrigin(testTotalDay2 * testDayUseFeed2));
            dayEatCompare.setText(getFloatTwoOrigin(testDayUseFeed2));

            //实验平均每头（基本数据）
            double totalAverageWeight2 = (diePigTotalWeight2 + endTotalWeight2 - startTotalWeight2) / start2TotalPigCount;
            // Both groups show the same price, the single price stored in the draft.
            priceCompare.setText("" + bean.getPrice());
            pigCountCompare.setText("" + start2TotalPigCount);
            double start2AverageWeight = startTotalWeight2 / start2TotalPigCount;
            avgStartWeightCompare.setText(getFloatTwoOrigin(start2AverageWeight));
            // Survivor average as in the test group; the per-pig gain below is end average minus
            // start average.
            double end2AverageWeight = endTotalWeight2 / livePigCount2;
            avgEndWeightCompare.setText(getFloatTwoOrigin(end2AverageWeight));
            eachPigInreateWeightCompare.setText(getFloatTwoOrigin(end2AverageWeight - start2AverageWeight));
            //日龄
            startEndAgeCompare.setText("" + initialData.getComparativeGroupInfo().getAgeOfDay() + "~" + (initialData.getComparativeGroupInfo().getAgeOfDay() + testTotalDay2));

            //日期
            startEndDateCompare.setText("" + DateUtils.secondToDate(initialData.getComparativeGroupInfo().getInitialDate()) + "~" + DateUtils.secondToDate(bean.getId()));
            //试验总天数
            testTotalDayCompare.setText("" + testTotalDay2);

            //多赚的分析
            //多赚
            double getMoreMoney1 = (end1AverageWeight - start1AverageWeight) * (bean.getPrice() - makeMeatTotalWeight1);
            double getMoreMoney2 = (end2AverageWeight - start2AverageWeight) * (bean.getPrice() - makeMeatTotalWeight2);
            double getMoreMoney = getMoreMoney1 - getMoreMoney2;

            // The extra profit is per-pig gain times (price minus feed cost per kg), test group
            // minus comparison group. With price 15: 20*(15-7.89) = 142.2 against 18*(15-8.5) =
            // 117 gives 25.20.
            this.getMoreMoney.setText(getFloatTwoOrigin(getMoreMoney));

        } else {
            // Without a comparison group all comparison rows and the extra-profit line are hidden,
            // and their values are not worked out.
            anaCompareLl.setVisibility(View.GONE);
            getMoreMoneyll.setVisibility(View.GONE);
            oritenCompareLl.setVisibility(View.GONE);
            conditionCompareLl.setVisibility(View.GONE);
            oritenCompareBottomLine.setVisibility(View.GONE);
            conditionCompareBottomLine.setVisibility(View.GONE);
            anaCompareBottomLine.setVisibility(View.GONE);
        }
    }

    public static String getFloatTwoOrigin(double count) {
        // DecimalFormat "####0.00" keeps at least one integer digit and exactly two decimals with
        // no grouping, rounding half-even: 0.655172 gives "0.66".
        DecimalFormat decimalFormat = new DecimalFormat("####0.00");
        return decimalFormat.format(count);
    }

    public static String getFloatTwo(double count) {
        // The ratio is scaled to percent here; AppUtils.FormatData decides the digits before "%"
        // is appended.
        return "" + AppUtils.FormatData(count * 100) + "%";
    }

    @ViewById
    TextView tvMoneyRatio;
    @ViewById
    TextView tvMeatRatio;
    @ViewById
    TextView tvInitWeight;
    @ViewById
    TextView tvFinalWeight;
    @ViewById
    TextView tvAverageAdd;
    @ViewById
    TextView tvLaxCount;
    @ViewById
    TextView tvDeadCount;
    @ViewById
    TextView tvFeedAmout;
    @ViewById
    TextView tvFeedType;
    @ViewById
    TextView tvPicCount;
    @ViewById
    TextView tvPicWeightAdd;
    @ViewById
    TextView tvFeedVariety;
    @ViewById
    TextView tvAvgFeedPic;
    @ViewById
    TextView tvPigPic;
    @ViewById
    TextView tvTestMoneyRatio;
    @ViewById
    TextView tvTestMeatRatio;
    @ViewById
    TextView tvTestInitWeight;
    @ViewById
    TextView tvTestFinalWeight;
    @ViewById
    TextView tvTestAverageAdd;
    @ViewById
    TextView tvTestLaxCount;
    @ViewById
    TextView tvTestDeadCount;
    @ViewById
    TextView tvTestFeedAmout;
    @ViewById
    TextView tvTestFeedType;
    @ViewById
    TextView tvTestPicCount;
    @ViewById
    TextView tvTestPicWeightAdd;
    @ViewById
    TextView tvTestFeedVariety;
    @ViewById
    TextView tvTestAvgFeedPic;
    @ViewById
    TextView tvTestPigPic;
    /**
     * Shows the masked comparison group name, or "- -" when the server has none.
     */
    @ViewById
    TextView tvComparisonName;
    @ViewById
    TextView tvVariety;

    private MultipartBody.Builder makeMultipartBody(String time, String checkSign) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Without the server record nothing is built; doSubmit sees the null and hands the screen
        // back.
        if (null == myBean) {
            Toast.makeText(getApplicationContext(), "初始化数据失败", Toast.LENGTH_SHORT).show();
            builder = null;
        } else {
            // Reads the stored draft again, so the form carries the latest saved values rather
            // than the field from initView.
            ProveDataBean bean = ProveDataUtil.getData(beanId);
            // "id" is the server id, matching the id entry that makeParamsMap puts in the signed
            // map.
            builder.addFormDataPart("id", "" + bean.getServerId());
            builder.addFormDataPart("userId", "" + Hawk.get("USERID"));
            builder.addFormDataPart("loginToken", "" + Hawk.get("LOGINTOKEN"));
            // Same time and signature as doSubmit worked out, so the server can check the signed
            // values against them.
            builder.addFormDataPart("ts", time);
            builder.addFormDataPart("checkSign", checkSign);
            builder.addFormDataPart("pigFarmName", myBean.getPigFarmName());
            builder.addFormDataPart("pigFarmMaster", myBean.getPigFarmMaster());
            builder.addFormDataPart("phone", myBean.getPhone());
            builder.addFormDataPart("address", myBean.getAddress());
            builder.addFormDataPart("sowCount", "" + myBean.getSowCount());
            builder.addFormDataPart("piglet", "" + myBean.getPiglet());
            builder.addFormDataPart("child", "" + myBean.getChild());
            builder.addFormDataPart("fatten", "" + myBean.getFatten());
            builder.addFormDataPart("variety", myBean.getVariety());

            // Stage and type come from the server record; status "D" and progress 100 are fixed
            // for this submission.
            builder.addFormDataPart("stage", String.valueOf(myBean.getStage()));
            builder.addFormDataPart("status", "D");

            builder.addFormDataPart("createProgress", "100");
            // The test group's four numbers go first; a second set with the same names follows for
            // the comparison group, so order tells the groups apart.
            builder.addFormDataPart("totalWeight", "" + bean.getEndOneBean().getLiveTotalWeight());
            builder.addFormDataPart("feedAmount", "" + bean.getEndOneBean().getForageAmount());
            builder.addFormDataPart("avgFeedPrice", "" + bean.getEndOneBean().getForageMoney());
            builder.addFormDataPart("lientericCount", "" + bean.getEndOneBean().getLaxCount());
            builder.addFormDataPart("finalDates", "" + finalDate);

            builder.addFormDataPart("title", titleText.getText().toString());
            builder.addFormDataPart("cover", coverImage);
            // Exactly one of the two cover parts carries a value. A local cover is attached as an
            // image/png file only if it still exists on disk, and is left out otherwise.
            if (!coverUrl.equals("") && coverFile.equals("")) {
                builder.addFormDataPart("coverUrl", coverUrl);
                builder.addFormDataPart("coverFile", "");
            } else if (coverUrl.equals("") && !coverFile.equals("")) {
                builder.addFormDataPart("coverUrl", "");
                File coverIcon = new File(coverFile);
                if (coverIcon.exists()) {
                    builder.addFormDataPart("coverFile", coverIcon.getName(),
                            MultipartBody.create(MediaType.parse("image/png"), coverIcon));
                }

            }
            // A missing signature file only shows a toast here; the form is still returned,
            // because next already requires the file.
            File signfile = new File(AppUtils.getSignImagePath("" + beanId));
            if (signfile.exists()) {
                builder.addFormDataPart("sign", signfile.getName(),
                        MultipartBody.create(MediaType.parse("image/png"), signfile));
            } else {
                Toast.makeText(getApplicationContext(), "请场长签名!", Toast.LENGTH_SHORT).show();

            }

            // Each existing local file becomes a "files" part, sent as video/mp4 when its path
            // contains "mp4" and as image/png otherwise; empty and missing paths are skipped.
            String[] filesTwo = AppUtils.getImageArrayTwo(bean.getEndOneBean().getImageFiles());
            if (filesTwo != null && filesTwo.length > 0) {
                for (int i = 0; i < filesTwo.length; i++) {
                    if (!TextUtils.isEmpty(filesTwo[i])) {
                        File file = new File(filesTwo[i]);
                        if (file.exists()) {
                            if (filesTwo[i].contains("mp4")) {
                                builder.addFormDataPart("files", file.getName(),
                                        MultipartBody.create(MediaType.parse("video/mp4"), file));
                            } else {
                                builder.addFormDataPart("files", file.getName(),
                                        MultipartBody.create(MediaType.parse("image/png"), file));
                            }
                        }
                    }
                }
            }

            // The same part names are repeated for the comparison group, with its files appended
            // under the same "files" name.
            if (bean.getEndTwoBean() != null) {
                builder.addFormDataPart("totalWeight", "" + bean.getEndTwoBean().getLiveTotalWeight());
                builder.addFormDataPart("feedAmount", "" + bean.getEndTwoBean().getForageAmount());
                builder.addFormDataPart("avgFeedPrice", "" + bean.getEndTwoBean().getForageMoney());
                builder.addFormDataPart("lientericCount", "" + bean.getEndTwoBean().getLaxCount());
                String[] files = AppUtils.getImageArrayTwo(bean.getEndTwoBean().getImageFiles());
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (!TextUtils.isEmpty(files[i])) {
                            File file = new File(files[i]);
                            if (file.exists()) {
                                if (files[i].contains("mp4")) {
                                    builder.addFormDataPart("files", file.getName(),
                                            MultipartBody.create(MediaType.parse("video/mp4"), file));
                                } else {
                                    builder.addFormDataPart("files", file.getName(),
                                            MultipartBody.create(MediaType.parse("image/png"), file));
                                }
                            }
                        }
                    }
                }
            }
            // Latitude and longitude come from static fields on BaseFragment, as last set there.
            builder.addFormDataPart("lat", "" + BaseFragment.Lat);
            builder.addFormDataPart("lon", "" + BaseFragment.Lon);
            builder.addFormDataPart("type", myBean.getType());
            // Each dead pig adds one time part and one weight part in list order, so the n-th time
            // pairs with the n-th weight.
            List<PigBean> pigs = bean.getEndOneBean().getDiePigs();
            if (pigs != null && pigs.size() > 0) {
                for (int i = 0; i < pigs.size(); i++) {
                    builder.addFormDataPart("testDieTimes", "" + DateUtils.formatNewPigDateToLong(pigs.get(i).getDate()));
                    builder.addFormDataPart("testDieWeights", pigs.get(i).getWeight());
                }
            }
            if (bean.getEndTwoBean() != null) {
                List<PigBean> pigsCompare = bean.getEndTwoBean().getDiePigs();
                if (pigsCompare != null && pigsCompare.size() > 0) {
                    for (int i = 0; i < pigsCompare.size(); i++) {
                        builder.addFormDataPart("comparaDieTimes", "" + DateUtils.formatNewPigDateToLong(pigsCompare.get(i).getDate()));
                        builder.addFormDataPart("comparaDieWeights", pigsCompare.get(i).getWeight());
                    }
                }
            }

            // pigPrice closes the form, taken from the draft as in the signed map.
            builder.addFormDataPart("pigPrice", "" + bean.getPrice());

        }
        return builder;
    }

    private Map makeParamsMap() {
        // Builds the values that doSubmit signs. Per-group numbers sit in two-slot arrays, index 0
        // for the test group and 1 for the comparison group.
        Map<String, Object> map = new HashMap<>();
        ProveDataBean bean = ProveDataUtil.getData(beanId);
        map.put("id", bean.getServerId());
        String[] totalWeights = new String[2];
        totalWeights[0] = "" + bean.getEndOneBean().getLiveTotalWeight();
        String[] feedAmounts = new String[2];
        feedAmounts[0] = "" + bean.getEndOneBean().getForageAmount();
        String[] avgFeedPrices = new String[2];
        avgFeedPrices[0] = "" + bean.getEndOneBean().getForageMoney();
        String[] lientericCounts = new String[2];
        lientericCounts[0] = "" + bean.getEndOneBean().getLaxCount();
        // finalDates holds the same screen-open time in both slots.
        String[] finalDates = new String[2];
        finalDates[0] = "" + finalDate;
        finalDates[1] = "" + finalDate;
        // Without a comparison group, slot 1 of these four arrays stays null.
        if (bean.getEndTwoBean() != null) {
            totalWeights[1] = "" + bean.getEndTwoBean().getLiveTotalWeight();
            feedAmounts[1] = "" + bean.getEndTwoBean().getForageAmount();
            avgFeedPrices[1] = "" + bean.getEndTwoBean().getForageMoney();
            lientericCounts[1] = "" + bean.getEndTwoBean().getLaxCount();
        }

        map.put("totalWeight", totalWeights);
        map.put("feedAmount", feedAmounts);
        map.put("avgFeedPrice", avgFeedPrices);
        map.put("lientericCount", lientericCounts);
        map.put("finalDates", finalDates);

        // stage, status, type and progress are fixed numbers and text here.
        map.put("stage", 1);
        map.put("status", "D");
        map.put("type", 1);
        map.put("createProgress", 100);
        map.put("lat", BaseFragment.Lat);
        map.put("lon", BaseFragment.Lon);
        map.put("pigPrice", bean.getPrice());
        // Dead-pig times are turned into long values by DateUtils.formatNewPigDateToLong, the same
        // call the form uses, so both sides agree.
        List<PigBean> pigs = bean.getEndOneBean().getDiePigs();
        if (pigs != null && pigs.size() > 0) {
            String[] testDieTimes = new String[pigs.size()];
            String[] testDieWeights = new String[pigs.size()];
            for (int i = 0; i < pigs.size(); i++) {
                testDieTimes[i] = "" + DateUtils.formatNewPigDateToLong(pigs.get(i).getDate());
                testDieWeights[i] = pigs.get(i).getWeight();
            }
            map.put("testDieTimes", testDieTimes);
            map.put("testDieWeights", testDieWeights);
        }
        // The comparison dead-pig arrays are added only when the comparison group has at least one
        // dead pig.
        if (bean.getEndTwoBean() != null) {
            List<PigBean> pigsCompare = bean.getEndTwoBean().getDiePigs();
            if (pigsCompare != null && pigsCompare.size() > 0) {
                String[] comparaDieTimes = new String[pigsCompare.size()];
                String[] comparaDieWeights = new String[pigsCompare.size()];
                for (int i = 0; i < pigsCompare.size(); i++) {
                    comparaDieTimes[i] = "" + DateUtils.formatNewPigDateToLong(pigsCompare.get(i).getDate());
                    comparaDieWeights[i] = pigsCompare.get(i).getWeight();
                }
                map.put("comparaDieTimes", comparaDieTimes);
                map.put("comparaDieWeights", comparaDieWeights);
            }
        }


        return map;

    }

    @Override
    public void itemCallBack() {
    }

    /**
     * Upload progress dialog, created on the first doSubmit and shared by its callbacks.
     */
    private WaitProgressDialog dialog;

    @Override
    public void callBack(String name) {
        if (name.contains("http")) {
            coverUrl = name;
            coverFile = "";
        } else {
            coverUrl = "";
            coverFile = name;
        }

    }

    @Override
    public void coverBack(String name) {
        coverPigFarmLayout.setVisibility(View.GONE);
        Glide.with(getApplicationContext()).load(name).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(iv_details_pigframe_img);
        coverImage = name;
    }

    /**
     * Addresses for the full image viewer, filled from the cover candidates in updateData2UI.
     */
    List<String> moreList = new ArrayList<>();

    @Click
    void fpdWatchMore() {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // The cast works because moreList is created as an ArrayList, which Intent needs for a
        // list extra.
        intent.putExtra("image_urls", (ArrayList<String>) moreList);
        intent.putExtra("image_index", 0);
        // Sends an empty description until the server record arrives or when it has none.
        intent.putExtra("des", myBean == null || myBean.getDesc() == null ? "" : myBean.getDesc());
        intent.putExtra("title", titleText.getText().toString());
        startActivity(intent);
    }
}
