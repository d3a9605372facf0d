/*
 * Hosts the app's main screen, which has a bottom bar of five tabs that swap six fragments in one
 * container, a search bar that queries the server as the user types, a side panel for the personal
 * area, and a popup that picks a news category. initView adds every fragment once and hides all
 * but the home one. After that, setCurPage only shows and hides them, using curPage to ignore a
 * tap on the current tab and mineTabIndex to choose which of the two personal fragments the fifth
 * tab reveals. A search runs getSearchList, then getProveSearchList, which signs a multipart
 * request and refills mStrs and mId in matching order, then searchText, which binds mStrs to the
 * result list. At start the activity also fetches two URLs, stores them through Hawk and starts a
 * service, and the static phase remembers the chosen category between popups.
 */
package com.cyremex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.serivce.CompanyIntroService;
import com.garbenia.retrofitrxcache.RxCacheResult;
import com.cyremex.app.BaseApplication;
import com.cyremex.event.MessageTypeEvent;
import com.cyremex.fragment.AboutFragment_;
import com.cyremex.fragment.FavoriteFragment;
import com.cyremex.fragment.FavoriteFragment_;
import com.cyremex.fragment.FeedbackFragment_;
import com.cyremex.fragment.FragmentRegister;
import com.cyremex.fragment.HomeFragment;
import com.cyremex.fragment.HomeFragment_;
import com.cyremex.fragment.LogoutFragment_;
import com.cyremex.fragment.MailFragment_;
import com.cyremex.fragment.MessageFragment;
import com.cyremex.fragment.MessageFragment_;
import com.cyremex.fragment.MineFragment;
import com.cyremex.fragment.MineFragment_;
import com.cyremex.fragment.ProductFragment;
import com.cyremex.fragment.ProductFragment_;
import com.cyremex.fragment.ProveDetailFragment_;
import com.cyremex.fragment.ProveFragment;
import com.cyremex.fragment.ProveFragment_;
import com.cyremex.http.cms.APICallback;
import com.cyremex.http.cms.APISubscriber;
import com.cyremex.http.cms.Api;
import com.cyremex.model.SearchListBean;
import com.cyremex.model.UserConstantsResponse;
import com.cyremex.utils.BaseCallback;
import com.cyremex.utils.MD5Encryption;
import com.cyremex.utils.Tip;
import com.cyremex.view.CircularImage;
import com.cyremex.view.SpinnerProductItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {
    private final static String TAG = HomeActivity.class.getSimpleName();

    /**
     * Tags under which initView adds each fragment to the manager, one distinct tag per fragment.
     */
    private static final String TAG_HOME = "HOME";
    private static final String TAG_PRODUCT = "PRODUCT";
    private static final String TAG_PROVE = "PROVE";
    private static final String TAG_MSG = "MSG";
    private static final String TAG_MINE = "MINE";
    private static final String TAG_FAVORITE = "FAVORITE";
    /**
     * Page numbers passed to setCurPage. Its switch matches the literal values 1 to 5, so these
     * numbers and the case labels must change together.
     */
    private static final int HOME_PAGE = 1;
    private static final int PRODUCT_PAGE = 2;
    private static final int PROVE_PAGE = 3;
    private static final int MSG_PAGE = 4;
    private static final int MINE_PAGE = 5;
    /**
     * Index, in the popup's category list, of the last chosen entry. It starts at 0, the first
     * entry, and being static it outlives this activity instance, so a reopened popup marks the
     * same entry.
     */
    private static int phase = 0;


    /**
     * Shows the name of the chosen category; only the popup's row click handler sets it.
     */
    @ViewById
    TextView spinner;

    /**
     * Backdrop made visible when the category popup opens and hidden again by the popup's dismiss
     * listener.
     */
    @ViewById
    View fplBg;

    /**
     * Category selector that opens the popup when tapped; setCurPage shows it only for the message
     * page.
     */
    @ViewById
    LinearLayout fplPhase;

    /**
     * Bottom bar tabs with their icons and labels. The selected tab gets a black background, its
     * _t icon and a red label, and the other four get a transparent background, their _f icon and
     * a grey label.
     */
    @ViewById
    LinearLayout homeTab, productTab, proveTab, msgTab, mineTab;

    @ViewById
    ImageView homeTabImg, productTabImg, proveTabImg, msgTabImg, mineTabImg;

    @ViewById
    TextView homeTabText, productTabText, proveTabText, msgTabText, mineTabText;

    /**
     * Side panel entries. proveLayout and favoriteLayout switch between the two personal
     * fragments, and the others open separate pages or show a notice.
     */
    @ViewById
    LinearLayout proveLayout, studyLayout, feedbackLayout, favoriteLayout;

    @ViewById
    ImageView proveImg, studyImg, favoriteImg, feedbackImg;

    @ViewById
    TextView proveText, studyText, favoriteText, feedbackText;

    /**
     * Page title, set by setCurPage and by the two side panel entries that switch personal pages.
     */
    @ViewById
    TextView topBarTitle;

    @ViewById
    ImageView mail;

    /**
     * Side panel, which only mineTab makes visible; each of the other four tabs hides it.
     */
    @ViewById
    RelativeLayout slideLayout;

    @ViewById
    CircularImage userImg;
    @ViewById
    TextView userName;

    /**
     * Takes the search text; each change and each submit goes to getSearchList.
     */
    @ViewById
    SearchView searchView;
    /**
     * Shows the search results held in mStrs, filtered by the current query text.
     */
    @ViewById
    ListView mListView;

    @ViewById
    ImageView searchAct;

    /**
     * Only one of titleBar and searchBar is visible at a time; searchAct and cancel swap them.
     */
    @ViewById
    RelativeLayout titleBar;

    @ViewById
    RelativeLayout searchBar;

    @ViewById
    TextView cancel;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always counts as being outside the 2 second window.
     */
    private long exitTime = 0;
    private FragmentManager fragmentManager;
    /**
     * Holds whichever transaction was begun last. Each method that changes fragments begins a
     * fresh one, because a committed transaction can't be committed again.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * All six fragments are created with this activity object and added once in initView. After
     * that they are only shown or hidden, so each keeps its views and state across tab switches.
     */
    private HomeFragment homeFragment = new HomeFragment_();
    private ProductFragment productFragment = new ProductFragment_();
    private ProveFragment proveFragment = new ProveFragment_();
    private MessageFragment messageFragment = new MessageFragment_();
    private MineFragment mineFragment = new MineFragment_();//个人中心页面
    private FavoriteFragment favoriteFragment = new FavoriteFragment_();//收藏夹页面

    /**
     * Page currently shown, 1 to 5. setCurPage compares against it to ignore a repeat tap and
     * writes it only after committing.
     */
    private int curPage;
    /**
     * Timestamp text sent as the ts form part and passed to the signature routine; each search
     * sets it again.
     */
    private String time;
    /**
     * Parallel lists filled from the search response. mStrs.get(i) is the text of result i and
     * mId.get(i) is its id, so the two are cleared and filled together to keep their indexes
     * aligned. mStrs is also the data of the list adapter.
     */
    private List<String> mStrs = new ArrayList<String>();
    private List<Integer> mId = new ArrayList<Integer>();

    /**
     * Survives tab switches, so when setCurPage next switches to the fifth tab, it reopens the
     * personal page picked last in the side panel.
     */
    private int mineTabIndex = 0;//我的 tab 分为实证详情 0 和收藏夹页 1

    /**
     * Registers this activity with the application object before the layout is bound; the second
     * back press in onKeyDown calls that object's exit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
    }

    /**
     * Runs after AndroidAnnotations has bound the view fields, so it is the first point where they
     * are non-null. All six adds and the show/hide calls go into one transaction, so the fragments
     * appear together with only home visible.
     */
    @AfterViews
    public void initView() {
        // Publishes this instance through a static setter on the application class, so other code
        // can reach the home screen.
        BaseApplication.setHomeActivity(HomeActivity.this);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.contentLayout, homeFragment, TAG_HOME);
        fragmentTransaction.add(R.id.contentLayout, productFragment, TAG_PRODUCT);
        fragmentTransaction.add(R.id.contentLayout, proveFragment, TAG_PROVE);
        fragmentTransaction.add(R.id.contentLayout, messageFragment, TAG_MSG);
        fragmentTransaction.add(R.id.contentLayout, mineFragment, TAG_MINE);
        fragmentTransaction.add(R.id.contentLayout, favoriteFragment, TAG_FAVORITE);
        // curPage is set to HOME_PAGE here, so a later tap on the home tab returns early in
        // setCurPage instead of repeating this setup.
        curPage = HOME_PAGE;
        topBarTitle.setText("首页");
        fragmentTransaction.show(homeFragment);
        fragmentTransaction.hide(productFragment);
        fragmentTransaction.hide(proveFragment);
        fragmentTransaction.hide(messageFragment);
        fragmentTransaction.hide(mineFragment);
        fragmentTransaction.hide(favoriteFragment);
        // Uses plain commit because this runs while the activity is being created; later switches
        // use commitAllowingStateLoss.
        fragmentTransaction.commit();

        // Repeats the styling of setCurPage case 1. Calling setCurPage(HOME_PAGE) here instead
        // would return early, since curPage is already 1.
        homeTab.setBackgroundColor(getResources().getColor(R.color.black));
        productTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
        proveTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
        msgTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
        mineTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
        homeTabImg.setBackgroundResource(R.drawable.home_t);
        productTabImg.setBackgroundResource(R.drawable.product_f);
        proveTabImg.setBackgroundResource(R.drawable.prove_f);
        msgTabImg.setBackgroundResource(R.drawable.msg_f);
        mineTabImg.setBackgroundResource(R.drawable.mine_f);
        homeTabText.setTextColor(getResources().getColor(R.color.red_eb2d31));
        productTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
        proveTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
        msgTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
        mineTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));

        //搜索方案
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submitting sends the same request that typing already sends. Returning false tells
            // the SearchView the submit was not fully handled here.
            @Override
            public boolean onQueryTextSubmit(String query) {
                getSearchList(query);
                return false;
            }

            // Each non-empty change starts a new server search and also filters the rows already
            // shown, so the list narrows at once and is rebuilt when the response arrives. An
            // empty text hides the list and drops the filter. For example, typing "ab" sends one
            // request for "a" and another for "ab".
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    getSearchList(newText);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.setFilterText(newText);
                } else {
                    mListView.setVisibility(View.GONE);
                    mListView.clearTextFilter();
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the detail page for the tapped result inside FragmentHostingActivity,
                // passing its id under the key proveId. For example, with mStrs [a, ab] and only
                // "ab" shown at position 0, indexOf gives 1 and mId.get(1) is sent. If two results
                // share the same text, indexOf returns the first, so the first one's id is sent.
                Bundle bundle = new Bundle();
                // The position is in the filtered rows; the tapped row's text finds its index in mId.
                bundle.putInt("proveId", mId.get(mStrs.indexOf(parent.getItemAtPosition(position))));
                FragmentHostingActivity.startFragment(HomeActivity.this, ProveDetailFragment_.class, bundle);
            }
        });

        //保存公司介绍pdf、公司宣传视频url
        Map<String, Object> param = new HashMap<>();
        // Sends the constants request with an empty parameter map on an IO thread and delivers the
        // result on the main thread. The materialize/dematerialize pair turns an error into an
        // ordinary item for the thread hop, so it arrives after values already queued instead of
        // overtaking them.
        Api.getRetrofit(param, "YOUR_API_KEY").create(Api.UserConstants.class).query(param).subscribeOn(Schedulers.io()).materialize().observeOn(AndroidSchedulers.mainThread()).<RxCacheResult<UserConstantsResponse>>dematerialize().subscribe(new APISubscriber<UserConstantsResponse>(this, new APICallback<UserConstantsResponse>() {
            @Override
            protected void onOk(Context context, UserConstantsResponse result) {
                super.onOk(context, result);
                List<String> urls = result.getData();
                // Needs at least two URLs. Index 0 is stored as the PDF URL and index 1 as the
                // video URL, and any extra entries are ignored. A shorter list stores nothing and
                // starts no service.
                if (urls.size() >= 2) {
                    String pdfURL = urls.get(0);
                    String videoURL = urls.get(1);
                    //把请求回来的公司简介pdf、公司简介视频url存到本地，首页公司简介、关于界面使用
                    Hawk.put("COMPANY_PDF", pdfURL);
                    Hawk.put("COMPANY_VIDEO", videoURL);
                    // Started only after both URLs have been written to Hawk.
                    startService(new Intent(HomeActivity.this, CompanyIntroService.class));
                }
            }
        }));

    }

    //模糊搜索功能
    private void getProveSearchList(String text) {
        //post请求参数map形式
        Map<String, Object> searchMap = new HashMap<>();
        // The text, page 1 and page size 10 go both into the map that is signed and into the
        // multipart form, so the two must be kept in step when a field is added or changed. userId
        // and loginToken are added to the form only, and ts is passed to the signing call
        // separately.
        searchMap.put("text", text);
        searchMap.put("pageNum", 1);
        searchMap.put("pageSize", 10);
        // apiKey and paramsMap are static fields on Api. clear() empties whatever map paramsMap
        // held before, and the next line then points the field at searchMap.
        Api.apiKey = "YOUR_SEARCH_API_KEY";
        Api.paramsMap.clear();
        Api.paramsMap = searchMap;
        time = System.currentTimeMillis() + "";
        time = Api.paramsMap.get("ts") != null ? Api.paramsMap.get("ts").toString() : "";
        //checkSign秘钥数字签名 计算方式 所有参数+key 排序
        String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, time, Api.apiKey);

        //得到上传参数MultipartBody.Builder
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Sent as multipart/form-data. Numbers become strings by concatenation, and userId and
        // loginToken are read from Hawk at the moment of the request.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("text", text)
                .addFormDataPart("pageNum", 1 + "")
                .addFormDataPart("pageSize", 10 + "")
                .addFormDataPart("userId", Hawk.get("USERID") + "")
                .addFormDataPart("loginToken", Hawk.get("LOGINTOKEN") + "")
                .addFormDataPart("ts", time)
                .addFormDataPart("checkSign", checkSign);
        //获取回调call对象
        Call<SearchListBean> call = Api.myGetRetrofitFileUpload().create(Api.GetSearchList.class).getSearchList(builder.build());
        //网络请求
        call.enqueue(new BaseCallback<SearchListBean>(HomeActivity.this) {
            @Override
            public void onResponse(Call<SearchListBean> call, Response<SearchListBean> response) {
                super.onResponse(call, response);

            }

            // Retrofit's enqueue delivers callbacks on the Android main thread, so searchText may
            // touch mListView here. On status 200 both lists are emptied and refilled together in
            // server order; for example, results (7, "x") and (9, "y") leave mStrs [x, y] and mId
            // [7, 9]. On any other code the previous results stay, and searchText runs either way.
            @Override
            protected void onOk(Call<SearchListBean> call, Response<SearchListBean> response) {
                super.onOk(call, response);
                if (response.code() == 200) {
                    mStrs.clear();
                    mId.clear();
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        mStrs.add(response.body().getData().get(i).getContent());
                        mId.add(response.body().getData().get(i).getId());
                    }
                }
                searchText();
            }

            // A failure leaves mStrs, mId and the shown list as they were.
            @Override
            public void onFailure(Call<SearchListBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    //模糊搜索功能
    private void getSearchList(String text) {
        // Both SearchView callbacks reach the server search only through this method.
        getProveSearchList(text);
    }


    /**
     * Builds a new ArrayAdapter over mStrs on every response instead of notifying the old one. It
     * enables text filtering so that setFilterText in the query listener can narrow the rows.
     */
    private void searchText() {
        mListView.setTextFilterEnabled(true);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mStrs);
        mListView.setAdapter(arrayAdapter);
    }

    /**
     * Reloads the avatar and user name from Hawk each time the screen comes back, so values stored
     * while another screen was in front show up here. With no stored avatar the logo is shown;
     * with no stored name the previous text stays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Hawk.get("USERHEAD") != null) {
            Glide.with(HomeActivity.this).load((Object) Hawk.get("USERHEAD")).into(userImg);
        } else {
            userImg.setImageResource(R.drawable.logo);
        }
        if (Hawk.get("USERNAME") != null) {
            userName.setText(Hawk.get("USERNAME") + "");
        }
    }

    @Click
    void searchAct() {
        // Hides the title bar and shows the search bar in its place; cancel reverses this.
        titleBar.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
    }

    @Click
    void cancel() {
        // Clears the query without submitting it. The empty text also reaches onQueryTextChange,
        // which hides the list as well.
        searchView.setQuery("", false);
        titleBar.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mListView.clearTextFilter();
    }

    @Click
    void mail() {
        // Opens the page inside FragmentHostingActivity rather than in this screen's content
        // container.
        FragmentHostingActivity.startFragment(HomeActivity.this, MailFragment_.class);
    }

    @Click
    void userImg() {
        startActivity(UpLoadUserImgActivity_.class);
    }

    //底部点击事件监听
    @Click
    void homeTab() {
        // Each of the four left tabs hides the side panel before switching; only mineTab shows it.
        slideLayout.setVisibility(View.GONE);
        setCurPage(HOME_PAGE);
    }

    @Click
    void productTab() {
        slideLayout.setVisibility(View.GONE);
        setCurPage(PRODUCT_PAGE);
    }

    @Click
    void proveTab() {
        slideLayout.setVisibility(View.GONE);
        setCurPage(PROVE_PAGE);
    }

    @Click
    void msgTab() {
        slideLayout.setVisibility(View.GONE);
        setCurPage(MSG_PAGE);
    }

    @Click
    void mineTab() {
        // Shows the side panel before calling setCurPage, so the panel appears even when the fifth
        // tab is already current and setCurPage returns early.
        initTab();
        slideLayout.setVisibility(View.VISIBLE);
        setCurPage(MINE_PAGE);
    }

    /**
     * Switches the bottom bar to one page in a fresh transaction. In every case the title and
     * fplPhase are set before the repeat check. The fragment swap and tab styling run only when
     * the page differs from curPage; a repeat returns before the commit and before curPage is
     * written. An unknown number reaches default, commits an empty transaction and is still stored
     * in curPage.
     */
    private void setCurPage(int curPage) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // For example, tapping tab 3 while on page 1 hides five fragments, shows proveFragment,
        // restyles the bar and sets curPage to 3. Tapping tab 3 again only sets the title again.
        switch (curPage) {
            case 1:
                topBarTitle.setText("首页");
                fplPhase.setVisibility(View.GONE);
                if (this.curPage != HOME_PAGE) {
                    fragmentTransaction.show(homeFragment);
                    fragmentTransaction.hide(productFragment);
                    fragmentTransaction.hide(proveFragment);
                    fragmentTransaction.hide(messageFragment);
                    fragmentTransaction.hide(mineFragment);
                    fragmentTransaction.hide(favoriteFragment);

                    homeTab.setBackgroundColor(getResources().getColor(R.color.black));
                    productTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    proveTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    msgTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    mineTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    homeTabImg.setBackgroundResource(R.drawable.home_t);
                    productTabImg.setBackgroundResource(R.drawable.product_f);
                    proveTabImg.setBackgroundResource(R.drawable.prove_f);
                    msgTabImg.setBackgroundResource(R.drawable.msg_f);
                    mineTabImg.setBackgroundResource(R.drawable.mine_f);
                    homeTabText.setTextColor(getResources().getColor(R.color.red_eb2d31));
                    productTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    proveTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    msgTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    mineTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                } else {
                    return;
                }
                break;
            case 2:
                topBarTitle.setText("方案");
                fplPhase.setVisibility(View.GONE);
                if (this.curPage != PRODUCT_PAGE) {
                    fragmentTransaction.hide(homeFragment);
                    fragmentTransaction.show(productFragment);
                    fragmentTransaction.hide(proveFragment);
                    fragmentTransaction.hide(messageFragment);
                    fragmentTransaction.hide(mineFragment);
                    fragmentTransaction.hide(favoriteFragment);

                    homeTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    productTab.setBackgroundColor(getResources().getColor(R.color.black));
                    proveTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    msgTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    mineTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    homeTabImg.setBackgroundResource(R.drawable.home_f);
                    productTabImg.setBackgroundResource(R.drawable.product_t);
                    proveTabImg.setBackgroundResource(R.drawable.prove_f);
                    msgTabImg.setBackgroundResource(R.drawable.msg_f);
                    mineTabImg.setBackgroundResource(R.drawable.mine_f);
                    homeTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    productTabText.setTextColor(getResources().getColor(R.color.red_eb2d31));
                    proveTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    msgTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    mineTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                } else {
                    return;
                }
                break;
            case 3:
                topBarTitle.setText("实证");
                fplPhase.setVisibility(View.GONE);
                if (this.curPage != PROVE_PAGE) {
                    fragmentTransaction.hide(homeFragment);
                    fragmentTransaction.hide(productFragment);
                    fragmentTransaction.show(proveFragment);
                    fragmentTransaction.hide(messageFragment);
                    fragmentTransaction.hide(mineFragment);
                    fragmentTransaction.hide(favoriteFragment);

                    homeTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    productTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    proveTab.setBackgroundColor(getResources().getColor(R.color.black));
                    msgTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    mineTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    homeTabImg.setBackgroundResource(R.drawable.home_f);
                    productTabImg.setBackgroundResource(R.drawable.product_f);
                    proveTabImg.setBackgroundResource(R.drawable.prove_t);
                    msgTabImg.setBackgroundResource(R.drawable.msg_f);
                    mineTabImg.setBackgroundResource(R.drawable.mine_f);
                    homeTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    productTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    proveTabText.setTextColor(getResources().getColor(R.color.red_eb2d31));
                    msgTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    mineTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                } else {
                    return;
                }
                break;
            case 4:
                topBarTitle.setText("资讯中心");
                // The category selector is shown only for the message page; every other case hides
                // it.
                fplPhase.setVisibility(View.VISIBLE);
                if (this.curPage != MSG_PAGE) {
                    fragmentTransaction.hide(homeFragment);
                    fragmentTransaction.hide(productFragment);
                    fragmentTransaction.hide(proveFragment);
                    fragmentTransaction.show(messageFragment);
                    fragmentTransaction.hide(mineFragment);
                    fragmentTransaction.hide(favoriteFragment);

                    homeTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    productTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    proveTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    msgTab.setBackgroundColor(getResources().getColor(R.color.black));
                    mineTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    homeTabImg.setBackgroundResource(R.drawable.home_f);
                    productTabImg.setBackgroundResource(R.drawable.product_f);
                    proveTabImg.setBackgroundResource(R.drawable.prove_f);
                    msgTabImg.setBackgroundResource(R.drawable.msg_t);
                    mineTabImg.setBackgroundResource(R.drawable.mine_f);
                    homeTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    productTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    proveTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    msgTabText.setTextColor(getResources().getColor(R.color.red_eb2d31));
                    mineTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                } else {
                    return;
                }
                break;
            case 5:
                // Case 5 sets no title before the repeat check. The title comes from mineTabIndex
                // below, together with the choice of personal fragment.
                fplPhase.setVisibility(View.GONE);
                if (this.curPage != MINE_PAGE) {
                    fragmentTransaction.hide(homeFragment);
                    fragmentTransaction.hide(productFragment);
                    fragmentTransaction.hide(proveFragment);
                    fragmentTransaction.hide(messageFragment);
                    if (mineTabIndex == 0) {
                        fragmentTransaction.show(mineFragment);
                        fragmentTransaction.hide(favoriteFragment);
                        topBarTitle.setText("我的实证");
                    } else if (mineTabIndex == 1) {
                        fragmentTransaction.hide(mineFragment);
                        fragmentTransaction.show(favoriteFragment);
                        topBarTitle.setText("收藏夹");
                    }

                    homeTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    productTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    proveTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    msgTab.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    mineTab.setBackgroundColor(getResources().getColor(R.color.black));
                    homeTabImg.setBackgroundResource(R.drawable.home_f);
                    productTabImg.setBackgroundResource(R.drawable.product_f);
                    proveTabImg.setBackgroundResource(R.drawable.prove_f);
                    msgTabImg.setBackgroundResource(R.drawable.msg_f);
                    mineTabImg.setBackgroundResource(R.drawable.mine_t);
                    homeTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    productTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    proveTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    msgTabText.setTextColor(getResources().getColor(R.color.gray_bar_text));
                    mineTabText.setTextColor(getResources().getColor(R.color.red_eb2d31));
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, where commit would throw. A change made then may be lost if the activity is
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
        // Reached only after the commit, since a repeat tap has already returned.
        this.curPage = curPage;
    }

    //各tab点击事件，其中我的实证、收藏夹tab点击显示对应整个页面
    @Click
    void proveLayout() {
        // Shows the personal proof page directly, without setCurPage, so curPage is unchanged. The
        // chosen entry gets white text and 0.8 alpha, and the other gets grey text and full alpha.
        // mineTabIndex 0 makes the next switch to the fifth tab reopen this page.
        initTab();
        topBarTitle.setText("我的实证");
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(mineFragment);
        fragmentTransaction.hide(favoriteFragment);
        fragmentTransaction.commitAllowingStateLoss();
        proveLayout.setBackgroundColor(getResources().getColor(R.color.gray_mine_slide_bg));
        proveLayout.setAlpha(0.8f); //0.8 opacity
        proveImg.setBackgroundResource(R.drawable.prove_on);
        proveText.setTextColor(getResources().getColor(R.color.white));


        favoriteLayout.setBackgroundColor(getResources().getColor(R.color.gray_mine_slide_bg));
        favoriteLayout.setAlpha(1f);
        favoriteText.setTextColor(getResources().getColor(R.color.gray_mine_slide_text));
        mineTabIndex = 0;
    }

    @Click
    void studyLayout() {

        // Only shows a notice; no page is opened.
        Tip.show("新功能尚未开通,敬请期待!");
    }

    @Click
    void favoriteLayout() {
        // Does the same job as proveLayout for the favourites page. It shows favoriteFragment,
        // moves the highlight to this entry and sets mineTabIndex to 1, again leaving curPage
        // unchanged.
        topBarTitle.setText("收藏夹");
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(mineFragment);
        fragmentTransaction.show(favoriteFragment);
        fragmentTransaction.commitAllowingStateLoss();
        proveLayout.setBackgroundColor(getResources().getColor(R.color.gray_mine_slide_bg));
        proveImg.setBackgroundResource(R.drawable.prove_off);
        proveLayout.setAlpha(1f);
        proveText.setTextColor(getResources().getColor(R.color.gray_mine_slide_text));


        favoriteLayout.setBackgroundColor(getResources().getColor(R.color.gray_mine_slide_bg));
        favoriteLayout.setAlpha(0.8f); //0.8 opacity
        favoriteText.setTextColor(getResources().getColor(R.color.white));
        mineTabIndex = 1;
    }

    @Click
    void feedbackLayout() {
        FragmentHostingActivity.startFragment(this, FeedbackFragment_.class);
    }

    private void initTab() {

    }

    @Click
    void logout() {
        FragmentHostingActivity.startFragment(this, LogoutFragment_.class);
    }

    @Click
    void about() {
        FragmentHostingActivity.startFragment(this, AboutFragment_.class);
    }

    @Click
    void more() {
        // Like logout and about, this opens its page inside FragmentHostingActivity, but it passes
        // a registry constant instead of a fragment class.
        FragmentHostingActivity.startFragment(this, FragmentRegister.MORE_ACTL_FRAGMENT);
    }

    @Click
    void fplPhase() {
        //点击方案阶段，弹出多种阶段类型
        showPopupWindow(fplPhase);
    }

    /**
     * Builds a new popup on each tap, with one row per category, anchored below the given layout.
     * The row at index phase is drawn as selected. Tapping a row stores its index in phase, shows
     * its name in spinner, posts a MessageTypeEvent on the default EventBus and dismisses the
     * popup. The first row posts 4, and each other row posts its own index: 1, 2 or 3.
     */
    private void showPopupWindow(final LinearLayout layout) {

        final List<String> list = new ArrayList<String>();
        list.add("全部");
        list.add("活动");
        list.add("新闻");
        list.add("学习");

        View contentView = LayoutInflater.from(this).inflate(
                R.layout.item_download_pop, null);
        // The last argument makes the popup focusable, so it takes input while open, and with the
        // background set below, a tap outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置popupWindow背景
        fplBg.setVisibility(View.VISIBLE);

        LinearLayout popList = (LinearLayout) contentView.findViewById(R.id.pop_list);

        // Rows are built in list order and selected by position, but the switch below matches on
        // the row text, so renaming an entry means changing both places.
        for (int i = 0; i < list.size(); i++) {
            final SpinnerProductItemView view = new SpinnerProductItemView(this);
            if (i == phase) {
                view.setContent(list.get(i), true);
            } else {
                view.setContent(list.get(i), false);
            }
            // Copied to a final local so that each click listener captures its own row's index.
            final int index = i;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    spinner.setText(list.get(index));
                    phase = index;
                    //阶段类型 1:活动   2:新闻   3:学习   4:全部

                    switch (list.get(index)) {
                        case "全部":
                            EventBus.getDefault().post(new MessageTypeEvent(4));
                            break;
                        case "活动":
                            EventBus.getDefault().post(new MessageTypeEvent(1));
                            break;
                        case "新闻":
                            EventBus.getDefault().post(new MessageTypeEvent(2));
                            break;
                        case "学习":
                            EventBus.getDefault().post(new MessageTypeEvent(3));
                            break;
                    }

                    popupWindow.dismiss();
                }
            });
            popList.addView(view);
        }

        // The interceptor returns false, so every touch goes on to the popup's normal handling.
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Hides the backdrop whenever the popup closes, whether from a row tap or any other
        // dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fplBg.setVisibility(View.GONE);
            }
        });
        // 设置背景图片
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        // 设置好参数之后再show
        popupWindow.showAsDropDown(layout);
    }

    /**
     * Leaving needs two back presses within 2000 ms. A press more than 2 s after the last hint
     * shows the hint and restarts the window, and a press inside the window calls the
     * application's exit. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 3 s
     * just show the hint twice. Back is always consumed here, and other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
