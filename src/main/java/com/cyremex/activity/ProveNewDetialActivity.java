/*
 * Shows one proof report: it reads the report id and flags from the launching intent, fetches the
 * detail, and fills the farm card, the thumbnail grid and the result tables from it.
 * updateData2Group stores the response in dataBean, masks the phone number and the comparison
 * group name, and hands off to onShowTestResult. onShowTestResult derives daily gain, feed ratio,
 * cost, death rate and intake for the test group, and for a comparison group when a group name is
 * present. The title bar wires up several actions: a formula dialog, a like that first checks with
 * the server, a share that saves a screenshot to external storage, and a favorite toggle. The
 * share and watch-more handlers read dataBean and do nothing until the detail has arrived. Each
 * request first sets the static Api.apiKey and Api.paramsMap fields.
 */
package com.cyremex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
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
import com.cyremex.app.BaseApplication;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.model.IsSupportBean;
import com.cyremex.model.MyProveListBean;
import com.cyremex.model.ProveDetailBean;
import com.cyremex.model.ProveListBean;
import com.cyremex.model.SupportBean;
import com.cyremex.serivce.FavoriteService;
import com.cyremex.utils.AppUtils;
import com.cyremex.utils.BaseCallback;
import com.cyremex.utils.DateUtils;
import com.cyremex.utils.DialogUtil;
import com.cyremex.utils.MD5Encryption;
import com.cyremex.utils.Tip;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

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
 * 实证所有详情
 */
@EActivity(R.layout.activity_prove_new_detial)
public class ProveNewDetialActivity extends FragmentHostingActivity implements FourIconAdapter.ItemClickCallBack {
    @ViewById
    ImageView anaCompareBottomLine;
    @ViewById
    LinearLayout anaCompareLl;
    //末头均重
    @ViewById
    TextView avgEndWeight;
    //对照末头均重
    @ViewById
    TextView avgEndWeightCompare;
    //初始头均重
    @ViewById
    TextView avgStartWeight;
    @ViewById
    TextView avgStartWeightCompare;
    @ViewById
    LinearLayout bottom;
    @ViewById
    TextView child;
    @ViewById
    ImageView conditionCompareBottomLine;
    @ViewById
    LinearLayout conditionCompareLl;
    /**
     * Null until the detail response arrives; updateData2Group assigns it, and the share and
     * watch-more handlers check it before use.
     */
    ProveDetailBean.DataBean dataBean;
    //日采食量
    @ViewById
    TextView dayEat;
    //对照日采食量
    @ViewById
    TextView dayEatCompare;
    //日增重
    @ViewById
    TextView dayIncreaseWeight;
    //对照日增重
    @ViewById
    TextView dayIncreaseWeightCompare;
    private AlertDialog dialog;
    //腹泻头数
    @ViewById
    TextView diarrheaCount;
    //对照腹泻头数
    @ViewById
    TextView diarrheaCountCompare;
    //死亡头数
    @ViewById
    TextView dieCount;
    //对照死亡头数
    @ViewById
    TextView dieCountCompare;
    //死亡率
    @ViewById
    TextView dieRate;
    //对照死亡率
    @ViewById
    TextView dieRateCompare;
    //头均增重
    @ViewById
    TextView eachPigInreateWeight;
    //对照头均增重
    @ViewById
    TextView eachPigInreateWeightCompare;

    /**
     * Receives an adapter of at most four non-video image entries, built in updateData2Group.
     */
    @ViewById
    MyGridView fIconGrid;
    //育肥
    @ViewById
    TextView fatten;
    //料肉比
    @ViewById
    TextView feedMeatRatio;
    //对照料肉比
    @ViewById
    TextView feedMeatRatioCompare;
    //实验饲料
    @ViewById
    TextView forage;
    //对照实验饲料
    @ViewById
    TextView forageCompare;
    @ViewById
    EditText fpd1Title;
    @ViewById
    TextView getMoreMoney;
    @ViewById
    LinearLayout getMoreMoneyll;
    @ViewById
    ImageView iv_details_pigframe_img;
    /**
     * Not injected; setMyAppTitle looks it up by id, so it is null until initView has run
     * setMyAppTitle.
     */
    MyAppTitle mMyAppTitle;
    //养殖成本
    @ViewById
    TextView makeMeatCost;
    //对照养殖成本
    @ViewById
    TextView makeMeatCostCompare;
    /**
     * Set only when the launching intent passed a MyProveListBean.DataBean; it is never read here,
     * and it leaves the favorite button blank.
     */
    private MyProveListBean.DataBean myProveListDataBean;
    @ViewById
    ImageView oritenCompareBottomLine;
    @ViewById
    LinearLayout oritenCompareLl;
    TextView pigCount;
    @ViewById
    TextView pigCountCompare;
    //猪场主
    @ViewById
    TextView pigFarmMaster;
    //哺乳
    @ViewById
    TextView piglet;
    @ViewById
    RelativeLayout proveDetail;
    /**
     * Report id from the intent, 0 when the extra is missing; it is sent as "id" for the detail
     * and as "objId" for likes and favorites.
     */
    private int proveId;
    @ViewById
    TextView price;
    @ViewById
    TextView priceCompare;
    //实证时间
    @ViewById
    TextView privetime;

    @ViewById
    LinearLayout rlSignUnfinish;
    @ViewById
    ImageView sign;
    @ViewById
    ImageView signImage;
    @ViewById
    TextView signTime;
    @ViewById
    TextView signUnfinishStartEndDate;
    //母猪头数
    @ViewById
    TextView sowCount;
    //起止年龄
    @ViewById
    TextView startEndAge;
    //对照起止年龄
    @ViewById
    TextView startEndAgeCompare;
    //起止日期
    @ViewById
    TextView startEndDate;
    //对照起止日期
    @ViewById
    TextView startEndDateCompare;
    //实验期总天数
    @ViewById
    TextView testTotalDay;
    //对照实验期总天数
    @ViewById
    TextView testTotalDayCompare;

    private String time;
    private String title;
    @ViewById
    LinearLayout top;
    @ViewById
    TextView totalDayEat;
    //对照头均采食量
    @ViewById
    TextView totalDayEatCompare;
    //组名
    @ViewById
    TextView tvComparisonName;
    @ViewById
    TextView tv_details_pig_address;
    @ViewById
    TextView tv_details_pig_mobile;
    @ViewById
    TextView tv_details_pig_name;
    @ViewById
    ImageView unsign;
    @ViewById
    TextView variety;
    String[] fatteningForages = new String[]{"902", "903", "904", "922", "2512", "4002", "4003", "4004", "4312", "4313", "4314"};
    boolean isSelf = false;//是否为自己的实证
    /**
     * Set only when the intent passed a ProveListBean.DataBean; only this case enables the
     * favorite toggle, which saves this object.
     */
    private ProveListBean.DataBean proveListDataBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this screen with the application-wide activity list; the views are bound only
        // later, when initView runs as the @AfterViews step.
        super.onCreate(savedInstanceState);
        //添加Activity到堆栈
        BaseApplication.getInstance().addActivity(this);
    }

    /**
     * The order matters: extras are read first, and the title bar must exist before
     * initFavoriteBtn configures its button.
     */
    @AfterViews
    public void initView() {
        //获取要传过来的值
        proveId = getIntent().getIntExtra("proveId", 0);
        // The extra may hold either list bean type; any other value, or none, leaves both fields
        // null.
        Serializable object = getIntent().getSerializableExtra("proveListBean");
        if (object instanceof ProveListBean.DataBean) {
            proveListDataBean = (ProveListBean.DataBean) object;
        } else if (object instanceof MyProveListBean.DataBean) {
            myProveListDataBean = (MyProveListBean.DataBean) object;
        }
        //当前实证报告的标题
        title = getIntent().getStringExtra("title");
        //是否是自己的实证
        isSelf = getIntent().getBooleanExtra("isSelf", false);
        pigCount = (TextView) findViewById(R.id.pigCount);
        setMyAppTitle();

        initLineView();
        // Runs after setMyAppTitle, so the favorite listener it registers on button 0 comes after
        // the formula-dialog listener set there.
        initFavoriteBtn();
    }

    /**
     * 处理收藏按钮
     */
    private void initFavoriteBtn() {
        // Without a ProveListBean the button gets icon 0 and empty text, and no favorite listener
        // is set here.
        if (proveListDataBean == null) {
            mMyAppTitle.setRightButton0(0, "", this);
        } else {
            //处理是否收藏
            final String userId = Hawk.get("USERID");
            // The state is read once and captured as a final value, so after each toggle the
            // method calls itself again to re-read it and rebind the listener.
            final boolean isFavorite = FavoriteService.shareInstance().isFavoriteProve(proveId, userId);
            if (isFavorite) {
                mMyAppTitle.setRightButton0(R.drawable.favorite, "", this);
            } else {
                mMyAppTitle.setRightButton0(R.drawable.favorite_select, "", this);
            }
            //实证按钮的收藏监听
            mMyAppTitle.setOnRightButton0ClickListener(new MyAppTitle.OnRightButton0ClickListener() {
                @Override
                public void OnRightButton0Click(View v) {
                    // A click removes the favorite by id, or saves the whole list bean, then calls
                    // initFavoriteBtn so the captured state matches storage again.
                    if (isFavorite) {
                        FavoriteService.shareInstance().deleteFavorite(proveId, userId);
                        mMyAppTitle.setRightButton0(R.drawable.favorite_select, "", v.getContext());
                        initFavoriteBtn();
                    } else {
                        FavoriteService.shareInstance().saveFavorite(proveListDataBean, userId);
                        mMyAppTitle.setRightButton0(R.drawable.favorite, "", v.getContext());
                        initFavoriteBtn();
                    }
                }
            });
        }
    }

    //双线头部
    private void initLineView() {
        // The field only displays the title extra; disabling it keeps it from taking input.
        fpd1Title.setEnabled(false);
        fpd1Title.setText(title);
        // Starts the asynchronous detail request; the dialog below is built right after and is
        // only shown from click listeners.
        initData();
        //对话框的初始化，点击实证按钮出现的窗口效果
        dialog = DialogUtil.computeFormulaDialog(this);
    }

    private void initData() {
        Map<String, Object> proveDetailMap = new HashMap<String, Object>();
        proveDetailMap.put("id", proveId);
        Api.apiKey = "YOUR_PROVE_DETAIL_API_KEY";
        // clear() empties the map the static field currently points to, and only then is the field
        // pointed at this request's map.
        Api.paramsMap.clear();
        Api.paramsMap = proveDetailMap;
        time = System.currentTimeMillis() + "";
        time = (Api.paramsMap.get("ts") != null ? Api.paramsMap.get("ts").toString() : "");
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, time + "", Api.apiKey);
        MultipartBody.Builder param = new MultipartBody.Builder();
        param.addFormDataPart("id", proveId + "")
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", Hawk.get("USERID") + "")
                .addFormDataPart("loginToken", Hawk.get("LOGINTOKEN") + "")
                .addFormDataPart("ts", time)
                .addFormDataPart("checkSign", checkSign);
        // subscribeOn moves the call to the IO scheduler, and materialize, observeOn and
        // dematerialize deliver its notifications on the main thread, so onOk can update views.
        Api.getRetrofit(proveDetailMap, "YOUR_PROVE_DETAIL_API_KEY").create(Api.GetProveDetail.class)
                .getProveDetail(proveDetailMap)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new APISubscriber(this, new APICallback<ProveDetailBean>() {
                    @Override
                    protected void onOk(Context context, ProveDetailBean result) {
                        super.onOk(context, result);
                        // This local shadows the field of the same name; updateData2Group is what
                        // stores it in the field.
                        ProveDetailBean.DataBean dataBean = result.getData();
                        //填充数据
                        updateData2Group(dataBean);
                    }
                }));

    }

    @Override
    public void itemCallBack() {

    }

    @Click
    void fpdWatchMore() {

        if (dataBean != null) {
            if (dataBean.getPigFarmImage() != null && dataBean.getPigFarmImage().size() > 0) {
                //有图片
                ArrayList<String> list = new ArrayList<String>(dataBean.getPigFarmImage());
                if (dataBean.getInitialData() != null) {
                    // When initial or final data is present, its file list is assumed to be
                    // non-null.
                    for (int i = 0; i < dataBean.getInitialData().getFiles().size(); i++) {
                        list.add(dataBean.getInitialData().getFiles().get(i));
                    }
                }
                if (dataBean.getFinalData() != null) {
                    for (int i = 0; i < dataBean.getFinalData().getFiles().size(); i++) {
                        list.add(dataBean.getFinalData().getFiles().get(i));
                    }
                }

                Intent intent = new Intent(this, ImagePagerActivity.class);
                intent.putExtra("image_urls", list);
                intent.putExtra("image_index", 0);
                // A null description or title is sent as an empty string.
                intent.putExtra("des", dataBean.getDesc() == null ? "" : dataBean.getDesc());
                intent.putExtra("title", dataBean.getTitle() == null ? "" : dataBean.getTitle());
                startActivity(intent);
            }
        }
    }

    //截屏
    private Bitmap myShot() {
        // 获取windows中最顶层的view
        View view = getWindow().getDecorView();
        // The drawing cache is built first, so the bitmap below is copied from a rendered frame of
        // the whole decor view.
        view.buildDrawingCache();

        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is the status bar height. For example, with a
        // 1920-pixel-high display and a top of 72, the copied region starts at row 72 and is 1848
        // rows high.
        int statusBarHeights = rect.top;
        Display display = getWindowManager().getDefaultDisplay();

        // 获取屏幕宽和高
        int widths = display.getWidth();
        int heights = display.getHeight();

        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);

        // The crop keeps the full width and drops the status bar rows; the region must fit inside
        // the cached bitmap, or createBitmap throws.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
                statusBarHeights, widths, heights - statusBarHeights);
        // Drops the cache once the copy exists, so the next capture renders the view again.
        view.destroyDrawingCache();

        return bmp;

    }

    //获取SDCard的目录路径功能
    private String getSDCardPath() throws IOException {
        // Returns the external storage root as a string only when its state is MEDIA_MOUNTED.
        File sdcardDir = null;
        //判断SDCard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        // When storage is not mounted there is no folder for the screenshot. The share click
        // catches the IOException and shares the text alone.
        if (sdcardDir == null) {
            throw new IOException("External storage is not mounted");
        }
        return sdcardDir.toString();
    }

    /**
     * Hold the screenshot and the target file of the most recent share click.
     */
    Bitmap screenshot = null;
    File file = null;
    /**
     * A FutureTask runs only once, so the share handler replaces this instance with a new one on
     * every click.
     */
    FutureTask<Bitmap> futureTask = new FutureTask<>(new BitmapCallable());

    private class BitmapCallable implements Callable<Bitmap> {
        /**
         * Keeps the last bitmap it produced.
         */
        Bitmap b;

        @Override
        public Bitmap call() throws Exception {
            b = myShot();
            return b;
        }
    }

    private void setMyAppTitle() {
        // The title view is looked up here rather than injected; every other title-bar call in the
        // class depends on this assignment.
        mMyAppTitle = (MyAppTitle) findViewById(R.id.titleView);
        mMyAppTitle.initViewsVisible(true, false, true, false, true, false, true);
        //返回按钮
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        //实证公式显示的文字

        mMyAppTitle.setRightLeftButton0(0, "公式", this);

        //实证报告文字
        mMyAppTitle.setAppTitle("实证报告");
        //点赞箭头图片和文字
        mMyAppTitle.setRightButton(R.drawable.prove_like, "0", this);

        // The share button; its listener below needs dataBean to be loaded.
        mMyAppTitle.setRightButton2(R.drawable.share, "");

        // The formula text button shows the dialog that initLineView creates; the dialog is read
        // when the button is clicked, not when the listener is registered.
        mMyAppTitle.setOnRightLeftButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                dialog.show();
            }
        });
        // When a ProveListBean was passed, initFavoriteBtn runs later and registers its own
        // listener on this same button.
        mMyAppTitle.setOnRightButton0ClickListener(new MyAppTitle.OnRightButton0ClickListener() {
            @Override
            public void OnRightButton0Click(View v) {
                dialog.show();
            }
        });
        mMyAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // isSelf comes from the intent extra and defaults to false, so without it the like
                // check always runs.
                if (isSelf) {
                    //不能给自己点赞
                    Toast.makeText(getApplicationContext(), "不能为自己的实证点赞", Toast.LENGTH_SHORT).show();
                } else {
                    checkAndLike();
                }


            }
        });

        // Sharing takes a screenshot on a worker thread, writes it as a PNG under the storage
        // root, then opens the share chooser. If any step fails, only the text is shared.
        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // Nothing to share until the detail has arrived.
                if (dataBean == null) {
                    return;
                }
                String filepath = null;
                String title = dataBean.getTitle();
                // A fresh task is needed each time, because a completed FutureTask does not run
                // again.
                futureTask = new FutureTask<>(new BitmapCallable());
                ExecutorService executor = Executors.newFixedThreadPool(1);
                executor.submit(futureTask);
                FileOutputStream fos;
                try {
                    // get() blocks this click handler until the screenshot exists; an interruption
                    // or a failure in myShot is caught below and leaves filepath null.
                    screenshot = futureTask.get();
                    if (screenshot != null){
                        Log.d("tag", screenshot.toString());
                    }

                    // Throws an IOException when external storage is not mounted; this is caught
                    // below, and filepath stays null.
                    String SavePath = getSDCardPath() + "/xst/ScreenImages";
                    File path = new File(SavePath);
                    File target = new File(SavePath + "/" + title + ".png");
                    // Resolves both paths canonically, so a title such as "../x" that would land
                    // outside the ScreenImages folder is rejected. A null title becomes the name
                    // "null.png".
                    if (!target.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid image name: " + title);
                    }
                    // filepath is set only after the name passes the check, so a rejected title
                    // leads to a text-only share.
                    filepath = SavePath + "/" + title + ".png";
                    file = target;
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // The file is created empty if needed; the stream below then writes over its
                    // contents.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);

                    if (null != fos) {
                        // PNG is lossless, so the quality value 90 has no effect on the output.
                        screenshot.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        fos.close();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // A missing description falls back to a fixed caption; any exception while
                    // starting the chooser shows a failure toast instead of crashing.
                    ProveNewDetialActivity.this.shareMsg("实证分享", dataBean.getTitle(), dataBean.getDesc() == null ? "猪场外景" : dataBean.getDesc(), filepath);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
                }

            }
        });

        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {

                finish();

            }
        });
    }

    /**
     * Asks the server whether this report was already supported with objId and type "prove", and
     * sends the like only when the answer is false.
     */
    public void checkAndLike() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("objId", proveId);
        param.put("type", "prove");
        Api.getRetrofit(param, "YOUR_IS_SUPPORTED_API_KEY").create(Api.GetIsSupported.class).getIsSupported(param)
                .subscribeOn(Schedulers.io())
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .dematerialize()
                .subscribe(new APISubscriber(this, new APICallback<IsSupportBean>() {
                    @Override
                    protected void onOk(Context context, IsSupportBean result) {
                        super.onOk(context, result);
                        // isData() true means a like was already recorded, so only a hint is
                        // shown.
                        if (!result.isData()) {
                            like();
                        } else {
                            Tip.showShort("您今天已经点过赞了");
                        }

                    }
                }));
    }

    /**
     * 直接分享纯文本，图片
     *
     * @param activityTitle Activity的名字
     * @param msgTitle      消息标题
     * @param msgText       消息内容
     * @param imgPath       图片路径，不分享图片则传null
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText, String imgPath) {
        // Builds an ACTION_SEND intent with the subject and text, and attaches the image as a file
        // Uri only when the path names an existing regular file.
        Intent intent = new Intent(Intent.ACTION_SEND);

        // With no path the intent is typed as plain text; with a path that has no file behind it,
        // no type or stream is set.
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // NEW_TASK is added to the send intent, which is wrapped in a chooser titled with
        // activityTitle.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * Posts the like through the older Retrofit client with an enqueued Call instead of the Rx
     * chain used by the other requests.
     */
    public void like() {

        Map<String, Object> supportMap = new HashMap<String, Object>();
        supportMap.put("objId", proveId);
        supportMap.put("type", "prove");
        // The static key and parameter map are set before getRetrofitOld is called, as initData
        // does for the detail request.
        Api.apiKey = "YOUR_SUPPORT_API_KEY";
        Api.paramsMap.clear();
        Api.paramsMap = supportMap;
        Call<SupportBean> supportBeanCall = Api.getRetrofitOld().create(Api.GetSupport.class).getSupport(supportMap);
        BaseCallback<SupportBean> supportBeanBaseCallback = new BaseCallback<SupportBean>(this) {
            @Override
            public void onResponse(Call<SupportBean> call, Response<SupportBean> response) {
                super.onResponse(call, response);

            }

            @Override
            protected void onOk(Call<SupportBean> call, Response<SupportBean> response) {
                super.onOk(call, response);

                // Fetches the detail again after a like, so the like count is refreshed from the
                // server's support value.
                initData();
                Tip.show("已点赞");

            }

            @Override
            public void onFailure(Call<SupportBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        supportBeanCall.enqueue(supportBeanBaseCallback);

    }


    /**
     * Stores the detail, then fills the farm card and the thumbnails before computing the result
     * tables. The initial and final data objects must be non-null, because their file lists are
     * read without a check.
     */
    private void updateData2Group(ProveDetailBean.DataBean dataBean) {
        this.dataBean = dataBean;


        List<String> list = new ArrayList<>();
        if (dataBean.getPigFarmImage() != null) {
            // Builds at most four thumbnails. Entries containing ".mp4" are skipped. Farm images
            // come first, then initial files, then final files. Each loop stops once the list
            // holds four.
            for (int i = 0; i < dataBean.getPigFarmImage().size() && list.size() < 4; i++) {
                if (!dataBean.getPigFarmImage().get(i).contains(".mp4")) {
                    list.add(dataBean.getPigFarmImage().get(i));
                }
            }
        }
        if (dataBean.getInitialData().getFiles() != null) {
            for (int i = 0; i < dataBean.getInitialData().getFiles().size() && list.size() < 4; i++) {
                if (!dataBean.getInitialData().getFiles().get(i).contains(".mp4")) {
                    list.add(dataBean.getInitialData().getFiles().get(i));
                }
            }
        }
        if (dataBean.getFinalData().getFiles() != null) {
            for (int i = 0; i < dataBean.getFinalData().getFiles().size() && list.size() < 4; i++) {
                if (!dataBean.getFinalData().getFiles().get(i).contains(".mp4")) {
                    list.add(dataBean.getFinalData().getFiles().get(i));
                }
            }
        }
        // The activity is passed as the ItemClickCallBack, whose itemCallBack does nothing here.
        FourIconAdapter fourIconAdapter = new FourIconAdapter(this, list, ProveNewDetialActivity.this);
        fIconGrid.setAdapter(fourIconAdapter);

        //猪场
        Glide.with(getApplicationContext())
                .load(dataBean.getCover())
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(iv_details_pigframe_img);
        tv_details_pig_name.setText(dataBean.getPigFarmName());
        tv_details_pig_address.setText(dataBean.getAddress());
        pigFarmMaster.setText(dataBean.getPigFarmMaster());
        // A phone number longer than 7 characters keeps its first 3 and last 4 characters and
        // replaces the rest with asterisks. For example, 12345678901 (11 characters) becomes
        // 123****8901.
        String phone = dataBean.getPhone();

        int length = phone.length();
        if (length > 7) {
            String prefix = phone.substring(0, 3);
            String suffix = phone.substring(length - 4, length);
            phone = prefix;
            // Adds one asterisk per hidden character, length minus 7 in all.
            for (int i = 0; i < (length - 7); i++) {
                phone += "*";
            }
            phone += suffix;
        }
        tv_details_pig_mobile.setText(phone);
        sowCount.setText(dataBean.getSowCount() + "头");
        piglet.setText(dataBean.getPiglet() + "头");
        child.setText(dataBean.getChild() + "头");
        fatten.setText(dataBean.getFatten() + "头");
        variety.setText(dataBean.getVariety());

        // An empty or null group name shows a placeholder; the same test decides whether the
        // comparison tables are shown.
        if (dataBean.getGroupName() != null && !"".equals(dataBean.getGroupName())) {
            Logger.e(dataBean.getGroupName() + "=" + dataBean.getGroupName().length());
            if (dataBean.getGroupName().length() >= 2) {
                String maskedName = dataBean.getGroupName();
                // String.replace changes every occurrence of the second character, not just
                // position 1. For example, "ABCB" becomes "A#C#".
                maskedName = maskedName.replace(dataBean.getGroupName().charAt(1), '#');
                tvComparisonName.setText(maskedName);
            } else {
                tvComparisonName.setText(dataBean.getGroupName());
            }
        } else {
            tvComparisonName.setText("- -");
        }
        if (dataBean.getSign() != null) {
            Glide.with(getApplicationContext())
                    .load(dataBean.getSign())
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into(signImage);
        }
        // The like count in the title bar comes from the detail's support value, so refreshing the
        // detail also refreshes the count.
        mMyAppTitle.setLikeCount(dataBean.getSupport() + "", this);
        onShowTestResult(dataBean);

    }

    /**
     * Always gives two decimals and at least one integer digit. For example, 3.14159 becomes
     * "3.14" and 0.5 becomes "0.50".
     */
    public static String getFloatTwoOrigin(float count) {
        DecimalFormat decimalFormat = new DecimalFormat("####0.00");
        return decimalFormat.format(count);
    }

    /**
     * Turns a fraction into a percent before formatting. For example, 0.1 is passed as 10.0 and
     * "%" is added to whatever AppUtils.FormatData returns.
     */
    public static String getFloatTwo(float count) {
        return AppUtils.FormatData(count * 100) + "%";
    }

    /**
     * Computes every table value from the group totals in the initial and final data. The
     * divisions are float divisions, so a zero count or zero gain gives Infinity or NaN rather
     * than an exception.
     */
    public void onShowTestResult(ProveDetailBean.DataBean dataBean) {
        ProveDetailBean.DataBean.InitialDataBean initialBean = dataBean.getInitialData();
        ProveDetailBean.DataBean.FinalDataBean finalBean = dataBean.getFinalData();
        String forageStr = "";

        // Each feed name is prefixed with a space and the names are joined; with no feed list the
        // label keeps its previous text.
        if (initialBean.getTestGroupInfo().getForage() != null) {
            for (int i = 0; i < initialBean.getTestGroupInfo().getForage().length; i++) {
                forageStr += " " + initialBean.getTestGroupInfo().getForage()[i];
            }
            forage.setText(forageStr);
        }
        //开始的时间
        long beginDate = initialBean.getTestGroupInfo().getInitialDate();
        //结束的时间
        long endDate = finalBean.getTestGroupInfo().getFinalDate();
        //实征期总天数
        int testTotalDay = (int) ((endDate - beginDate) / (1000 * 60 * 60 * 24));
        // The period length above divides the date difference by 86,400,000 ms and drops any
        // partial day; for example, a difference of 172,800,000 gives 2.
        int dieCount = 0;
        float sumWeight = finalBean.getTestGroupInfo().getTotalWeight();
        int testCount = initialBean.getTestGroupInfo().getTestCount();
        float dieSumWeight = 0;
        int dieSumDays = 0;
        // Each dead pig adds its weight to the gained mass, and adds the whole days it lived to
        // the pig-day total.
        if (finalBean.getTestDies() != null) {
            dieCount = finalBean.getTestDies().size();
            for (int i = 0; i < finalBean.getTestDies().size(); i++) {
                dieSumWeight += Float.valueOf(finalBean.getTestDies().get(i).getDieWeight());
                // Whole days from the group's start to this death, truncated like the period
                // length.
                int dieDay = (int) ((finalBean.getTestDies().get(i).getDieTime() - initialBean.getTestGroupInfo().getInitialDate()) / (1000 * 60 * 60 * 24));
                dieSumDays += dieDay;
            }
        }

        float startWeight = initialBean.getTestGroupInfo().getTotalInitialWeight();
        // Pigs alive at the end; the final total weight covers only these pigs.
        int liveCount = testCount - dieCount;
        // Daily gain is the total gain divided by the pig-days. Example: 10 pigs, a 60-day period,
        // start 200, final 900, one death weighing 30 on day 20. The gain is 900+30-200=730 and
        // the pig-days are 9*60+20=560, so the daily gain is 1.30.
        float dayIncrease = (sumWeight + dieSumWeight - startWeight) / (liveCount * testTotalDay + dieSumDays);
        float feedWeight = finalBean.getTestGroupInfo().getFeedAmount();
        // Feed per unit of gain; with 1825 feed and a gain of 730 this is 2.50.
        float feedRatio = feedWeight / (sumWeight + dieSumWeight - startWeight);
        dayIncreaseWeight.setText(getFloatTwoOrigin(dayIncrease));
        feedMeatRatio.setText(getFloatTwoOrigin(feedRatio));
        //养殖成本
        float makeMeatCostTest = finalBean.getTestGroupInfo().getAvgFeedPrice() / (sumWeight + dieSumWeight - startWeight);
        // makeMeatCostTest above divides the average feed price by the same total gain, and the
        // benefit figure reuses it.
        makeMeatCost.setText(getFloatTwoOrigin(makeMeatCostTest));
        // The cast makes this a float division; 1 death out of 10 gives 0.1, shown through
        // getFloatTwo.
        float dieRate = (float) dieCount / testCount;
        this.dieRate.setText(getFloatTwo(dieRate));
        this.diarrheaCount.setText(finalBean.getTestGroupInfo().getLientericCount() + "");
        this.dieCount.setText(dieCount + "");
        float dayEatWeight = finalBean.getTestGroupInfo().getFeedAmount();
        // Feed per pig-day; 1825/560 is about 3.26, and the per-head total below multiplies it by
        // the 60 days, giving 195.54.
        float dayEat = dayEatWeight / (liveCount * testTotalDay + dieSumDays);
        this.totalDayEat.setText(getFloatTwoOrigin(dayEat * testTotalDay));
        this.dayEat.setText(getFloatTwoOrigin(dayEat));
        price.setText(dataBean.getPigPrice() + "");
        this.pigCount.setText(testCount + "");
        // The start average is over all pigs, while the end average below is over the surviving
        // pigs only; in the example these are 200/10=20 and 900/9=100, a gain of 80.
        float startWeightAvg = startWeight / testCount;
        avgStartWeight.setText(getFloatTwoOrigin(startWeightAvg));
        float endWeightAvg = sumWeight / liveCount;
        avgEndWeight.setText(getFloatTwoOrigin(endWeightAvg));
        eachPigInreateWeight.setText(getFloatTwoOrigin(endWeightAvg - startWeightAvg));
        // The age range is the starting age in days and that age plus the period length.
        startEndAge.setText(initialBean.getTestGroupInfo().getAgeOfDay() + "~" + (initialBean.getTestGroupInfo().getAgeOfDay() + testTotalDay));
        // The same start and final dates feed both this range label and the collection-time text
        // below, through two DateUtils formats.
        startEndDate.setText(DateUtils.secondToDate(initialBean.getTestGroupInfo().getInitialDate()) + "~" + DateUtils.secondToDate(finalBean.getTestGroupInfo().getFinalDate()));

        //实证日期signTime
        signTime.setText("实证采集时间:从" + secondToDateB(initialBean.getTestGroupInfo().getInitialDate()) + "至" + secondToDateB(finalBean.getTestGroupInfo().getFinalDate()));
        this.testTotalDay.setText(testTotalDay + "");
        //如果有对照组
        if (dataBean.getGroupName() != null && !"".equals(dataBean.getGroupName())) {
            //相关数据设置为可见
            anaCompareLl.setVisibility(View.VISIBLE);
            // Shows the same seven comparison sections that the else branch hides.
            getMoreMoneyll.setVisibility(View.VISIBLE);
            oritenCompareLl.setVisibility(View.VISIBLE);
            conditionCompareLl.setVisibility(View.VISIBLE);
            oritenCompareBottomLine.setVisibility(View.VISIBLE);
            conditionCompareBottomLine.setVisibility(View.VISIBLE);
            anaCompareBottomLine.setVisibility(View.VISIBLE);

            // Comparison feed names are joined with no separator. Above 25 characters, the first
            // 24 are kept and "..." is added; for example, 30 characters become 27.
            String forageString = "";
            for (int i = 0; i < initialBean.getComparativeGroupInfo().getForage().length; i++) {
                forageString += initialBean.getComparativeGroupInfo().getForage()[i];
            }
            if (forageString.length() > 25) {
                String substring = forageString.substring(0, 24);
                substring += "...";
                forageCompare.setText(substring);
            } else {
                forageCompare.setText(forageString);
            }

            //开始的时间
            long beginDateCompare = initialBean.getComparativeGroupInfo().getInitialDate();
            //结束的时间
            long endDateCompare = finalBean.getContrastGroupInfo().getFinalDate();
            //实征期总天数
            int testTotalDayCompare = (int) ((endDateCompare - beginDateCompare) / (1000 * 60 * 60 * 24));
            // The comparison group repeats the test-group formulas. It reads its start values from
            // getComparativeGroupInfo, its end values from getContrastGroupInfo, and its deaths
            // from getComparaDies.
            int dieCountCompare = 0;
            float sumWeightCompare = finalBean.getContrastGroupInfo().getTotalWeight();
            int testCountCompare = initialBean.getComparativeGroupInfo().getTestCount();
            float dieSumWeightCompare = 0;
            int dieSumDaysCompare = 0;
            if (finalBean.getComparaDies() != null) {
                dieCountCompare = finalBean.getComparaDies().size();
                for (int i = 0; i < finalBean.getComparaDies().size(); i++) {
                    dieSumWeightCompare += Float.valueOf(finalBean.getComparaDies().get(i).getDieWeight());
                    int dieDay = (int) ((finalBean.getComparaDies().get(i).getDieTime() - initialBean.getComparativeGroupInfo().getInitialDate()) / (1000 * 60 * 60 * 24));
                    dieSumDaysCompare += dieDay;
                }
            }

            float startWeightCompare = initialBean.getComparativeGroupInfo().getTotalInitialWeight();
            int liveCountCompare = testCountCompare - dieCountCompare;
            float dayIncreaseCompare = (sumWeightCompare + dieSumWeightCompare - startWeightCompare) / (liveCountCompare * testTotalDayCompare + dieSumDaysCompare);
            float feedWeightCompare = finalBean.getContrastGroupInfo().getFeedAmount();
            float feedRatioCompare = feedWeightCompare / (sumWeightCompare + dieSumWeightCompare - startWeightCompare);
            dayIncreaseWeightCompare.setText(getFloatTwoOrigin(dayIncreaseCompare));
            feedMeatRatioCompare.setText(getFloatTwoOrigin(feedRatioCompare));
            //对照养殖成本
            float makeMeatCostOfCompare = finalBean.getContrastGroupInfo().getAvgFeedPrice() / (sumWeightCompare + dieSumWeightCompare - startWeightCompare);
            this.makeMeatCostCompare.setText(getFloatTwoOrigin(makeMeatCostOfCompare));
            float dieRateCompare = (float) dieCountCompare / testCountCompare;
            this.dieRateCompare.setText(getFloatTwo(dieRateCompare));
            this.diarrheaCountCompare.setText(finalBean.getContrastGroupInfo().getLientericCount() + "");
            this.dieCountCompare.setText(dieCountCompare + "");
            float dayEatWeightCompare = finalBean.getContrastGroupInfo().getFeedAmount();
            float dayEatCompare = dayEatWeightCompare / (liveCountCompare * testTotalDayCompare + dieSumDaysCompare);
            this.totalDayEatCompare.setText(getFloatTwoOrigin(dayEatCompare * testTotalDayCompare));
            this.dayEatCompare.setText(getFloatTwoOrigin(dayEatCompare));
            // Both groups show the single pig price from the detail.
            priceCompare.setText(dataBean.getPigPrice() + "");
            this.pigCountCompare.setText(testCountCompare + "");
            float startWeightAvgCompare = startWeightCompare / testCountCompare;
            avgStartWeightCompare.setText(getFloatTwoOrigin(startWeightAvgCompare));
            float endWeightAvgCompare = sumWeightCompare / liveCountCompare;
            avgEndWeightCompare.setText(getFloatTwoOrigin(endWeightAvgCompare));
            eachPigInreateWeightCompare.setText(getFloatTwoOrigin(endWeightAvgCompare - startWeightAvgCompare));
            startEndAgeCompare.setText(initialBean.getComparativeGroupInfo().getAgeOfDay() + "~" + (initialBean.getComparativeGroupInfo().getAgeOfDay() + testTotalDayCompare));
            startEndDateCompare.setText(DateUtils.secondToDate(initialBean.getComparativeGroupInfo().getInitialDate()) + "~" + DateUtils.secondToDate(finalBean.getContrastGroupInfo().getFinalDate()));

            this.testTotalDayCompare.setText(testTotalDayCompare + "");

            // The extra benefit is the test group's per-head gain times its margin (price minus
            // cost) minus the same product for the comparison group. For example, 80*(15-2) -
            // 70*(15-2.5) = 1040 - 875 = 165.
            float costPrice = (endWeightAvg - startWeightAvg) * (dataBean.getPigPrice() - makeMeatCostTest)
                    - (endWeightAvgCompare - startWeightAvgCompare) * (dataBean.getPigPrice() - makeMeatCostOfCompare);
            getMoreMoney.setText(getFloatTwoOrigin(costPrice));

        } else {
            // Without a comparison group, all seven comparison sections are hidden together.
            anaCompareLl.setVisibility(View.GONE);
            getMoreMoneyll.setVisibility(View.GONE);
            oritenCompareLl.setVisibility(View.GONE);
            conditionCompareLl.setVisibility(View.GONE);
            oritenCompareBottomLine.setVisibility(View.GONE);
            conditionCompareBottomLine.setVisibility(View.GONE);
            anaCompareBottomLine.setVisibility(View.GONE);
        }


    }


    /**
     * Delegates to DateUtils.secondToDateB, the format used in the collection-time label.
     */
    public String secondToDateB(long second) {
        return DateUtils.secondToDateB(second);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
