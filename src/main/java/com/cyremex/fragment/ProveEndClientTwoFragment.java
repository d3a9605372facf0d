/*
 * Collects four entry fields, up to three pictures or videos and a list of up to ten dead pigs,
 * then writes them into the ProveDataBean record chosen by the "beanId" argument. initView sets up
 * the presenter, dialogs and EventBus. The picker dialog records the target slot in mTag, and
 * onEvent fills that slot when a SelectPicEvent arrives. The EORR panel edits diePigs through
 * pigBean and isAdd, and showView redraws the rows. Both the title save button and next run
 * checkData, saveImages, presenter.saveInfo and saveToDb in that order; next then opens a price
 * panel whose confirm stores the price and opens the detail screen.
 */
package com.cyremex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.orhanobut.logger.Logger;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.ProveEndNewDetailActivioty_;
import com.cyremex.event.SelectPicEvent;
import com.cyremex.model.PigBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.model.ProveEndOneBean;
import com.cyremex.model.ProveEndTwoBean;
import com.cyremex.presenter.ProveEditEndOnePresenter;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.DialogUtil;
import com.cyremex.utils.DialogUtils;
import com.cyremex.utils.PermissionUtils;
import com.cyremex.utils.ProveDataUtil;
import com.cyremex.utils.Tip;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.PigView;
import com.cyremex.view.View.ProveEditEndOneView;
import com.cyremex.view.WaitProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_prove_edit_end_two)
public class ProveEndClientTwoFragment extends BaseFragment implements ProveEditEndOneView {

    /**
     * Static handle to the most recently created instance, set in onCreate, so other classes can
     * reach this fragment.
     */
    public static ProveEndClientTwoFragment instance;
    private boolean isSaved;
    private List<PigBean> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_end_two;
    }

    /**
     * Runs on every return to the screen: clears the save flag, refreshes today's date and the
     * date hint, and hands the dead-pig entry panel to the hosting activity through a static
     * field.
     */
    @Override
    public void onResume() {
        super.onResume();
        save = false;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = sDateFormat.format(new java.util.Date());
        EODate.setHint("请输入日期");
        FragmentHostingActivity.addDiePigItem = EORR;
    }

    /**
     * Undoes initView's setup; the presenter is unbound and the EventBus registration removed, so
     * events no longer reach a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unBindView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @ViewById
    RelativeLayout price_rl,EOAdd;

    @ViewById
    EditText EOLiveTotalWeight, EOForageAmount, EOForageMoney, EOLaxCount, EODeathWeight,Price;

    @ViewById
    ImageView Image1, Image2, Image3, Image11, Image22, Image33;

    @ViewById
    TextView EODate, EOButton, EDPigPosition;

    @ViewById
    LinearLayout EDPigView, EORR, EDPigViewTwo;

    private MyAppTitle mMyAppTitle;
    private WaitProgressDialog dialog;
    private ProveEditEndOnePresenter presenter;
    private List<EditText> editTexts;
    private List<ImageView> imageViews;
    private List<ImageView> deleteMarks;
    private boolean isAdd;
    private List<String> strings = new ArrayList<>();

    /**
     * Slot arrays below are parallel and indexed 0 to 2 for Image1 to Image3; a slot counts as
     * filled only when its bitmaps entry is non-null.
     */
    private String[] filepaths = new String[3];
    private String[] fileSourcePaths = new String[3];
    private Bitmap[] bitmaps = new Bitmap[3];
    /**
     * True for a slot whose bitmap must be written on the next saveImages; set on pick or clear,
     * reset after writing.
     */
    private boolean[] imageChangedFlags = new boolean[3];
    private boolean save = false;
    private List<PigBean> diePigs = new ArrayList<PigBean>();
    //死猪对象
    private PigBean pigBean;
    private long finalDate;
    private double lat = 0, lon = 0;
    private String time, date;
    boolean goSave;
    private AlertDialog selectPicDialog;
    private int mTag;
    /**
     * With a base of 0x32 (50) the three tags are 51, 52 and 53; mTag holds one of them while the
     * picker is open, and 0 means no pending pick.
     */
    private static final int PIC_TAG_BASE = 0x32;
    private static final int PIC_TAG_1 = PIC_TAG_BASE + 1;
    private static final int PIC_TAG_2 = PIC_TAG_BASE + 2;
    private static final int PIC_TAG_3 = PIC_TAG_BASE + 3;

    private static final int[] PIC_TAG_Arr = {PIC_TAG_1, PIC_TAG_2, PIC_TAG_3};
    private AlertDialog formulaDialog;
    private long beanId;
    String upTime;

    /**
     * Needs fragment arguments to be set, because getArguments is read without a null check; a
     * missing "beanId" falls back to 0. The isRegistered guard stops a second registration if the
     * view is rebuilt.
     */
    @AfterViews
    public void initView() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        formulaDialog = DialogUtil.computeFormulaDialog(getActivity());
        Bundle bundle = getArguments();
        beanId = bundle.getLong("beanId", 0);
        isSaved = bundle.getBoolean("isSaved", false);

        PermissionUtils.verifyStoragePermissions(getActivity());
        presenter = new ProveEditEndOnePresenter();
        presenter.bindView(this);
        presenter.onCreate();
        setMyAppTitle();
        initLineView();
        selectPicDialog = DialogUtil.selectPicDialog(getActivity());
        // Any focus change on the weight field, gained or lost, puts the panel's button into save
        // mode.
        EODeathWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeSaveButtonState();
            }
        });
    }

    /**
     * Fixes the order used by checkData and the slot lookups: the fields go live weight, forage
     * amount, forage money, lax count, and images and delete marks go by slot index 0 to 2.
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
        // Tapping an empty slot opens the picker. Tapping a filled slot clears it and its paths
        // and marks it changed so the next save rewrites it.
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
            fileSourcePaths[index] = "";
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
            fileSourcePaths[index] = "";
        }
    }

    /**
     * Opens the entry panel for a new pig, capped at 10 pigs. With pigBean null, a later save
     * appends instead of editing, and the button starts in delete mode until the weight field's
     * focus changes.
     */
    @Click
    void EOAdd() {
        if(diePigs.size() >= 10){
            Toast.makeText(getActivity().getApplicationContext(),"最多添加10只",Toast.LENGTH_SHORT).show();
        }else {
            pigBean = null;
            isAdd = false;
            EOButton.setText("删除");
            EDPigPosition.setText("死猪" + (diePigs.size() + 1));
            EODeathWeight.setText("");
            EODate.setText("");
            showPigViewInfo();
        }
    }

    /**
     * Resets only the slot's picture and delete mark; the caller clears the slot's data arrays.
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
     * Picks the initial date in order: the field's text if it is not empty or the placeholder,
     * then a hint that is not empty or the placeholder, then today.
     */
    @Click
    void EODate() {
        String startDate;
        if (TextUtils.isEmpty(EODate.getText().toString()) || TextUtils.equals("请输入日期",EODate.getText().toString())) {
            if (TextUtils.isEmpty(EODate.getHint()) || TextUtils.equals("请输入日期",EODate.getHint())) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                date = sDateFormat.format(new java.util.Date());
                startDate = date;
            } else {
                startDate = EODate.getHint().toString();
            }
        } else {
            startDate = EODate.getText().toString();
        }
        String[] startDateary = startDate.split("-");
        // ProveClentEndOneFragment.upTime must already hold a "yyyy-MM-dd" string; each date is
        // split on "-" into year, month and day, so fewer than three parts or non-digits would
        // throw here.
        String[] minTime = ProveClentEndOneFragment.upTime.split("-");
        String[] endDateary = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()).split("-");
        DatePicker picker = new DatePicker(getActivity(), DatePicker.YEAR_MONTH_DAY);
        // The range ends today, so a date picked too early can still be moved later.
        picker.setRangeEnd(Integer.valueOf(endDateary[0]), Integer.valueOf(endDateary[1]), Integer.valueOf(endDateary[2]));//结束日期
        picker.setRangeStart(Integer.valueOf(minTime[0]), Integer.valueOf(minTime[1]), Integer.valueOf(minTime[2]));//开始日期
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
     * In save mode, reads date and weight and stops with the panel still open when either comes
     * back null. It appends a new pig numbered size + 1, or edits the selected one in place. In
     * delete mode it clears the fields and removes the selected pig if there is one. Either
     * finished path hides the panel.
     */
    @Click
    void EORButton() {
        if (isAdd) {
            String dieDate = AppUtils.getTextString(getContext(), EODate);
            String dieWeight = AppUtils.getTextString(getContext(), EODeathWeight);
            if (dieDate == null || dieWeight == null) {
                return;
            }
            if (pigBean == null) {
                PigBean pigBean = new PigBean();
                pigBean.setDate(dieDate);
                pigBean.setWeight(dieWeight);
                pigBean.setNum(diePigs.size() + 1);
                // Num is fixed at creation; showView labels rows by list position, so after a
                // removal the label and num can differ.
                diePigs.add(pigBean);
            } else {
                pigBean.setDate(dieDate);
                pigBean.setWeight(dieWeight);
            }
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

    void changeSaveButtonState() {
        isAdd = true;
        EOButton.setText("保存");
    }

    @Click
    void back(){
        getActivity().finish();
    }
    private double price;
    private String pigPrice;
    /**
     * checkData runs here and again inside saveData. saveData(false) writes the record without
     * setting its save flag, and only then is the price panel shown.
     */
    @Click
    void next(){
        if (checkData()) {
            saveData(false);
            price_rl.setVisibility(View.VISIBLE);
        }

    }
    @Click
    void rr_return(){
        price_rl.setVisibility(View.GONE);
    }
    /**
     * An empty price does nothing. A price of zero or below shows a toast. Otherwise the price is
     * written to the record and the detail screen is started with the same beanId.
     */
    @Click
    void rr_confirm(){
        if(!TextUtils.isEmpty(Price.getText().toString().trim())){
            pigPrice = AppUtils.getTextString(getContext(), Price);
            price = AppUtils.parseDouble(pigPrice);
            if(price<=0){
                Toast.makeText(getContext(),"猪价输入有误",Toast.LENGTH_SHORT).show();
            }else{
                ProveDataBean bean = ProveDataUtil.getData(beanId);
                bean.setPrice(price);
                ProveDataUtil.update(beanId,bean);
                Intent intent = new Intent(getActivity(),ProveEndNewDetailActivioty_.class);
                intent.putExtra("beanId",beanId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                price_rl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The hosting activity must be a FragmentHostingActivity, since the title bar is taken from it
     * by cast.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证 [ 末重 ]");
        mMyAppTitle.setRightButton2TitleOrImage(true, "保存", 0);

        // Shows the success toast only when saveToDb set saveSuccess, which requires checkData to
        // pass, and then resets the flag for the next press.
        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                saveData(true);
                if (saveSuccess) {
                    Toast.makeText(getActivity().getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                    saveSuccess = false;
                }
            }
        });

        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                //自定义取消按钮事件
                DialogUtils.showDialog(getActivity(),
                        "提示",
                        "确认退出实证编辑？",
                        "确定",
                        "取消",
                        new DialogUtils.DialogCallback() {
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

    /**
     * Presenter callback that shows a picture and its delete mark; it leaves bitmaps unset, so
     * isImageExist still reports this slot as empty.
     */
    @Override
    public void showImage(int i, Bitmap bitmap) {
        imageViews.get(i).setImageBitmap(bitmap);
        deleteMarks.get(i).setVisibility(View.VISIBLE);
    }

    /**
     * Presenter callback; the flag is cleared again in onResume.
     */
    @Override
    public void showSaveSuccess() {
        save = true;
    }

    /**
     * Rebuilds both rows from diePigs, at most 10 pigs: positions 0 to 4 go in the first row and
     * the rest in the second, so with 7 pigs the second row gets pigs 6 and 7.
     */
    public void showView() {
        EDPigView.removeAllViews();
        EDPigViewTwo.removeAllViews();
        int size = diePigs.size();
        if (size >= 10) size = 10;
            for (int i = 0; i < size; i++) {
                PigView pigView = new PigView(getContext());
                // Shows the last five characters of the date, which for "yyyy-MM-dd" is "MM-dd"; a
                // stored date must be at least five characters long.
                pigView.setViewText(diePigs.get(i).getDate().substring(diePigs.get(i).getDate().length() - 5, diePigs.get(i).getDate().length()));
                pigView.setDiePigNumText(i + 1);
                // The tag carries the PigBean itself, so a tap selects that exact object for edit
                // or removal in EORButton.
                pigView.setTag(diePigs.get(i));
                pigView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pigBean = (PigBean) view.getTag();
                        isAdd = false;
                        EOButton.setText("删除");
                        showPigViewInfo();
                    }
                });
                if (size > 5 && i >= 5) {
                    //添加到第二排
                    EDPigViewTwo.addView(pigView);
                } else {
                    EDPigView.addView(pigView);
                }
            }

    }

    /**
     * Fills strings in field order and fails on the first field for which getTextString returns
     * null, leaving strings empty. The lax count field at index 3 is read with an extra true
     * argument. Passing also needs at least one filled image slot.
     */
    private boolean checkData() {
        strings.clear();
        for (int i = 0; i < editTexts.size(); i++) {
            String s;
            if (i == 3) {
                s = AppUtils.getTextString(getContext(), editTexts.get(i), true);
            } else {
                s = AppUtils.getTextString(getContext(), editTexts.get(i));
            }
            if (s == null) {
                strings.clear();
                return false;
            }
            strings.add(s);
        }
        return checkImages();
    }


    /**
     * The save argument is kept in goSave for saveToDb. Images are written before
     * presenter.saveInfo reads filepaths, so changed slots carry their freshly saved paths.
     */
    private void saveData(boolean save) {
        if (checkData()) {
            goSave = save;
            saveImages();
            Logger.e("保存的图片=" + filepaths.length);
            ProveEndOneBean endOneBean = presenter.saveInfo(strings, filepaths, fileSourcePaths);
            endOneBean.setDiePigs(diePigs);
            saveToDb(endOneBean);
        }
    }


    private boolean isImageExist(int index) {
        return bitmaps[index] != null;
    }

    /**
     * Passes when any one of the three slots holds a bitmap.
     */
    private boolean checkImages() {
        if (!isImageExist(0) && !isImageExist(1) && !isImageExist(2)) {
            Tip.showShort("请选择三张图片");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Writes only slots flagged as changed, naming each file by its tag (51, 52 or 53) with beanId
     * as the other argument. A path containing "mp4" keeps its source path instead of the written
     * one.
     */
    private void saveImages() {
        for (int i = 0; i < 3; i++) {
            String path;
            if (imageChangedFlags[i]) {
                String filename = "" + PIC_TAG_Arr[i];
                path = AppUtils.saveBitmap(beanId + "", filename, bitmaps[i]);
            } else {
                continue;
            }
            if (!filepaths[i].contains("mp4")) {
                filepaths[i] = path;
            }
            imageChangedFlags[i] = false;
        }

    }
    boolean saveSuccess = false;
    /**
     * Copies the presenter's result into a ProveEndTwoBean and stores it on the record with status
     * "C". The record's save flag is only set, never cleared here, and saveSuccess follows goSave.
     */
    private void saveToDb(ProveEndOneBean endOneBean) {
        ProveEndTwoBean endTwoBean = new ProveEndTwoBean();
        endTwoBean.setLiveTotalWeight(endOneBean.getLiveTotalWeight());
        endTwoBean.setForageAmount(endOneBean.getForageAmount());
        endTwoBean.setForageMoney(endOneBean.getForageMoney());
        endTwoBean.setLaxCount(endOneBean.getLaxCount());
        endTwoBean.setImageFiles(endOneBean.getImageFiles());
        endTwoBean.setImageSourceFiles(endOneBean.getImageSourceFiles());
        endTwoBean.setDiePigs(endOneBean.getDiePigs());
        ProveDataBean bean = ProveDataUtil.getData(beanId);
        bean.setStatus("C");
        if (goSave) bean.setSave(true);
        bean.setEndTwoBean(endTwoBean);
        ProveDataUtil.update(beanId, bean);
        if(goSave){
            saveSuccess = true;
    }else {
            saveSuccess = false;
        }
    }


    /**
     * Remembers which slot the next SelectPicEvent belongs to.
     */
    private void showDialog(int tag) {
        mTag = tag;
        selectPicDialog.show();
    }

    /**
     * Handles the event when it comes from this fragment's activity, or from any activity whose
     * class name contains "TakeVideoRecorderActivity". When both hold, the same slot is filled
     * twice with the same values. A filled slot is flagged changed, and both path arrays get the
     * event's source path.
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
     * Opens the panel and fills it from the selected pig; with no selection, the fields keep
     * whatever the caller left in them.
     */
    public void showPigViewInfo() {
        EORR.setVisibility(View.VISIBLE);
        if (pigBean != null) {
            EODate.setText(pigBean.getDate());
            EODeathWeight.setText(pigBean.getWeight());
        }
    }


}
