/*
 * Runs the first page of a multi-page form: nine text fields, an optional comparison-group name
 * behind a checkbox, and three picture slots. initView binds the presenter, registers for EventBus
 * and, for a record already stored, fills the views from it. Tapping an empty slot stores a
 * pending tag and shows a picker dialog, and onEvent puts the returned bitmap and path into the
 * slot that tag names. saveData validates through checkData, writes changed bitmaps in saveImages,
 * has the presenter build the bean and stores it under beanId. next saves the same way and then
 * opens the second page with beanId and isSaved.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.event.SelectPicEvent;
import com.cyremex.model.ProveBasisOneBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.presenter.ProveEditBasisPresenter;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.DialogUtil;
import com.cyremex.utils.PermissionUtils;
import com.cyremex.utils.ProveDataUtil;
import com.cyremex.utils.Tip;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.View.ProveEditBasisView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_prove_edit_basis)
public class ProveEditBasisFragment extends BaseFragment implements ProveEditBasisView {

    /**
     * Slot index i maps to PIC_TAG_Arr[i], giving tags 11, 12 and 13; onEvent maps a tag back to
     * its index, and an mTag of 0 means no pick is pending.
     */
    private static final int PIC_TAG_BASE = 10;
    private static final int PIC_TAG_1 = PIC_TAG_BASE + 1;
    private static final int PIC_TAG_2 = PIC_TAG_BASE + 2;
    private static final int PIC_TAG_3 = PIC_TAG_BASE + 3;
    /**
     * The tag also becomes the type string in saved image names, so slot 1 is written with type
     * "12".
     */
    private static final int[] PIC_TAG_Arr = {PIC_TAG_1, PIC_TAG_2, PIC_TAG_3};

    /**
     * Static, so all instances share it; showSaveSuccess sets it and each onResume clears it.
     */
    private static boolean save = false;
    public static ProveEditBasisFragment instance;

    @ViewById
    ImageView Image11;

    @ViewById
    EditText DOSowNum;

    @ViewById
    EditText DOPigletNum;

    @ViewById
    EditText DOType;

    @ViewById
    EditText DOPregnancyPigNum;

    @ViewById
    CheckBox DOCheckBox;

    @ViewById
    EditText DOMeetPigNum;

    @ViewById
    ImageView Image1;

    @ViewById
    EditText DOAddress;

    @ViewById
    ImageView Image22;

    @ViewById
    EditText DOPhone;

    @ViewById
    EditText DODirectorName;

    @ViewById
    ImageView Image2;

    @ViewById
    EditText DOCheckBoxName;

    @ViewById
    ImageView Image3;

    @ViewById
    ImageView Image33;

    @ViewById
    EditText DOName;

    /**
     * The presenter is created and bound in initView and unbound in onDestroyView.
     */
    private ProveEditBasisPresenter presenter;
    /**
     * Holds the validated text values in editTexts order; checkData fills it and
     * presenter.saveInfo consumes it.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * One path per slot: null or "" means empty, and a path containing ".mp4" marks a video.
     */
    private String[] filepaths = new String[3];
    /**
     * A non-null entry is what counts as a filled slot for isImageExist and checkImages.
     */
    private Bitmap[] bitmaps = new Bitmap[3];
    /**
     * True when saveImages must write the slot's bitmap to disk on the next save.
     */
    private boolean[] imageChangedFlags = new boolean[3];
    private MyAppTitle mMyAppTitle;
    private List<EditText> editTexts;
    private List<ImageView> imageViews;
    private List<ImageView> overlayViews;
    private AlertDialog selectPicDialog;
    /**
     * Tag of the slot whose pick is pending; 0 when none is.
     */
    private int mTag;
    /**
     * Key of the stored record; 0 means none yet, and the first save assigns the current time in
     * milliseconds.
     */
    private long beanId;
    /**
     * Chooses between updating an existing record and creating a new one in saveToDb.
     */
    private boolean isSaved;
    List<String> moreList = new ArrayList<>();

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_edit_basis;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared save flag each time the fragment returns to the foreground.
        save = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unBindView();
        // Unregistering here stops picker events from reaching a fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @AfterViews
    public void initView() {
        // The newest step-one fragment is stored, so step three finishes this proof's screen.
        instance = this;

        // EventBus rejects a second registration of the same subscriber, so the check guards a
        // repeated initView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The arguments must be present; missing keys default to a new, unsaved record.
        Bundle bundle = getArguments();
        beanId = bundle.getLong("beanId", 0);
        isSaved = bundle.getBoolean("isSaved", false);

        Log.e("AAA", "initView(): " + beanId + " " + isSaved);

        // Storage access is requested up front, since stored images are decoded from files and new
        // ones are written to files.
        PermissionUtils.verifyStoragePermissions(getActivity());
        presenter = new ProveEditBasisPresenter();
        presenter.bindView(this);
        presenter.onCreate();
        setMyAppTitle();
        initLineView();
        // Only a record that was already saved has data to load.
        if (beanId > 0 && isSaved) {
            setViewsWithBean();
        }

        // The dialog is built once and reused by each showDialog call.
        selectPicDialog = DialogUtil.selectPicDialog(getActivity());
        DOCheckBoxName.addTextChangedListener(mTextWatcher);
        // While the checkbox is unchecked, the group-name field gives up focus and the keyboard is
        // hidden. This needs a current focus view in the activity.
        DOCheckBoxName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (!DOCheckBox.isChecked()) {
                        DOCheckBoxName.setFocusable(false);
                        DOCheckBoxName.setFocusableInTouchMode(false);
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        DOCheckBoxName.setFocusable(true);
                        DOCheckBoxName.setFocusableInTouchMode(true);
                    }
                }
            }
        });
        // Unchecking clears the group name and restores the hint, so an old name is not saved with
        // an unchecked box.
        DOCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    DOCheckBoxName.setFocusable(true);
                    DOCheckBoxName.setFocusableInTouchMode(true);
                } else {
                    DOCheckBoxName.setText("");
                    DOCheckBoxName.setHint("输入对比组名称");
                    DOCheckBoxName.setFocusable(false);
                    DOCheckBoxName.setFocusableInTouchMode(false);
                }
            }
        });
    }

    /**
     * The order of editTexts sets the order of strings passed to the presenter; indices 4 to 7 are
     * the four count fields, and checkData may append the group name as index 9.
     */
    private void initLineView() {

        editTexts = new ArrayList<>();
        editTexts.add(DOName);
        editTexts.add(DODirectorName);
        editTexts.add(DOPhone);
        editTexts.add(DOAddress);
        editTexts.add(DOSowNum);
        editTexts.add(DOPigletNum);
        editTexts.add(DOPregnancyPigNum);
        editTexts.add(DOMeetPigNum);
        editTexts.add(DOType);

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
     * Tapping an empty slot opens the picker for it; tapping a filled slot clears it.
     */
    @Click
    void Image1() {
        int i = 0;
        if (!isImageExist(i)) {
            showDialog(PIC_TAG_Arr[i]);
        } else {
            Image11();
            // The bitmap and path are cleared, and the flag marks the slot for saveImages.
            bitmaps[i] = null;
            filepaths[i] = "";
            imageChangedFlags[i] = true;
        }
    }

    @Click
    void Image2() {
        int i = 1;
        if (!isImageExist(i)) {
            showDialog(PIC_TAG_Arr[i]);
        } else {
            Image22();
            bitmaps[i] = null;
            filepaths[i] = "";
            imageChangedFlags[i] = true;
        }
    }

    @Click
    void Image3() {
        int i = 2;
        if (!isImageExist(i)) {
            showDialog(PIC_TAG_Arr[i]);
        } else {
            Image33();
            bitmaps[i] = null;
            filepaths[i] = "";
            imageChangedFlags[i] = true;
        }
    }

    /**
     * Resets slot 0's view: hides its overlay and shows the placeholder image.
     */
    void Image11() {
        overlayViews.get(0).setVisibility(View.GONE);
        imageViews.get(0).setImageResource(R.drawable.pull_cover_image);
    }

    /**
     * Resets slot 1's view in the same way as Image11 does for slot 0.
     */
    void Image22() {
        overlayViews.get(1).setVisibility(View.GONE);
        imageViews.get(1).setImageResource(R.drawable.pull_cover_image);
    }

    /**
     * Resets slot 2's view in the same way as Image11 does for slot 0.
     */
    void Image33() {
        overlayViews.get(2).setVisibility(View.GONE);
        imageViews.get(2).setImageResource(R.drawable.pull_cover_image);
    }

    @Click
    void next() {
        // The first slot must hold a picture, not nothing and not a video.
        if (filepaths[0] == null) {
            Toast.makeText(getActivity().getApplicationContext(), "请在第一图片框选择一张图片", Toast.LENGTH_SHORT).show();
            return;
        } else if (filepaths[0].equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "请在第一图片框选择一张图片", Toast.LENGTH_SHORT).show();
            return;
        } else if (filepaths[0].contains(".mp4")) {
            Toast.makeText(getActivity().getApplicationContext(), "请在第一图片框选择一张图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // saveData runs checkData again, so strings is rebuilt from the current field values.
        if (checkData()) {
            saveData();
            Bundle bundle = new Bundle();
            bundle.putLong("beanId", beanId);
            bundle.putBoolean("isSaved", isSaved);
            // saveData may have just assigned beanId and set isSaved, so the next page edits the
            // same record. A pick left unused here must not take a video recorded on a later page.
            mTag = 0;
            FragmentHostingActivity.startFragment(getActivity(), ProveEditBasisTwoFragment_.class, bundle);
        }
    }

    /**
     * The right title button saves without leaving the page; the left one finishes the hosting
     * activity.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证[初重]");
        mMyAppTitle.setRightButtonTitleOrImage(true, "", -1);
        mMyAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                saveData();
            }
        });
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void setViewsWithBean() {
        // getData must return a record for beanId; a record without step-one data leaves the
        // fields empty.
        ProveDataBean proveDataBean = ProveDataUtil.getData(beanId);
        ProveBasisOneBean basisOneBean = proveDataBean.getBasisOneBean();

        if (basisOneBean == null) return;

        DOName.setText(basisOneBean.getPigFarmName());
        DODirectorName.setText(basisOneBean.getPigFarmMaster());
        DOPhone.setText(basisOneBean.getPhone());
        DOAddress.setText(basisOneBean.getAddress());
        // Counts are turned into text by string concatenation, so a count of 12 shows as "12".
        DOSowNum.setText(basisOneBean.getSowCount() + "");
        DOPigletNum.setText(basisOneBean.getPigletCount() + "");
        DOPregnancyPigNum.setText(basisOneBean.getChildCount() + "");
        DOMeetPigNum.setText(basisOneBean.getFattenCount() + "");
        DOType.setText(basisOneBean.getVariety());
        if (basisOneBean.getGroupName() != null && !"".equals(basisOneBean.getGroupName())) {
            DOCheckBox.setChecked(true);
            DOCheckBoxName.setText(basisOneBean.getGroupName());
        } else {
            DOCheckBox.setChecked(false);
        }


        // The bean's array replaces filepaths, so it must have at least three entries.
        filepaths = basisOneBean.getImageFiles();
        for (int i = 0; i < 3; i++) {
            if (filepaths[i] != null && !filepaths[i].equals("")) {
                // A video slot gets only a default icon and no bitmap. isImageExist therefore
                // reports it empty, and tapping it opens the picker.
                if (filepaths[i].contains(".mp4")) {
                    imageViews.get(i).setImageResource(R.drawable.video_default);
                } else {
                    // If a file cannot be decoded, the bitmap stays null and the slot also counts
                    // as empty.
                    bitmaps[i] = BitmapFactory.decodeFile(filepaths[i]);
                    imageViews.get(i).setImageBitmap(bitmaps[i]);
                }
                overlayViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showImage(int tag, Bitmap bitmap) {
        imageViews.get(tag).setImageBitmap(bitmap);
        overlayViews.get(tag).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaveSuccess() {
        save = true;
    }

    private boolean checkData() {
        strings.clear();

        // The contains checks keep the group-name field in the list at most once across repeated
        // calls.
        if (DOCheckBox.isChecked()) {
            if (!editTexts.contains(DOCheckBoxName)) {
                editTexts.add(DOCheckBoxName);
            }
        } else {
            if (editTexts.contains(DOCheckBoxName)) {
                editTexts.remove(DOCheckBoxName);
            }
        }

        for (int i = 0; i < editTexts.size(); i++) {
            String s;
            // Indices 4 to 7 are the sow, piglet, pregnancy and meet count fields, read with the
            // extra true argument.
            if (i == 4 || i == 5 || i == 6 || i == 7) {
                s = AppUtils.getTextString(getContext(), editTexts.get(i), true);
            } else {
                s = AppUtils.getTextString(getContext(), editTexts.get(i));
            }
            // A null value marks a failed field; the partial list is dropped and validation stops
            // at that field.
            if (s == null) {
                strings.clear();
                return false;
            }
            strings.add(s);
        }
        // Image presence is checked first, then the phone number.
        if (!checkImages()) {
            return false;
        } else {
            String phone = DOPhone.getText().toString().trim();
            if (!AppUtils.checkMobileNumber(phone)) {
                Toast.makeText(getContext(), "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
    }

    private static void test() {
    }

    private void saveData() {
        if (filepaths[0] == null) {
            Toast.makeText(getActivity().getApplicationContext(), "请在第一图片框选择一张图片", Toast.LENGTH_SHORT).show();
            return;
        } else if (filepaths[0].equals("")) {
            Toast.makeText(getActivity().getApplicationContext(), "请在第一图片框选择一张图片", Toast.LENGTH_SHORT).show();
            return;
        } else if (filepaths[0].contains(".mp4")) {
            Toast.makeText(getActivity().getApplicationContext(), "请在第一图片框选择一张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkData()) {
            // A new record takes the current time as its id, so a beanId of 0 becomes, for
            // example, 1700000000000.
            if (beanId <= 0) {
                beanId = System.currentTimeMillis();
            }
            // Images are written before saveInfo runs, so the bean is built from the saved file
            // paths.
            saveImages();
            ProveBasisOneBean basisOneBean = presenter.saveInfo(strings, filepaths);
            saveToDb(basisOneBean);
            Log.e("AAA", "saveData()");
        }
    }

    private boolean isImageExist(int tag) {
        if (bitmaps[tag] != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes when any one of the three slots holds a bitmap.
     */
    private boolean checkImages() {
        if (!isImageExist(0) && !isImageExist(1) && !isImageExist(2)) {
            Tip.showShort("请选择三张图片");
            return false;
        }
        return true;
    }

    private void saveImages() {
        // For example, if slot 1 changed and beanId is 1700000000000, saveBitmap is called with
        // "1700000000000" and "12".
        for (int i = 0; i < 3; i++) {
            if (imageChangedFlags[i]) {
                String picId = beanId + "";
                String type = PIC_TAG_Arr[i] + "";
                String filepath = AppUtils.saveBitmap(picId, type, bitmaps[i]);
                // A video slot keeps its source path, and the written file is not used for it; a
                // cleared slot's "" is replaced by what saveBitmap returns.
                if (!filepaths[i].contains("mp4")) {
                    filepaths[i] = filepath;
                }
                // Clearing the flag stops the next save from writing the same bitmap again.
                imageChangedFlags[i] = false;
            }
        }
    }

    private void saveToDb(ProveBasisOneBean basisOneBean) {
        // An existing record is loaded, has its step-one data replaced and is marked "A". A new
        // record gets its id and three timestamps before it is saved.
        if (isSaved) {
            ProveDataBean proveDataBean = ProveDataUtil.getData(beanId);
            proveDataBean.setStatus("A");
            proveDataBean.setBasisOneBean(basisOneBean);
            ProveDataUtil.update(beanId, proveDataBean);
        } else {
            ProveDataBean proveDataBean = new ProveDataBean();
            proveDataBean.setId(beanId);
            proveDataBean.setTimestamp(System.currentTimeMillis());
            proveDataBean.setDate(System.currentTimeMillis());
            proveDataBean.setStartDate(System.currentTimeMillis());
            proveDataBean.setBasisOneBean(basisOneBean);
            proveDataBean.setStatus("A");
            ProveDataUtil.save(beanId, proveDataBean);
            // Later saves from this page then update the record instead of creating another.
            isSaved = true;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // When the box is unchecked, the character just before the cursor is deleted again.
            // Typing "a" into the empty field gives a selection of 1, so index 0 is removed.
            int sIndex = DOCheckBoxName.getSelectionStart() - 1;
            if (sIndex >= 0 && !DOCheckBox.isChecked()) {
                Toast.makeText(getActivity().getApplicationContext(), "请勾选对比组", Toast.LENGTH_SHORT).show();
                Editable text = DOCheckBoxName.getText();
                // The deletion fires this watcher again, but the cursor is then at 0, sIndex is -1
                // and nothing more is removed.
                text.delete(sIndex, sIndex + 1);
            }
        }
    };

    private void showDialog(int tag) {
        // The tag must be stored before the dialog opens so that onEvent knows which slot to fill.
        mTag = tag;
        selectPicDialog.show();
    }

    @Subscribe
    public void onEvent(SelectPicEvent event) {
        // An event from this fragment's own activity fills the slot named by mTag; with mTag 0,
        // index stays -1 and the event is ignored.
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
            }

            if (index > -1) {
                imageChangedFlags[index] = true;
                bitmaps[index] = event.getBitmap();
                imageViews.get(index).setImageBitmap(event.getBitmap());
                overlayViews.get(index).setVisibility(View.VISIBLE);
                filepaths[index] = event.getSourcePath();
            }
        }

        // Events from a video recorder activity are accepted too, even though it is a different
        // activity, provided a pick is still pending.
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
            }

            if (index > -1) {
                imageChangedFlags[index] = true;
                bitmaps[index] = event.getBitmap();
                imageViews.get(index).setImageBitmap(event.getBitmap());
                overlayViews.get(index).setVisibility(View.VISIBLE);
                filepaths[index] = event.getSourcePath();
            }
        }
        // The pick is used up, so a later video recorded for another screen does not land here.
        mTag = 0;
    }
}
