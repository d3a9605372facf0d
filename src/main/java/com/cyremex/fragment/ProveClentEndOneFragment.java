/*
 * Edits one record's end-stage data and stores it locally under beanId: four text inputs, up to
 * three picture slots and a list of up to ten dead pigs, each with a date and a weight. The slot
 * arrays (bitmaps, filepaths, fileSourcePaths, imageChangedFlags) share one index, 0 to 2.
 * showDialog records which slot a pick is for in mTag, and onEvent later fills that slot. The
 * server detail fetched in initView sets isCompare, and next reads that flag to choose between
 * opening a second fragment and showing the price panel. setServerViewWithBean must set upTime
 * before the date picker opens, because the picker uses it as its earliest day.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.ProveEndNewDetailActivioty_;
import com.cyremex.event.SelectPicEvent;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.model.MyProveListBean;
import com.cyremex.model.PigBean;
import com.cyremex.model.ProveBasisOneBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.model.ProveDetailBean;
import com.cyremex.model.ProveEndOneBean;
import com.cyremex.presenter.ProveEditEndOnePresenter;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.DateUtils;
import com.cyremex.utils.DialogUtil;
import com.cyremex.utils.DialogUtils;
import com.cyremex.utils.MD5Encryption;
import com.cyremex.utils.PermissionUtils;
import com.cyremex.utils.ProveDataUtil;
import com.cyremex.utils.Tip;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.PigView;
import com.cyremex.view.View.ProveEditEndOneView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_prove_edit_end)
public class ProveClentEndOneFragment extends BaseFragment implements ProveEditEndOneView {

    @ViewById
    ImageView Image1;
    @ViewById
    ImageView Image11;
    @ViewById
    ImageView Image2;
    @ViewById
    ImageView Image22;
    @ViewById
    ImageView Image3;
    @ViewById
    ImageView Image33;
    @ViewById
    EditText EOLiveTotalWeight;
    @ViewById
    EditText EOForageAmount;
    @ViewById
    EditText EOForageMoney;
    @ViewById
    EditText EOLaxCount;
    @ViewById
    TextView next;
    @ViewById
    LinearLayout EDPigView;
    @ViewById
    LinearLayout EDPigViewTwo;
    @ViewById
    RelativeLayout EOAdd;
    @ViewById
    TextView EDPigPosition;
    @ViewById
    LinearLayout EORR;
    @ViewById
    TextView EODate;
    @ViewById
    EditText EODeathWeight;
    @ViewById
    TextView EOButton;
    @ViewById
    RelativeLayout price_rl;
    @ViewById
    EditText Price;

    private static final int PIC_TAG_BASE = 40;
    /**
     * Tags 41 to 43 name the three picture slots; onEvent maps them back to indices 0 to 2.
     */
    private static final int PIC_TAG_1 = 41;
    private static final int PIC_TAG_2 = 42;
    private static final int PIC_TAG_3 = 43;

    /**
     * Entry i is the tag for slot i. saveImages also uses it as the file name, so slot 0 is
     * written as "41".
     */
    private static final int[] PIC_TAG_Arr = {
            PIC_TAG_1,
            PIC_TAG_2,
            PIC_TAG_3
    };

    /**
     * The order matters: checkData reads index 3 (EOLaxCount) with a different call, and strings
     * is filled in this order for presenter.saveInfo.
     */
    private List<EditText> editTexts;
    private List<ImageView> imageViews;
    private List<ImageView> deleteMarks; //for 错误按钮点击
    private ProveEditEndOnePresenter presenter;
    /**
     * Holds the texts that passed the last checkData, in editTexts order; it is empty after a
     * failed check.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Both path arrays get the source path of a pick, but saveImages may replace a filepaths entry
     * with the path of the saved bitmap.
     */
    private String[] filepaths = new String[3];
    private String[] fileSourcePaths = new String[3];
    private Bitmap[] bitmaps = new Bitmap[3];
    /**
     * A slot's flag is set when it is picked or cleared, and reset once saveImages has handled it.
     */
    private boolean[] imageChangedFlags = new boolean[3];
    private boolean save = false;
    private String date;
    private MyAppTitle mMyAppTitle;
    /**
     * Copied from goSave at the end of saveToDb; the title save button reads it and resets it to
     * false.
     */
    boolean saveSuccess = false;
    boolean goSave;
    /**
     * Capped at ten by EOAdd. A pig's num is its 1-based position when it was added.
     */
    private List<PigBean> diePigs = new ArrayList<>();
    private List<PigBean> list;
    /**
     * The dead pig shown in the EORR panel; null means the panel is for a new entry.
     */
    private PigBean pigBean;
    /**
     * When true, the panel button stores the pig; when false, it deletes it. Any focus change on
     * EODeathWeight sets it to true.
     */
    private boolean isAdd;
    /**
     * The local store key, read from the arguments; saveData replaces a value of 0 or less with
     * the current time in milliseconds.
     */
    private long beanId;

    private String time;
    /**
     * EODate splits this on "-" and parses exactly three integers, so it must be in year-month-day
     * form.
     */
    public static String upTime;

    /**
     * The tag of the slot whose picture is awaited; onEvent resets it to 0.
     */
    private int mTag;
    private AlertDialog selectPicDialog;
    /**
     * Set asynchronously by getDataFromClient when the server record has a non-empty group name.
     */
    boolean isCompare = false;
    private boolean isSaved;
    private String pigPrice;
    private double price;
    public static ProveClentEndOneFragment instance;

    private boolean isHasCompare;
    /**
     * The list entry passed in the arguments; saveToDb copies its id, cover, title, date and farm
     * name.
     */
    MyProveListBean.DataBean dataBean;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_end;
    }

    @Override
    public void onResume() {
        super.onResume();
        save = false;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = sDateFormat.format(new Date());
        EODate.setHint("请输入日期");
        FragmentHostingActivity.addDiePigItem = EORR;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops later SelectPicEvents from reaching views that no longer exist.
        presenter.unBindView();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @AfterViews
    public void initView() {
        // Registration happens before any picture dialog can open, so no pick result is missed.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The arguments must carry dataBean; beanId and isSaved fall back to 0 and false.
        Bundle bundle = getArguments();
        beanId = bundle.getLong("beanId", 0);
        isSaved = bundle.getBoolean("isSaved", false);
        PermissionUtils.verifyStoragePermissions(getActivity());
        presenter = new ProveEditEndOnePresenter();
        presenter.bindView(this);
        presenter.onCreate();

        setMyAppTitle();
        initLineView();

        dataBean = (MyProveListBean.DataBean) bundle.getSerializable("dataBean");
        getDataFromClient(dataBean.getId());
        // This must run before EODate can be tapped, since the picker parses upTime.
        setServerViewWithBean(dataBean);
        selectPicDialog = DialogUtil.selectPicDialog(getActivity());

        // Focus changes in either direction switch the panel button to its save mode.
        EODeathWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeSaveButtonState();
            }
        });

    }

    /**
     * Posts the record id and uses the reply only to set isCompare. Until that reply arrives, next
     * takes the price-panel path.
     */
    public void getDataFromClient(long id) {
        Log.d("devlog","id = " + id);
        Map<String, Object> proveDetailMap = new HashMap<>();
        proveDetailMap.put("id", id);
        Api.apiKey = "YOUR_API_KEY"; // APP_KEY
        Api.paramsMap = proveDetailMap;
        time = System.currentTimeMillis() + "";
        // The map holds only "id", so this always keeps the current time in milliseconds as the
        // timestamp.
        time = Api.paramsMap.get("ts")==null?time:Api.paramsMap.get("ts").toString();
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, "" + time, Api.apiKey);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM).addFormDataPart("id", id + "").addFormDataPart("userId", "" + Hawk.get("USERID")).
                addFormDataPart("loginToken", "" + Hawk.get("LOGINTOKEN")).addFormDataPart("ts", time).addFormDataPart("checkSign", checkSign);

        Api.getRetrofitByPost().create(Api.GetProveDetail.class).getProveDetail(proveDetailMap).subscribeOn(Schedulers.io()).materialize().observeOn(AndroidSchedulers.mainThread()).dematerialize().subscribe(new APISubscriber(getContext(), new APICallback<ProveDetailBean>() {
            @Override
            protected void onOk(Context context, ProveDetailBean result) {
                super.onOk(context, result);
                ProveDetailBean.DataBean dataBean = result.getData();
                if (dataBean != null) {
                    if (dataBean.getGroupName() != null && !dataBean.getGroupName().isEmpty()) {
                        isCompare = true;
                    }
                }
            }
        }));
    }

    /**
     * Converts the record's date stamp into the string used as the earliest date the picker
     * allows.
     */
    public void setServerViewWithBean(MyProveListBean.DataBean data) {
        upTime = DateUtils.stampToDate(data.getDate() + "", true);

    }

    /**
     * Position i in each of the three lists belongs to slot i of the slot arrays.
     */
    private void initLineView() {
        editTexts = new ArrayList<>();
        editTexts.add(EOLiveTotalWeight);
        editTexts.add(EOForageAmount);
        editTexts.add(EOForageMoney);
        editTexts.add(EOLaxCount);

        imageViews = new ArrayList<>();
        imageViews.add(Image1);
        imageViews.add(Image2);
        imageViews.add(Image3);

        deleteMarks = new ArrayList<>();
        deleteMarks.add(Image11);
        deleteMarks.add(Image22);
        deleteMarks.add(Image33);

    }

    /**
     * The tap toggles: an empty slot opens the picture dialog, and a filled slot is cleared, its
     * paths emptied, and flagged so saveImages revisits it.
     */
    @Click
    void Image1() {
        if (!isImageExist(0)) {
            showDialog(PIC_TAG_Arr[0]);
        } else {
            Image11();
            bitmaps[0] = null;
            imageChangedFlags[0] = true;
            filepaths[0] = "";
            fileSourcePaths[0] = "";
        }
    }

    /**
     * Same toggle as Image1, for slot 1.
     */
    @Click
    void Image2() {
        if (!isImageExist(1)) {
            showDialog(PIC_TAG_Arr[1]);
        } else {
            Image22();
            bitmaps[1] = null;
            imageChangedFlags[1] = true;
            filepaths[1] = "";
            fileSourcePaths[1] = "";
        }
    }

    /**
     * Same toggle as Image1, for slot 2.
     */
    @Click
    void Image3() {
        if (!isImageExist(2)) {
            showDialog(PIC_TAG_Arr[2]);
        } else {
            Image33();
            bitmaps[2] = null;
            imageChangedFlags[2] = true;
            filepaths[2] = "";
            fileSourcePaths[2] = "";
        }
    }

    /**
     * Setting a click handler makes the panel clickable, so taps on it are taken by the panel
     * itself.
     */
    @Click
    void EORR() {

    }

    /**
     * Only resets the view to the placeholder and hides the delete mark; the callers clear the
     * slot arrays.
     */
    void Image11() {
        deleteMarks.get(0).setVisibility(View.GONE);
        imageViews.get(0).setImageResource(R.drawable.pull_cover_image);

    }

    void Image22() {
        deleteMarks.get(1).setVisibility(View.GONE);
        imageViews.get(1).setImageResource(R.drawable.pull_cover_image);

    }

    void Image33() {
        deleteMarks.get(2).setVisibility(View.GONE);
        imageViews.get(2).setImageResource(R.drawable.pull_cover_image);

    }


    /**
     * Opens the panel for a new pig: a null pigBean makes EORButton append. With three pigs
     * already, the label shows number 4.
     */
    @Click
    void EOAdd() {
        if (diePigs.size() >= 10) {
            Toast.makeText(getActivity().getApplicationContext(), "最多添加10只", Toast.LENGTH_SHORT).show();
        } else {
            pigBean = null;
            // The button shows delete until the weight field's focus changes; with pigBean null,
            // delete only clears the fields.
            isAdd = false;
            EDPigPosition.setText("死猪" + (diePigs.size() + 1));
            EOButton.setText("删除");
            EODeathWeight.setText("");
            EODate.setText("");
            showPigViewInfo();
        }
    }

    @Click
    void EORButton() {
        Logger.e("ProveClentEndOneFragment进来了=====EORButton");
        // The save path: if the helper returns null for either field, nothing is stored and the
        // panel stays open.
        if (isAdd) {
            String dieDate = AppUtils.getTextString(getContext(), EODate);
            String dieWeight = AppUtils.getTextString(getContext(), EODeathWeight);
            if (dieDate == null || dieWeight == null) {
                return;
            }
            if (pigBean == null) {
                // A new pig gets num equal to size plus one, so with two stored pigs it becomes 3.
                PigBean pigBean = new PigBean();
                pigBean.setDate(dieDate);
                pigBean.setWeight(dieWeight);
                pigBean.setNum(diePigs.size() + 1);
                diePigs.add(pigBean);
            } else {
                // The same object is in diePigs, so editing it in place is enough; showView
                // redraws the labels.
                pigBean.setDate(dieDate);
                pigBean.setWeight(dieWeight);
            }
            showView();
        } else {
            // The delete path removes the pig by reference. The nums of the others stay as they
            // were, but showView numbers the chips by position.
            EODate.setText("");
            EODeathWeight.setText("");
            if (pigBean != null) {
                diePigs.remove(pigBean);
                showView();
            }
        }
        EORR.setVisibility(View.GONE);
    }

    @Click
    void next() {
        // saveData(false) stores the record without its save flag, so the second fragment and the
        // price panel both find it under beanId.
        if (checkData()) {//检查数据；
            saveData(false);
            if (isCompare) {
                Bundle bundle = new Bundle();
                bundle.putLong("beanId", beanId);
                bundle.putBoolean("isSaved", isSaved);
                // Passes the same beanId, so the next step edits the same stored record.
                FragmentHostingActivity.startFragment(getActivity(), ProveEndClientTwoFragment_.class, bundle);
            } else {
                price_rl.setVisibility(View.VISIBLE);
                price_rl.bringToFront();
            }
        }
    }

    @Click
    void rr_return() {
        // Hides the price panel without storing anything.
        price_rl.setVisibility(View.GONE);
    }

    @Click
    void rr_confirm() {

        // A blank price is ignored without a message; a price of 0 or less, such as "0", gets a
        // toast, while "12.5" is stored.
        if (!TextUtils.isEmpty(Price.getText().toString().trim())) {
            pigPrice = AppUtils.getTextString(getContext(), Price);
            price = AppUtils.parseDouble(pigPrice);
            if (price <= 0) {
                Toast.makeText(getContext(), "猪价输入有误", Toast.LENGTH_SHORT).show();
            } else {
                Log.d("devtrace", "price = " + price);
                // next wrote the record through saveData before this panel appeared, so it is read
                // back here and only its price is changed.
                ProveDataBean bean = ProveDataUtil.getData(beanId);
                bean.setPrice(price);
                ProveDataUtil.update(beanId, bean);
                Intent intent = new Intent(getActivity(), ProveEndNewDetailActivioty_.class);
                intent.putExtra("beanId", beanId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                price_rl.setVisibility(View.GONE);
            }
        }
    }

    @Click
    void EODate() {
        String startDate;
        // The start date is the current text unless it equals the hint; then the hint, unless it
        // equals the same text; otherwise today.
        if (!TextUtils.isEmpty(EODate.getText().toString()) && !TextUtils.equals("请输入日期", EODate.getText().toString())) {
            startDate = EODate.getText().toString();
        } else if (!TextUtils.isEmpty(EODate.getHint()) && !TextUtils.equals("请输入日期", EODate.getHint())) {
            startDate = EODate.getHint().toString();
        } else {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = sDateFormat.format(new Date());
            startDate = date;
        }
        // Each of the three date strings must split into exactly three numeric parts, or
        // Integer.valueOf throws.
        String[] startDateary = startDate.split("-");
        String[] minTime = upTime.split("-");
        String[] endDateary = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
        DatePicker picker = new DatePicker(getActivity(), 0);
        // The range runs from upTime to today, so a date picked too early can still be moved later.
        picker.setRangeEnd(Integer.valueOf(endDateary[0]), Integer.valueOf(endDateary[1]), Integer.valueOf(endDateary[2]));
        picker.setRangeStart(Integer.valueOf(minTime[0]), Integer.valueOf(minTime[1]), Integer.valueOf(minTime[2]));
        picker.setSelectedItem(Integer.valueOf(startDateary[0]), Integer.valueOf(startDateary[1]), Integer.valueOf(startDateary[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // showView labels each pig with the last five characters of this text, so a
                // two-digit month and day show as MM-dd.
                EODate.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Called from the weight field's focus listener, so the button stores the pig whatever its
     * previous mode.
     */
    void changeSaveButtonState() {
        isAdd = true;
        EOButton.setText("保存");
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(0xffff0000);
        mMyAppTitle.setAppTitle("实证 [ 末重 ]");

        mMyAppTitle.setRightButton2TitleOrImage(true, "保存", 0);
        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // saveSuccess becomes true only when checkData passes inside saveData, so the
                // toast appears only after a real write.
                saveData(true);
                if (saveSuccess) {
                    Toast.makeText(getActivity().getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    saveSuccess = false;
                }
            }
        });

        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Confirming leaves for the home activity; cancelling only closes the dialog.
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


    @Override
    public void showImage(int i, Bitmap bitmap) {
        imageViews.get(i).setImageBitmap(bitmap);
        deleteMarks.get(i).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaveSuccess() {
        save = true;
    }

    public void showPigViewInfo() {
        EORR.setVisibility(View.VISIBLE);
        // With a null pigBean, the fields stay as the caller left them.
        if (pigBean != null) {
            EODate.setText(pigBean.getDate());
            EODeathWeight.setText(pigBean.getWeight());
        }
    }

    public void showView() {
        // Both rows are rebuilt from scratch each time. With seven pigs, chips 1 to 5 go in the
        // first row and 6 to 7 in the second.
        EDPigView.removeAllViews();
        EDPigViewTwo.removeAllViews();
        int size = diePigs.size();
        if (size >= 10)
            size = 10;
        for (int i = 0; i < size; i++) {
            final PigView view = new PigView(getContext());
            // The date must be at least five characters long for this substring.
            view.setViewText(diePigs.get(i).getDate().substring(diePigs.get(i).getDate().length() - 5, diePigs.get(i).getDate().length()));
            view.setDiePigNumText(i + 1);
            // The chip's tag is the PigBean itself, so a tap selects that exact object for editing
            // or removal.
            view.setTag(diePigs.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pigBean = (PigBean) v.getTag();
                    isAdd = false;
                    EOButton.setText("删除");
                    showPigViewInfo();
                }
            });
            // the first five go in the first row, the rest in the second
            if (size <= 5 || i < 5) {
                EDPigView.addView(view);
            } else {
                EDPigViewTwo.addView(view);
            }
        }
    }

    private boolean checkData() {
        // Fails on the first field for which the helper returns null, leaving strings empty; then
        // at least one picture is required.
        strings.clear();
        for (int i = 0; i < editTexts.size(); i++) {
            String text;
            // Only the fourth field, EOLaxCount, is read with the extra true argument.
            if (i == 3) {
                text = AppUtils.getTextString(getContext(), editTexts.get(i), true);
            } else {
                text = AppUtils.getTextString(getContext(), editTexts.get(i));
            }
            if (text == null) {
                strings.clear();
                return false;
            }
            strings.add(text);
        }
        return checkImages();
    }

    private void saveData(boolean save) {
        if (checkData()) {
            goSave = save;
            // beanId must be fixed before saveImages, because the bitmaps are saved under it.
            if (beanId <= 0)
                beanId = System.currentTimeMillis();
            saveImages();
            // strings holds the values from the checkData call just above, in editTexts order.
            ProveEndOneBean endOneBean = presenter.saveInfo(strings, filepaths, fileSourcePaths);
            endOneBean.setDiePigs(diePigs);
            saveToDb(endOneBean);
            Log.e("AAA", "saveData()");
        }
    }

    private boolean isImageExist(int position) {
        // A slot counts as filled only when it holds a bitmap; its paths are not checked.
        return bitmaps[position] != null;
    }

    private boolean checkImages() {
        // Passes when any one of the three slots is filled.
        if (isImageExist(0) || isImageExist(1) || isImageExist(2)) {
            return true;
        } else {
            Tip.showShort("请选择三张图片");
            return false;
        }
    }

    private void saveImages() {
        for (int i = 0; i < 3; i++) {
            // Only slots picked or cleared since the last save are written again.
            if (imageChangedFlags[i]) {
                String filename = PIC_TAG_Arr[i] + "";
                String filepath = AppUtils.saveBitmap(beanId + "", filename, bitmaps[i]);
                // A slot whose path contains "mp4" keeps its video path, even though its frame
                // bitmap is still saved.
                if (!filepaths[i].contains("mp4"))
                    filepaths[i] = filepath;
                imageChangedFlags[i] = false;
            }
        }
    }

    private void saveToDb(ProveEndOneBean endOneBean) {
        // A fresh bean is built on every save and replaces any stored one under beanId.
        ProveDataBean bean = new ProveDataBean();
        ProveBasisOneBean proveBasisOneBean = new ProveBasisOneBean();
        proveBasisOneBean.setPigFarmName(dataBean.getPigFarmName());

        bean.setId(beanId);
        bean.setServerId(dataBean.getId());
        bean.setStatus("C");
        bean.setCover(dataBean.getCover());
        bean.setDate(System.currentTimeMillis());
        bean.setTimestamp(dataBean.getDate());
        // The save flag is only ever set to true here, never cleared.
        if (goSave) {
            bean.setSave(true);
        }
        bean.setBasisOneBean(proveBasisOneBean);
        bean.setTitle(dataBean.getTitle());
        bean.setEndOneBean(endOneBean);
        if (ProveDataUtil.getData(beanId) != null) {
            ProveDataUtil.update(beanId, bean);
        } else {
            ProveDataUtil.save(beanId, bean);
        }
        saveSuccess = goSave;
    }

    private void showDialog(int tag) {
        // The dialog's result comes back later through onEvent, which uses this tag to pick the
        // slot.
        mTag = tag;
        selectPicDialog.show();
    }

    @Subscribe
    public void onEvent(SelectPicEvent event) {
        Log.e("devtrace", "onEvent(): mTag = " + mTag);
        // This branch handles picks from this fragment's own activity.
        if (event.getActivity() == getActivity()) {
            int index = -1;
            switch (mTag) {
                case PIC_TAG_1:
                    index = 0;
                    break;
                case PIC_TAG_2:
                    index = 1;
                    break;
                case PIC_TAG_3:
                    index = 2;
                    break;
                default:
                    break;
            }
            Log.e("devtrace", "index " + index);
            // With mTag 0 the index stays -1, so an event that arrives with no pending pick
            // changes nothing.
            if (index > -1) {
                imageChangedFlags[index] = true;
                bitmaps[index] = event.getBitmap();
                showImage(index, bitmaps[index]);
                filepaths[index] = event.getSourcePath();
                fileSourcePaths[index] = event.getSourcePath();

            }
        }
        // This branch accepts results from the video recorder activity and fills the pending slot
        // in the same way.
        if (event.getActivity().getClass().getName().contains("TakeVideoRecorderActivity")) {
            int index = -1;
            switch (mTag) {
                case PIC_TAG_1:
                    index = 0;
                    break;
                case PIC_TAG_2:
                    index = 1;
                    break;
                case PIC_TAG_3:
                    index = 2;
                    break;
                default:
                    break;
            }

            if (index > -1) {
                imageChangedFlags[index] = true;
                bitmaps[index] = event.getBitmap();
                imageViews.get(index).setImageBitmap(event.getBitmap());
                deleteMarks.get(index).setVisibility(View.VISIBLE);
                filepaths[index] = event.getSourcePath();
                fileSourcePaths[index] = event.getSourcePath();

            }
        }
        // The pick is used up, so a later video recorded for another screen does not land here.
        mTag = 0;
    }
}
