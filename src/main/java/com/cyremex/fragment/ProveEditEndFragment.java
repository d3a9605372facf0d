/*
 * Edits the final-weight stage of a proof draft, which is loaded from ProveDataUtil under the
 * "beanId" argument: four numeric fields, three image or video slots and a list of up to ten dead
 * pigs. Pictures arrive through EventBus SelectPicEvent and land in the slot whose tag showDialog
 * stored in mTag. A detail request sets isCompare, and next() uses it to choose between
 * ProveEditEndTwoFragment and the pig-price panel that leads to the detail activity. Saving runs
 * checkData, writes changed bitmaps to files, has the presenter build a ProveEndOneBean, and
 * stores it only when isSaved is true. initView must run before any click handler, because it
 * builds the view lists and the presenter.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.content.Intent;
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

/**
 * @ClassName: ProveEditEndFragment
 * @Description: 实证编辑末重页面
 */
@EFragment(R.layout.fragment_prove_edit_end)
public class ProveEditEndFragment extends BaseFragment implements ProveEditEndOneView {
    /**
     * Its text tracks isAdd: "删除" when the panel button deletes the shown pig, "保存" when it stores
     * the entered one.
     */
    @ViewById
    TextView EOButton;
    /**
     * Panel for editing one dead pig. showPigViewInfo shows it, EORButton hides it, and onResume
     * hands it to FragmentHostingActivity.
     */
    @ViewById
    LinearLayout EORR;

    //日期
    @ViewById
    TextView EODate;

    /**
     * First row of pig views, which holds pigs 1 to 5. EDPigViewTwo holds pigs 6 to 10.
     */
    @ViewById
    LinearLayout EDPigView;
    @ViewById
    LinearLayout EDPigViewTwo;
    @ViewById
    TextView EDPigPosition;

    @ViewById
    TextView next;
    @ViewById
    RelativeLayout EOAdd;

    /**
     * These four fields, in this order, make up editTexts, so strings reaches presenter.saveInfo
     * in the same order.
     */
    @ViewById
    EditText EOLiveTotalWeight;
    @ViewById
    EditText EOForageAmount;
    @ViewById
    EditText EOForageMoney;
    @ViewById
    EditText EOLaxCount;

    /**
     * Slots 0 to 2. The matching mark in Image11..Image33 is visible while the slot is filled.
     */
    @ViewById
    ImageView Image1, Image2, Image3;
    @ViewById
    ImageView Image11, Image22, Image33;

    @ViewById
    EditText EODeathWeight;

    /**
     * Price input inside price_rl, which next() shows when the proof has no comparison group.
     */
    @ViewById
    EditText Price;

    @ViewById
    RelativeLayout price_rl;

    private List<EditText> editTexts;
    private List<ImageView> imageViews;
    private List<ImageView> deleteMarks;

    /**
     * Text of the four editTexts, rebuilt by checkData. It is left empty when any field fails to
     * read.
     */
    private List<String> strings = new ArrayList<>();
    private MyAppTitle mMyAppTitle;
    /**
     * Per-slot path stored in the bean. On save, a changed slot's path is replaced by the saved
     * bitmap's path unless it contains "mp4".
     */
    private String[] filepaths = new String[3];
    /**
     * Path as delivered by the picker event, kept next to filepaths.
     */
    private String[] fileSourcePaths = new String[3];
    /**
     * A non-null entry is what makes isImageExist report a slot as filled.
     */
    private Bitmap[] bitmaps = new Bitmap[3];

    /**
     * Set when a slot is picked or cleared. saveImages writes only flagged slots and then resets
     * the flag.
     */
    private boolean[] imageChangedFlags = new boolean[3];//图片是否有更新？
    private ProveEditEndOnePresenter presenter;
    /**
     * Key of the draft in ProveDataUtil. If it is zero or negative at save time, saveData replaces
     * it with the current millis.
     */
    private long beanId;
    MyProveListBean.DataBean dataBean;
    /**
     * Read from the arguments. When false, saveToDb writes nothing to the store.
     */
    private boolean isSaved;
    /**
     * Assigned in initView, so it refers to the most recently initialised fragment.
     */
    public static ProveEditEndFragment instance;

    /**
     * Set by the presenter callback showSaveSuccess and reset to false on each resume.
     */
    private boolean save = false;
    /**
     * Tags 41, 42 and 43 name slots 0, 1 and 2. mTag holds the tag of the slot waiting for a
     * picture, or 0 when none is.
     */
    private static final int PIC_TAG_1 = 41;
    private static final int PIC_TAG_2 = 42;
    private static final int PIC_TAG_3 = 43;
    private int mTag;
    private static final int[] PIC_TAG_Arr = {PIC_TAG_1, PIC_TAG_2, PIC_TAG_3};
    /**
     * EOAdd caps this list at ten. A pig added through the panel gets num equal to its 1-based
     * position at the time it is added.
     */
    private List<PigBean> diePigs = new ArrayList<>();//存死猪信息list
    //死猪
    private List<PigBean> list;
    /**
     * Pig currently shown in the panel. null means the panel is for a new pig.
     */
    private PigBean pigBean;
    /**
     * true makes the panel button store the entered pig; false makes it delete pigBean.
     */
    private boolean isAdd;
    private double price;
    private String pigPrice;
    /**
     * EODate splits this on "-" into three integers for the picker's earliest date, so it needs
     * three numeric parts.
     */
    public static String upTime;

    /**
     * Built once in initView. The chosen picture comes back as a SelectPicEvent, not through a
     * callback.
     */
    private AlertDialog selectPicDialog;
    private static final int PIC_TAG_BASE = 40;
    private String date;
    private String time;
    private boolean isHasCompare;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_end;
    }

    /**
     * Runs on every return to the screen, so the date hint always shows the current day.
     */
    @Override
    public void onResume() {
        super.onResume();

        save = false;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = sDateFormat.format(new java.util.Date());
        EODate.setHint(date);
        FragmentHostingActivity.addDiePigItem = EORR;
    }

    /**
     * Stops picker events from reaching views that are gone. presenter is assigned in initView, so
     * this relies on initView having run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unBindView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Order matters: the bus is registered before any picture can be picked, initLineView fills
     * the lists that setViewsWithBean indexes, and the arguments must be present and name an
     * existing draft.
     */
    @AfterViews
    public void initView() {
        instance = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        beanId = bundle.getLong("beanId", 0);

        ProveDataBean draft = ProveDataUtil.getData(beanId);
        draft.getServerId();

        // Asynchronous, so isCompare stays false until the response arrives.
        getDataFromClient(draft.getServerId());
        isSaved = bundle.getBoolean("isSaved", false);
        PermissionUtils.verifyStoragePermissions(getActivity());
        Logger.e("进来了=====");
        presenter = new ProveEditEndOnePresenter();
        presenter.bindView(this);
        presenter.onCreate();
        setMyAppTitle();
        initLineView();
        try {
            setViewsWithBean();
        } catch (Exception e) {
        }
        selectPicDialog = DialogUtil.selectPicDialog(getActivity());
        // The handler fires when focus is gained and when it is lost, and either way it switches
        // the panel into store mode.
        EODeathWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeSaveButtonState();
            }
        });
    }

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
     * An empty slot opens the picture picker. A filled slot is cleared, its paths emptied, and
     * marked changed, so the next save rewrites it.
     */
    @Click
    void Image1() {
        int index = 0;
        if (!isImageExist(index)) {
            showDialog(PIC_TAG_Arr[index]);
        } else {
            Image11();
            bitmaps[index] = null;
            imageChangedFlags[index] = true;
            filepaths[index] = "";
            fileSourcePaths[index] = "";
        }
    }

    /**
     * Slot 1 counterpart of Image1. "Filled" means bitmaps[1] is non-null, not that a path exists.
     */
    @Click
    void Image2() {
        int index = 1;
        if (!isImageExist(index)) {
            showDialog(PIC_TAG_Arr[index]);
        } else {
            Image22();
            bitmaps[index] = null;
            imageChangedFlags[index] = true;
            filepaths[index] = "";
            fileSourcePaths[index] = "";
        }
    }

    /**
     * Slot 2 counterpart of Image1, with the same bitmap-based test.
     */
    @Click
    void Image3() {
        int index = 2;
        if (!isImageExist(index)) {
            showDialog(PIC_TAG_Arr[index]);
        } else {
            Image33();
            bitmaps[index] = null;
            imageChangedFlags[index] = true;
            filepaths[index] = "";
            fileSourcePaths[index] = "";
        }
    }


    /**
     * Not bound to a click. It only resets the view, and the caller clears the slot's arrays.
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
     * Example: with three pigs the caption reads "死猪4". The panel opens empty in delete mode with
     * pigBean null, so pressing its button before typing only clears the fields.
     */
    @Click
    void EOAdd() {
        if (diePigs.size() >= 10) {
            Toast.makeText(getActivity().getApplicationContext(), "最多添加10只", Toast.LENGTH_SHORT).show();
        } else {
            pigBean = null;
            isAdd = false;
            EDPigPosition.setText("死猪" + (diePigs.size() + 1));
            EOButton.setText("删除");
            EODeathWeight.setText("");
            EODate.setText("");
            showPigViewInfo();
        }
    }

    @Click
    void EORR() {
    }

    /**
     * Store mode adds a new pig when pigBean is null and otherwise edits the shown pig in place.
     * Delete mode removes the shown pig, and the others keep their num while showView numbers the
     * views by position.
     */
    @Click
    void EORButton() {
        Logger.e("EORButton=====");
        if (isAdd) {
            String dieDate = AppUtils.getTextString(getContext(), EODate);
            String dieWeight = AppUtils.getTextString(getContext(), EODeathWeight);
            // Returning here leaves the panel open so the missing value can be entered.
            if (dieDate == null || dieWeight == null) {
                return;
            }

            if (pigBean == null) {
                PigBean pigBean = new PigBean();
                pigBean.setDate(dieDate);
                pigBean.setWeight(dieWeight);
                pigBean.setNum(diePigs.size() + 1);
                diePigs.add(pigBean);
            } else {
                pigBean.setDate(dieDate);
                pigBean.setWeight(dieWeight);
            }
            // Redraws the rows so the new or changed date label appears.
            showView();
        } else {
            EODate.setText("");
            EODeathWeight.setText("");
            if (pigBean != null) {
                diePigs.remove(pigBean);
                showView();
            }
        }
        EORR.setVisibility(View.GONE);
    }

    /**
     * checkData runs here and again inside saveData. The bean is stored with goSave false, so its
     * save flag is not set. isCompare is read as it stands at click time.
     */
    @Click
    void next() {
        if (checkData()) {
            saveData(false);
            if (isCompare) {
                Bundle bundle = new Bundle();
                bundle.putLong("beanId", beanId);
                bundle.putBoolean("isSaved", isSaved);
                FragmentHostingActivity.startFragment(getActivity(), ProveEditEndTwoFragment_.class, bundle);
            } else {
                price_rl.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Hides the price panel without storing anything.
     */
    @Click
    void rr_return() {
        price_rl.setVisibility(View.GONE);
    }

    /**
     * Empty input does nothing. Input "0" parses to 0 and shows the error toast, while "12.5" is
     * written to the stored draft whatever isSaved is, and the detail activity opens.
     */
    @Click
    void rr_confirm() {
        if (!TextUtils.isEmpty(Price.getText().toString().trim())) {
            pigPrice = AppUtils.getTextString(getContext(), Price);
            price = AppUtils.parseDouble(pigPrice);
            if (price <= 0) {
                Toast.makeText(getContext(), "猪价输入有误", Toast.LENGTH_SHORT).show();
            } else {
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

    /**
     * The placeholder text "请输入日期" is skipped whether it sits in the text or in the hint, and in
     * that case the picker starts at today.
     */
    @Click
    void EODate() {
        String startDate;
        if (!TextUtils.isEmpty(EODate.getText().toString())&& !TextUtils.equals("请输入日期",EODate.getText().toString())) {
            startDate = EODate.getText().toString();
        } else if (!TextUtils.isEmpty(EODate.getHint())&&!TextUtils.equals("请输入日期",EODate.getHint())) {
            startDate = EODate.getHint().toString();
        } else {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = sDateFormat.format(new java.util.Date());
            startDate = date;
        }
        // Each of the three date strings must split into three numeric parts, or Integer.valueOf
        // throws NumberFormatException.
        String[] startDateary = startDate.split("-");
        String[] minTime = upTime.split("-");
        String[] endDateary = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()).split("-");
        DatePicker picker = new DatePicker(getActivity(), DatePicker.YEAR_MONTH_DAY);
        // The picker opens at the starting date (current text, hint, or today) and ranges from
        // upTime to today, so a date picked too early can still be moved later.
        picker.setRangeEnd(Integer.valueOf(endDateary[0]), Integer.valueOf(endDateary[1]), Integer.valueOf(endDateary[2]));
        picker.setRangeStart(Integer.valueOf(minTime[0]), Integer.valueOf(minTime[1]), Integer.valueOf(minTime[2]));
        picker.setSelectedItem(Integer.valueOf(startDateary[0]), Integer.valueOf(startDateary[1]), Integer.valueOf(startDateary[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                EODate.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Called on each focus change of the weight field, so typing a weight turns the panel button
     * into a store button.
     */
    void changeSaveButtonState() {
        isAdd = true;
        EOButton.setText("保存");
    }

    /**
     * Set to true by the detail response when a group name is present. Nothing in this class sets
     * it back to false.
     */
    boolean isCompare = false;

    /**
     * Only the id goes into proveDetailMap. ts comes from that map when it holds one, and it is
     * signed together with the map.
     */
    public void getDataFromClient(long id) {
        Log.d("nora", "id = " + id);

        Map<String, Object> proveDetailMap = new HashMap<>();
        proveDetailMap.put("id", id);

        Api.apiKey = "YOUR_API_KEY";
        Api.paramsMap = proveDetailMap;

        // The current time, unless the map already carries a "ts" entry.
        time = System.currentTimeMillis() + "";
        if (Api.paramsMap.get("ts") != null) {
            time = Api.paramsMap.get("ts").toString();
        }
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, time + "", Api.apiKey);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("id", id + "")
                .addFormDataPart("userId", Hawk.get("USERID") + "")
                .addFormDataPart("loginToken", Hawk.get("LOGINTOKEN") + "")
                .addFormDataPart("ts", time)
                .addFormDataPart("checkSign", checkSign);
        // Work runs on an io thread and results come back on the main thread, so onOk can set
        // fields used by click handlers.
        Api.getRetrofitByPost().create(Api.GetProveDetail.class).getProveDetail(proveDetailMap)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .<com.garbenia.retrofitrxcache.RxCacheResult<ProveDetailBean>>dematerialize()
                .subscribe(new APISubscriber<ProveDetailBean>(getContext(), new APICallback<ProveDetailBean>() {
                    @Override
                    protected void onOk(Context context, ProveDetailBean result) {
                        super.onOk(context, result);
                        ProveDetailBean.DataBean dataBean = result.getData();
                        // A non-empty group name means the proof already has a comparison group
                        if (dataBean != null && null != dataBean.getGroupName() && !dataBean.getGroupName().isEmpty()){
                            isCompare = true;
                        }
                    }
                }));
    }

    /**
     * Right button 2 saves with goSave true. The left button asks before leaving for the home
     * activity.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证 [ 末重 ]");

        mMyAppTitle.setRightButton2TitleOrImage(true, "保存", 0);

        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                saveData(true);
                // saveToDb sets saveSuccess synchronously whenever checkData passes, so it can be
                // read straight after. It stays false when the checks fail.
                if (saveSuccess) {
                    Toast.makeText(getActivity().getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    saveSuccess = false;
                }
            }
        });
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {

                DialogUtils.showDialog(getActivity(), "提示", "确认退出实证编辑？", "确定", "取消", new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        startActivity(HomeActivity_.class);
                    }

                    @Override
                    public void onNegativeClicked() {
                        DialogUtils.dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Fills the views from the stored draft. upTime is also derived here and sets the earliest
     * date the pig picker allows.
     */
    private void setViewsWithBean() {
        ProveDataBean bean = ProveDataUtil.getData(beanId);
        upTime = DateUtils.stampToDate(bean.getTimestamp() + "", true);
        ProveEndOneBean endOneBean = bean.getEndOneBean();
        if (endOneBean != null) {
            EOLiveTotalWeight.setText(endOneBean.getLiveTotalWeight() + "");
            EOForageAmount.setText(endOneBean.getForageAmount() + "");
            EOForageMoney.setText(endOneBean.getForageMoney() + "");
            EOLaxCount.setText(endOneBean.getLaxCount() + "");
            if (endOneBean.getDiePigs() != null && endOneBean.getDiePigs().size() > 0) {
                diePigs = endOneBean.getDiePigs();
                showView();
            }

            // The loop below reads three entries, so a stored array needs a length of three.
            if (endOneBean != null && endOneBean.getImageFiles() != null && endOneBean.getImageFiles().length > 0) {
                Logger.e("==卧槽");
                filepaths = endOneBean.getImageFiles();
            } else {
                filepaths = new String[3];
                Logger.e("==卧槽=====");
            }

            // Video slots get no bitmap, so isImageExist treats them as empty. Clicking one opens
            // the picker instead of clearing it.
            for (int i = 0; i < 3; i++) {
                // Empty slots are skipped. Paths containing ".mp4" show a video placeholder
                // instead of being decoded as a bitmap.
                if (TextUtils.isEmpty(filepaths[i])) continue;
                if (filepaths[i].contains(".mp4")){
                    imageViews.get(i).setImageResource(R.drawable.video_default);
                }else {
                    bitmaps[i] = BitmapFactory.decodeFile(filepaths[i]);
                    imageViews.get(i).setImageBitmap(bitmaps[i]);
                }
                deleteMarks.get(i).setVisibility(View.VISIBLE);
            }
            if (endOneBean.getImageSourceFiles() != null) {
                fileSourcePaths = endOneBean.getImageSourceFiles();
            }
        }
    }

    /**
     * Presenter callback. It sets only the view, not bitmaps, so the slot does not count as
     * filled.
     */
    @Override
    public void showImage(int i, Bitmap bitmap) {
        imageViews.get(i).setImageBitmap(bitmap);
        deleteMarks.get(i).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaveSuccess() {
        save = true;
    }

    /**
     * With pigBean null the fields keep what the caller set, so EOAdd's cleared fields stay empty.
     */
    public void showPigViewInfo() {
        EORR.setVisibility(View.VISIBLE);
        if (pigBean != null) {
            EODate.setText(pigBean.getDate());
            EODeathWeight.setText(pigBean.getWeight());
        }

    }

    /**
     * Rebuilds both rows from scratch after every change, showing at most ten pigs.
     */
    public void showView() {
        EDPigView.removeAllViews();
        EDPigViewTwo.removeAllViews();
        int size = diePigs.size();
        if (size >= 10) {
            size = 10;
        }
        for (int i = 0; i < size; i++) {

            final PigView pigView = new PigView(getContext());
            // The label is the last five characters of the date, so a "yyyy-MM-dd" date shows as
            // "MM-dd". A date shorter than five characters throws.
            pigView.setViewText(diePigs.get(i).getDate().substring(diePigs.get(i).getDate().length() - 5, diePigs.get(i).getDate().length()));
            pigView.setDiePigNumText(i + 1);
            // The tag carries the PigBean, so the click handler below recovers the exact object
            // that EORButton edits or removes.
            pigView.setTag(diePigs.get(i));
            pigView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pigBean = (PigBean) v.getTag();
                    isAdd = false;
                    EOButton.setText("删除");
                    showPigViewInfo();
                }
            });

            // First five pigs go in the first row, the rest in the second
            if (size > 5 && i >= 5) {
                EDPigViewTwo.addView(pigView);
            } else EDPigView.addView(pigView);
        }
    }

    public void addPigView() {
    }

    public void deletePigView(String deathDetail) {
    }


    /**
     * Stops at the first field that AppUtils.getTextString returns null for, then requires at
     * least one image.
     */
    private boolean checkData() {
        strings.clear();
        for (int i = 0; i < editTexts.size(); i++) {
            String string = AppUtils.getTextString(getContext(), editTexts.get(i));
            if (string == null) {
                strings.clear();
                return false;
            }
            strings.add(string);
        }
        return checkImages();
    }

    /**
     * Order matters: checkData fills strings, saveImages updates filepaths, and only then does the
     * presenter build the bean from both.
     */
    private void saveData(boolean goSave) {
        if (checkData()) {
            this.goSave = goSave;
            // Falls back to the current millis so the saved image files have a key.
            if (beanId <= 0) {
                beanId = System.currentTimeMillis();
            }
            saveImages();
            ProveEndOneBean endOneBean = presenter.saveInfo(strings, filepaths, fileSourcePaths);
            endOneBean.setDiePigs(diePigs);
            saveToDb(endOneBean);
            Log.e("AAA", "saveData()");
        }
    }

    private boolean isImageExist(int index) {
        return bitmaps[index] != null;
    }

    /**
     * Passes when any one of the three slots holds a bitmap.
     */
    private boolean checkImages() {
        if (!(isImageExist(0) || isImageExist(1) || isImageExist(2))) {
            Tip.showShort("请选择三张图片");
            return false;
        }
        return true;
    }

    /**
     * Each changed slot is saved under the name of its tag and the key beanId, so slot 1 is saved
     * as "42" under the beanId.
     */
    private void saveImages() {
        for (int i = 0; i < 3; i++) {
            if (imageChangedFlags[i]) {
                String filename = "" + PIC_TAG_Arr[i];
                String filepath = AppUtils.saveBitmap("" + beanId, filename, bitmaps[i]);
                // Video paths are kept, so a video slot keeps pointing at its recording.
                if (!filepaths[i].contains("mp4")){
                    filepaths[i] = filepath;
                }
                imageChangedFlags[i] = false;
            }
        }
    }

    /**
     * endDate is set only the first time. The save flag is only ever set true here. saveSuccess
     * follows goSave even when nothing is stored.
     */
    private void saveToDb(ProveEndOneBean endOneBean) {
        if (isSaved) {
            ProveDataBean bean = ProveDataUtil.getData(beanId);
            if (bean.getEndDate() == 0 )
                bean.setEndDate(System.currentTimeMillis());
            bean.setStatus("C");
            if (goSave) {
                bean.setSave(true);
            }
            bean.setEndOneBean(endOneBean);
            ProveDataUtil.update(beanId, bean);
        }
        saveSuccess = goSave;
    }

    boolean goSave;

    /**
     * Remembers which slot asked, because the picture comes back later as an event that carries no
     * slot.
     */
    private void showDialog(int tag) {
        mTag = tag;
        selectPicDialog.show();
    }

    /**
     * Events from the host activity and from the video recorder both fill the slot named by mTag.
     * With mTag at 0 the index stays -1 and nothing changes. Both path arrays receive the event's
     * source path.
     */
    @Subscribe
    public void onEvent(SelectPicEvent event) {
        int index = -1;
        if (event.getActivity() == getActivity()) {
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
        // Events coming from the video recorder
        if (event.getActivity().getClass().getName().contains("TakeVideoRecorderActivity")) {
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
    /**
     * Written by saveToDb, then read and reset by the title's save button.
     */
    boolean saveSuccess = false;
}
