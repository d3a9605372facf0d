/*
 * Shows one proof report. initView reads the arguments, sets up the hosting activity's title bar,
 * shows the sign, save and finish controls only for a local draft, and calls initData with the
 * server id. initData fetches the detail off the main thread and, while the fragment is still
 * added, passes it to updateData2Group. That fills the farm header and up to four thumbnails, then
 * onShowTestResult fills the test-group figures and, when a comparison group is named, the
 * comparison figures and extra income. The click handlers share beanId and dataBean, and
 * fpdWatchMore does nothing until dataBean is set.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garbenia.retrofitrxcache.RxCacheResult;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.activity.HomeActivity_;
import com.cyremex.activity.ImagePagerActivity;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.model.ProveDataBean;
import com.cyremex.model.ProveDetailBean;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.DateUtils;
import com.cyremex.utils.ProveDataUtil;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.WritePadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.cyremex.activity.ProveNewDetialActivity.getFloatTwo;
import static com.cyremex.activity.ProveNewDetialActivity.getFloatTwoOrigin;

/**
 * 实证报告, hosted in FragmentHostingActivity. Opened from the search results with "proveId", or
 * after a final submit with the local draft's "beanId" and the entered "todayPrice". Both show the
 * server detail (the draft by its server id) with the figures of ProveNewDetialActivity; only the
 * draft gets the bar to sign, retitle, save and finish.
 */
@EFragment(R.layout.fragment_prove_detail)
public class ProveDetailFragment extends BaseFragment {
    /**
     * AndroidAnnotations binds each field to the view whose id equals its name, so all of them are
     * null until the view exists.
     */
    @ViewById
    TextView dayEat, dayEatCompare, dayIncreaseWeight, dayIncreaseWeightCompare, forage, forageCompare,
            feedMeatRatio, feedMeatRatioCompare, dieRate, dieRateCompare, dieCount, dieCountCompare,
            diarrheaCount, diarrheaCountCompare, testTotalDay, testTotalDayCompare, startEndAge, startEndAgeCompare,
            startEndDate, startEndDateCompare, eachPigInreateWeight, eachPigInreateWeightCompare,
            totalDayEat, totalDayEatCompare, price, priceCompare, avgStartWeight, avgStartWeightCompare,
            avgEndWeight, avgEndWeightCompare, makeMeatCost, makeMeatCostCompare, pigCountCompare,
            sowCount, piglet, child, fatten, variety, pigFarmMaster, getMoreMoney, tvComparisonName,
            privetime, signUnfinishStartEndDate, tv_details_pig_name, tv_details_pig_address, tv_details_pig_mobile;
    @ViewById
    EditText fpd1Title;
    @ViewById
    ImageView iv_details_pigframe_img, fpd1Image1, fpd1Image2, fpd1Image3, fpd1Image4, sign, unsign, ivEdit;
    @ViewById
    LinearLayout rlSignUnfinish, oritenCompareLl, getMoreMoneyll, anaCompareLl, conditionCompareLl;
    @ViewById
    RelativeLayout rlProveDetailCommit, rlSignFinish;
    TextView pigCount;

    private MyAppTitle mMyAppTitle;
    /**
     * Server id passed from the search results; it stays 0 when the argument is absent.
     */
    private int proveId;
    /**
     * Local draft id; a value above 0 marks the report as a draft and keys its stored data, its
     * signature file and its removal.
     */
    private long beanId;
    /**
     * Price typed at the final submit, or null when it was not passed, in which case the server's
     * pig price is used.
     */
    private String todayPrice;
    /**
     * Set when the detail arrives; fpdWatchMore returns early while it is still null.
     */
    private ProveDetailBean.DataBean dataBean;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_prove_detail;
    }

    @AfterViews
    public void initView() {
        Bundle bundle = getArguments();
        // Both ids default to 0 when missing, so without a positive beanId the report takes the
        // non-draft path.
        proveId = bundle.getInt("proveId", 0);
        beanId = bundle.getLong("beanId", 0);
        todayPrice = bundle.getString("todayPrice");
        // pigCount has no @ViewById, so it is bound by hand, as in ProveNewDetialActivity.
        pigCount = (TextView) getView().findViewById(R.id.pigCount);
        setMyAppTitle();
        // The title stays read-only until ivEdit enables it.
        fpd1Title.setEnabled(false);
        // For a draft, the commit bar, unsigned block and edit icon are shown and the signed block
        // is hidden; otherwise the reverse.
        boolean isDraft = beanId > 0;
        rlProveDetailCommit.setVisibility(isDraft ? View.VISIBLE : View.GONE);
        rlSignUnfinish.setVisibility(isDraft ? View.VISIBLE : View.GONE);
        rlSignFinish.setVisibility(isDraft ? View.GONE : View.VISIBLE);
        ivEdit.setVisibility(isDraft ? View.VISIBLE : View.GONE);
        if (isDraft) {
            // A draft is looked up locally by beanId, and the server id stored on it is what the
            // detail request uses.
            initData(ProveDataUtil.getData(beanId).getServerId());
        } else {
            initData(proveId);
        }
    }

    private void setMyAppTitle() {
        // The host must be a FragmentHostingActivity; any other host makes this cast throw
        // ClassCastException.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, false, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("实证报告");
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Back closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });
    }

    private void initData(long id) {
        Map<String, Object> proveDetailMap = new HashMap<String, Object>();
        proveDetailMap.put("id", id);
        // The request is subscribed on the io scheduler, and its notifications are moved to the
        // main thread before reaching APISubscriber, so the callback can touch views.
        Api.getRetrofit(proveDetailMap, "YOUR_PROVE_DETAIL_API_KEY").create(Api.GetProveDetail.class)
                .getProveDetail(proveDetailMap)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .<RxCacheResult<ProveDetailBean>>dematerialize()
                .subscribe(new APISubscriber<ProveDetailBean>(getContext(), new APICallback<ProveDetailBean>() {
                    @Override
                    protected void onOk(Context context, ProveDetailBean result) {
                        super.onOk(context, result);
                        // The response can arrive after the fragment is removed; views are filled
                        // only while it is still added.
                        if (isAdded()) {
                            updateData2Group(result.getData());
                        }
                    }
                }));
    }

    private void updateData2Group(ProveDetailBean.DataBean dataBean) {
        // Kept for fpdWatchMore, which builds its gallery from it.
        this.dataBean = dataBean;
        fpd1Title.setText(dataBean.getTitle());
        // Up to four thumbnails, videos left out: farm images, then initial and final files.
        List<String> list = new ArrayList<>();
        addImages(list, dataBean.getPigFarmImage());
        addImages(list, dataBean.getInitialData().getFiles());
        addImages(list, dataBean.getFinalData().getFiles());
        ImageView[] icons = {fpd1Image1, fpd1Image2, fpd1Image3, fpd1Image4};
        // Slots beyond the number of collected images are made invisible and keep their space in
        // the row; with two images, slots three and four are hidden.
        for (int i = 0; i < icons.length; i++) {
            if (i < list.size()) {
                Glide.with(getContext()).load(list.get(i)).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(icons[i]);
            } else {
                icons[i].setVisibility(View.INVISIBLE);
            }
        }
        Glide.with(getContext()).load(dataBean.getCover()).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(iv_details_pigframe_img);
        tv_details_pig_name.setText(dataBean.getPigFarmName());
        tv_details_pig_address.setText(dataBean.getAddress());
        pigFarmMaster.setText(dataBean.getPigFarmMaster());
        // The phone is masked like in ProveNewDetialActivity: first 3 and last 4 characters kept.
        String phone = dataBean.getPhone();
        int length = phone.length();
        // For an 11-character value such as 01234567890 this keeps 012, adds 11 − 7 = 4 stars and
        // ends with 7890, giving 012****7890; values of seven characters or fewer are shown
        // unchanged.
        if (length > 7) {
            String masked = phone.substring(0, 3);
            for (int i = 0; i < length - 7; i++) {
                masked += "*";
            }
            phone = masked + phone.substring(length - 4);
        }
        tv_details_pig_mobile.setText(phone);
        // Each head count has the unit 头 appended.
        sowCount.setText(dataBean.getSowCount() + "头");
        piglet.setText(dataBean.getPiglet() + "头");
        child.setText(dataBean.getChild() + "头");
        fatten.setText(dataBean.getFatten() + "头");
        variety.setText(dataBean.getVariety());
        String groupName = dataBean.getGroupName();
        if (groupName != null && !"".equals(groupName)) {
            // replace swaps every occurrence of the second character, not only position 1, so
            // "ABCB" becomes "A#C#"; a one-character name is shown as is.
            tvComparisonName.setText(groupName.length() >= 2 ? groupName.replace(groupName.charAt(1), '#') : groupName);
        } else {
            tvComparisonName.setText("- -");
        }
        // Without a stored signature, the sign image is left as the layout sets it.
        if (dataBean.getSign() != null) {
            Glide.with(getContext()).load(dataBean.getSign()).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(sign);
        }
        onShowTestResult(dataBean);
    }

    /**
     * Adds entries from files in order, skipping any that contain ".mp4" and stopping once list
     * holds four; a null files list adds nothing, so earlier calls fill the slots first.
     */
    private static void addImages(List<String> list, List<String> files) {
        if (files != null) {
            for (int i = 0; i < files.size() && list.size() < 4; i++) {
                if (!files.get(i).contains(".mp4")) {
                    list.add(files.get(i));
                }
            }
        }
    }

    /**
     * The figures of ProveNewDetialActivity.onShowTestResult; the price entered at the final submit
     * is used when it was passed.
     */
    private void onShowTestResult(ProveDetailBean.DataBean dataBean) {
        ProveDetailBean.DataBean.InitialDataBean initialBean = dataBean.getInitialData();
        ProveDetailBean.DataBean.FinalDataBean finalBean = dataBean.getFinalData();
        // The parsed double is narrowed to float and then replaces the server price for both
        // groups.
        float pigPrice = todayPrice != null ? (float) AppUtils.parseDouble(todayPrice) : dataBean.getPigPrice();
        String forageStr = "";
        // Each forage name is prefixed with a space, so {"A","B"} shows as " A B"; with no forage
        // array the field keeps its layout text.
        if (initialBean.getTestGroupInfo().getForage() != null) {
            for (int i = 0; i < initialBean.getTestGroupInfo().getForage().length; i++) {
                forageStr += " " + initialBean.getTestGroupInfo().getForage()[i];
            }
            forage.setText(forageStr);
        }
        long beginDate = initialBean.getTestGroupInfo().getInitialDate();
        long endDate = finalBean.getTestGroupInfo().getFinalDate();
        // The timestamp difference is divided by 86,400,000, the milliseconds in a day, and only
        // whole days are kept: a difference of 2,592,000,000 gives 30.
        int testTotalDay = (int) ((endDate - beginDate) / (1000 * 60 * 60 * 24));
        int dieCount = 0;
        float sumWeight = finalBean.getTestGroupInfo().getTotalWeight();
        int testCount = initialBean.getTestGroupInfo().getTestCount();
        float dieSumWeight = 0;
        int dieSumDays = 0;
        // With no death list, dieCount, dieSumWeight and dieSumDays all stay 0.
        if (finalBean.getTestDies() != null) {
            dieCount = finalBean.getTestDies().size();
            for (int i = 0; i < finalBean.getTestDies().size(); i++) {
                dieSumWeight += Float.valueOf(finalBean.getTestDies().get(i).getDieWeight());
                // Each dead pig adds the whole days it lived in the test, counted from beginDate.
                dieSumDays += (int) ((finalBean.getTestDies().get(i).getDieTime() - beginDate) / (1000 * 60 * 60 * 24));
            }
        }
        float startWeight = initialBean.getTestGroupInfo().getTotalInitialWeight();
        int liveCount = testCount - dieCount;
        // Gain adds the dead pigs' weight to the final total and then subtracts the starting
        // total.
        float gain = sumWeight + dieSumWeight - startWeight;
        // The divisor is pig-days: live pigs count the full test, and dead ones count their days
        // until death. With 10 pigs and one dying on day 20 of 30, that is 9 × 30 + 20 = 290, so a
        // gain of 750 gives about 2.59 per day.
        dayIncreaseWeight.setText(getFloatTwoOrigin(gain / (liveCount * testTotalDay + dieSumDays)));
        // Feed per unit of gain; the meat cost below divides the average feed price by the same
        // gain.
        feedMeatRatio.setText(getFloatTwoOrigin(finalBean.getTestGroupInfo().getFeedAmount() / gain));
        float makeMeatCostTest = finalBean.getTestGroupInfo().getAvgFeedPrice() / gain;
        makeMeatCost.setText(getFloatTwoOrigin(makeMeatCostTest));
        // Cast to float first so that 1 death in 10 gives 0.1 rather than integer 0.
        dieRate.setText(getFloatTwo((float) dieCount / testCount));
        diarrheaCount.setText(finalBean.getTestGroupInfo().getLientericCount() + "");
        this.dieCount.setText(dieCount + "");
        // Feed per pig-day, using the same divisor as daily gain; multiplied by testTotalDay it
        // gives the total per pig.
        float dayEatWeight = finalBean.getTestGroupInfo().getFeedAmount() / (liveCount * testTotalDay + dieSumDays);
        totalDayEat.setText(getFloatTwoOrigin(dayEatWeight * testTotalDay));
        dayEat.setText(getFloatTwoOrigin(dayEatWeight));
        price.setText(pigPrice + "");
        pigCount.setText(testCount + "");
        // The start average is taken over every test pig, the end average only over live pigs: 300
        // over 10 gives 30, and 1000 over 9 gives about 111.11.
        float startWeightAvg = startWeight / testCount;
        avgStartWeight.setText(getFloatTwoOrigin(startWeightAvg));
        float endWeightAvg = sumWeight / liveCount;
        avgEndWeight.setText(getFloatTwoOrigin(endWeightAvg));
        eachPigInreateWeight.setText(getFloatTwoOrigin(endWeightAvg - startWeightAvg));
        int ageOfDay = initialBean.getTestGroupInfo().getAgeOfDay();
        // The age range runs from the start age to that age plus the test length, so 60 and 30
        // give "60~90".
        startEndAge.setText(ageOfDay + "~" + (ageOfDay + testTotalDay));
        startEndDate.setText(DateUtils.secondToDate(beginDate) + "~" + DateUtils.secondToDate(endDate));
        this.testTotalDay.setText(testTotalDay + "");
        privetime.setText("实证采集时间:从" + DateUtils.secondToDateB(beginDate) + "至" + DateUtils.secondToDateB(endDate));
        signUnfinishStartEndDate.setText("本实证：初重取证日期为" + DateUtils.secondToDateB(beginDate) + "\n末重取证日期为" + DateUtils.secondToDateB(endDate));

        // The four comparison sections are shown only when a group name is set; otherwise the
        // method stops here and the comparison fields keep their layout text.
        boolean hasCompare = dataBean.getGroupName() != null && !"".equals(dataBean.getGroupName());
        int visibility = hasCompare ? View.VISIBLE : View.GONE;
        anaCompareLl.setVisibility(visibility);
        getMoreMoneyll.setVisibility(visibility);
        oritenCompareLl.setVisibility(visibility);
        conditionCompareLl.setVisibility(visibility);
        if (!hasCompare) {
            return;
        }
        String forageString = "";
        for (int i = 0; i < initialBean.getComparativeGroupInfo().getForage().length; i++) {
            forageString += initialBean.getComparativeGroupInfo().getForage()[i];
        }
        // Comparison forage names are joined with no separator; when longer than 25 characters
        // they are cut to the first 24 plus "...", so 30 characters become 27.
        forageCompare.setText(forageString.length() > 25 ? forageString.substring(0, 24) + "..." : forageString);
        long beginDateCompare = initialBean.getComparativeGroupInfo().getInitialDate();
        // The comparison group's start data comes from getComparativeGroupInfo and its end data
        // from getContrastGroupInfo; the steps below mirror the test group's.
        long endDateCompare = finalBean.getContrastGroupInfo().getFinalDate();
        int testTotalDayCompare = (int) ((endDateCompare - beginDateCompare) / (1000 * 60 * 60 * 24));
        int dieCountCompare = 0;
        float sumWeightCompare = finalBean.getContrastGroupInfo().getTotalWeight();
        int testCountCompare = initialBean.getComparativeGroupInfo().getTestCount();
        float dieSumWeightCompare = 0;
        int dieSumDaysCompare = 0;
        if (finalBean.getComparaDies() != null) {
            dieCountCompare = finalBean.getComparaDies().size();
            for (int i = 0; i < finalBean.getComparaDies().size(); i++) {
                dieSumWeightCompare += Float.valueOf(finalBean.getComparaDies().get(i).getDieWeight());
                dieSumDaysCompare += (int) ((finalBean.getComparaDies().get(i).getDieTime() - beginDateCompare) / (1000 * 60 * 60 * 24));
            }
        }
        float startWeightCompare = initialBean.getComparativeGroupInfo().getTotalInitialWeight();
        int liveCountCompare = testCountCompare - dieCountCompare;
        float gainCompare = sumWeightCompare + dieSumWeightCompare - startWeightCompare;
        dayIncreaseWeightCompare.setText(getFloatTwoOrigin(gainCompare / (liveCountCompare * testTotalDayCompare + dieSumDaysCompare)));
        feedMeatRatioCompare.setText(getFloatTwoOrigin(finalBean.getContrastGroupInfo().getFeedAmount() / gainCompare));
        float makeMeatCostOfCompare = finalBean.getContrastGroupInfo().getAvgFeedPrice() / gainCompare;
        makeMeatCostCompare.setText(getFloatTwoOrigin(makeMeatCostOfCompare));
        dieRateCompare.setText(getFloatTwo((float) dieCountCompare / testCountCompare));
        diarrheaCountCompare.setText(finalBean.getContrastGroupInfo().getLientericCount() + "");
        this.dieCountCompare.setText(dieCountCompare + "");
        float dayEatCompareWeight = finalBean.getContrastGroupInfo().getFeedAmount() / (liveCountCompare * testTotalDayCompare + dieSumDaysCompare);
        totalDayEatCompare.setText(getFloatTwoOrigin(dayEatCompareWeight * testTotalDayCompare));
        dayEatCompare.setText(getFloatTwoOrigin(dayEatCompareWeight));
        // Both groups are priced with the same pigPrice, so the income difference comes only from
        // gain and meat cost.
        priceCompare.setText(pigPrice + "");
        pigCountCompare.setText(testCountCompare + "");
        float startWeightAvgCompare = startWeightCompare / testCountCompare;
        avgStartWeightCompare.setText(getFloatTwoOrigin(startWeightAvgCompare));
        float endWeightAvgCompare = sumWeightCompare / liveCountCompare;
        avgEndWeightCompare.setText(getFloatTwoOrigin(endWeightAvgCompare));
        eachPigInreateWeightCompare.setText(getFloatTwoOrigin(endWeightAvgCompare - startWeightAvgCompare));
        int ageOfDayCompare = initialBean.getComparativeGroupInfo().getAgeOfDay();
        startEndAgeCompare.setText(ageOfDayCompare + "~" + (ageOfDayCompare + testTotalDayCompare));
        startEndDateCompare.setText(DateUtils.secondToDate(beginDateCompare) + "~" + DateUtils.secondToDate(endDateCompare));
        this.testTotalDayCompare.setText(testTotalDayCompare + "");
        // Extra income per pig: each group's gain per pig times (pig price minus its meat cost).
        float costPrice = (endWeightAvg - startWeightAvg) * (pigPrice - makeMeatCostTest)
                - (endWeightAvgCompare - startWeightAvgCompare) * (pigPrice - makeMeatCostOfCompare);
        // For example, a test gain of 70 per pig at price 15 and cost 6 gives 630, and a
        // comparison gain of 65 at cost 7 gives 520, so 110 is shown.
        getMoreMoney.setText(getFloatTwoOrigin(costPrice));
    }

    /**
     * The farm master signs; the dialog saves the picture under beanId and returns its path.
     */
    @Click
    void rlUnsign() {
        new WritePadDialog(getActivity(), new WritePadDialog.DialogListener() {
            @Override
            public void refreshActivity(Object object) {
                // The dialog hands back a file path, which is decoded straight into the unsign
                // image.
                unsign.setImageBitmap(BitmapFactory.decodeFile((String) object));
            }
        }, "" + beanId).show();
    }

    /**
     * Done: needs the signature, then removes the submitted draft and returns to the home screen.
     */
    @Click
    void next() {
        // The signature counts as given only if the file named after beanId exists, which is what
        // rlUnsign's dialog writes.
        if (!new File(AppUtils.getSignImagePath("" + beanId)).exists()) {
            Toast.makeText(getContext(), "请场长签名!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The local draft is removed before leaving, so this report cannot be reopened as a draft.
        ProveDataUtil.delete(beanId);
        Intent intent = new Intent(getContext(), HomeActivity_.class);
        // CLEAR_TOP finishes the activities above an existing home activity in the task, so going
        // back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Click
    void back() {
        // Same exit as the title bar's left button.
        getActivity().finish();
    }

    @Click
    void ivEdit() {
        // Re-enables the title that initView disabled; the edited text is stored only when save
        // runs.
        fpd1Title.setEnabled(true);
        fpd1Title.requestFocus();
    }

    @Click
    void save() {
        // The edited title and the saved flag are written to the local draft under beanId.
        ProveDataBean bean = ProveDataUtil.getData(beanId);
        bean.setTitle(fpd1Title.getText().toString());
        bean.setSave(true);
        ProveDataUtil.update(beanId, bean);
        Toast.makeText(getContext(), "保存完成", Toast.LENGTH_SHORT).show();
    }

    @Click
    void fpdWatchMore() {
        // At least one farm image is required; without one nothing opens, even if the initial or
        // final data has files.
        if (dataBean == null || dataBean.getPigFarmImage() == null || dataBean.getPigFarmImage().size() == 0) {
            return;
        }
        // Unlike the thumbnails, this list has no limit of four and no ".mp4" filter, and keeps
        // the order farm, initial, final.
        ArrayList<String> list = new ArrayList<String>(dataBean.getPigFarmImage());
        list.addAll(dataBean.getInitialData().getFiles());
        list.addAll(dataBean.getFinalData().getFiles());
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", list);
        // The pager opens at the first entry, and a null description or title is passed as an
        // empty string.
        intent.putExtra("image_index", 0);
        intent.putExtra("des", dataBean.getDesc() == null ? "" : dataBean.getDesc());
        intent.putExtra("title", dataBean.getTitle() == null ? "" : dataBean.getTitle());
        startActivity(intent);
    }
}
