/*
 * Edits one step of a stored record: three text fields, a set of checked items picked from three
 * tabbed lists, and up to three picture or video slots. The presenter owns the item lists and the
 * checked set, and the fragment mirrors them in two view grids. Picks come back as EventBus
 * SelectPicEvents and are routed to a slot by mTag, which showDialog sets. Saving goes checkData,
 * then saveImages, then presenter.saveInfo, then saveToDb, keyed by beanId through ProveDataUtil.
 * Next then either submits the record and returns home, or opens ProveEditBasisThreeFragment_ with
 * the same beanId.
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

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.event.SelectPicEvent;
import com.cyremex.model.ProveBasisTwoBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.presenter.ProveEditBasisTwoPresenter;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.DialogUtil;
import com.cyremex.utils.DialogUtils;
import com.cyremex.utils.PermissionUtils;
import com.cyremex.utils.ProveDataUtil;
import com.cyremex.utils.Tip;
import com.cyremex.utils.UploadUtils;
import com.cyremex.view.BasisTwoCheckedView;
import com.cyremex.view.BasisTwoView;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.View.ProveEditBasisTwoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_prove_edit_basis_two)
public class ProveEditBasisTwoFragment extends BaseFragment implements ProveEditBasisTwoView {

    /**
     * Set to the latest instance whose views were built, and nothing shown clears it.
     */
    public static ProveEditBasisTwoFragment instance = null;

    @ViewById
    EditText DTTestCount, DTTotal, DTAge;
    @ViewById
    LinearLayout typeLayout;
    @ViewById
    RelativeLayout DTFeed, DTChild, DTMeet;
    @ViewById
    LinearLayout DTType, DTType2, DTForage, DTForage2;
    @ViewById
    ImageView Image1, Image2, Image3, Image11, Image22, Image33;

    @ViewById
    TextView next, back;
    /**
     * Set by the presenter through showSaveSuccess and reset on every resume.
     */
    private boolean save = false;

    private MyAppTitle mMyAppTitle;
    private ProveEditBasisTwoPresenter presenter;
    private List<EditText> editTexts;
    private List<ImageView> imageViews, overlayViews;
    private List<RelativeLayout> layouts;
    private Map<String, BasisTwoView> basisTwoViews;
    private List<String> strings = new ArrayList<>();

    /**
     * Slot i uses tag 21 + i; the tag is both the picker routing key in onEvent and the file name
     * used in saveImages.
     */
    private static final int[] PIC_TAG_Arr = {21, 22, 23};
    private static final int PIC_TAG_BASE = 20;
    private static final int PIC_TAG_1 = 21;
    private static final int PIC_TAG_2 = 22;
    private static final int PIC_TAG_3 = 23;

    /**
     * A value of 0 means there is no record yet, and saveData then assigns the current time in
     * milliseconds.
     */
    private long beanId;
    /**
     * Chooses between updating and creating a record in saveToDb, and turns true after the first
     * create.
     */
    private boolean isSaved;
    /**
     * Stays false unless a stored record has a group name, so a fresh record is submitted directly
     * by next.
     */
    private boolean isHasCompare;
    /**
     * These four arrays are parallel and indexed by slot 0..2, in the same order as imageViews,
     * overlayViews and PIC_TAG_Arr.
     */
    private String[] filepaths = new String[3];
    private String[] fileSourcePaths = new String[3];
    private Bitmap[] bitmaps = new Bitmap[3];
    /**
     * True means the slot's bitmap must be written again on the next saveImages.
     */
    private boolean[] imageChangedFlags = new boolean[3];
    /**
     * Holds the tag of the slot that opened the picker; 0 means no pick is pending, so events are
     * ignored.
     */
    private int mTag;
    private AlertDialog selectPicDialog;

    public ProveEditBasisTwoFragment() {
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_basis_two;
    }

    /**
     * This relies on the presenter built in initView and redraws the checked-item summary from the
     * presenter's current list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-enables next, which is disabled while a submit is in flight.
        next.setEnabled(true);

        save = false;

        showCheckView(presenter.getCheckedViews());
    }

    /**
     * Undoes the presenter binding and the EventBus registration made in initView.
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
     * The order matters: the presenter and initLineView must exist before setViewsWithBean, which
     * uses both, and the final setTab and setViews show tab 0 with any checked items restored.
     */
    @AfterViews
    public void initView() {
        instance = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取Arguments
        Bundle bundle = getArguments();
        // getArguments is dereferenced directly, so the fragment must be started with a Bundle.
        beanId = bundle.getLong("beanId", 0);
        isSaved = bundle.getBoolean("isSaved", false);
        Log.e("AAA", "initView(): " + beanId + " " + isSaved);
        //获得存储权限
        PermissionUtils.verifyStoragePermissions(getActivity());

        presenter = new ProveEditBasisTwoPresenter();
        presenter.bindView(this);
        presenter.onCreate();

        setMyAppTitle();
        initLineView();
        // Stored values are loaded only when a record already exists.
        if (beanId > 0 && isSaved) {
            setViewsWithBean();
        }
        // Built once and reused by showDialog for every slot.
        selectPicDialog = DialogUtil.selectPicDialog(getActivity());

        setTab(0);
        typeLayout.setVisibility(View.VISIBLE);
        setViews(presenter.getViewsData(0), presenter.getCheckedViews());
    }

    /**
     * The list order fixes the slot index used by every parallel array, and the editTexts order
     * fixes the order of the values in strings.
     */
    private void initLineView() {
        editTexts = new ArrayList<>();
        editTexts.add(DTTestCount);
        editTexts.add(DTTotal);
        editTexts.add(DTAge);

        imageViews = new ArrayList<>();
        imageViews.add(Image1);
        imageViews.add(Image2);
        imageViews.add(Image3);

        overlayViews = new ArrayList<>();
        overlayViews.add(Image11);
        overlayViews.add(Image22);
        overlayViews.add(Image33);

        layouts = new ArrayList<>();
        layouts.add(DTFeed);
        layouts.add(DTChild);
        layouts.add(DTMeet);
    }

    /**
     * With no bitmap in the slot this opens the picker; otherwise it clears the slot and its paths
     * and marks it changed for the next save.
     */
    @Click
    void Image1() {
        int i = 0;
        if (!isImageExist(i)) {
            showDialog(PIC_TAG_Arr[i]);
        } else {
            // Resets the view to the placeholder and hides the overlay before the slot state is
            // cleared.
            Image11();
            bitmaps[i] = null;
            filepaths[i] = "";
            fileSourcePaths[i] = "";
            imageChangedFlags[i] = true;
        }

    }

    @Click
    void Image2() {
        // Slot 1, handled the same way as Image1.
        int i = 1;
        if (!isImageExist(i)) {
            showDialog(PIC_TAG_Arr[i]);
        } else {
            Image22();
            bitmaps[i] = null;
            filepaths[i] = "";
            fileSourcePaths[i] = "";
            imageChangedFlags[i] = true;
        }
    }

    @Click
    void Image3() {
        // Slot 2, handled the same way as Image1.
        int i = 2;
        if (!isImageExist(i)) {
            showDialog(PIC_TAG_Arr[i]);
        } else {
            Image33();
            bitmaps[i] = null;
            filepaths[i] = "";
            fileSourcePaths[i] = "";
            imageChangedFlags[i] = true;
        }
    }

    /**
     * Not click-bound; Image1 calls it to reset slot 0's view.
     */
    void Image11() {
        overlayViews.get(0).setVisibility(View.GONE);
        imageViews.get(0).setImageResource(R.drawable.pull_cover_image);
    }

    void Image22() {
        overlayViews.get(1).setVisibility(View.GONE);
        imageViews.get(1).setImageResource(R.drawable.pull_cover_image);
    }

    void Image33() {
        overlayViews.get(2).setVisibility(View.GONE);
        imageViews.get(2).setImageResource(R.drawable.pull_cover_image);
    }

    /**
     * Switching tabs rebuilds the item grid for list 0, keeping checks from the presenter's shared
     * checked list.
     */
    @Click
    void DTFeed() {
        setTab(0);
        typeLayout.setVisibility(View.VISIBLE);
        setViews(presenter.getViewsData(0), presenter.getCheckedViews());
    }

    @Click
    void DTChild() {
        setTab(1);
        typeLayout.setVisibility(View.VISIBLE);
        setViews(presenter.getViewsData(1), presenter.getCheckedViews());

    }

    @Click
    void DTMeet() {
        setTab(2);
        typeLayout.setVisibility(View.VISIBLE);
        setViews(presenter.getViewsData(2), presenter.getCheckedViews());
    }

    @Click
    void back() {
        getActivity().finish();
    }

    /**
     * Records whether the running save came from the title save button; saveToDb reads it.
     */
    boolean goSave;
    /**
     * Copied from goSave by saveToDb, then read and reset by the title save button.
     */
    boolean saveSuccess = false;

    /**
     * Saves with save=false, so the record is not flagged as saved by the user, and disables next
     * until onFail or onResume turns it back on.
     */
    @Click
    void next() {
        if (checkData()) {
            saveData(false);
            next.setEnabled(false);
            // With no compare group, the stored record is uploaded. On success it is deleted
            // locally, today's date is put under "BASISDATE" as a yyyy-MM-dd string, and home is
            // opened with CLEAR_TOP.
            if (!isHasCompare) {
                UploadUtils.getInstance().submitBasisProve(beanId, getContext(), new UploadUtils.OnSubmitListener() {
                    @Override
                    public void onSuccee(int id) {
                        deleteFromDb(beanId);
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String date = sDateFormat.format(new Date());
                        Hawk.put("BASISDATE", date);
                        Intent intent = new Intent(getContext(), HomeActivity_.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                        next.setEnabled(true);
                    }
                });

            } else {
                // By now saveData has run, so a new record's isSaved is already true and the next
                // step updates that record.
                Bundle bundle = new Bundle();
                bundle.putLong("beanId", beanId);
                bundle.putBoolean("isSaved", isSaved);
                // A pick left unused here must not take a video recorded on step three.
                mTag = 0;
                FragmentHostingActivity.startFragment(getActivity(), ProveEditBasisThreeFragment_.class, bundle);
            }
        }
    }

    /**
     * Right button 2 saves explicitly. The toast appears only when saveToDb ran with goSave true,
     * so a save that fails checkData shows nothing. The left button asks for confirmation before
     * going home.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证[初重]");

        mMyAppTitle.setRightButton2TitleOrImage(true, "保存", 0);
        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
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
     * The stored record and its first-step bean are dereferenced without checks, so both must
     * exist for beanId.
     */
    private void setViewsWithBean() {
        ProveDataBean proveDataBean = ProveDataUtil.getData(beanId);
        ProveBasisTwoBean bean = proveDataBean.getBasisTwoBean();
        setTab(0);
        setViews(presenter.getViewsData(0), presenter.getCheckedViews());

        // An empty group name means there is no compare step, so the button reads 提交 and next
        // submits.
        if (TextUtils.isEmpty(proveDataBean.getBasisOneBean().getGroupName())) {
            isHasCompare = false;
            next.setText("提交");
        } else {
            isHasCompare = true;
        }

        if (bean != null) {
            DTTestCount.setText("" + bean.getTestCount());
            DTTotal.setText("" + bean.getTotalInitialWeight());
            DTAge.setText("" + bean.getAgeOfDay());

            // The items are stored comma-joined as checkData builds them; for example "a,b"
            // becomes the checked list [a, b].
            String forage = bean.getForage();
            if (!TextUtils.isEmpty(forage)) {
                String[] arr = forage.split(",");
                if (arr != null && arr.length > 0) {
                    List<String> list = new ArrayList<>();
                    Collections.addAll(list, arr);

                    if (list != null && list.size() > 0) {
                        presenter.setCheckedViews(list);
                    }
                }
            }

            // The loop reads three entries from the stored array. A path containing ".mp4" shows
            // the default video image and leaves bitmaps[i] null, so that slot counts as empty for
            // isImageExist and checkImages.
            filepaths = bean.getImageFiles();
            for (int i = 0; i < 3; i++) {
                if (filepaths[i] != null && !filepaths[i].equals("")) {
                    if (filepaths[i].contains(".mp4")) {
                        imageViews.get(i).setImageResource(R.drawable.video_default);
                    } else {
                        bitmaps[i] = BitmapFactory.decodeFile(filepaths[i]);
                        imageViews.get(i).setImageBitmap(bitmaps[i]);
                    }
                    overlayViews.get(i).setVisibility(View.VISIBLE);
                }
            }
            // Source paths are replaced only when stored; otherwise the array of nulls is kept.
            if (bean.getImageSourceFiles() != null) {
                fileSourcePaths = bean.getImageSourceFiles();
            }
        }
    }

    /**
     * Index 0..2 follows the layouts order, and only the chosen tab is highlighted.
     */
    private void setTab(int index) {
        Log.e("AAA", "setTab(): index = " + index);
        for (int i = 0; i < layouts.size(); i++) {
            if (i == index) {
                layouts.get(i).setBackgroundResource(R.drawable.prove_edit_basis_two);
            } else {
                layouts.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    /**
     * Rebuilds the grid. The first six items go in DTType and the rest in DTType2, so 8 items
     * split 6 + 2. The map lets notifyChangeView find an item by its text; with duplicate texts,
     * the last view wins.
     */
    private void setViews(List<String> viewsData, List<String> checkedViews) {
        basisTwoViews = new HashMap<>();

        DTType.removeAllViews();
        DTType2.removeAllViews();
        for (int i = 0; i < viewsData.size(); i++) {
            BasisTwoView basisTwoView = new BasisTwoView(getContext());
            basisTwoView.setText(viewsData.get(i));
            if (checkedViews.contains(viewsData.get(i))) {
                basisTwoView.setChecked(true);
            } else {
                basisTwoView.setChecked(false);
            }

            if (i < 6) {
                DTType.addView(basisTwoView);
            } else {
                DTType2.addView(basisTwoView);
            }
            basisTwoViews.put(viewsData.get(i), basisTwoView);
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

    /**
     * Only items on the current tab are in the map, and setChecked runs only when the state
     * differs.
     */
    @Override
    public void notifyChangeView(boolean isChecked, String str) {
        if (basisTwoViews.containsKey(str)) {
            if (isChecked != basisTwoViews.get(str).isChecked()) {
                basisTwoViews.get(str).setChecked(isChecked);
            }
        }
    }

    @Override
    public void showCheckView(List<String> checkedViewData) {
        DTForage.removeAllViews();
        DTForage2.removeAllViews();
        // At most 16 items are shown. The first 8 go in DTForage and the rest in DTForage2, so 11
        // items split 8 + 3.
        int size = checkedViewData.size() >= 16 ? 16 : checkedViewData.size();
        for (int i = 0; i < size; i++) {
            BasisTwoCheckedView basisTwoCheckedView = new BasisTwoCheckedView(getContext());
            basisTwoCheckedView.setText(checkedViewData.get(i));
            if (size > 8 && i >= 8) {
                DTForage2.addView(basisTwoCheckedView);
            } else {
                DTForage.addView(basisTwoCheckedView);
            }
        }
    }

    /**
     * Builds strings as the three field texts in editTexts order plus the comma-joined checked
     * items, for example ["3","12.5","20","a,b"]. A null text or an empty checked list stops the
     * save.
     */
    private boolean checkData() {
        strings.clear();
        for (int i = 0; i < editTexts.size(); i++) {
            String s = AppUtils.getTextString(getContext(), editTexts.get(i));
            if (s == null) {
                strings.clear();
                return false;
            }
            strings.add(s);
        }

        List<String> tempList = presenter.getCheckedViews();
        StringBuilder sb = new StringBuilder();
        for (String a : tempList) {
            sb.append(",").append(a);
        }
        if (sb.length() > 0) {
            strings.add(sb.substring(1));
        } else {
            Toast.makeText(getContext(), "所有信息全部填写才能保存", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Passes when any one slot holds a bitmap.
        return checkImages();
    }

    private void saveData(boolean save) {
        if (checkData()) {

            if (beanId <= 0) beanId = System.currentTimeMillis();

            goSave = save;

            // Images are written first, so filepaths holds the written paths when saveInfo builds
            // the bean.
            saveImages();
            ProveBasisTwoBean basisTwoBean = presenter.saveInfo(strings, filepaths, fileSourcePaths);
            saveToDb(basisTwoBean);

            Log.e("AAA", "saveData()");
        }
    }

    private boolean isImageExist(int index) {
        return bitmaps[index] != null;
    }

    private boolean checkImages() {
        if (!isImageExist(0) && !isImageExist(1) && !isImageExist(2)) {
            Tip.showShort("请选择三张图片");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each changed slot's bitmap is written under folder beanId with its tag as the name, so slot
     * 0 is saved as "21". filepaths[i] must be non-null here, and a path containing "mp4" is kept
     * unchanged.
     */
    private void saveImages() {
        for (int i = 0; i < 3; i++) {
            if (imageChangedFlags[i]) {
                String filename = PIC_TAG_Arr[i] + "";
                String filepath = AppUtils.saveBitmap(beanId + "", filename, bitmaps[i]);
                if (!filepaths[i].contains("mp4")) {
                    filepaths[i] = filepath;
                }
                imageChangedFlags[i] = false;
            }
        }
    }

    /**
     * Every save sets status "A". The save flag is only ever set to true here, never cleared.
     */
    private void saveToDb(ProveBasisTwoBean basisTwoBean) {
        Log.e("AAA", "saveToDb(): isSaved = " + isSaved);
        if (isSaved) {
            ProveDataBean proveDataBean = ProveDataUtil.getData(beanId);
            proveDataBean.setStatus("A");
            if (goSave) proveDataBean.setSave(true);
            proveDataBean.setBasisTwoBean(basisTwoBean);
            ProveDataUtil.update(beanId, proveDataBean);
        } else {
            ProveDataBean proveDataBean = new ProveDataBean();
            proveDataBean.setId(beanId);
            proveDataBean.setStatus("A");
            if (goSave) proveDataBean.setSave(true);
            proveDataBean.setBasisTwoBean(basisTwoBean);
            ProveDataUtil.save(beanId, proveDataBean);
            isSaved = true;
        }
        saveSuccess = goSave;
    }

    /**
     * Remembers which slot asked, so onEvent knows where to put the result.
     */
    private void showDialog(int tag) {
        mTag = tag;
        selectPicDialog.show();
    }

    /**
     * Two branches handle a pick from this host activity and a video from the recorder activity.
     * Each maps mTag 21..23 to slot 0..2 and sets both paths to the event's source path;
     * saveImages may later replace filepaths[i].
     */
    @Subscribe
    public void onEvent(SelectPicEvent event) {
        Log.e("AAA", "onEvent(): mTag = " + mTag);
        if (event.getActivity() == getActivity()) {
            int i = -1;
            switch (mTag) {
                case PIC_TAG_1:
                    i = 0;
                    break;
                case PIC_TAG_2:
                    i = 1;
                    break;
                case PIC_TAG_3:
                    i = 2;
                    break;
                default:
                    break;
            }
            if (i > -1) {
                imageChangedFlags[i] = true;

                bitmaps[i] = event.getBitmap();
                imageViews.get(i).setImageBitmap(event.getBitmap());
                overlayViews.get(i).setVisibility(View.VISIBLE);
                overlayViews.get(i).bringToFront();

                filepaths[i] = event.getSourcePath();
                fileSourcePaths[i] = event.getSourcePath();
            }
        }
        if (event.getActivity().getClass().getName().contains("TakeVideoRecorderActivity")) {
            int i = -1;
            switch (mTag) {
                case PIC_TAG_1:
                    i = 0;
                    break;
                case PIC_TAG_2:
                    i = 1;
                    break;
                case PIC_TAG_3:
                    i = 2;
                    break;
                default:
                    break;
            }
            if (i > -1) {
                imageChangedFlags[i] = true;

                bitmaps[i] = event.getBitmap();
                imageViews.get(i).setImageBitmap(event.getBitmap());
                overlayViews.get(i).setVisibility(View.VISIBLE);

                filepaths[i] = event.getSourcePath();
                fileSourcePaths[i] = event.getSourcePath();
            }
        }
        // The pick is used up, so a later video recorded for another screen does not land here.
        mTag = 0;
    }

    /**
     * Deletes the record for the current beanId if one is stored.
     */
    private void deleteFromDb(long beanId) {
        ProveDataBean proveDataBean = ProveDataUtil.getData(this.beanId);
        if (proveDataBean != null) {
            ProveDataUtil.delete(this.beanId);
        }
    }

}
