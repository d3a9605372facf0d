/*
 * Collects the third step of a proof record: four text fields and three picture or video slots. It
 * saves them locally through ProveDataUtil under beanId and, while the record has no server id,
 * uploads the data of all three steps as a signed multipart form. Slot state lives in four
 * parallel three-element arrays (bitmaps, filepaths, fileSourcePaths, imageChangedFlags) indexed 0
 * to 2. Tapping an empty slot stores a tag in mTag and opens the picker, and the SelectPicEvent
 * that arrives over EventBus maps that tag back to a slot. initView must run before any click or
 * event, because it builds the lists, presenter and dialog that those handlers use.
 */
package com.cyremex.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.event.SelectPicEvent;
import com.cyremex.http.cms.Api;
import com.cyremex.model.ProveBasisThreeBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.model.ProveInitialBean;
import com.cyremex.presenter.ProveEditBasisThreePresenter;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.BaseCallback;
import com.cyremex.utils.DialogUtil;
import com.cyremex.utils.DialogUtils;
import com.cyremex.utils.MD5Encryption;
import com.cyremex.utils.PermissionUtils;
import com.cyremex.utils.ProveDataUtil;
import com.cyremex.utils.Tip;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.View.ProveEditBasisThreeView;
import com.cyremex.view.WaitProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_prove_edit_basis_three)
public class ProveEditBasisThreeFragment extends BaseFragment implements ProveEditBasisThreeView {

    /**
     * Borrowed from the hosting FragmentHostingActivity in setMyAppTitle, so the host must be that
     * activity type.
     */
    private MyAppTitle mMyAppTitle;
    /**
     * The order these four are added to editTexts fixes the order of values in strings, and
     * checkData treats index 3 (DTCompared) as the forage text.
     */
    @ViewById
    EditText DTTestCount,DTTotal,DTAge,DTCompared;
    /**
     * Image1 to Image3 are the three slots; Image11 to Image33 are their overlays, shown while a
     * slot holds media and hidden when it is cleared.
     */
    @ViewById
    ImageView Image1,Image2,Image3,Image11,Image22,Image33;
    /**
     * Filled in initLineView; index i in both lists always refers to the same slot as index i in
     * the arrays below.
     */
    private List<ImageView> imageViews,overlayViews;
    @ViewById
    TextView next;
    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_basis_three;
    }
    /**
     * beanId is the local record key: 0 means none yet, and saveData replaces it with the current
     * time on first save. initialDate is set only by checkImageIsSameDay and is otherwise sent as
     * 0.
     */
    private long beanId,initialDate;
    /**
     * isSaved means a local record already exists, so saveToDb updates instead of creating.
     * isSubmit becomes true once the record has a server id, and next() then navigates instead of
     * uploading.
     */
    private boolean isSaved,isSubmit;
    private ProveEditBasisThreePresenter presenter;
    /**
     * Slot i uses tag PIC_TAG_BASE + i + 1, which is 31, 32 or 33; saveImages builds its file key
     * with the same sum.
     */
    private final static int PIC_TAG_BASE = 30;
    private final static int PIC_TAG_1 = 31;
    private final static int PIC_TAG_2 = 32;
    private final static int PIC_TAG_3 = 33;
    private final static int[] PIC_TAG_Arr = new int[]{PIC_TAG_1,PIC_TAG_2,PIC_TAG_3};
    /**
     * Validated field texts in editTexts order, rebuilt by each checkData call and handed to
     * presenter.saveInfo.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Whether the latest saveData came from the title-bar save button; saveToDb reads it.
     */
    boolean goSave;
    /**
     * Stored path per slot, with an empty string for a slot the user cleared. The parallel
     * fileSourcePaths keeps the picked file's own path, which checkImageIsSameDay uses for its
     * date check.
     */
    private String[] filepaths = new String[3];
    private String[] fileSourcePaths = new String[3];
    /**
     * A non-null bitmap is the only thing isImageExist counts as a filled slot.
     */
    private Bitmap[] bitmaps = new Bitmap[3];
    /**
     * Set when a slot is picked or cleared, and reset by saveImages after it writes that slot.
     */
    private boolean[] imageChangedFlags = new boolean[3];
    @ViewById
    RelativeLayout fpebtTop;
    private List<EditText> editTexts;
    private AlertDialog selectPicDialog;
    /**
     * Tag of the slot that is waiting for a pick; 0 means no slot is waiting.
     */
    private int mTag;
    private boolean save = false;
    /**
     * Created lazily on the first submit and reused on later ones.
     */
    private WaitProgressDialog dialog;
    private String date;
    private String time;
    /**
     * Copied from Lat and Lon in doSubmit; both makeParamsMap and makeMultipartBody read these
     * copies.
     */
    private double lon = 0.0;
    private double lat = 0.0;
    @Override
    public void onResume() {
        super.onResume();
        save = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ProveDataBean dataBean = ProveDataUtil.getData(beanId);
        if (dataBean.getIdFromServer() > 0){
            isSubmit = true;
            next.setText("下一步");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unBindView();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @AfterViews
    public void initView(){
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        beanId = bundle.getLong("beanId",0);
        isSaved = bundle.getBoolean("isSaved",false);
        Log.e("AAA","initView(): " + beanId + " " + isSaved);
        PermissionUtils.verifyStoragePermissions(getActivity());
        presenter = new ProveEditBasisThreePresenter();
        presenter.bindView(this);
        presenter.onCreate();
        setMyAppTitle();
        initLineView();
        if (beanId > 0 && isSaved){
            setViewsWithBean();
        }
        selectPicDialog = DialogUtil.selectPicDialog(getActivity());
    }
    /**
     * Insertion order defines the slot and field indexes used by every other method.
     */
    private void initLineView(){
        editTexts = new ArrayList<>();
        editTexts.add(DTTestCount);
        editTexts.add(DTTotal);
        editTexts.add(DTAge);
        editTexts.add(DTCompared);
        imageViews = new ArrayList<>();
        imageViews.add(Image1);
        imageViews.add(Image2);
        imageViews.add(Image3);

        overlayViews = new ArrayList<>();
        overlayViews.add(Image11);
        overlayViews.add(Image22);
        overlayViews.add(Image33);
    }
    /**
     * Handles slot 0; Image2 and Image3 below do the same for slots 1 and 2.
     */
    @Click
    void Image1(){
        int index = 0;
        // Tapping a filled slot clears it and its paths instead of replacing it; only an empty
        // slot opens the picker. The flag marks the slot for saveImages.
        if(!isImageExist(index)){
            showDialog(PIC_TAG_Arr[index]);
        }else{
            Image11();
            bitmaps[index] = null;
            filepaths[index] = "";
            fileSourcePaths[index] = "";
            imageChangedFlags[index] = true;
        }
    }
    @Click
    void Image2(){
        int index = 1;
        if(!isImageExist(index)){
            showDialog(PIC_TAG_Arr[index]);
        }else{
            Image22();
            bitmaps[index] = null;
            filepaths[index] = "";
            fileSourcePaths[index] = "";
            imageChangedFlags[index] = true;
        }
    }

    @Click
    void Image3(){
        int index = 2;
        if(!isImageExist(index)){
            showDialog(PIC_TAG_Arr[index]);
        }else{
            Image33();
            bitmaps[index] = null;
            filepaths[index] = "";
            fileSourcePaths[index] = "";
            imageChangedFlags[index] = true;
        }
    }
    /**
     * Resets only the visuals of slot 0 (placeholder image, hidden overlay); the click handlers
     * clear the arrays themselves.
     */
    void Image11(){
        overlayViews.get(0).setVisibility(View.GONE);
        imageViews.get(0).setImageResource(R.drawable.pull_cover_image);
    }
    void Image22(){
        overlayViews.get(1).setVisibility(View.GONE);
        imageViews.get(1).setImageResource(R.drawable.pull_cover_image);
    }
    void Image33(){
        overlayViews.get(2).setVisibility(View.GONE);
        imageViews.get(2).setImageResource(R.drawable.pull_cover_image);
    }
    @Click
    void next(){
        if (checkData()){
            saveData(false);
            if (!isSubmit) {
                doSubmit();
            }else{
                // Passes the record key and saved state on so the end screen can load the same
                // record.
                Bundle bundle = new Bundle();
                bundle.putLong("beanId",beanId);
                bundle.putBoolean("isSaved",isSaved);
                // A pick left unused here must not take a video recorded on the end screen.
                mTag = 0;
                FragmentHostingActivity.startFragment(getActivity(), ProveEditEndFragment_.class,bundle);
            }
        }
    }
    @Click
    void back(){
        getActivity().finish();
    }
    /**
     * Sets up the title bar: the right button saves locally, and the left button asks before
     * leaving for HomeActivity_.
     */
    private void setMyAppTitle(){
        mMyAppTitle = ((FragmentHostingActivity)getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true,false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证[初重]");
        mMyAppTitle.setRightButton2TitleOrImage(true, "保存", 0);
        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // saveSuccess turns true only when checkData passed and saveToDb ran with goSave
                // set. Resetting it afterwards means the next toast needs another successful save.
                saveData(true);
                if (saveSuccess){
                    Toast.makeText(getActivity().getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                    saveSuccess = false;
                }
            }
        });
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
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
    private void setViewsWithBean(){
        // Refills the fields and slots from the stored step-three bean. A path containing ".mp4"
        // shows the video placeholder and leaves its bitmap null, so isImageExist treats that slot
        // as empty. The loop reads three entries, so the stored image array must hold at least
        // three.
        ProveDataBean dataBean = ProveDataUtil.getData(beanId);
        ProveBasisThreeBean basisThreeBean = dataBean.getBasisThreeBean();
        if (basisThreeBean != null){
            DTTestCount.setText("" + basisThreeBean.getTestCount());
            DTTotal.setText("" + basisThreeBean.getTotalInitialWeight());
            DTAge.setText("" + basisThreeBean.getAgeOfDay());
            DTCompared.setText(basisThreeBean.getForage());
            if (dataBean.getIdFromServer() > 0){
                isSubmit = true;
                next.setText("下一步");
            }
            // Replaces the field with the bean's own array, so later slot changes write into that
            // array.
            filepaths = basisThreeBean.getImageFiles();
            for (int i = 0;i < 3;i++){
                if (filepaths[i] != null && !filepaths[i].equals("")){
                    if (filepaths[i].contains(".mp4")){
                        imageViews.get(i).setImageResource(R.drawable.video_default);
                    }else {
                        bitmaps[i] = BitmapFactory.decodeFile(filepaths[i]);
                        imageViews.get(i).setImageBitmap(bitmaps[i]);
                    }
                    overlayViews.get(i).setVisibility(View.VISIBLE);
                }
            }
            // Without stored source paths, the default array of nulls stays in place.
            if (basisThreeBean.getImageSourceFiles() != null){
                fileSourcePaths = basisThreeBean.getImageSourceFiles();
            }
        }
    }

    @Override
    public void showImage(int i, Bitmap bitmap) {
        imageViews.get(i).setImageBitmap(bitmap);
        overlayViews.get(i).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaveSuccess() {
        save = true;
    }

    @Override
    public void submitSuccess() {
        Toast.makeText(getContext(),"提交成功",Toast.LENGTH_SHORT).show();
        FragmentHostingActivity.startFragment(getActivity(), ProveEditEndFragment_.class);
    }
    /**
     * 提交
     */
    private void doSubmit() {

        lat = Lat;
        lon = Lon;
        if (dialog == null) {
            dialog = new WaitProgressDialog(getContext());
        }
        dialog.show();
        Api.apiKey = "YOUR_API_KEY";
        // The shared static map is cleared and then replaced by a fresh map, so signing sees only
        // this submission's parameters.
        Api.paramsMap.clear();
        time = "" + System.currentTimeMillis();
        Api.paramsMap = makeParamsMap();
        Api.GetCommitProveInitial api = Api.myGetRetrofitFileUpload().create(Api.GetCommitProveInitial.class);
        time = Api.paramsMap.get("ts") != null ? Api.paramsMap.get("ts").toString() : ""; //拿请求参数里的时间错
        // The signature covers the whole params map, the timestamp and the key. The same time and
        // checkSign go into the form as ts and checkSign, so the map and the form must carry
        // matching values.
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, "" + time, Api.apiKey);
        MultipartBody.Builder builder = makeMultipartBody(time, checkSign);
        builder.setType(MultipartBody.FORM);
        Call<ProveInitialBean> httpCall = api.getCommitProveInitial(builder.build());
        httpCall.enqueue(new BaseCallback<ProveInitialBean>(getActivity()) {
            @Override
            public void onResponse(Call<ProveInitialBean> call, Response<ProveInitialBean> response) {
                super.onResponse(call, response);
            }

            @Override
            protected void onOk(Call<ProveInitialBean> call, Response<ProveInitialBean> response) {
                super.onOk(call, response);
                // Success requires a body whose state is 200. Today's date is then kept under
                // BASISDATE in yyyy-MM-dd form, the local record is deleted, and this activity and
                // the activities of both earlier step fragments are finished when their static
                // instances are set.
                if (response.body() != null && response.body().getState() == 200) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    date = sDateFormat.format(new Date());
                    Hawk.put("BASISDATE", date);
                    Tip.showShort("初重实证提交成功");
                    deleteFromDb(response.body().getData().getId());
                    getActivity().finish();
                    if (ProveEditBasisFragment.instance != null){
                        ProveEditBasisFragment.instance.getActivity().finish();
                    }
                    if (ProveEditBasisTwoFragment.instance != null){
                        ProveEditBasisTwoFragment.instance.getActivity().finish();
                    }
                } else {
                    Tip.showShort("初重实证提交失败");
                }
                Log.e("response", response.toString());
                // The upload cache is cleared after any answer, whether the server accepted the
                // submission or not.
                AppUtils.deleteUploadCache();
                if (dialog != null) {
                    dialog.cancel();
                }

            }

            @Override
            public void onFailure(Call<ProveInitialBean> call, Throwable t) {
                super.onFailure(call, t);
                Log.e("response", t.getMessage());
                // A network failure also clears the upload cache and closes the progress dialog,
                // but it keeps the local record, so the user can retry.
                AppUtils.deleteUploadCache();
                Tip.showShort("初重实证提交失败");
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });

    }
    /**
     * Builds the form from the stored record, so all three step beans must be present. Each of
     * testCount, totalInitialWeight, ageOfDay and forage is added twice, step two first and then
     * step three, matching the two-element arrays in makeParamsMap. Step-one files go under
     * pigFarmImage, and step-two and step-three files go under files.
     */
    private MultipartBody.Builder makeMultipartBody(String time, String checkSign) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        ProveDataBean dataBean = ProveDataUtil.getData(beanId);
        builder.addFormDataPart("userId", "" + Hawk.get("USERID"));
        builder.addFormDataPart("loginToken", "" + Hawk.get("LOGINTOKEN"));
        builder.addFormDataPart("ts", time);
        builder.addFormDataPart("checkSign", checkSign);
        builder.addFormDataPart("pigFarmName", dataBean.getBasisOneBean().getPigFarmName());
        builder.addFormDataPart("pigFarmMaster", dataBean.getBasisOneBean().getPigFarmMaster());
        builder.addFormDataPart("phone", dataBean.getBasisOneBean().getPhone());
        builder.addFormDataPart("address", dataBean.getBasisOneBean().getAddress());
        builder.addFormDataPart("sowCount", "" + dataBean.getBasisOneBean().getSowCount());
        builder.addFormDataPart("piglet", "" + dataBean.getBasisOneBean().getPigletCount());
        builder.addFormDataPart("child", "" + dataBean.getBasisOneBean().getChildCount());
        builder.addFormDataPart("fatten", "" + dataBean.getBasisOneBean().getFattenCount());
        builder.addFormDataPart("variety", "" + dataBean.getBasisOneBean().getVariety());
        builder.addFormDataPart("groupName", dataBean.getBasisOneBean().getGroupName());
        builder.addFormDataPart("testCount", "" + dataBean.getBasisTwoBean().getTestCount());
        builder.addFormDataPart("testCount", "" + dataBean.getBasisThreeBean().getTestCount());
        builder.addFormDataPart("totalInitialWeight", "" + dataBean.getBasisTwoBean().getTotalInitialWeight());
        builder.addFormDataPart("totalInitialWeight", "" + dataBean.getBasisThreeBean().getTotalInitialWeight());
        builder.addFormDataPart("ageOfDay", "" + dataBean.getBasisTwoBean().getAgeOfDay());
        builder.addFormDataPart("ageOfDay", "" + dataBean.getBasisThreeBean().getAgeOfDay());
        builder.addFormDataPart("forage", "" + dataBean.getBasisTwoBean().getForage());
        builder.addFormDataPart("forage", "" + dataBean.getBasisThreeBean().getForage());

        // Empty entries and paths whose file no longer exists are skipped. A path containing "mp4"
        // is sent as video/mp4; anything else is sent as image/png.
        String[] filePathsOne = AppUtils.getImageArrayTwo(dataBean.getBasisOneBean().getImageFiles());
        if (filePathsOne != null && filePathsOne.length > 0) {
            for (int i = 0; i < filePathsOne.length; i++) {
                if (!TextUtils.isEmpty(filePathsOne[i])) {
                    File file = new File(filePathsOne[i]);
                    if (file.exists()) {
                        if (filePathsOne[i].contains("mp4")) {
                            builder.addFormDataPart("pigFarmImage", file.getName()
                                    , MultipartBody.create(MediaType.parse("video/mp4"), file));
                        }else{
                            builder.addFormDataPart("pigFarmImage", file.getName()
                                    , MultipartBody.create(MediaType.parse("image/png"), file));
                        }
                    }
                }
            }
        }
        String[] filePathsTwo = AppUtils.getImageArrayTwo(dataBean.getBasisTwoBean().getImageFiles());
        if (filePathsTwo != null && filePathsTwo.length > 0) {
            for (int i = 0; i < filePathsTwo.length; i++) {
                if (!TextUtils.isEmpty(filePathsTwo[i])) {
                    File file = new File(filePathsTwo[i]);
                    if (file.exists()) {
                        if (filePathsTwo[i].contains("mp4")) {
                            builder.addFormDataPart("files", file.getName()
                                    , MultipartBody.create(MediaType.parse("video/mp4"), file));
                        }else{
                            builder.addFormDataPart("files", file.getName()
                                    , MultipartBody.create(MediaType.parse("image/png"), file));
                        }
                    }
                }
            }
        }
        String[] filePathsThree = AppUtils.getImageArrayTwo(dataBean.getBasisThreeBean().getImageFiles());
        if (filePathsThree != null && filePathsThree.length > 0) {
            for (int i = 0; i < filePathsThree.length; i++) {
                if (!TextUtils.isEmpty(filePathsThree[i])) {
                    File file = new File(filePathsThree[i]);
                    if (file.exists()) {
                        if (filePathsThree[i].contains("mp4")) {
                            builder.addFormDataPart("files", file.getName()
                                    , MultipartBody.create(MediaType.parse("video/mp4"), file));
                        }else{
                            builder.addFormDataPart("files", file.getName()
                                    , MultipartBody.create(MediaType.parse("image/png"), file));
                        }
                    }
                }
            }
        }

        // These fixed values must stay equal to the ones makeParamsMap puts, since the signature
        // is computed over that map.
        builder.addFormDataPart("stage", "1");
        builder.addFormDataPart("status", "B");
        builder.addFormDataPart("initialDates", "" + initialDate);
        builder.addFormDataPart("initialDates", "" + initialDate);
        builder.addFormDataPart("createProgress", "60");
        builder.addFormDataPart("lat", "" + lat);
        builder.addFormDataPart("lon", "" + lon);
        builder.addFormDataPart("type", "1");
        return builder;
    }
    /**
     * Mirrors the form fields for signing. Repeated form fields become String arrays in step-two,
     * step-three order, and the weights are cast to float before being turned into text, so the
     * two sides must stay in step.
     */
    private Map makeParamsMap() {
        Map<String, Object> paramsMap = new HashMap<>();
        ProveDataBean dataBean = ProveDataUtil.getData(beanId);
        paramsMap.put("pigFarmName",dataBean.getBasisOneBean().getPigFarmName());
        paramsMap.put("pigFarmMaster", dataBean.getBasisOneBean().getPigFarmMaster());
        paramsMap.put("phone", dataBean.getBasisOneBean().getPhone());
        paramsMap.put("address",dataBean.getBasisOneBean().getAddress());
        paramsMap.put("sowCount", dataBean.getBasisOneBean().getSowCount());
        paramsMap.put("piglet", dataBean.getBasisOneBean().getPigletCount());
        paramsMap.put("child", dataBean.getBasisOneBean().getChildCount());
        paramsMap.put("fatten", dataBean.getBasisOneBean().getFattenCount());
        paramsMap.put("variety", "" + dataBean.getBasisOneBean().getVariety());
        paramsMap.put("groupName", dataBean.getBasisOneBean().getGroupName());
        String[] testCountArr = {"" + dataBean.getBasisTwoBean().getTestCount(),"" + dataBean.getBasisThreeBean().getTestCount()};
        paramsMap.put("testCount", testCountArr);
        String[] totalInitialWeightArr = {"" + (float) dataBean.getBasisTwoBean().getTotalInitialWeight(),"" + (float) dataBean.getBasisThreeBean().getTotalInitialWeight()};
        paramsMap.put("totalInitialWeight", totalInitialWeightArr);
        String[] ageOfDayArr = {"" + dataBean.getBasisTwoBean().getAgeOfDay(),"" + dataBean.getBasisThreeBean().getAgeOfDay()};
        paramsMap.put("ageOfDay",ageOfDayArr);
        String[] forageArr = {"" + dataBean.getBasisTwoBean().getForage(),"" + dataBean.getBasisThreeBean().getForage()};
        paramsMap.put("forage", forageArr);
        paramsMap.put("stage", 1);
        paramsMap.put("status", "B");
        String[] initialDateArr = {"" + initialDate,"" + initialDate};
        paramsMap.put("initialDates", initialDateArr);
        paramsMap.put("createProgress", 60);
        paramsMap.put("lat", lat);
        paramsMap.put("lon", lon);
        paramsMap.put("type", 1);
        return paramsMap;
    }
    /**
     * Returns false as soon as AppUtils.getTextString yields null for any field, leaving strings
     * empty; otherwise strings holds all four texts. The fourth field has full-width commas turned
     * into ASCII ones, so "a，b" is stored as "a,b". Images are checked only after every text
     * passes.
     */
    private boolean checkData(){
        boolean isCheckPass = false;
        strings.clear();
        for (int i = 0;i < editTexts.size();i++){
            EditText editText = editTexts.get(i);
            String string = AppUtils.getTextString(getContext(),editText);
            if (string == null){
                strings.clear();
                return isCheckPass;
            }else{
                if (i == 3){
                    if (string.contains("，")){
                        string = string.replace("，",",");
                    }
                }
                strings.add(string);
            }
        }
        isCheckPass = checkImages();
        return isCheckPass;
    }
    /**
     * Validates again, assigns a time-based beanId on first save, and then writes the images
     * before the bean. saveImages must run before saveInfo so that filepaths already hold the
     * newly written file paths.
     */
    private void saveData(boolean goSave){
        if (checkData()){
            if (beanId <= 0){
                beanId = System.currentTimeMillis();
            }
            this.goSave = goSave;
            saveImages();
            ProveBasisThreeBean basisThreeBean =  presenter.saveInfo(strings,filepaths,fileSourcePaths);
            saveToDb(basisThreeBean);
            Log.e("AAA","saveData()");
        }
    }
    /**
     * True only when a bitmap is held, so a slot restored from a stored ".mp4" path counts as
     * empty.
     */
    private boolean isImageExist(int index){
        boolean isImageExist = false;
        if (bitmaps[index] == null){
            isImageExist = false;
        }else{
            isImageExist = true;
        }
        return isImageExist;
    }
    /**
     * Passes when any one of the three slots holds a bitmap; only when all three are empty does it
     * show the tip and fail.
     */
    private boolean checkImages(){
        boolean imagesChecked = false;
        if (!isImageExist(0) && !isImageExist(1) && !isImageExist(2)){
            imagesChecked = false;
            Tip.showShort("请选择三张图片");
        }else{
            imagesChecked = true;
        }
        return imagesChecked;
    }
    /**
     * Writes each changed slot's bitmap under a key built from its tag. For example, i = 1 gives
     * 30 + 1 + 1 = 32, so the key is "32". A slot whose path contains "mp4" keeps its original
     * path. Clearing the flag stops an unchanged slot from being written again on the next save.
     */
    private void saveImages(){
        for (int i = 0;i < 3;i++){
            if (imageChangedFlags[i]){
                String key = PIC_TAG_BASE + i + 1 + "";
                String tempPath = AppUtils.saveBitmap(beanId + "",key,bitmaps[i]);
                if (!filepaths[i].contains("mp4")) {
                    filepaths[i] = tempPath;
                }
                imageChangedFlags[i] = false;
            }
        }
    }
    /**
     * Read and reset by the title-bar save listener.
     */
    boolean saveSuccess = false;
    /**
     * Marks the record with status "A" and sets its save flag only for an explicit save. After the
     * first create, isSaved becomes true, so later calls update the same beanId instead of saving
     * a new record.
     */
    private void saveToDb(ProveBasisThreeBean basisThreeBean){
        Log.e("AAA","saveToDb(): isSaved = " + isSaved);
        if (isSaved){
            ProveDataBean dataBean = ProveDataUtil.getData(beanId);
            dataBean.setBasisThreeBean(basisThreeBean);
            dataBean.setStatus("A");
            if (goSave){
                dataBean.setSave(true);
            }
            ProveDataUtil.update(beanId,dataBean);
        }else{
            ProveDataBean dataBean = new ProveDataBean();
            dataBean.setId(beanId);
            dataBean.setStatus("A");
            if (goSave){
                dataBean.setSave(true);
            }
            dataBean.setBasisThreeBean(basisThreeBean);
            ProveDataUtil.save(beanId,dataBean);
            isSaved = true;
        }
        saveSuccess = goSave;
    }
    /**
     * Removes the local record for beanId if one exists; the server id argument is not used in the
     * lookup.
     */
    private void deleteFromDb(int idOfServer){
        ProveDataBean dataBean = ProveDataUtil.getData(beanId);
        if (dataBean != null){
            ProveDataUtil.delete(beanId);
        }
    }
    /**
     * Remembers which slot asked for media so onEvent can route the result there.
     */
    private void showDialog(int tag){
        mTag = tag;
        selectPicDialog.show();

    }
    @Subscribe
    public void onEvent(SelectPicEvent event){
        Log.e("AAA","onEvent(): mTag = " + mTag);
        int index;
        if (event.getActivity() == getActivity()){
            index = -1;
            switch (mTag){
                case PIC_TAG_1:
                    index = 0;
                    break;
                case PIC_TAG_2:
                    index = 1;
                    break;
                case PIC_TAG_3:
                    index = 2;
                    break;
            }
            if (index > -1)
            {
                imageChangedFlags[index] = true;
                bitmaps[index] = event.getBitmap();
                imageViews.get(index).setImageBitmap(event.getBitmap());
                overlayViews.get(index).setVisibility(View.VISIBLE);
                filepaths[index] = event.getSourcePath();
                fileSourcePaths[index] = event.getSourcePath();
            }
        }
        if (event.getActivity().getClass().getName().contains("TakeVideoRecorderActivity")){
            index = -1;
            switch (mTag){
                case PIC_TAG_1:
                    index = 0;
                    break;
                case PIC_TAG_2:
                    index = 1;
                    break;
                case PIC_TAG_3:
                    index = 2;
                    break;
            }
            if (index > -1)
            {
                imageChangedFlags[index] = true;
                bitmaps[index] = event.getBitmap();
                imageViews.get(index).setImageBitmap(event.getBitmap());
                overlayViews.get(index).setVisibility(View.VISIBLE);
                filepaths[index] = event.getSourcePath();
                fileSourcePaths[index] = event.getSourcePath();
            }
        }
        // The pick is used up, so a later video recorded for another screen does not land here.
        mTag = 0;
    }
    /**
     * Joins this step's three source paths with step two's stored ones, giving six paths. Step two
     * must hold exactly three, or the method shows a tip and returns false. The presenter returns
     * 0 when the dates differ; a nonzero result becomes initialDate, which the upload sends.
     */
    public boolean checkImageIsSameDay(){
        boolean result = false;
        String[] fileSourcePathsToCheck = new String[6];

        ProveDataBean dataBean = ProveDataUtil.getData(beanId);
        for (int i = 0;i < 6;i++){
            if (i < 3) {
                fileSourcePathsToCheck[i] = fileSourcePaths[i];
            }else{
                String[] fileSourcePathsTwo = dataBean.getBasisTwoBean().getImageSourceFiles();
                if (fileSourcePathsTwo == null || fileSourcePathsTwo.length != 3){
                    Tip.show("图片文件不合法");
                    return result;
                }else{
                    fileSourcePathsToCheck[i] = dataBean.getBasisTwoBean().getImageSourceFiles()[i - 3];
                }

            }
        }
        long  datetime = presenter.checkImageCreateTime(fileSourcePathsToCheck);
        if (datetime == 0){
            Tip.show("请选择相同日期的图片");
        }else{
            result = true;
            this.initialDate = datetime;
        }
        return result;

    }
}
