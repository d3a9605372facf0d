/*
 * Shows a market price screen: a trend chart for one product category in one area, a category
 * picker, a city drawer, an embedded web map, and a panel for reporting a price. The current area
 * code, category id and period type live in Hawk under CityCodeID, cateId and type. Click
 * handlers, drawer clicks and web-page events change those keys and then call initDateView or
 * initChartView, which read them back to build Retrofit requests. initView loads or fetches the
 * city code list, then initDateView fetches the area's categories, and the first category drives
 * setChartViewTitle and so another chart request. The fragment registers with EventBus in
 * initView, unregisters in onDestroyView, and keeps the title bar buttons and drawer lock in step
 * with the upload panel's visibility.
 */
package com.cyremex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.adapter.MarketToolsAdapter;
import com.cyremex.event.BaseEvent;
import com.cyremex.event.JsEvent;
import com.cyremex.http.ServerAddress;
import com.cyremex.http.cms.Api;
import com.cyremex.model.ChartViewBean;
import com.cyremex.model.CityCodeBean;
import com.cyremex.model.CommonBean;
import com.cyremex.model.IsHasPriceBean;
import com.cyremex.model.JsBean;
import com.cyremex.model.MarketToolsListBean;
import com.cyremex.utils.BaseCallback;
import com.cyremex.utils.CityUtil;
import com.cyremex.utils.DateUtils;
import com.cyremex.utils.DialogUtilsForLogin;
import com.cyremex.utils.Tip;
import com.cyremex.view.ChartView;
import com.cyremex.view.CityView;
import com.cyremex.view.FullyGridLayoutManager;
import com.cyremex.view.FullyLinearLayoutManager;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.SpinnerProductItemView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 行情工具界面
 */
@EFragment(R.layout.fragment_market_tools)
public class MarketToolsFragment extends BaseFragment implements ChartView.DrawOver {
    private static final String TAG = MarketToolsFragment.class.getSimpleName();
    /**
     * Index into the combined recent-plus-all city list of the highlighted drawer entry. It is
     * static, so it outlives one fragment instance; initView overwrites it with the recent-list
     * size, or 0, before the drawer is first built.
     */
    private static int cityIDPosition = 3;
    @ViewById
    LinearLayout RRWebView;
    /**
     * Categories from the last price-area response. initUploadChoose's tag callbacks index into
     * it, so it must be set before the tag adapter is installed.
     */
    List<MarketToolsListBean.DataBean.PriceBean> cateList;
    @ViewById
    ImageView close;
    @ViewById
    TextView conirm;
    /**
     * City code entries cached in Hawk under CityCode; onUserEvent reloads it and searches it for
     * a name matching the web page's code.
     */
    private List<CityCodeBean.DataBean> data;
    /**
     * Title suffix in the form (M月D日). It is first built from the device calendar in initView,
     * then replaced by the server's date in each price-area response, and is appended to every
     * name set on fmt_geograpy.
     */
    private String date;
    /**
     * Loading dialog created lazily by showDialog and reused. It is cancelled by drawOver, by the
     * two-second timer for type 4, and by the web client's finish and error callbacks.
     */
    private Dialog dialog;
    @ViewById
    ImageView dissmis;
    @ViewById
    LinearLayout fmt_ProveRight;

    @ViewById
    ChartView fmt_chartView;
    @ViewById
    DrawerLayout fmt_drawerlayout;
    @ViewById
    TextView fmt_geograpy;
    @ViewById
    View fmt_line_map;
    @ViewById
    View fmt_line_map2;
    @ViewById
    TextView fmt_map;
    @ViewById
    TextView fmt_map2;
    @ViewById
    TextView fmt_map2_unit;
    @ViewById
    ImageView fmt_mapIcon;
    @ViewById
    ImageView fmt_mapIcon2;
    @ViewById
    RelativeLayout fmt_map_content;
    @ViewById
    RelativeLayout fmt_mouth;
    @ViewById
    RelativeLayout fmt_mouths;
    @ViewById
    RelativeLayout fmt_seven;
    @ViewById
    RecyclerView fmt_viewLL;

    @ViewById
    RecyclerView fmt_viewLL2;
    @ViewById
    RelativeLayout fmt_year;
    @ViewById
    LinearLayout fmtr_all;
    @ViewById
    LinearLayout fmtr_ll;
    @ViewById
    TextView grayBg;
    /**
     * Title bar borrowed from the hosting activity in setMyAppTitle; onResume, onPause,
     * onDestroyView and the upload panel toggle its buttons.
     */
    private MyAppTitle mMyAppTitle;
    private PopupWindow mapPPWindow;
    /**
     * Both adapters receive the same category list in initData; only taps on the first one change
     * the chart.
     */
    MarketToolsAdapter marketToolsAdapter;
    MarketToolsAdapter marketToolsAdapter2;
    private String  upDate;
    @ViewById
    public RelativeLayout upLoad;
    @ViewById
    TagFlowLayout uploadChoose;
    @ViewById
    TextView uploadDate;
    @ViewById
    EditText uploadEditText;
    @ViewById
    TextView uploadEditTextUnit;
    /**
     * Category id sent with price reports. It is set from the first category while the tag adapter
     * marks a selection, and from any tapped tag.
     */
    private int  uploadTypeId;
    @ViewById
    WebView webView;
    /**
     * Formats axis label dates as month/day with two digits each, so month 3 day 5 becomes 03/05;
     * it uses the default locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
    /**
     * Set by onUserEvent so that the next price-area response also resets cateId to the first
     * category and reloads the chart; that response clears it again.
     */
    private boolean  fromH5 = false;

    /**
     * Hold the last shared screenshot and the file it was written to after the share button runs.
     */
    Bitmap screenshot = null;
    File  file = null;
    FutureTask<Bitmap> futureTask = new FutureTask<Bitmap>(new Callable() {
        @Override
        public Object call() throws Exception {
            return myShot();
        }
    });

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_market_tools;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ChartView calls this when drawing ends. Whichever flag it passes, a showing loading dialog
     * is cancelled.
     */
    @Override
    public void drawOver(boolean drawOver) {
        if (drawOver) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }


    /**
     * Returns the external storage root as a string only when its state is MEDIA_MOUNTED,
     * otherwise null. The share button checks for null before capturing.
     */
    private String getSDCardPath(){
        File sdcardDir =null;
        boolean sdcardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if(sdcardExist)     {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir == null ? null : sdcardDir.toString();
    }

    /**
     * While the upload panel is open, the title buttons stay disabled and the drawer stays locked
     * shut. Returning to the screen restores whichever state matches the panel.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (upLoad.getVisibility() == View.VISIBLE) {
            mMyAppTitle.setButtonsEnabled(false);
            fmt_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        } else {
            mMyAppTitle.setButtonsEnabled(true);
            fmt_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Pausing always restores the buttons and unlocks the drawer, so a panel left open does not
     * carry its lock elsewhere; onResume reapplies it.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMyAppTitle.setButtonsEnabled(true);
        fmt_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Wraps myShot for the share button's FutureTask so the bitmap can be collected with get().
     */
    private class BitmapCallable implements Callable<Bitmap> {
        Bitmap b;
        @Override
        public Bitmap call() throws Exception {
            b = myShot();
            return b;
        }
    }
    /**
     * Captures the window's decor view from its drawing cache and crops off the status bar.
     * Example: a 1080 by 1920 display whose visible frame starts at y=72 yields a 1080 by 1848
     * bitmap taken from row 72 down.
     */
    private Bitmap myShot() {
        View view = getActivity().getWindow().getDecorView();
        view.buildDrawingCache();
        Rect rect = new Rect();
        // 测量状态栏高度
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // 获取屏幕长和高
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        view.setDrawingCacheEnabled(true);
        // 去掉状态栏
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0,
                statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();

        return bitmap;
    }

    /**
     * Runs after AndroidAnnotations binds the views, and the order matters. EventBus registration
     * and the RecyclerView adapters come first so later callbacks have targets. The Hawk defaults
     * are written before initChartView reads them. setMyAppTitle must run before onResume
     * dereferences mMyAppTitle.
     */
    @AfterViews
    public void initView() {
        EventBus.getDefault().register(this);
        initRec();
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH) + 1;//获取月份
        int day = ca.get(Calendar.DATE);//获取日
        // Builds the suffix from the device date; Calendar.MONTH is zero-based, hence the +1
        // above. Month 3 day 5 gives (3月5日).
        date = "(" + month + "月" + day + "日)";

        upDate = year + "-" + month + "-" + day;
        fmt_geograpy.setText("全国" + date);

        //初始化请求参数的默认值
        Hawk.put("CityCodeID", "000000");


        // Together with the area code above, these defaults are what initChartView and initData
        // read until a click or web event replaces them. The title and unit below are set by hand
        // for this first chart.
        Hawk.put("cateId", 13);
        Hawk.put("type", 1);

        fmt_map2.setText("生猪");
        fmt_map2_unit.setText("（元/公斤）");

        initChartView();
        setWebView();

        setMyAppTitle();
        // Number keyboard with a decimal point; the watcher below then limits the fraction to two
        // digits.
        uploadEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        uploadEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String text = edt.toString();
                int posDot = text.indexOf(".");
                // Only a dot after at least one digit is checked. With more than two digits after
                // it, the third fractional digit is removed: 12.345 has posDot 2, so delete(5, 6)
                // gives 12.34. Each deletion re-enters this watcher, so a longer pasted fraction
                // is trimmed one digit per pass.
                if (posDot > 0) {

                    if (text.length() - posDot - 1 > 2) {
                        edt.delete(posDot + 3, posDot + 4);
                    }
                }

            }
        });
        // Cached city codes decide the path. With none cached, the codes are fetched and stored
        // first, and initDateView runs only from the success callback, so the drawer is built
        // after the codes exist.
        data = Hawk.get("CityCode", null);

        if (data == null) {
            Map<String, Object> CityCodeMap = new HashMap<>();
            // The static Api.paramsMap is emptied and then pointed at this request's map; every
            // request method here follows the same pattern.
            Api.paramsMap.clear();
            Api.paramsMap = CityCodeMap;
            Call<CityCodeBean> call = Api.getRetrofitA().create(Api.GetCityCode.class).GetCityCode(CityCodeMap);
            call.enqueue(new BaseCallback<CityCodeBean>(getActivity()) {
                @Override
                public void onResponse(Call<CityCodeBean> call, Response<CityCodeBean> response) {
                    super.onResponse(call, response);

                }

                @Override
                protected void onOk(Call<CityCodeBean> call, Response<CityCodeBean> response) {
                    super.onOk(call, response);
                    // Stores the codes, then reads them back so that data holds the cached list.
                    Hawk.put("CityCode", response.body().getData());
                    data = Hawk.get("CityCode", null);

                    List<String> cityList = Hawk.get("cityList", null);

                    if (cityList != null) {
                        // The highlight lands on the first entry after the recent cities, or on
                        // index 0 when there is no history.
                        cityIDPosition = cityList.size();

                    } else {
                        cityIDPosition = 0;
                    }

                    CityUtil.getCityList();
                    initDateView();

                }

                @Override
                public void onFailure(Call<CityCodeBean> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } else {
            List<String> cityList = Hawk.get("cityList", null);

            if (cityList != null) {
                cityIDPosition = cityList.size();

            } else {
                cityIDPosition = 0;
            }

            initDateView();
        }
    }

    /**
     * Requests the price series for the current Hawk area, category and period type, and turns the
     * response into chart input. Each call reads the keys afresh, so callers change Hawk first and
     * then call this.
     */
    private void initChartView() {
        Map<String, Object> chartParams = new HashMap<>();
        chartParams.put("areaCode", Hawk.get("CityCodeID", "000000"));
        chartParams.put("cateId", Hawk.get("cateId", 13));
        chartParams.put("type", Hawk.get("type", 1));

        Api.paramsMap.clear();
        Api.paramsMap = chartParams;

        Call<ChartViewBean> call = Api.getRetrofitA().create(Api.GetChartView.class).GetChartViewCode(chartParams);

        call.enqueue(new BaseCallback<ChartViewBean>(getActivity()) {
            @Override
            public void onResponse(Call<ChartViewBean> call, Response<ChartViewBean> response) {
                super.onResponse(call, response);

            }

            @Override
            protected void onOk(Call<ChartViewBean> call, Response<ChartViewBean> response) {
                super.onOk(call, response);
                int priceCount = response.body().getData().size();

                List<String> date = new ArrayList<>();
                List<String> data = new ArrayList<>();
                List<String> labelDates = new ArrayList<>();
                // For period type 4, a loading dialog is shown and a posted runnable dismisses it
                // after 2000 ms, in addition to ChartView's drawOver.
                if ((Integer)Hawk.get("type") == 4){
                    showDialog();
                    fmt_chartView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        }
                    }, 2000);



                }



                // min starts at 100000 and max at 0, so a price replaces them only when it is
                // lower or higher. With no prices they stay apart, and setChartView draws nothing
                // because the lists are empty.
                float max = 0;
                float min = 100000;
                Date currentTime = new Date();
                for (int i = 0; i < priceCount; i++) {
                    Calendar cal;
                    ChartViewBean.DataBean dataBean = response.body().getData().get(i);
                    float price = dataBean.getPrice();


                    if (price < min) {
                        min = price;
                    }
                    if (price > max) {
                        max = price;
                    }
                    // Axis labels are counted back from today, not from quotedDate, and only for
                    // series of 7, 30, 180 or 365 points; other lengths get no labels. With 7
                    // points every point is labelled, i=0 being six days ago and i=6 today.
                    if (priceCount == 7) {


                        cal = Calendar.getInstance();

                        cal.add(Calendar.DATE, -(priceCount - i - 1));

                        String d = sdf.format(cal.getTime());
                        labelDates.add(d);
                    } else if (priceCount == 30) {
                        // Every fourth point gets a label (i=0,4,...,28), eight in all; i=0 is
                        // dated 27 days back.
                        if (i % 4 == 0) {
                            cal = Calendar.getInstance();

                            cal.add(Calendar.DATE, -(priceCount - i - 2 - 1));

                            String d = sdf.format(cal.getTime());
                            labelDates.add(d);
                        }

                    } else if (priceCount == 180) {
                        // Every 25th point gets a label (i=0,25,...,175), eight in all; i=0 is
                        // dated 174 days back.
                        if (i % 25 == 0) {
                            cal = Calendar.getInstance();

                            cal.add(Calendar.DATE, -(priceCount - i - 5 - 1));

                            String d = sdf.format(cal.getTime());
                            labelDates.add(d);
                        }
                    } else if (priceCount == 365) {
                        // Every 52nd point gets a label (i=0,52,...,364), eight in all; i=0 is
                        // dated 363 days back.
                        if (i % 52 == 0) {
                            cal = Calendar.getInstance();

                            cal.add(Calendar.DATE, -(priceCount - i - 1 - 1));

                            String d = sdf.format(cal.getTime());
                            labelDates.add(d);
                        }
                    }
                    data.add(dataBean.getPrice() + "");
                    String quotedDate = dataBean.getQuotedDate();
                    // quotedDate must contain at least two dashes. For a yyyy-MM-dd value, the
                    // month and day parts become MM/dd, the same shape as the sdf labels.
                    String[] split = quotedDate.split("-");
                    String dates = split[1] + "/" + split[2];
                    date.add(dates);

                }

                if (date.size() == 365) {
                    setChartView(date, labelDates, data, max, min);

                } else {
                    setChartView(date, labelDates, data, max, min);

                }


            }

            @Override
            public void onFailure(Call<ChartViewBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }


    private String readTextFromSDcard(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Reloads the category list for the current area and rebuilds the city drawer; it is called
     * after every area change.
     */
    private void initDateView() {
        //获取行情基本参数
        initData();
        initLineView();

    }

    /**
     * Fetches categories and current prices for the Hawk area. On success it stores them under
     * PriceArea, rebuilds the upload tags, and refreshes the date suffix from the server's
     * nowadays value. It then resets both lists to the new categories.
     */
    private void initData() {

        Map<String, Object> PriceAreaMap = new HashMap<>();
        PriceAreaMap.put("areaCode", Hawk.get("CityCodeID", "000000"));

        Api.paramsMap.clear();
        Api.paramsMap = PriceAreaMap;

        Call<MarketToolsListBean> call = Api.getRetrofitA().create(Api.GetPriceArea.class).GetPriceArea(PriceAreaMap);

        call.enqueue(new BaseCallback<MarketToolsListBean>(getActivity()) {
            @Override
            public void onResponse(Call<MarketToolsListBean> call, Response<MarketToolsListBean> response) {
                super.onResponse(call, response);

            }

            @Override
            protected void onOk(Call<MarketToolsListBean> call, Response<MarketToolsListBean> response) {
                super.onOk(call, response);
                Hawk.put("PriceArea", response.body().getData().getPrice());

                cateList = response.body().getData().getPrice();

                initUploadChoose();

                uploadDate.setText(response.body().getData().getNowadays());

                date = "(" + DateUtils.getStrDate(response.body().getData().getNowadays()) + ")";

                int priceCount = response.body().getData().getPrice().size();

                // The chart is shown when the area has categories and made invisible, keeping its
                // space, when it has none.
                if (priceCount > 0) {
                    if (fmt_chartView.getVisibility() == View.GONE || fmt_chartView.getVisibility() == View.INVISIBLE) {
                        fmt_chartView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (fmt_chartView.getVisibility() == View.VISIBLE) {
                        fmt_chartView.setVisibility(View.INVISIBLE);
                    }
                }



                // UI work is skipped if the fragment has lost its activity by the time the
                // response arrives.
                if (getActivity() != null && getActivity().getApplicationContext() != null) {
                    marketToolsAdapter.setNewList(response.body().getData().getPrice());
                    marketToolsAdapter.setSelectedPosition(0);
                    marketToolsAdapter2.setNewList(response.body().getData().getPrice());

                    // Selecting the first category through setChartViewTitle stores its cateId and
                    // requests its chart, so each area change also refreshes the chart.
                    if (priceCount > 0) {
                        setChartViewTitle(response.body().getData().getPrice().get(0).getCateName(), response.body().getData().getPrice().get(0).getCateUnit(), response.body().getData().getPrice().get(0).getCateId());
                    }
                    // When the area came from a web page event, cateId is set to the first
                    // category and the chart is requested once more. The flag is then cleared so
                    // later responses skip this step.
                    if (fromH5) {
                        if (priceCount > 0) {
                            Hawk.put("cateId", response.body().getData().getPrice().get(0).getCateId());
                            initChartView();
                        }
                        fromH5 = false;
                    }




                }
            }

            @Override
            public void onFailure(Call<MarketToolsListBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void initLineView() {

        setDrawerLayoutLeft();

    }

    /**
     * Creates the transparent loading dialog on first use and shows it if it is not already
     * showing. Touching outside does not dismiss it, but back cancels it.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialoglayout, null);
            dialog.setContentView(v);

        }
        if (dialog != null && !(dialog.isShowing())) {
            dialog.show();

        }
    }


    /**
     * Configures the map WebView: JavaScript on, wide viewport with overview mode, gesture zoom
     * without on-screen controls, and cache before network. A JsBean is exposed to page scripts
     * under the name android.
     */
    private void setWebView() {

        android.webkit.WebSettings webSettings = webView.getSettings();
        //这行代码保证webview支持h5页面
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);

        //  允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        // 优先使用缓存
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(ServerAddress.url("http://203.0.113.10:8080/map/map.html"));
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);//设置WebView超出边缘后的模式
        //JS交互渲染
        webView.addJavascriptInterface(new JsBean(getContext()), "android");
        webView.setWebViewClient(new MyWebViewClient(getActivity()));


    }

    /**
     * Page-load callbacks for the map, holding the activity through a WeakReference. While the
     * activity is alive, it looks up the fragment registered as common in FragmentHostingActivity.
     * It shows the loading dialog when a page starts and cancels it when the page finishes or
     * fails.
     */
    public class MyWebViewClient extends WebViewClient {
        public WeakReference<Context> weakRef;
        private MarketToolsFragment marketToolsFragment;

        public MyWebViewClient(Context context) {
            weakRef = new WeakReference<Context>(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading:" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted:" + url);

            if (weakRef.get() != null) {
                marketToolsFragment = (MarketToolsFragment) ((FragmentHostingActivity) weakRef.get()).getFragment("common");
                if ((marketToolsFragment.dialog != null && !marketToolsFragment.dialog.isShowing()) || marketToolsFragment.dialog == null) {
                    showDialog();

                }
            }


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished:" + url);
            if (weakRef.get() != null) {
                if (marketToolsFragment.dialog != null && marketToolsFragment.dialog.isShowing()) {
                    dialog.cancel();

                }
            }


        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.d(TAG, "onLoadResource:" + url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // With the activity gone, only the failing URL is logged; otherwise the dialog is
            // cancelled and a network-failure toast is shown.
            if (weakRef.get() == null) {

                Log.d(TAG, "onReceivedError:" + failingUrl);
            } else {
                if (marketToolsFragment.dialog != null && marketToolsFragment.dialog.isShowing()) {
                    dialog.cancel();

                }
                Toast.makeText(weakRef.get(), "访问网络失败",

                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Rebuilds both drawer sections. all holds the recent cities followed by the full city list,
     * so indexes below the recent count belong to fmtr_ll and the rest to fmtr_all. cityIDPosition
     * indexes into all, and the entry at that index is drawn highlighted.
     */
    private void setDrawerLayoutLeft() {
        List<String> all = new ArrayList<>();

        List<String> recentCities = Hawk.get("cityList", null);

        if (recentCities != null) {
            all.addAll(recentCities);

        }

        List<String> cityNames = CityUtil.getCityList();


        all.addAll(cityNames);

        // Both containers are cleared first because every city click calls this method again.
        fmtr_ll.removeAllViews();
        fmtr_all.removeAllViews();

        if (recentCities != null) {
            fmtr_ll.setVisibility(View.VISIBLE);
            for (int i = 0; i < recentCities.size(); i++) {
                final int position = i;
                final CityView cityView = new CityView(getContext());
                cityView.setClickable(true);

                if (i == cityIDPosition) {
                    cityView.setViewText(all.get(i), true);


                } else {
                    cityView.setViewText(all.get(i), false);
                }

                // Choosing a recent city updates the title and the area code, and adds its text to
                // the history only if absent. It then closes the drawer, rebuilds it, and reloads
                // the data for the new area.
                cityView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cityIDPosition = position;
                        fmt_geograpy.setText(all.get(cityIDPosition) + date);

                        String cityCode = CityUtil.getCityCode(all.get(cityIDPosition));

                        Hawk.put("CityCodeID", cityCode);

                        final List<String> citys;
                        citys = Hawk.get("cityList", new ArrayList<String>());
                        if (!citys.contains(cityView.getViewText())) {
                            citys.add(cityView.getViewText());

                        }

                        Hawk.put("cityList", citys);

                        fmt_drawerlayout.closeDrawers();
                        setDrawerLayoutLeft();

                        initDateView();


                    }
                });
                fmtr_ll.addView(cityView);




            }
        } else {
            fmtr_ll.setVisibility(View.GONE);
        }


        int recentCount = 0;
        if (recentCities != null) {
            recentCount = recentCities.size();
        }
        // Full-list entries start after the recent ones, so i keeps counting from recentCount and
        // position stays an index into all.
        for (int i = recentCount; i < all.size(); i++) {
            final int position = i;
            final CityView cityView = new CityView(getContext());
            if (i == cityIDPosition) {
                cityView.setViewText(all.get(i), true);


            } else {
                cityView.setViewText(all.get(i), false);
            }
            cityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cityIDPosition = position;
                    fmt_geograpy.setText(all.get(cityIDPosition) + date);

                    String cityCode = CityUtil.getCityCode(all.get(cityIDPosition));

                    Hawk.put("CityCodeID", cityCode);

                    final List<String> citys;
                    citys = Hawk.get("cityList", new ArrayList<String>());
                    // A city not yet in history is appended at its end, which shifts every
                    // full-list entry down one in the next rebuild. Example: with 2 recent cities,
                    // tapping index 5 stores 3 recent cities and that city reappears at index 6.
                    if (!citys.contains(cityView.getViewText())) {
                        citys.add(cityView.getViewText());
                        cityIDPosition++; // the new history entry moves this list down one row

                    }

                    Hawk.put("cityList", citys);

                    fmt_drawerlayout.closeDrawers();
                    setDrawerLayoutLeft();

                    initDateView();

                }
            });
            fmtr_all.addView(cityView);


        }
    }


    /**
     * Hides the upload panel and its gray backdrop, and undoes the button and drawer lock set when
     * the panel opened.
     */
    @Click
    void close() {
        upLoad.setVisibility(View.GONE);
        grayBg.setVisibility(View.GONE);
        mMyAppTitle.setButtonsEnabled(true);
        fmt_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    @Click
    void conirm() {
        isSubmitPriced();
    }

    /**
     * Asks the server whether a price already exists for this area, category, date label and user
     * before submitting. An empty field only shows a toast. A reply of 1 asks to overwrite and
     * submits only on the positive button; any other reply submits at once.
     */
    private void isSubmitPriced() {
        final String price = uploadEditText.getText().toString();
        if (TextUtils.isEmpty(price)) {
            uploadEditText.setFocusable(true);
            Toast.makeText(getActivity(), "所有信息全部填写才能保存", Toast.LENGTH_SHORT).show();
        } else {

            Map<String, Object> isSubmitPricedMap = new HashMap<>();
            isSubmitPricedMap.put("areaCode", Hawk.get("CityCodeID", "000000"));
            isSubmitPricedMap.put("cateId", uploadTypeId);
            // The quoted date is the text shown in uploadDate, which initData sets from the
            // server's nowadays value.
            isSubmitPricedMap.put("quotedDate", uploadDate.getText().toString());
            isSubmitPricedMap.put("loginUserId", Hawk.get("USERID"));
            Api.paramsMap.clear();
            Api.paramsMap = isSubmitPricedMap;

            Call<IsHasPriceBean> call = Api.getRetrofitA().create(Api.IsHasSubmitPrice.class).GetIsHasSubmitPrice(isSubmitPricedMap);

            call.enqueue(new BaseCallback<IsHasPriceBean>(getActivity()) {
                @Override
                public void onResponse(Call<IsHasPriceBean> call, Response<IsHasPriceBean> response) {
                    super.onResponse(call, response);

                }

                @Override
                protected void onOk(Call<IsHasPriceBean> call, Response<IsHasPriceBean> response) {
                    super.onOk(call, response);
                    if (response.body().getData() == 1) {
                        DialogUtilsForLogin.inform(getActivity(), "已经存在价格，是否覆盖", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitPrice();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    } else {
                        submitPrice();
                    }

                }

                @Override
                public void onFailure(Call<IsHasPriceBean> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }


    }

    /**
     * Posts the price with the same area, category, date and user fields as the check. On success
     * it hides the panel, restores the title and drawer, and clears the input.
     */
    private void submitPrice() {
        final String price = uploadEditText.getText().toString();

        Map<String, Object> SubmitPriceMap = new HashMap<>();
        SubmitPriceMap.put("areaCode", Hawk.get("CityCodeID", "000000"));
        SubmitPriceMap.put("cateId", uploadTypeId);
        SubmitPriceMap.put("price", price);
        SubmitPriceMap.put("quotedDate", uploadDate.getText().toString());
        SubmitPriceMap.put("loginUserId", Hawk.get("USERID"));
        Api.paramsMap.clear();
        Api.paramsMap = SubmitPriceMap;
        Call<CommonBean> call = Api.getRetrofitA().create(Api.GetSubmitPrice.class).GetSubmitPrice(SubmitPriceMap);
        call.enqueue(new BaseCallback<CommonBean>(getActivity()) {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                super.onResponse(call, response);
            }

            @Override
            protected void onOk(Call<CommonBean> call, Response<CommonBean> response) {
                super.onOk(call, response);
                Tip.show("上报成功!");
                upLoad.setVisibility(View.GONE);
                grayBg.setVisibility(View.GONE);
                mMyAppTitle.setButtonsEnabled(true);
                fmt_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                uploadEditText.setText("");
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });


    }


    /**
     * Each period button highlights itself through changeBG, stores its type (1 to 4) and reloads
     * the chart.
     */
    @Click
    void fmt_seven() {
        changeBG(fmt_seven, R.drawable.fmt_map_item_bg, R.color.white);

        Hawk.put("type", 1);
        initChartView();
    }

    /**
     * Gives the tapped period button the drawable and the other three the second resource; an id
     * outside the four buttons changes nothing.
     */
    private void changeBG(RelativeLayout rl, int drawable, int whitedrawable) {
        switch (rl.getId()) {
            case R.id.fmt_seven:

                fmt_seven.setBackgroundResource(drawable);
                fmt_mouth.setBackgroundResource(whitedrawable);
                fmt_mouths.setBackgroundResource(whitedrawable);
                fmt_year.setBackgroundResource(whitedrawable);


                break;
            case R.id.fmt_mouth:

                fmt_seven.setBackgroundResource(whitedrawable);
                fmt_mouth.setBackgroundResource(drawable);
                fmt_mouths.setBackgroundResource(whitedrawable);
                fmt_year.setBackgroundResource(whitedrawable);
                break;
            case R.id.fmt_mouths:

                fmt_seven.setBackgroundResource(whitedrawable);
                fmt_mouth.setBackgroundResource(whitedrawable);
                fmt_mouths.setBackgroundResource(drawable);
                fmt_year.setBackgroundResource(whitedrawable);
                break;
            case R.id.fmt_year:

                fmt_seven.setBackgroundResource(whitedrawable);
                fmt_mouth.setBackgroundResource(whitedrawable);
                fmt_mouths.setBackgroundResource(whitedrawable);
                fmt_year.setBackgroundResource(drawable);
                break;

            default:
                break;
        }
    }

    @Click
    void fmt_mouth() {
        changeBG(fmt_mouth, R.drawable.fmt_map_item_bg, R.color.white);

        Hawk.put("type", 2);
        initChartView();
    }

    @Click
    void fmt_mouths() {
        changeBG(fmt_mouths, R.drawable.fmt_map_item_bg, R.color.white);

        Hawk.put("type", 3);
        initChartView();
    }

    @Click
    void fmt_year() {
        changeBG(fmt_year, R.drawable.fmt_map_item_bg, R.color.white);

        Hawk.put("type", 4);
        initChartView();
    }

    @Click
    void uploadChoose() {

    }

    /**
     * Opening the map only makes the web view container visible; setWebView already loaded the
     * page.
     */
    @Click
    void fmt_map_content() {
        showMapPopupWindow();
    }
    @Click
    void dissmis() {
        RRWebView.setVisibility(View.GONE);
    }

    @Click
    void fmt_mapIcon2() {
        EventBus.getDefault().post(new BaseEvent());
    }

    private void showPopupWindow(RelativeLayout layout, List<String> list) {

        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_uppop_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout ll = contentView.findViewById(R.id.pop_list);
        for (int i = 0; i < list.size(); i++) {
            final int p = i;
            final SpinnerProductItemView view = new SpinnerProductItemView(getContext());
            view.setContent(list.get(p), false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            ll.addView(view);
        }
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //	 必须背景图片
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        popupWindow.showAsDropDown(layout);

    }

    private void showMapPopupWindow( ) {
        RRWebView.setVisibility(View.VISIBLE);

    }

    /**
     * Builds eight y-axis labels running from min up to min plus seven steps, each rounded to two
     * decimals. A flat series is widened by one so the step is never zero. Example: min 12 and max
     * 12 give max 13, step 1/7 rounds to 0.14, and the labels run 12.0, 12.14, 12.28 up to 12.98.
     */
    public void setChartView(List<String> dates, List<String> labelDates, List<String> data, float max, float min) {
        if (max == min) {
            max = min + 1;
        }
        float step = (max - min) / 7;
        // US symbols keep the decimal separator a dot, so Float.parseFloat can read the text back
        // in any locale. The pattern forces no integer digit, so 0.5 becomes .50, which parseFloat
        // still accepts.
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));

        step = Float.parseFloat(df.format(step));

        float roundedMax = Float.parseFloat(df.format(max));
        float roundedMin = Float.parseFloat(df.format(min));

        float label2 = Float.parseFloat(df.format(step * 2 + roundedMin));
        float label3 = Float.parseFloat(df.format(step * 3 + roundedMin));
        float label4 = Float.parseFloat(df.format(step * 4 + roundedMin));
        float label5 = Float.parseFloat(df.format(step * 5 + roundedMin));
        float label6 = Float.parseFloat(df.format(step * 6 + roundedMin));
        float label7 = Float.parseFloat(df.format(step * 7 + roundedMin));


        // With no points, nothing is passed to the chart and it is not updated.
        if (dates.size() == 0 || data.size() == 0) {

        } else {
            fmt_chartView.SetInfo(dates,
                    new String[]{roundedMin + "", Float.parseFloat(df.format(step + roundedMin)) + "", label2 + "", label3 + "", label4 + "", label5 + "", label6 + "", label7 + ""},
                    data,
                    labelDates,
                    roundedMax, roundedMin, this);

        }


    }

    /**
     * Takes the shared title bar from the hosting activity, which must be a
     * FragmentHostingActivity, and wires its three buttons; each button first closes the map if it
     * is open.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true, true, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle("行情价格工具");
        mMyAppTitle.setRightButton(R.drawable.market_tools, null);
        mMyAppTitle.setRightButton2(R.drawable.share, null);

        mMyAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

                // The first right button opens the upload panel, disabling the title buttons and
                // locking the drawer until close, a successful submit, or onPause.
                if (RRWebView.getVisibility() == View.VISIBLE) {
                    RRWebView.setVisibility(View.GONE);
                } else {
                    upLoad.setVisibility(View.VISIBLE);
                    grayBg.setVisibility(View.VISIBLE);

                    mMyAppTitle.setButtonsEnabled(false);
                    fmt_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }
        });

        mMyAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (RRWebView.getVisibility() == View.VISIBLE) {
                    RRWebView.setVisibility(View.GONE);
                } else if (getSDCardPath() == null) {
                    Toast.makeText(getActivity(), "存储卡不可用，无法分享截图", Toast.LENGTH_SHORT).show();
                } else {
                    // The screenshot is taken on a single-thread executor, and get() waits for it,
                    // so the file is written only after the bitmap exists. It is saved as a PNG,
                    // for which the quality argument 90 has no effect, under xst/ScreenImages on
                    // external storage, and then shared.
                    FutureTask<Bitmap> futureTask = new FutureTask<Bitmap>(new BitmapCallable());

                    ExecutorService executor = Executors.newFixedThreadPool(1);
                    executor.submit(futureTask);


                    try {
                        screenshot = futureTask.get();
                        if (screenshot!=null){

                            Log.d(TAG,screenshot.toString());
                        }
                        String SavePath = getSDCardPath()+"/xst/ScreenImages";
                        File path = new File(SavePath);
                        String filepath = SavePath+"/销售通价格实时行情.png";
                        file = new File(filepath);
                        if(!path.exists()) {
                            path.mkdirs();
                        }
                        if(!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        if(fos != null) {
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

                    // The share path is rebuilt from the same parts as filepath above; shareMsg
                    // attaches the image only if that file exists.
                    String imgPath = getSDCardPath()+"/xst/ScreenImages/销售通价格实时行情.png";
                    shareMsg("价格行情分享", "示例行情助手", "示例行情助手", imgPath);




                }

            }
        });

        // Back closes the map overlay first, and finishes the activity only when the overlay is
        // hidden.
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (RRWebView.getVisibility() == View.VISIBLE) {
                    RRWebView.setVisibility(View.GONE);
                } else {
                    getActivity().finish();
                }
            }
        });
    }


    /*分享内容*/
    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
        // Builds an ACTION_SEND chooser. With an existing image file, the type is image/jpg and
        // the file Uri goes in EXTRA_STREAM; with a null or empty path, the type is text/plain. A
        // path to a missing file leaves the type unset. Subject and text are added in every case.
        Intent intent = new Intent(Intent.ACTION_SEND);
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
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }


    /**
     * Handles a JsEvent from the map page, returning early until the cached city codes exist,
     * since they supply the area name. showCurrentPrice 1 or 3 selects the event's code, and 2
     * selects 000000 with the 全国 title. Any other value keeps the current area code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(JsEvent event) {
         data = Hawk.get("CityCode",null);
        if (data == null) {
            return; // the city list has not come yet
        }

        String code = event.getCode();

        int showCurrentPrice = event.getShowCurrentPrice();

        if (showCurrentPrice == 1){
            Hawk.put("CityCodeID", code);

        }else if(showCurrentPrice == 2){
            Hawk.put("CityCodeID","000000" );
        }else if (showCurrentPrice == 3){
            Hawk.put("CityCodeID", code);


        }
        fromH5 = true;
        String name = "";
        // The last city whose code contains the event's code supplies the name. With no match,
        // name stays empty, so the title shows only the date and the toast is blank.
        for (int i = 0;i<data.size();i++){
            if (data.get(i).getCode().contains(event.getCode())){
                name = data.get(i).getName();
            }
        }

        if (showCurrentPrice == 2) {
            fmt_geograpy.setText("全国" + date);
        } else {
            fmt_geograpy.setText(name + date);
        }

        Toast.makeText(getContext(),name,Toast.LENGTH_SHORT).show();


        // fromH5 makes the following price-area response reset the category as well.
        initDateView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(BaseEvent event) {

    }

    /**
     * Restores the title buttons and unlocks the drawer, and unregisters from EventBus to match
     * the register call in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMyAppTitle.setButtonsEnabled(true);
        fmt_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Rebuilds the upload category tags from cateList. setSelected makes only the first tag start
     * selected, and each time it runs it sets uploadTypeId and the unit text from the first
     * category. Tapping a tag switches both to that category. Unit code 1 shows 元/公斤, 2 shows 元/吨,
     * and any other code shows an empty unit.
     */
    private void initUploadChoose() {

        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        TagAdapter<MarketToolsListBean.DataBean.PriceBean> tagAdapter = new TagAdapter<MarketToolsListBean.DataBean.PriceBean>(cateList) {
            @Override
            public View getView(FlowLayout parent, int position, MarketToolsListBean.DataBean.PriceBean priceBean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_upload_choose,
                        uploadChoose, false);
                tv.setText(priceBean.getCateName());
                return tv;
            }

            @Override
            public boolean setSelected(int position, MarketToolsListBean.DataBean.PriceBean s) {
                uploadTypeId = cateList.get(0).getCateId();
                if (cateList.get(0).getCateUnit() == 1) {
                    uploadEditTextUnit.setText("（元/公斤）");
                } else if (cateList.get(0).getCateUnit() == 2) {
                    uploadEditTextUnit.setText("（元/吨）");
                } else {
                    uploadEditTextUnit.setText("");
                }

                return position == 0;

            }
        };

        uploadChoose.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                uploadTypeId = cateList.get(position).getCateId();
                if (cateList.get(position).getCateUnit() == 1) {
                    uploadEditTextUnit.setText("（元/公斤）");
                } else if (cateList.get(position).getCateUnit() == 2) {
                    uploadEditTextUnit.setText("（元/吨）");
                } else {
                    uploadEditTextUnit.setText("");
                }


                return true;
            }
        });
        uploadChoose.setAdapter(tagAdapter);


    }

    /**
     * Shows at most the first two characters of the category name, plus the unit for its code. It
     * then stores cateId and requests that category's chart, so every category selection passes
     * through here.
     */
    private void setChartViewTitle(String title, int cateUnit, int cateId) {
        if (title.length() > 2) {
            fmt_map2.setText(title.substring(0, 2));
        } else {
            fmt_map2.setText(title);

        }
        if (cateUnit == 1) {
            fmt_map2_unit.setText("（元/公斤）");
        } else if (cateUnit == 2) {
            fmt_map2_unit.setText("（元/吨）");
        } else {
            fmt_map2_unit.setText("");
        }

        Hawk.put("cateId", cateId);
        initChartView();

    }

    /**
     * Sets up two lists fed by the same category data: a five-column grid and a vertical list.
     * Taps on the grid select a category through setChartViewTitle and move the highlight.
     */
    private void initRec() {

        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 5);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        fmt_viewLL.setLayoutManager(gridLayoutManager);
        fmt_viewLL.setNestedScrollingEnabled(true);
        marketToolsAdapter = new MarketToolsAdapter();
        fmt_viewLL.setAdapter(marketToolsAdapter);
        marketToolsAdapter.setOnItemClickListener(new MarketToolsAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MarketToolsListBean.DataBean.PriceBean priceBean) {
                setChartViewTitle(priceBean.getCateName(), priceBean.getCateUnit(), priceBean.getCateId());
                marketToolsAdapter.setSelectedPosition(position);
            }
        });


        FullyLinearLayoutManager listLayoutManager = new FullyLinearLayoutManager(getActivity());
        listLayoutManager.setSmoothScrollbarEnabled(true);
        fmt_viewLL2.setLayoutManager(listLayoutManager);
        fmt_viewLL2.setNestedScrollingEnabled(true);
        marketToolsAdapter2 = new MarketToolsAdapter();
        fmt_viewLL2.setAdapter(marketToolsAdapter2);
        marketToolsAdapter2.setOnItemClickListener(new MarketToolsAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MarketToolsListBean.DataBean.PriceBean t) {

            }
        });

    }

}
