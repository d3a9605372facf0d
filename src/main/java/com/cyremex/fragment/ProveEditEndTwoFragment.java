/*
 * Collects the second set of final-weighing data for a proof record, stores it in the local record
 * chosen by the beanId argument, and can upload the combined record. The data is live weight, feed
 * amount and money, lax count, up to three photos or videos, and up to ten dead pigs. Dead pigs
 * are edited in one inline form: EOAdd or a tapped PigView fills it, EORButton saves or deletes,
 * and showView redraws the rows from diePigs. Media slots 0–2 line up across bitmaps, filepaths,
 * fileSourcePaths, imageChangedFlags and the two view lists; showDialog records the slot in mTag
 * and the SelectPicEvent handler fills it. Saving runs checkData, saveImages, the presenter and
 * saveToDb in that order, and doSubmit signs a map from makeParamsMap and posts a multipart body
 * from makeMultipartBody that mirrors it.
 */
package com.cyremex.fragment;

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
import com.cyremex.http.cms.Api;
import com.cyremex.model.CommitProveFinalBean;
import com.cyremex.model.PigBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.model.ProveEndOneBean;
import com.cyremex.model.ProveEndTwoBean;
import com.cyremex.presenter.ProveEditEndOnePresenter;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.BaseCallback;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_prove_edit_end_two)
public class ProveEditEndTwoFragment extends BaseFragment implements ProveEditEndOneView {

    private MyAppTitle mMyAppTitle;

    @ViewById
    TextView EODate;
    @ViewById
    EditText Price;//价格
    @ViewById
    TextView EOButton;
    @ViewById
    EditText EOLiveTotalWeight;//活猪总重量
    @ViewById
    EditText EOForageAmount;//料量
    @ViewById
    EditText EOForageMoney;//原料价
    @ViewById
    EditText EOLaxCount;//拉稀次数
    @ViewById
    EditText EODeathWeight;//死猪重量
    @ViewById
    ImageView Image1;
    @ViewById
    ImageView Image2;
    @ViewById
    ImageView Image3;
    @ViewById
    ImageView Image11;
    @ViewById
    ImageView Image22;
    @ViewById
    ImageView Image33;
    @ViewById
    TextView EDPigPosition;//死猪位置
    @ViewById
    LinearLayout EDPigView;
    @ViewById
    LinearLayout EDPigViewTwo;
    @ViewById
    LinearLayout EORR;
    @ViewById
    RelativeLayout EOAdd;
    @ViewById
    RelativeLayout price_rl;

    /**
     * Decides what EORButton does: true saves the form into a pig, false deletes the selected pig.
     * EOAdd and tapping a row set it to false; any focus change on the weight field sets it to
     * true.
     */
    private boolean isAdd;
    private WaitProgressDialog dialog;
    private ProveEditEndOnePresenter presenter;
    private boolean isSaved;
    private long beanId;
    private String date;
    private List<EditText> editTexts;
    private List<ImageView> imageViews;
    private List<ImageView> deleteMarks;
    /**
     * Filled by checkData in editTexts order (live weight, forage amount, forage money, lax count)
     * and handed to the presenter as one list.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Per-slot stored media path: the saved bitmap file for pictures, the source path for videos,
     * and an empty string after the slot is cleared.
     */
    private String[] filepaths = new String[3];
    /**
     * Per-slot original path from the picker, kept apart from filepaths because saveImages
     * rewrites filepaths for pictures; checkImageIsSameDay reads these.
     */
    private String[] fileSourcePaths = new String[3];
    /**
     * A non-null entry is what isImageExist, and so checkImages and the tap handlers, treat as a
     * filled slot.
     */
    private Bitmap[] bitmaps = new Bitmap[3];
    /**
     * Marks slots picked or cleared since the last save, so saveImages rewrites only those.
     */
    private boolean[] imageChangedFlags = new boolean[3];

    /**
     * Tag of the slot the picker was opened for (51–53); 0 means no pick is pending, and onEvent
     * ignores the event.
     */
    private int mTag;//选项

    private static final int PIC_TAG_BASE = 50;
    private static final int PIC_TAG_1 = 51;
    private static final int PIC_TAG_2 = 52;
    private static final int PIC_TAG_3 = 53;
    /**
     * Index i maps to the tag for slot i; the same number is the bitmap filename in saveImages.
     */
    private static final int[] PIC_TAG_Arr = {PIC_TAG_1, PIC_TAG_2, PIC_TAG_3};

    private AlertDialog selectPicDialog;
    private boolean save = false;

    /**
     * Dead pigs of this stage, shown in order; EOAdd refuses a new entry once ten are present.
     */
    private List<PigBean> diePigs = new ArrayList<>();
    private List<PigBean> list;

    private double lat = 0;
    private double lon = 0;
    private double price;       //当前猪销售价格

    private String pigPrice;

    String upTime;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_end_two;
    }

    private AlertDialog formulaDialog;

    @AfterViews
    public void initView() {
        // The guard keeps a second initView call on the same instance from registering twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        formulaDialog = DialogUtil.computeFormulaDialog(getActivity());

        Bundle bundle = this.getArguments();
        // getArguments() must be non-null here; a missing beanId gives 0, which skips restoring
        // below.
        this.beanId = bundle.getLong("beanId", 0);
        this.isSaved = bundle.getBoolean("isSaved", false);

        Log.e("AAA", "initView(): " + beanId + " " + isSaved);

        PermissionUtils.verifyStoragePermissions(getActivity());


        // Bound before setViewsWithBean and any save, since saveData and checkImageIsSameDay call
        // into it.
        presenter = new ProveEditEndOnePresenter();
        presenter.bindView(this);
        presenter.onCreate();

        setMyAppTitle();

        // Must run before setViewsWithBean, which indexes imageViews and deleteMarks by slot.
        initLineView();

        // Stored values are restored only for a positive id already saved; otherwise the screen
        // starts empty and the first save creates the record.
        if (this.beanId > 0 && isSaved) {
            setViewsWithBean();
        }

        selectPicDialog = DialogUtil.selectPicDialog(getActivity());

        // Fires on both gaining and losing focus, so touching the weight field turns the form
        // button into save mode even for an existing pig.
        EODeathWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeSaveButtonState();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with initView: the presenter is unbound and the EventBus registration dropped when
        // the view goes away.
        presenter.unBindView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the screen returns, today's date is recomputed and the hint reset to the
        // placeholder text.
        save = false;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = sDateFormat.format(new Date());
        EODate.setHint("请输入日期");

        // Publishes the inline pig form through a static on the hosting activity so that class can
        // reach it.
        FragmentHostingActivity.addDiePigItem = EORR;
    }

    /**
     * The list order fixes the order of strings in checkData and its special case for index 3 (lax
     * count).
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

    @Click
    void Image1() {
        // Tapping an empty slot opens the picker for it; tapping a filled slot clears it, and the
        // empty-string path plus the changed flag carry the clearing into the next save.
        int index = 0;
        if (!isImageExist(index)) {
            showDialog(PIC_TAG_Arr[index]);
        } else {
            Image11();
            bitmaps[index] = null;
            imageChangedFlags[index] = true;
            filepaths[index] = "";
        }
    }

    /**
     * Same as Image1 for slot 1.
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
        }
    }

    /**
     * Same as Image1 for slot 2.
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
        }
    }

    /**
     * Only resets the view of slot 0; the state arrays are cleared by the caller.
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

    @Click
    void EOAdd() {

        // The limit of ten matches what showView can lay out (two rows of five).
        if (this.diePigs.size() >= 10) {
            Toast.makeText(getActivity().getApplicationContext(), "最多添加10只", Toast.LENGTH_SHORT).show();
        } else {
            // Null pigBean makes EORButton create a new pig; the label number is the next
            // position, so with three pigs it reads "死猪4".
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
    void EODate() {
        // The start date is the field text when set and not the placeholder, otherwise a
        // non-placeholder hint, otherwise today; it must be in yyyy-MM-dd form because it is split
        // on "-" into three numbers.
        String startDate;
        if (!TextUtils.isEmpty(EODate.getText().toString()) &&
                !TextUtils.equals(EODate.getText().toString(), "请输入日期")) {
            startDate = EODate.getText().toString();
        } else if (!TextUtils.isEmpty(EODate.getHint()) &&
                !TextUtils.equals(EODate.getHint(), "请输入日期")) {
            startDate = EODate.getHint().toString();
        } else {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = sDateFormat.format(new Date());
            startDate = date;
        }
        String[] startDateAry = startDate.split("-");
        // The earliest pickable day comes from the static upTime of ProveEditEndFragment, which
        // must hold a date in the same form or the split and parse below throw.
        String[] minTimeAry = ProveEditEndFragment.upTime.split("-");

        DatePicker picker = new DatePicker(getActivity(), 0);
        // The start date is both the newest pickable day and the initial selection, so a date can
        // move only backwards, down to upTime.
        picker.setRangeEnd(Integer.valueOf(startDateAry[0]), Integer.valueOf(startDateAry[1]), Integer.valueOf(startDateAry[2]));
        picker.setRangeStart(Integer.valueOf(minTimeAry[0]), Integer.valueOf(minTimeAry[1]), Integer.valueOf(minTimeAry[2]));
        picker.setSelectedItem(Integer.valueOf(startDateAry[0]), Integer.valueOf(startDateAry[1]), Integer.valueOf(startDateAry[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                EODate.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    @Click
    void EORButton() {
        // In save mode a null from either field ends the click with the form still open; otherwise
        // a new pig is appended or the selected one edited in place, then the rows are redrawn.
        if (isAdd) {
            String dieDate = AppUtils.getTextString(getContext(), EODate);
            String dieWeight = AppUtils.getTextString(getContext(), EODeathWeight);
            if (dieDate == null || dieWeight == null) {
                return;
            }
            if (pigBean == null) {
                PigBean newPig = new PigBean();
                newPig.setDate(dieDate);
                newPig.setWeight(dieWeight);
                // num is set from the list size at creation; after deletions the rows are still
                // labelled by position in showView, not by num.
                newPig.setNum(diePigs.size() + 1);
                diePigs.add(newPig);
            } else {
                pigBean.setDate(dieDate);
                pigBean.setWeight(dieWeight);
            }

            showView();
        } else {
            // Delete mode: the form is cleared, and the selected pig, if any, is removed from
            // diePigs and the rows redrawn.
            EODate.setText("");
            EODeathWeight.setText("");
            if (pigBean != null) {
                diePigs.remove(pigBean);
                showView();
            }
        }

        // Reached only when the save branch did not return early, so invalid input keeps the form
        // visible for correction.
        EORR.setVisibility(View.GONE);
    }

    /**
     * Switches EORButton to save mode and relabels it.
     */
    void changeSaveButtonState() {
        isAdd = true;
        EOButton.setText("保存");
    }

    @Click
    void EORR() {
    }

    @Click
    void back() {
        getActivity().finish();
    }

    boolean goSave;

    @Click
    void next() {
        // On valid input the data is saved without the explicit-save flag, then the price panel is
        // brought above the other views and shown.
        if (checkData()) {
            saveData(false);
            price_rl.bringToFront();
            price_rl.setVisibility(View.VISIBLE);
        }
    }

    @Click
    void rr_return() {
        price_rl.setVisibility(View.GONE);
    }

    @Click
    void rr_confirm() {
        // An empty price field does nothing; a value parsing to zero or less shows a toast;
        // otherwise the price is written into the stored record before the detail screen is opened
        // for the same beanId.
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
     * 设置标题
     */
    private void setMyAppTitle() {
        // The cast requires this fragment to be hosted by FragmentHostingActivity.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        //设置显示
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));//背景
        mMyAppTitle.setAppTitleColor(Color.RED);//标题颜色
        mMyAppTitle.setAppTitle("实证 [ 末重 ]");
        mMyAppTitle.setRightButton2TitleOrImage(true, "保存", 0);
        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // Saves with goSave true; saveSuccess is set only when checkData passed, so the
                // toast shows only for a real save and is then reset for the next click.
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
                // Confirming leaves for the home screen; cancelling calls
                // DialogUtils.dismissProgressDialog.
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


    private void setViewsWithBean() {
        // Reads the stored record and fills the form from its ProveEndTwoBean; nothing is restored
        // when that part is null.
        ProveDataBean bean = ProveDataUtil.getData(beanId);
        ProveEndTwoBean endBean = bean.getEndTwoBean();

        if (endBean != null) {
            // Concatenating with "" turns the stored values into text for the fields.
            EOLiveTotalWeight.setText("" + endBean.getLiveTotalWeight());
            EOForageAmount.setText("" + endBean.getForageAmount());
            EOForageMoney.setText("" + endBean.getForageMoney());
            EOLaxCount.setText("" + endBean.getLaxCount());

            if (endBean.getDiePigs() != null &&
                    endBean.getDiePigs().size() > 0) {
                // diePigs takes the stored list itself when it holds at least one pig; an empty or
                // null list keeps the current one.
                diePigs = endBean.getDiePigs();
                showView();
            }

            // An empty or missing file array is replaced by three null slots so the loop below has
            // a fixed shape.
            if (endBean != null && endBean.getImageFiles() != null && endBean.getImageFiles().length > 0) {
                Logger.e("==卧槽");
                filepaths = endBean.getImageFiles();
            } else {
                filepaths = new String[3];

                Logger.e("==卧槽=====");
            }

            if (filepaths != null) {
                int size = filepaths.length;
                // At most three slots are restored even if more paths are stored.
                if (size >= 3) {
                    size = 3;
                }

                for (int i = 0; i < size; i++) {
                    Logger.e("==" + filepaths[i]);
                    if (filepaths[i] != null) {
                        // A path containing ".mp4" shows the video placeholder and leaves
                        // bitmaps[i] null, so that slot counts as empty for isImageExist; other
                        // paths are decoded from disk, and BitmapFactory.decodeFile gives null
                        // when decoding fails.
                        if (filepaths[i].contains(".mp4")) {
                            imageViews.get(i).setImageResource(R.drawable.video_default);
                        } else {
                            bitmaps[i] = BitmapFactory.decodeFile(filepaths[i]);
                            imageViews.get(i).setImageBitmap(bitmaps[i]);
                        }
                        // Any non-null path shows the delete mark, video or picture.
                        deleteMarks.get(i).setVisibility(View.VISIBLE);
                    }
                }
            }

            // Source paths are taken only when stored, otherwise the three-slot array from the
            // field initializer stays.
            if (endBean.getImageSourceFiles() != null) {
                fileSourcePaths = endBean.getImageSourceFiles();
            }
        }
    }

    @Override
    public void showImage(int index, Bitmap realImage) {
        // Presenter callback that displays a ready image in a slot and shows its delete mark.
        imageViews.get(index).setImageBitmap(realImage);
        deleteMarks.get(index).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaveSuccess() {
        save = true;
    }

    /**
     * Pig currently shown in the inline form; null means the form will create a new pig on save.
     */
    private PigBean pigBean;


    /**
     * Ignores both arguments and fills the form from the field pigBean, like the no-argument
     * overload.
     */
    public void showPigViewInfo(boolean isAdd, PigBean pigBean) {
        EORR.setVisibility(View.VISIBLE);
        if (this.pigBean != null) {
            EODate.setText(this.pigBean.getDate());
            EODeathWeight.setText(this.pigBean.getWeight());
        }
    }

    public void showView() {
        // Rebuilds all rows from scratch on each call: pigs 1–5 go into EDPigView and 6–10 into
        // EDPigViewTwo, and anything beyond ten is not drawn.
        EDPigView.removeAllViews();
        EDPigViewTwo.removeAllViews();
        int size = diePigs.size();
        if (size >= 10) {
            size = 10;
        }
        for (int i = 0; i < size; i++) {
            PigView view = new PigView(getContext());

            // Shows the last five characters of the date, the MM-dd part of a yyyy-MM-dd string; a
            // date shorter than five characters makes substring throw.
            view.setViewText(diePigs.get(i).getDate()
                    .substring(diePigs.get(i).getDate().length() - 5, diePigs.get(i).getDate().length()));
            view.setDiePigNumText(i + 1);
            view.setTag(diePigs.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pig travels as the view tag, so a tap selects that exact object for
                    // later edit or removal from diePigs.
                    pigBean = (PigBean) v.getTag();
                    isAdd = false;
                    EOButton.setText("删除");
                    showPigViewInfo();
                }
            });

            if (size > 5 && i >= 5) {
                EDPigViewTwo.addView(view);
            } else {
                EDPigView.addView(view);
            }
        }
    }

    private void doSubmit() {
        // The wait dialog is created once and reused, and is cancelled in both callback outcomes.
        if (dialog == null) {
            dialog = new com.cyremex.view.WaitProgressDialog(getContext());
        }
        dialog.show();

        // Coordinates are copied into lat and lon here because makeParamsMap and makeMultipartBody
        // read those fields.
        lon = Lon;
        lat = Lat;

        Api.apiKey = "YOUR_API_KEY";
        Api.paramsMap.clear();

        // The map is built before the signature and body, so both see the same values; the map
        // holds no file, user or token entries.
        Api.paramsMap = makeParamsMap();
        Api.GetCommitProveFinal getCommitProveFinal = Api.getRetrofitFileUpload().create(Api.GetCommitProveFinal.class);

        // time is the map's "ts" entry as text, or an empty string when there is none; it goes
        // into the signature, the body and later updateToDb.
        time = Api.paramsMap.get("ts") != null ? Api.paramsMap.get("ts").toString() : "";
        // The signature is computed over the parameter map, time and the API key, and is sent as
        // the checkSign part.
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, "" + time, Api.apiKey);


        MultipartBody.Builder builder = makeMultipartBody(time, checkSign);

        builder.setType(MultipartBody.FORM);
        MultipartBody requestBody = builder.build();

        Call<CommitProveFinalBean> call = getCommitProveFinal.getCommitProveFinal(requestBody);
        call.enqueue(new BaseCallback<CommitProveFinalBean>(getActivity()) {
            @Override
            public void onResponse(Call<CommitProveFinalBean> call, Response<CommitProveFinalBean> response) {
                super.onResponse(call, response);
            }

            @Override
            protected void onOk(Call<CommitProveFinalBean> call, Response<CommitProveFinalBean> response) {
                super.onOk(call, response);
                // Only a body with state 200 counts as success: it opens ProveDetailFragment_ with
                // beanId and the entered price, and marks the local record committed through
                // updateToDb.
                if (response.body() != null && response.body().getState() == 200) {
                    Tip.showShort("末重实证提交成功");

                    Bundle bundle = new Bundle();
                    bundle.putLong("beanId", beanId);
                    bundle.putString("todayPrice", pigPrice);
                    FragmentHostingActivity.startFragment(getActivity(), ProveDetailFragment_.class, bundle);

                    updateToDb(price);
                } else {
                    Tip.showShort("末重实证提交失败");
                }

                // The upload cache is deleted and the dialog cancelled whether the server accepted
                // or rejected the record.
                AppUtils.deleteUploadCache();
                Log.e("response", response.toString());
                if (dialog != null) {
                    dialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<CommitProveFinalBean> call, Throwable error) {
                // A transport failure shows the same failure tip and does the same cleanup as a
                // rejected response.
                super.onFailure(call, error);
                Log.e("response", error.getMessage());
                Tip.showShort("末重实证提交失败");
                AppUtils.deleteUploadCache();
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
    }


    private MultipartBody.Builder makeMultipartBody(String time, String checkSign) {
        // Builds the form body from the stored record rather than from the screen fields, so
        // saveData must have run for this beanId first.
        MultipartBody.Builder builder = new MultipartBody.Builder();

        ProveDataBean bean = ProveDataUtil.getData(beanId);

        // The cast to Object selects String.valueOf(Object), which turns a missing Hawk value into
        // the text "null" rather than throwing.
        builder.addFormDataPart("id", "" + bean.getIdFromServer())
                .addFormDataPart("userId", "" + String.valueOf((Object) Hawk.get("USERID")))
                .addFormDataPart("loginToken", "" + String.valueOf((Object) Hawk.get("LOGINTOKEN")))
                .addFormDataPart("ts", time)
                .addFormDataPart("checkSign", checkSign);

        Log.e("sss", time + ":" + checkSign);

        // Each paired field is added twice under one name, first from EndOneBean and then from
        // EndTwoBean, so the server gets them as two ordered values; finalDates carries finalDate
        // for both.
        builder.addFormDataPart("pigFarmName", bean.getBasisOneBean().getPigFarmName())
                .addFormDataPart("pigFarmMaster", bean.getBasisOneBean().getPigFarmMaster())
                .addFormDataPart("phone", bean.getBasisOneBean().getPhone())
                .addFormDataPart("address", bean.getBasisOneBean().getAddress())
                .addFormDataPart("sowCount", "" + bean.getBasisOneBean().getSowCount())
                .addFormDataPart("piglet", "" + bean.getBasisOneBean().getPigletCount())
                .addFormDataPart("child", "" + bean.getBasisOneBean().getChildCount())
                .addFormDataPart("fatten", "" + bean.getBasisOneBean().getFattenCount())
                .addFormDataPart("variety", "" + bean.getBasisOneBean().getVarietyType())
                .addFormDataPart("groupName", bean.getBasisOneBean().getGroupName())
                .addFormDataPart("totalWeight", "" + bean.getEndOneBean().getLiveTotalWeight())
                .addFormDataPart("totalWeight", "" + bean.getEndTwoBean().getLiveTotalWeight())
                .addFormDataPart("feedAmount", "" + bean.getEndOneBean().getForageAmount())
                .addFormDataPart("feedAmount", "" + bean.getEndTwoBean().getForageAmount())
                .addFormDataPart("avgFeedPrice", "" + bean.getEndOneBean().getForageMoney())
                .addFormDataPart("avgFeedPrice", "" + bean.getEndTwoBean().getForageMoney())
                .addFormDataPart("lientericCount", "" + bean.getEndOneBean().getLaxCount())
                .addFormDataPart("lientericCount", "" + bean.getEndTwoBean().getLaxCount())
                .addFormDataPart("finalDates", "" + finalDate)
                .addFormDataPart("finalDates", "" + finalDate);


        // Media from both stages go under the single name "pigFarmImage", EndOneBean's first;
        // empty entries are skipped.
        String[] filesTwo = AppUtils.getImageArrayTwo(bean.getEndOneBean().getImageFiles());
        if (filesTwo != null && filesTwo.length > 0) {
            for (int i = 0; i < filesTwo.length; i++) {
                if (!TextUtils.isEmpty(filesTwo[i])) {
                    File file = new File(filesTwo[i]);

                    // Any path containing "mp4" is sent as video/mp4; every other file is labelled
                    // image/png whatever its real type.
                    if (filesTwo[i].contains("mp4")) {
                        builder.addFormDataPart("pigFarmImage", file.getName(), MultipartBody.create(MediaType.parse("video/mp4"), file));
                    } else {
                        builder.addFormDataPart("pigFarmImage", file.getName(), MultipartBody.create(MediaType.parse("image/png"), file));
                    }
                }
            }
        }

        String[] filesThree = AppUtils.getImageArrayTwo(bean.getEndTwoBean().getImageFiles());

        if (filesThree != null && filesThree.length > 0) {
            for (int i = 0; i < filesThree.length; i++) {
                if (!TextUtils.isEmpty(filesThree[i])) {
                    File file = new File(filesThree[i]);
                    if (filesThree[i].contains("mp4")) {
                        builder.addFormDataPart("pigFarmImage", file.getName(), MultipartBody.create(MediaType.parse("video/mp4"), file));
                    } else {
                        builder.addFormDataPart("pigFarmImage", file.getName(), MultipartBody.create(MediaType.parse("image/png"), file));
                    }
                }
            }
        }

        // Fixed status values sent with every commit, matching those put into the signed map.
        builder.addFormDataPart("stage", "1")
                .addFormDataPart("status", "D")
                .addFormDataPart("createProgress", "100")
                .addFormDataPart("lat", "" + lat)
                .addFormDataPart("lon", "" + lon)
                .addFormDataPart("type", "1");

        // EndOneBean's dead pigs go out as testDie* pairs and EndTwoBean's as comparaDie* pairs,
        // time and weight added together per pig to keep them aligned.
        List<PigBean> pigs = bean.getEndOneBean().getDiePigs();
        if (pigs != null && pigs.size() > 0) {
            for (int i = 0; i < pigs.size(); i++) {
                builder.addFormDataPart("testDieTimes", "" + DateUtils.formatPigDateToLong(pigs.get(i).getDate()))
                        .addFormDataPart("testDieWeights", pigs.get(i).getWeight());
            }
        }

        List<PigBean> pigsCompare = bean.getEndTwoBean().getDiePigs();
        if (pigsCompare != null && pigsCompare.size() > 0) {
            for (int i = 0; i < pigsCompare.size(); i++) {
                builder.addFormDataPart("comparaDieTimes", "" + DateUtils.formatPigDateToLong(pigsCompare.get(i).getDate()));
                builder.addFormDataPart("comparaDieWeights", pigsCompare.get(i).getWeight());
            }
        }

        // A null pigPrice is sent as the text "null".
        builder.addFormDataPart("pigPrice", pigPrice + "");

        return builder;
    }

    /**
     * Mirrors the body fields for signing: two-stage fields become two-element String arrays in
     * the same EndOne, EndTwo order, while single values keep their boxed types.
     */
    private Map makeParamsMap() {
        Map<String, Object> map = new HashMap<>();
        ProveDataBean bean = ProveDataUtil.getData(beanId);

        map.put("id", bean.getIdFromServer());
        map.put("pigFarmName", bean.getBasisOneBean().getPigFarmName());
        map.put("pigFarmMaster", bean.getBasisOneBean().getPigFarmMaster());
        map.put("phone", bean.getBasisOneBean().getPhone());
        map.put("address", bean.getBasisOneBean().getAddress());
        map.put("sowCount", bean.getBasisOneBean().getSowCount());
        map.put("piglet", bean.getBasisOneBean().getPigletCount());
        map.put("child", bean.getBasisOneBean().getChildCount());
        map.put("fatten", bean.getBasisOneBean().getFattenCount());
        map.put("variety", bean.getBasisOneBean().getVarietyType());
        map.put("groupName", bean.getBasisOneBean().getGroupName());

        String[] totalWeights = new String[]{"" + bean.getEndOneBean().getLiveTotalWeight(), "" + bean.getEndTwoBean().getLiveTotalWeight()};
        map.put("totalWeight", totalWeights);

        String[] feedAmounts = new String[]{"" + bean.getEndOneBean().getForageAmount(), "" + bean.getEndTwoBean().getForageAmount()};
        map.put("feedAmount", feedAmounts);

        String[] avgFeedPrices = new String[]{"" + bean.getEndOneBean().getForageMoney(), "" + bean.getEndTwoBean().getForageMoney()};
        map.put("avgFeedPrice", avgFeedPrices);

        String[] lientericCounts = new String[]{"" + bean.getEndOneBean().getLaxCount(), "" + bean.getEndTwoBean().getLaxCount()};
        map.put("lientericCount", lientericCounts);

        String[] finalDates = new String[]{"" + finalDate, "" + finalDate};
        map.put("finalDates", finalDates);

        // These constants must match the literal parts in makeMultipartBody, or the signature will
        // not describe the body that is sent.
        map.put("stage", 1);
        map.put("status", "D");
        map.put("type", 1);
        map.put("createProgress", 100);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("pigPrice", pigPrice);

        // Dead-pig arrays are added only when the list is non-empty, just as the body adds no
        // parts for an empty list.
        List<PigBean> pigs = bean.getEndOneBean().getDiePigs();
        if (pigs != null && pigs.size() > 0) {
            String[] testDieTimes = new String[pigs.size()];
            String[] testDieWeights = new String[pigs.size()];
            for (int i = 0; i < pigs.size(); i++) {
                testDieTimes[i] = "" + DateUtils.formatPigDateToLong(pigs.get(i).getDate());
                testDieWeights[i] = pigs.get(i).getWeight();
            }
            map.put("testDieTimes", testDieTimes);
            map.put("testDieWeights", testDieWeights);
        }

        // The local names repeat those above, but the arrays are stored under the comparaDie keys.
        List<PigBean> pigsCompare = bean.getEndTwoBean().getDiePigs();
        if (pigsCompare != null && pigsCompare.size() > 0) {
            String[] testDieTimes = new String[pigsCompare.size()];
            String[] testDieWeights = new String[pigsCompare.size()];
            for (int i = 0; i < pigsCompare.size(); i++) {
                testDieTimes[i] = "" + DateUtils.formatPigDateToLong(pigsCompare.get(i).getDate());
                testDieWeights[i] = pigsCompare.get(i).getWeight();
            }
            map.put("comparaDieTimes", testDieTimes);
            map.put("comparaDieWeights", testDieWeights);
        }
        return map;
    }

    /**
     * Returns false at the first field for which AppUtils.getTextString gives null, leaving
     * strings empty; when every field is filled, at least one media slot must also be filled.
     */
    private boolean checkData() {
        strings.clear();
        String string;
        for (int i = 0; i < editTexts.size(); i++) {
            // The lax-count field is read with the three-argument overload and its extra flag; the
            // other fields use the default.
            if (i == 3) {
                string = AppUtils.getTextString(getContext(), editTexts.get(i), true);
            } else {
                string = AppUtils.getTextString(getContext(), editTexts.get(i));
            }
            if (string == null) {
                strings.clear();
                return false;
            }

            strings.add(string);
        }

        // The screen fields are already in strings at this point, so the result hangs only on the
        // media check.
        if (checkImages()) {
            return true;
        }
        return false;
    }

    boolean saveSuccess = false;

    /**
     * Runs the checks again so that title-button saves, which skip next, are validated too; on
     * failure nothing is stored and saveSuccess stays as it was.
     */
    private void saveData(boolean goSave) {
        if (checkData()) {
            this.goSave = goSave;
            // Must come before presenter.saveInfo, which receives filepaths and so needs the newly
            // written picture paths.
            saveImages();
            ProveEndOneBean oneBean = presenter.saveInfo(strings, filepaths, fileSourcePaths);

            // The dead pigs are attached after the presenter builds the bean, and saveToDb copies
            // them into the stored part.
            oneBean.setDiePigs(diePigs);

            saveToDb(oneBean);
        }
    }

    /**
     * Only a decoded bitmap counts; a slot holding a video path without a bitmap reads as empty.
     */
    private boolean isImageExist(int index) {
        return (bitmaps[index] != null);
    }

    /**
     * Passes when at least one of the three slots is filled; the tip text asks for three images.
     */
    private boolean checkImages() {
        if (isImageExist(0) || isImageExist(1) || isImageExist(2)
                ) {
            return true;
        } else {
            Tip.showShort("请选择三张图片");
            return false;
        }
    }

    /**
     * Only slots changed since the last save are written, into storage keyed by beanId with the
     * slot tag as filename; each flag is then cleared so an unchanged slot is not rewritten.
     */
    private void saveImages() {
        for (int i = 0; i < 3; i++) {
            if (imageChangedFlags[i]) {
                String filename = PIC_TAG_Arr[i] + "";
                String path = AppUtils.saveBitmap(beanId + "", filename, bitmaps[i]);
                // A video slot keeps its source path instead of the saved bitmap path.
                if (!filepaths[i].contains("mp4")) {
                    filepaths[i] = path;
                }
                imageChangedFlags[i] = false;
            }
        }
    }

    /**
     * Copies the presenter's ProveEndOneBean into a ProveEndTwoBean and stores it as this record's
     * EndTwoBean with status "C".
     */
    private void saveToDb(ProveEndOneBean oneBean) {
        Log.e("AAA", "saveToDb(): isSaved = " + isSaved);
        ProveEndTwoBean twoBean = new ProveEndTwoBean();
        twoBean.setLiveTotalWeight(oneBean.getLiveTotalWeight());
        twoBean.setForageAmount(oneBean.getForageAmount());
        twoBean.setForageMoney(oneBean.getForageMoney());
        twoBean.setLaxCount(oneBean.getLaxCount());
        twoBean.setImageFiles(oneBean.getImageFiles());
        twoBean.setImageSourceFiles(oneBean.getImageSourceFiles());
        twoBean.setDiePigs(oneBean.getDiePigs());

        // An existing record is loaded and updated so its other stages stay; without one a new
        // record is created with beanId as its id.
        if (isSaved) {
            //修改之前的数据
            ProveDataBean bean = ProveDataUtil.getData(beanId);
            bean.setStatus("C");
            if (goSave) {
                bean.setSave(true);
            }
            bean.setEndTwoBean(twoBean);
            ProveDataUtil.update(beanId, bean);
        } else {
            //保存新的数据
            ProveDataBean bean = new ProveDataBean();
            bean.setId(beanId);
            bean.setStatus("C");
            if (goSave) {
                bean.setSave(true);
            }
            bean.setEndTwoBean(twoBean);
            ProveDataUtil.save(beanId, bean);
            // Later saves from this screen then take the update branch instead of creating the
            // record again.
            isSaved = true;
        }
        // Reports whether this was an explicit save, for the title-button toast.
        saveSuccess = goSave;
    }


    /**
     * Records which slot the picker is for; onEvent reads mTag when the picked media comes back.
     */
    private void showDialog(int tag) {

        mTag = tag;

        selectPicDialog.show();
    }

    /**
     * Picked media are accepted either when the event comes from this fragment's activity or when
     * its activity class name contains "TakeVideoRecorderActivity"; each path maps mTag to a slot,
     * and a tag outside 51–53 changes nothing.
     */
    @Subscribe
    public void onEvent(SelectPicEvent event) {
        Log.e("AAA", "onEvent(): mTag = " + mTag);

        int index;
        if (event.getActivity() == getActivity()) {
            index = -1;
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
                // The slot is marked changed, takes the new bitmap, view and delete mark, and both
                // path arrays get the source path.
                imageChangedFlags[index] = true;
                bitmaps[index] = event.getBitmap();
                imageViews.get(index).setImageBitmap(event.getBitmap());
                deleteMarks.get(index).setVisibility(View.VISIBLE);
                filepaths[index] = event.getSourcePath();
                fileSourcePaths[index] = event.getSourcePath();
            }
        }

        if (event.getActivity().getClass().getName().contains("TakeVideoRecorderActivity")) {
            index = -1;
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
     * Creation date returned by checkImageIsSameDay and sent twice as finalDates; it stays 0 until
     * that check has passed.
     */
    private long finalDate;

    /**
     * Compares the creation dates of this screen's three source files with the three stored for
     * the BasisTwoBean stage; 0 means the dates differ, -1 means the files must be chosen again,
     * and any other value is kept as finalDate.
     */
    public boolean checkImageIsSameDay() {
        String[] imgs = new String[6];
        ProveDataBean bean = ProveDataUtil.getData(beanId);
        for (int i = 0; i < 6; i++) {
            if (i < 3) {
                imgs[i] = fileSourcePaths[i];
            } else {
                // The stored basis-stage paths must be exactly three, or the check fails with a
                // tip before the presenter is called.
                String[] paths = bean.getBasisTwoBean().getImageSourceFiles();
                if (paths == null || paths.length != 3) {
                    Tip.show("图片文件不合法");
                    return false;
                } else {
                    imgs[i] = bean.getBasisTwoBean().getImageSourceFiles()[i - 3];
                }
            }
        }
        long code = presenter.checkImageCreateTime(imgs);
        if (code == 0) {
            Tip.show("请选择相同日期的图片");
            return false;
        } else if (code == -1) {
            Tip.show("请重新选择图片");
            return false;
        } else {
            finalDate = code;
            return true;
        }
    }

    /**
     * The "ts" value used for the last signature, stored by updateToDb as the end date.
     */
    private String time;

    /**
     * Runs only after a successful commit: stores the price, the end date parsed from time, and
     * the committed flag in the local record.
     */
    private void updateToDb(double price) {
        ProveDataBean bean = ProveDataUtil.getData(beanId);
        bean.setPrice(price);
        bean.setEndDate(AppUtils.parseLong(time));
        bean.setEndCommit(true);//已经提交
        ProveDataUtil.update(beanId, bean);
    }

    /**
     * Shows the inline pig form, filled from the selected pig or left as the caller set it when
     * none is selected.
     */
    public void showPigViewInfo() {
        EORR.setVisibility(View.VISIBLE);
        if (pigBean != null) {
            EODate.setText(pigBean.getDate());
            EODeathWeight.setText(pigBean.getWeight());
        }
    }


}
