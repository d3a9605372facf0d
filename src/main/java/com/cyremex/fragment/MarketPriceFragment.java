/*
 * Shows market prices for one selected area and lets the user pick areas, chart a price category
 * over four time spans, upload prices and share a screenshot. initView wires every view and then
 * calls initAllAreaParent, whose result goes to onSelectArea. onSelectArea is the hub for every
 * way of picking an area: it stores selectedArea and then requests the area's neighbours, its
 * prices, its favorite state and its related prices. The price response fills areaPriceList,
 * selectedAreaPrice and priceDate. initChartView and uploadPrice both read these, so neither does
 * anything before the first prices have come. Favorite codes live in FavoriteAreaService per user,
 * and adapterFavoriteAreas remembers which codes the favorite list last fetched.
 */
package com.cyremex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.hawk.Hawk;
import com.cyremex.R;
import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.fragment.marketprice.AreaRecyclerAdapter;
import com.cyremex.fragment.marketprice.AreaRecyclerDecoration;
import com.cyremex.fragment.marketprice.BigDecimalUtil;
import com.cyremex.fragment.marketprice.FavoriteAreaRecyclerAdapter;
import com.cyremex.fragment.marketprice.PriceChartAdapter;
import com.cyremex.fragment.marketprice.PriceChartDecoration;
import com.cyremex.http.ans.AnsAPI;
import com.cyremex.http.ans.AnsAPICallback;
import com.cyremex.marketprice.service.FavoriteAreaService;
import com.cyremex.marketprice.service.HawkService;
import com.cyremex.model.anschina.request.AnsSubmitPriceRequest;
import com.cyremex.model.anschina.request.AreaCodeListRequest;
import com.cyremex.model.anschina.response.AnsAreaByTelCodeResponse;
import com.cyremex.model.anschina.response.AnsAreaPriceResponse;
import com.cyremex.model.anschina.response.AnsAreaResponse;
import com.cyremex.model.anschina.response.AnsBaseResponse;
import com.cyremex.model.anschina.response.AnsPriceByAreaListResponse;
import com.cyremex.model.anschina.response.AnsPriceRangeResponse;
import com.cyremex.model.anschina.response.AnsYearPriceResponse;
import com.cyremex.utils.CollectionUtils;
import com.cyremex.utils.StringUtils;
import com.cyremex.view.ChartView;
import com.cyremex.view.MyAppTitle;
import com.cyremex.view.View.MarketPriceTitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Passes itself to ChartView.SetInfo as the DrawOver callback.
 */
@EFragment(R.layout.fragment_market_price)
public class MarketPriceFragment extends BaseFragment implements ChartView.DrawOver{
    PriceChartAdapter priceChartAdapter = new PriceChartAdapter();
    /**
     * Holds the children of the selected area; clicking one selects it and moves one level down.
     */
    AreaRecyclerAdapter areaRecyclerAdapter = new AreaRecyclerAdapter();
    /**
     * Holds at most one item, the parent of the selected area, so the user can move one level up.
     */
    AreaRecyclerAdapter parentRecyclerAdapter = new AreaRecyclerAdapter();
    /**
     * The favorite list and the related list use the same adapter type, and their items are area
     * prices rather than areas, so each click handler turns the item back into an area before
     * selecting it.
     */
    FavoriteAreaRecyclerAdapter favoriteAreaRecyclerAdapter = new FavoriteAreaRecyclerAdapter();
    FavoriteAreaRecyclerAdapter relatedAreaRecyclerAdapter = new FavoriteAreaRecyclerAdapter();

    private MyAppTitle myAppTitle;
    @ViewById(R.id.chart_recycler_view) RecyclerView chartRecyclerView;
    @ViewById(R.id.city_recycler_view) RecyclerView cityRecyclerView;
    @ViewById(R.id.price_today_desc) TextView priceTodayTextView;
    @ViewById(R.id.area_selector_btn) ToggleButton areaSelectorBtn;
    @ViewById(R.id.favorite_toggle_btn) ToggleButton favoriteToggleBtn;
    @ViewById(R.id.price_seven_day_filter) RelativeLayout fmt_seven;
    @ViewById(R.id.search_tel_id) EditText telIdEditText;
    @ViewById(R.id.parent_city_recycler_view) RecyclerView parentRecyclerView;
    @ViewById(R.id.city_line) View cityLine;
    @ViewById(R.id.filter_bg_left) View filterLeftBg;
    @ViewById(R.id.market_gray_filter_bg) View grayFilterBg;
    @ViewById(R.id.my_favorite_area_btn) ToggleButton myFavoriteAreaBtn;
    @ViewById(R.id.related_area_btn) ToggleButton relatedAreaBtn;
    @ViewById(R.id.favorite_area_recycler_view) RecyclerView favoriteAreaRecyclerView;
    @ViewById(R.id.related_area_recycler_view) RecyclerView relatedAreaRecyclerView;
    @ViewById(R.id.upload_price_bg) RelativeLayout uploadPriceBg;
    @ViewById(R.id.confirm_upload_price) TextView confirmUploadPriceBtn;
    @ViewById RelativeLayout fmt_mouth;
    @ViewById RelativeLayout fmt_mouths;
    @ViewById RelativeLayout fmt_year;
    @ViewById ChartView fmt_chartView;

    @ViewById(R.id.yumi_price_edittext) EditText yumiEdit;
    @ViewById(R.id.shengzhu_price_edittext) EditText shengzhuEdit;
    @ViewById(R.id.zizhu_price_edittext) EditText zizhuEdit;
    @ViewById(R.id.doupo43_price_edittext) EditText doupo43Edit;
    @ViewById(R.id.doupo46_price_edittext) EditText doupo46Edit;
    @ViewById(R.id.upload_date) TextView uploadDateLabel;
    @ViewById(R.id.white_line_1) View whiteLine1;
    @ViewById(R.id.white_line_2) View whiteLine2;
    @ViewById(R.id.white_line_3) View whiteLine3;
    @ViewById(R.id.white_line_4) View whiteLine4;
    View whiteLine5;
    @ViewById(R.id.this_year_line_label) TextView thisYearLineLabel;
    @ViewById(R.id.last_year_line_label) TextView lastYearLineLabel;

    @ViewById
    MarketPriceTitleBar titleBar;

    @ViewById(R.id.chart_intro_view) LinearLayout chartIntroView;

    private KProgressHUD hud;

    /**
     * The price category whose history the chart shows. It is set to the first card when prices
     * arrive and changed by a card click; initChartView and uploadPrice need it.
     */
    private AnsAreaPriceResponse.AreaPrice selectedAreaPrice;
    /**
     * The server's current date from the price response. It drives the header labels, the quoted
     * date of an upload and the x axis of the year chart.
     */
    private Date priceDate;
    /**
     * Null until the first onSelectArea; the favorite star, the related list, the chart and
     * uploads all read it.
     */
    private AnsAreaResponse.Area selectedArea;

    /**
     * Kept only when a non-empty price list arrives, so an empty response leaves the previous
     * area's list in place. uploadPrice reads category ids from it by fixed index.
     */
    private List<AnsAreaPriceResponse.AreaPrice> areaPriceList;
    private List<AnsAreaResponse.Area> toFilterAreas;
    private AnsAreaResponse.Area allAreaParent;
    /**
     * Codes the favorite list last fetched prices for; refreshFavoriteArea compares it with the
     * stored codes to skip needless requests.
     */
    private List<String> adapterFavoriteAreas = new ArrayList<>();

    /**
     * Hides all four underlines, then shows the one under card pos. Positions 0 to 3 have a line;
     * any other position leaves all four hidden.
     */
    private void showWhiteLine(int pos) {
        whiteLine1.setVisibility(View.INVISIBLE);
        whiteLine2.setVisibility(View.INVISIBLE);
        whiteLine3.setVisibility(View.INVISIBLE);
        whiteLine4.setVisibility(View.INVISIBLE);
        switch (pos) {
            case 0:
                whiteLine1.setVisibility(View.VISIBLE);
                break;
            case 1:
                whiteLine2.setVisibility(View.VISIBLE);
                break;
            case 2:
                whiteLine3.setVisibility(View.VISIBLE);
                break;
            case 3:
                whiteLine4.setVisibility(View.VISIBLE);
                break;

        }

    }
    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_market_price;
    }

    @AfterViews
    public void initView(){
        initTitleBar();
        initCatePriceRecyclerView();
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        refreshFavoriteArea();
        initAllAreaParent();

        telIdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action starts a lookup; returning false for other
                // actions leaves them to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onInputTelCode(v.getText().toString());
                    handled = true;
                }
                return  handled;
            }
        });

        // The grey backdrop follows the picker's checked state. onSelectArea unchecks the picker,
        // so picking an area also hides the backdrop through this listener.
        areaSelectorBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    grayFilterBg.setVisibility(View.VISIBLE);
                }else {
                    grayFilterBg.setVisibility(View.GONE);
                }
            }
        });

        // Five columns, with vertical scrolling turned off so the grid lays out at full height
        // inside its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),5){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        parentRecyclerView.setHasFixedSize(true);
        parentRecyclerView.setAdapter(parentRecyclerAdapter);
        parentRecyclerView.addItemDecoration(new AreaRecyclerDecoration());
        parentRecyclerView.setLayoutManager(gridLayoutManager);
        parentRecyclerAdapter.setOnItemClickListener(new AreaRecyclerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, AnsAreaResponse.Area data) {
                onSelectArea(data);
            }
        });

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(),5){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        cityRecyclerView.setHasFixedSize(true);
        cityRecyclerView.setAdapter(areaRecyclerAdapter);
        cityRecyclerView.addItemDecoration(new AreaRecyclerDecoration());
        cityRecyclerView.setLayoutManager(gridLayoutManager2);
        areaRecyclerAdapter.setOnItemClickListener(new AreaRecyclerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, AnsAreaResponse.Area data) {
                onSelectArea(data);
            }
        });

        favoriteAreaRecyclerView.setHasFixedSize(true);

        favoriteAreaRecyclerAdapter.setOnItemClickListener(new FavoriteAreaRecyclerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, AnsPriceByAreaListResponse.AreaPrice areaPrice) {
                 // The favorite row carries no depth, so it is read from Hawk under "area_depth"
                 // plus the code; this relies on a depth stored there earlier for that code.
                 AnsAreaResponse.Area areaRspArea = new AnsAreaResponse.Area();
                int depth = Hawk.get("area_depth"+areaPrice.getCode());
                areaRspArea.setDepth(depth);
                areaRspArea.setName(areaPrice.getName());
                areaRspArea.setCode(areaPrice.getCode());
                onSelectArea(areaRspArea);

                // Hides the soft keyboard once an area is chosen so the refreshed content is not
                // covered.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(telIdEditText.getWindowToken(), 0);

            }
        });
        favoriteAreaRecyclerView.setAdapter(favoriteAreaRecyclerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        favoriteAreaRecyclerView.setLayoutManager(layoutManager);


        relatedAreaRecyclerView.setHasFixedSize(true);

        relatedAreaRecyclerAdapter.setOnItemClickListener(new FavoriteAreaRecyclerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, AnsPriceByAreaListResponse.AreaPrice areaPrice) {
                AnsAreaResponse.Area areaRspArea = new AnsAreaResponse.Area();
                // Every related item is treated as depth 3, so selecting one makes
                // refreshRelatedAreaPrice load that item's own children as the new related list.
                int depth = 3;
                areaRspArea.setDepth(depth);
                areaRspArea.setName(areaPrice.getName());
                areaRspArea.setCode(areaPrice.getCode());
                onSelectArea(areaRspArea);

                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(telIdEditText.getWindowToken(), 0);
            }
        });
        relatedAreaRecyclerView.setAdapter(relatedAreaRecyclerAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        relatedAreaRecyclerView.setLayoutManager(layoutManager2);

        favoriteToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String userId = HawkService.getUserId();
                // Needs a selected area; before the first one has come the star stays off. This
                // listener also fires when refineFavoriteBtn changes the state in code, so
                // saveFavorite or deleteFavorite is then called for a code that is already in that
                // state.
                if(selectedArea == null) {
                    buttonView.setChecked(false);
                    return;
                }
                if(isChecked==true) {
                    FavoriteAreaService.shareInstance().saveFavorite(selectedArea.getCode(), userId);
                }else {
                    FavoriteAreaService.shareInstance().deleteFavorite(selectedArea.getCode(), userId);
                }
                // Re-reads the stored codes after the change; refreshFavoriteArea fetches prices
                // only if the set of codes really differs from what is shown.
                refreshFavoriteArea();
            }
        });

        // This button and relatedAreaBtn act as two tabs. Each listener styles both, shows and
        // refreshes its own list, then sets the other button to the opposite state. That fires the
        // other listener once more, which repeats the styling and refresh. The bounce then stops,
        // because setChecked notifies only when the state actually changes.
        myFavoriteAreaBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    myFavoriteAreaBtn.setTextSize(18F);
                    myFavoriteAreaBtn.setTextColor(Color.parseColor("#212121"));
                    relatedAreaBtn.setTextSize(12F);
                    relatedAreaBtn.setTextColor(Color.parseColor("#5a5a5a"));
                    visibleFavoriteRecyclerView();
                    refreshFavoriteArea();
                    relatedAreaBtn.setChecked(false);
                }else {
                    myFavoriteAreaBtn.setTextSize(12F);
                    myFavoriteAreaBtn.setTextColor(Color.parseColor("#5a5a5a"));
                    relatedAreaBtn.setTextSize(18F);
                    relatedAreaBtn.setTextColor(Color.parseColor("#212121"));
                    visibleRelatedRecyclerView();
                    refreshRelatedAreaPrice();
                    relatedAreaBtn.setChecked(true);
                }
            }
        });

        relatedAreaBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    relatedAreaBtn.setTextSize(18F);
                    relatedAreaBtn.setTextColor(Color.parseColor("#212121"));
                    myFavoriteAreaBtn.setTextSize(12F);
                    myFavoriteAreaBtn.setTextColor(Color.parseColor("#5a5a5a"));
                    visibleRelatedRecyclerView();
                    refreshRelatedAreaPrice();
                    myFavoriteAreaBtn.setChecked(false);
                }else {
                    relatedAreaBtn.setTextSize(12F);
                    relatedAreaBtn.setTextColor(Color.parseColor("#5a5a5a"));
                    myFavoriteAreaBtn.setTextSize(18F);
                    myFavoriteAreaBtn.setTextColor(Color.parseColor("#212121"));
                    visibleFavoriteRecyclerView();
                    refreshFavoriteArea();
                    myFavoriteAreaBtn.setChecked(true);
                }
            }
        });
    }

    /**
     * The two lists share one area of the screen; exactly one of them is visible after either
     * helper runs.
     */
    private void visibleRelatedRecyclerView() {
        favoriteAreaRecyclerView.setVisibility(View.GONE);
        relatedAreaRecyclerView.setVisibility(View.VISIBLE);
    }

    private void visibleFavoriteRecyclerView() {
        favoriteAreaRecyclerView.setVisibility(View.VISIBLE);
        relatedAreaRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Related prices are loaded only for a depth-3 selection: the codes of its children are sent
     * in one request. No selection yet, a selection at any other depth, or a depth-3 area without
     * children, clears the list.
     */
    private void refreshRelatedAreaPrice() {
        if(selectedArea != null && selectedArea.getDepth() == 3) {
            // Asks for the selected area by its own code and depth; only the children of the
            // response are used, as the codes whose prices are requested next.
            AnsAPI.getArea(selectedArea.getCode(),selectedArea.getDepth() , getContext(),new AnsAPICallback<AnsAreaResponse>() {
                @Override
                protected void onOk(Context context, final AnsAreaResponse result, boolean isCache) {
                    super.onOk(context, result, isCache);
                    List<AnsAreaResponse.Area> areaList = result.getData().getChildren();
                    List<String> relatedAreaCodes = new ArrayList<String>();
                    for ( final AnsAreaResponse.Area area : areaList) {
                        relatedAreaCodes.add(area.getCode());
                    }
                    // A depth-3 area with no children clears the list instead of sending a request
                    // with an empty code list.
                    if(relatedAreaCodes != null && relatedAreaCodes.size() != 0) {
                        AreaCodeListRequest request = new AreaCodeListRequest();
                        request.setAreaCodeList(relatedAreaCodes);
                        AnsAPI.getPriceByAreaCodeList(request, context, new AnsAPICallback<AnsPriceByAreaListResponse>() {
                            @Override
                            protected void onOk(Context context, AnsPriceByAreaListResponse result, boolean isCache) {
                                super.onOk(context, result, isCache);
                                // Replaces the related list as a whole with the prices the server
                                // returns for the child codes.
                                relatedAreaRecyclerAdapter.setAreaPrices(result.getData().getPrice());
                                relatedAreaRecyclerAdapter.notifyDataSetChanged();
                            }

                        });
                    }else {
                        relatedAreaRecyclerAdapter.setAreaPrices(new ArrayList<AnsPriceByAreaListResponse.AreaPrice>());
                        relatedAreaRecyclerAdapter.notifyDataSetChanged();
                    }
                }

                // Failure and exception only run the default callback handling, so the related
                // list keeps whatever it showed before.
                @Override
                protected void onFail(final Context context, AnsAreaResponse result) {
                    super.onFail(context, result);
                }
                @Override
                protected void onException(Context context,final Throwable e) {
                    super.onException(context,e);
                }
            });
        }else {
            relatedAreaRecyclerAdapter.setAreaPrices(new ArrayList<AnsPriceByAreaListResponse.AreaPrice>());
            relatedAreaRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * selectedArea is assigned first because refineFavoriteBtn can fire the star listener, and
     * refreshRelatedAreaPrice reads the field. The four requests that follow run independently,
     * and their answers may arrive in any order.
     */
    private void onSelectArea(AnsAreaResponse.Area area) {
        selectedArea = area;
        areaSelectorBtn.setChecked(false);
        drawAreaSelectorBtn(selectedArea.getName());
        queryFilterAreas(area.getCode(),area.getDepth());
        queryAreaPrice(area.getCode());
        refineFavoriteBtn(area.getCode());
        refreshRelatedAreaPrice();
    }

    /**
     * Shows the hud and asks the server which area a telephone code belongs to. The hud is
     * dismissed on success, failure and exception alike.
     */
    private void onInputTelCode(String telCode) {
        hud.show();
        AnsAPI.getAreaByTelCode(telCode, getContext(),new AnsAPICallback<AnsAreaByTelCodeResponse>() {
            @Override
            protected void onOk(Context context, AnsAreaByTelCodeResponse result, boolean isCache) {
                super.onOk(context, result, isCache);
                hud.dismiss();
                AnsAreaByTelCodeResponse.Area area = result.getData();
                // The lookup returns its own area type; its depth, name and code are copied into
                // the type onSelectArea takes.
                AnsAreaResponse.Area areaRspArea = new AnsAreaResponse.Area();
                areaRspArea.setDepth(area.getDepth());
                areaRspArea.setName(area.getName());
                areaRspArea.setCode(area.getCode());
                onSelectArea(areaRspArea);

                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(telIdEditText.getWindowToken(), 0);
            }

            @Override
            protected void onFail(Context context, AnsAreaByTelCodeResponse result) {
                super.onFail(context, result);
                hud.dismiss();
            }
            @Override
            protected void onException(Context context, Throwable e) {
                super.onException(context, e);
                hud.dismiss();
            }
        });
    }

    /**
     * Sets the star to match the stored favorite state of the newly selected code.
     */
    private void refineFavoriteBtn(String code) {
        String userId = HawkService.getUserId();
        boolean isFavorite = FavoriteAreaService.shareInstance().isFavoriteArea(code,userId);
        if(isFavorite) {
            favoriteToggleBtn.setChecked(true);
        }else {
           favoriteToggleBtn.setChecked(false);
        }
    }

    /**
     * Treats a null stored list as empty. Example: shown codes [B, A] and stored [A, B] have equal
     * size and sort to the same order, so nothing is fetched. Stored [A, C] differs at index 1, so
     * prices are requested. Sorting reorders both lists in place.
     */
    private void refreshFavoriteArea() {
        String userId = HawkService.getUserId();
                List<String> latestFavoriteAreas = FavoriteAreaService.shareInstance().selectFavorite(userId);
                 if(latestFavoriteAreas == null) {
                     latestFavoriteAreas = new ArrayList<String>();
                 }

                boolean needRefresh = false;
                if (adapterFavoriteAreas.size() != latestFavoriteAreas.size()) {
                    needRefresh = true;
                }else {
                    Collections.sort(adapterFavoriteAreas);
                    Collections.sort(latestFavoriteAreas);
                    // The loop keeps going after a mismatch; needRefresh only ever turns from
                    // false to true.
                    for( int i = 0; i < adapterFavoriteAreas.size(); i ++) {
                        if (!adapterFavoriteAreas.get(i).equals(latestFavoriteAreas.get(i))) {
                            needRefresh = true;
                        }
                    }
                }

                // The remembered codes are replaced before the request returns, so after a failed
                // request the same codes are not fetched again until the stored set changes.
                if(needRefresh) {
                    adapterFavoriteAreas = latestFavoriteAreas;
                    AreaCodeListRequest request = new AreaCodeListRequest();
                    request.setAreaCodeList(latestFavoriteAreas);
                    AnsAPI.getPriceByAreaCodeList(request, getContext(), new AnsAPICallback<AnsPriceByAreaListResponse>() {
                        @Override
                        protected void onOk(Context context, AnsPriceByAreaListResponse result, boolean isCache) {
                            super.onOk(context, result, isCache);
                            List<AnsPriceByAreaListResponse.AreaPrice> areaPrices = result.getData().getPrice();
                            favoriteAreaRecyclerAdapter.setAreaPrices(areaPrices);
                            favoriteAreaRecyclerAdapter.notifyDataSetChanged();
                        }
                    });
                }
    }

    /**
     * Asks for the depth-1 area. If the response carries a parent, that parent becomes the first
     * selection, which starts every other load. If it carries none, nothing is selected and the
     * chart and upload stay inactive.
     */
    private void initAllAreaParent() {
        hud.show();
        AnsAPI.getArea("", 1, getContext(), new AnsAPICallback<AnsAreaResponse>() {
            @Override
            protected void onOk(Context context, AnsAreaResponse result, boolean isCache) {
                super.onOk(context, result, isCache);
                hud.dismiss();
                AnsAreaResponse.AreaResponseData data = result.getData();
                if(data != null) {
                    AnsAreaResponse.Area parent = data.getParent();
                    if(parent != null) {
                        onSelectArea(parent);
                    }
                }
            }

            @Override
            protected void onFail(Context context, AnsAreaResponse result) {
                super.onFail(context, result);
                hud.dismiss();
            }
            @Override
            protected void onException(Context context, Throwable e) {
                super.onException(context, e);
                hud.dismiss();
            }
        });
    }

    /**
     * Loads the neighbours of the chosen area. A parent, when present, is shown as a one-item grid
     * above a divider; without one the grid and divider are hidden. The children always replace
     * the main grid. No hud is shown and there is no failure handling, so on failure both grids
     * keep their previous contents.
     */
    private void queryFilterAreas(String code,int depth){
        AnsAPI.getArea(code,depth,getContext(),new AnsAPICallback<AnsAreaResponse>() {
            @Override
            protected void onOk(Context context, AnsAreaResponse result, boolean isCache) {
                super.onOk(context, result, isCache);
                AnsAreaResponse.AreaResponseData data = result.getData();
                if(data.getParent() != null) {
                    List<AnsAreaResponse.Area> parentAreas = new ArrayList<AnsAreaResponse.Area>();
                    parentAreas.add(data.getParent());
                    parentRecyclerView.setVisibility(View.VISIBLE);
                    cityLine.setVisibility(View.VISIBLE);
                    parentRecyclerAdapter.setAreas(parentAreas);
                    parentRecyclerAdapter.notifyDataSetChanged();
                }else {
                    parentRecyclerView.setVisibility(View.GONE);
                    cityLine.setVisibility(View.GONE);
                }

                areaRecyclerAdapter.setAreas(data.getChildren());
                areaRecyclerAdapter.notifyDataSetChanged();
                if(data!=null){
                    toFilterAreas = data.getChildren();
                }
            }
        });
    }

    /**
     * Loads the price cards for an area. A non-empty list also selects its first category, loads
     * the seven-day chart and fills the upload date. The underline returns to the first card
     * either way.
     */
    private void queryAreaPrice(String code) {
        hud.show();
        AnsAPI.getAreaPrice(code, getContext(), new AnsAPICallback<AnsAreaPriceResponse>() {
            @Override
            protected void onOk(Context context, final AnsAreaPriceResponse result, boolean isCache) {
                super.onOk(context, result, isCache);
                hud.dismiss();
                List<AnsAreaPriceResponse.AreaPrice> areaPrices = result.getData().getPrice();
                priceChartAdapter.setPriceList(areaPrices);
                priceChartAdapter.notifyDataSetChanged();
                // priceDate must be set before filterSevenDayPrice runs below, because the header
                // labels and any later year chart read it.
                priceDate = result.getData().getNowadays();
                drawTodayDesc(priceDate);

                if(!CollectionUtils.isEmpty(areaPrices)){
                    areaPriceList = areaPrices;
                    selectedAreaPrice = areaPrices.get(0);
                    // Besides loading the chart, this highlights the seven-day tab, so a new area
                    // always starts on the seven-day span.
                    filterSevenDayPrice();
                    uploadDateLabel.setText(new SimpleDateFormat("yyyy-MM-dd").format(priceDate));
                }
                showWhiteLine(0);
            }

            @Override
            protected void onException(Context context, Throwable e) {
                super.onException(context, e);
                hud.dismiss();
            }

            @Override
            protected void onFail(Context context, AnsAreaPriceResponse result) {
                super.onFail(context, result);
                hud.dismiss();
            }
        });
    }

    /**
     * Returns null unless external storage is in the MEDIA_MOUNTED state, otherwise the storage
     * root as a path string.
     */
    private String getSDCardPath(){
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdcardExist){
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir == null ? null : sdcardDir.toString();
    }

    /**
     * Casts the host activity to FragmentHostingActivity, so this fragment works only inside that
     * activity. The left button finishes the host activity, the first right button opens the
     * upload overlay and the second shares a screenshot.
     */
    private void initTitleBar() {
        myAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        myAppTitle.initViewsVisible(true, false, true, false, false, false, false);
        myAppTitle.setLeftButton(R.drawable.back, null);
        myAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        myAppTitle.setAppTitleColor(Color.RED);
        myAppTitle.setAppTitle("行情价格工具");
        myAppTitle.setRightButton(R.drawable.market_tools,null);
        myAppTitle.setRightButton2(R.drawable.share,null);
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

        myAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                uploadPriceBg.setVisibility(View.VISIBLE);
            }
        });

        myAppTitle.setOnRightButton2ClickListener(new MyAppTitle.OnRightButton2ClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // Without mounted storage there is nowhere to write the image, so a toast is shown
                // and no screenshot is taken.
                if (getSDCardPath() == null) {
                    Toast.makeText(getContext(), "存储卡不可用，无法分享截图", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each share gets its own one-thread executor to run the capture.
                ExecutorService executor = Executors.newFixedThreadPool(1);

                // A FutureTask runs only once, so every share takes a new screenshot.
                futureTask = new FutureTask<Bitmap>(shot);
                executor.submit(futureTask);

                try {
                    // get() blocks until the capture returns; an exception thrown inside call()
                    // comes out here as ExecutionException.
                    screenshot = futureTask.get();
                    if (screenshot != null) {
                        Log.d("tag", screenshot.toString());
                    }
                    // The folder and file name are fixed, so each share overwrites the image
                    // written by the previous one.
                    String SavePath = getSDCardPath() + "/xst/ScreenImages";

                    File path = new File(SavePath);
                    String filepath = SavePath + "/销售通价格实时行情.png";
                    file = new File(filepath);

                    if (!path.exists()) {
                        path.mkdirs();
                    }

                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // Writes the bitmap as PNG; PNG is lossless, so the quality value 90 has no
                    // effect on the output.
                    FileOutputStream fos = new FileOutputStream(file);

                    if (null != fos) {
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
                // Rebuilds the same path as filepath above; shareMsg attaches the image only if a
                // file exists there.
                String imgPath = getSDCardPath() + "/xst/ScreenImages/销售通价格实时行情.png";
                shareMsg("价格行情分享", "示例助手", "示例助手", imgPath);

            }
        });
    }

    /**
     * Hold the bitmap and file of the most recent share.
     */
    Bitmap screenshot = null;
    File file = null;

    // Captures the window content below the status bar as a bitmap
    FutureTask<Bitmap> futureTask;
    Callable<Bitmap> shot = new Callable<Bitmap>() {
        @Override
        public Bitmap call() throws Exception {
            // rect.top of the visible window frame is taken as the status bar height. Example: on
            // a display 1920 pixels high with rect.top 72, the bitmap starts at row 72 and is 1848
            // rows high, as wide as the display.
            View view = getActivity().getWindow().getDecorView();
            view.buildDrawingCache();
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
            // The drawing cache is released once the bitmap has been cut from it.
            view.destroyDrawingCache();
            return bitmap;
        }
    };

    /**
     * A null or empty imgPath shares plain text. A path naming an existing file attaches it as a
     * stream Uri with an image type. A path with no file behind it sets no type. Subject and text
     * are added in every case, and the chooser carries activityTitle.
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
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
        // FLAG_ACTIVITY_NEW_TASK is set on the send intent; the chooser is started from this
        // fragment.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * Lays the price cards out horizontally. A card click selects its category, goes back to the
     * seven-day span and moves the underline under that card, whichever span tab was active.
     */
    private void initCatePriceRecyclerView() {
        chartRecyclerView.setHasFixedSize(true);
        chartRecyclerView.setAdapter(priceChartAdapter);
        chartRecyclerView.addItemDecoration(new PriceChartDecoration(21));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        chartRecyclerView.setLayoutManager(layoutManager);
        priceChartAdapter.setOnItemClickListener(new PriceChartAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, AnsAreaPriceResponse.AreaPrice data,int pos) {
                selectedAreaPrice = data;
                filterSevenDayPrice();

                showWhiteLine(pos);
            }
        });
    }

    /**
     * A ToggleButton shows textOn or textOff depending on its state, so the area name is set in
     * both, as well as the current text, to show it whether the picker is open or closed.
     */
    private void drawAreaSelectorBtn(String name) {
        areaSelectorBtn.setText(name);
        areaSelectorBtn.setTextOn(name);
        areaSelectorBtn.setTextOff(name);
    }

    /**
     * Shows month and day of the server date, its year as the label of this year's line, and the
     * year before, found with Calendar.add, as the label of last year's line.
     */
    private void drawTodayDesc(Date nowadays) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        priceTodayTextView.setText(sdf.format(nowadays));

        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
        thisYearLineLabel.setText(yearFormat.format(nowadays));

        Calendar cal = Calendar.getInstance();
        cal.setTime(nowadays);
        cal.add(Calendar.YEAR,-1);
        lastYearLineLabel.setText(yearFormat.format(cal.getTime()));

    }

    /**
     * Besides the tab click, queryAreaPrice and a card click call this directly. Each tab handler
     * first highlights its own tab, then loads chart type 1 (seven days), 2, 3 or 4 (year
     * comparison).
     */
    @Click(R.id.price_seven_day_filter)
    void filterSevenDayPrice(){
        changeBG(fmt_seven, R.drawable.fmt_map_item_bg, R.color.white);
        initChartView(1);
    }

    @Click
    void fmt_mouth(){
        changeBG(fmt_mouth, R.drawable.fmt_map_item_bg, R.color.white);
        initChartView(2);
    }

    @Click
    void fmt_mouths(){
        changeBG(fmt_mouths, R.drawable.fmt_map_item_bg, R.color.white);
        initChartView(3);
    }


    @Click
    void fmt_year(){
       changeBG(fmt_year, R.drawable.fmt_map_item_bg, R.color.white);
        initChartView(4);
    }

    /**
     * rl's id picks which tab gets the highlight drawable; the other three get whitedrawable. An
     * id outside the four cases changes nothing.
     */
    private void changeBG(RelativeLayout rl, int drawable,int whitedrawable){
        switch (rl.getId()) {
            case R.id.price_seven_day_filter:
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
        }
    }

    /**
     * Type 1 to 3 asks the server for a price range with that type. Type 4 asks for this year's
     * and last year's series together. Both need selectedArea and selectedAreaPrice; until an
     * area's prices have come, nothing is asked.
     */
    private void initChartView(int type){
        if (selectedArea == null || selectedAreaPrice == null) {
            return;
        }
        if (type<4) {
            AnsAPI.getPriceRange(selectedArea.getCode(), selectedAreaPrice.getCateId(), type, getContext(), new AnsAPICallback<AnsPriceRangeResponse>() {

                @Override
                protected void onOk(Context context, AnsPriceRangeResponse result, boolean isCache) {
                    super.onOk(context, result, isCache);

                    // Each entry becomes one chart point. x-axis labels come from today's
                    // calendar, not from the quoted dates, and only for series of 7, 30, 180 or
                    // 365 points; other sizes get no labels.
                    List<AnsPriceRangeResponse.DayPrice> dayPrices = result.getData();

                    List<String> date = new ArrayList<String>();
                    List<String> data = new ArrayList<String>();
                    List<String> labelDates = new ArrayList<String>();

                    // Starting values for the running min and max. With an empty list they stay at
                    // 0 and 100000, and setChartView then leaves the chart as it is because the
                    // lists are empty.
                    float max = 0;
                    float min = 100000;

                    int priceSize = dayPrices.size();
                    for (int i = 0; i < priceSize; i++) {
                        AnsPriceRangeResponse.DayPrice dayPrice = dayPrices.get(i);
                        float price = (float) dayPrice.getPrice();
                        if (price < min) {
                            min = price;
                        }

                        if (price > max) {
                            max = price;
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
                        // Seven points get one label each, point i dated 6 - i days before today,
                        // so i 0 is six days ago.
                        if (priceSize == 7) {
                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DATE, -(priceSize - i - 1));
                            String d = sdf.format(cal.getTime());
                            labelDates.add(d);
                        } else if (priceSize == 30) {
                            if (i % 4 == 0) {
                                Calendar cal = Calendar.getInstance();
                                cal.add(Calendar.DATE, -(priceSize - i - 2 - 1));
                                String d = sdf.format(cal.getTime());
                                labelDates.add(d);
                            }
                        } else if (priceSize == 180) {
                            if (i % 25 == 0) {
                                Calendar cal = Calendar.getInstance();
                                cal.add(Calendar.DATE, -(priceSize - i - 5 - 1));
                                String d = sdf.format(cal.getTime());
                                labelDates.add(d);
                            }
                        } else if (priceSize == 365) {
                            if (i % 52 == 0) {
                                Calendar cal = Calendar.getInstance();
                                cal.add(Calendar.DATE, -(priceSize - i - 1 - 1));
                                String d = sdf.format(cal.getTime());
                                labelDates.add(d);
                            }
                        }

                        // Values are passed as the plain string form of the double, while the year
                        // chart formats its values through BigDecimalUtil.
                        data.add(dayPrice.getPrice() + "");
                        String quotedDate = sdf.format(dayPrice.getQuotedDate());
                        date.add(quotedDate);
                    }
                    // Passing null for last year's data gives a chart with a single series.
                    setChartView(date, labelDates, data, null, max, min);

                    // The legend view is hidden for a single series and shown only for the year
                    // comparison.
                    chartIntroView.setVisibility(View.GONE);

                }
            });
        }else if (type ==4){
            AnsAPI.getYearPriceRange(selectedArea.getCode(), selectedAreaPrice.getCateId(), getContext(), new AnsAPICallback<AnsYearPriceResponse>() {
                @Override
                protected void onOk(Context context, AnsYearPriceResponse result, boolean isCache) {
                    super.onOk(context, result, isCache);
                    List<AnsYearPriceResponse.DayPrice> thisYearPriceModels = result.getData().getThisYear();
                    List<AnsYearPriceResponse.DayPrice> lastYearPriceModels = result.getData().getLastYear();
                    List<Double> thisYearPriceList=new ArrayList<Double>();
                    List<Double> lastYearPriceList=new ArrayList<Double>();
                    for (AnsYearPriceResponse.DayPrice dayPrice : thisYearPriceModels) {
                        thisYearPriceList.add(dayPrice.getPrice());
                    }
                    for (AnsYearPriceResponse.DayPrice dayPrice : lastYearPriceModels) {
                        lastYearPriceList.add(dayPrice.getPrice());
                    }

                    // Collections.min and max need non-empty lists, so both series must contain
                    // prices.
                    double thisYearMinPrice = Collections.min(thisYearPriceList);
                    double thisYearMaxPrice = Collections.max(thisYearPriceList);
                    double lastYearMinPrice = Collections.min(lastYearPriceList);
                    double lastYearMaxPrice =  Collections.max(lastYearPriceList);

                    // The axis spans both series: larger maximum, smaller minimum. Example: this
                    // year 10 to 14 and last year 9 to 12 give max 14 and min 9.
                    double maxPrice;
                    if(thisYearMaxPrice > lastYearMaxPrice) {
                        maxPrice = thisYearMaxPrice;
                    }else {
                        maxPrice = lastYearMaxPrice;
                    }

                    double minPrice;
                    if(thisYearMinPrice < lastYearMinPrice) {
                        minPrice = thisYearMinPrice;
                    }else {
                        minPrice = lastYearMinPrice;
                    }

                    SimpleDateFormat sdf= new SimpleDateFormat("MM/dd");
                    List<String> date = new ArrayList<String>();
                    List<String> data = new ArrayList<String>();
                    List<String> lastYearData = new ArrayList<String>();
                    List<String> labelDates = new ArrayList<String>();

                    // The x axis lists every day from January 1 to December 31 of priceDate's
                    // year, 365 or 366 entries, whatever the number of prices. Every 52nd day is
                    // labelled, indices 0 through 364, which gives eight labels in either case.
                    Calendar priceCal = Calendar.getInstance();
                    priceCal.setTime(priceDate);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(priceDate);
                    cal.set(Calendar.MONTH,0);
                    cal.set(Calendar.DAY_OF_MONTH,1);
                    int  i=0;

                    while (cal.get(Calendar.YEAR) == priceCal.get(Calendar.YEAR)) {
                        if(i%52 == 0) {
                            String d =sdf.format(cal.getTime());
                            labelDates.add(d);
                        }
                        date.add(sdf.format(cal.getTime()));
                        i++;
                        cal.add(Calendar.DATE,1);
                    }
                    // Both value lists go through BigDecimalUtil.toCnyString; this year's values
                    // are read from the models and last year's from the extracted list, which hold
                    // the same prices.
                    for(int j=0;j<thisYearPriceModels.size() ;j++){
                        data.add(BigDecimalUtil.toCnyString(thisYearPriceModels.get(j).getPrice()));
                    }
                    for(int j=0;j<lastYearPriceList.size();j++){
                        lastYearData.add(BigDecimalUtil.toCnyString(lastYearPriceList.get(j)));
                    }
                    // The double bounds are narrowed to float for the chart.
                    setChartView(date, labelDates, data, lastYearData, (float)maxPrice, (float)minPrice);

                    chartIntroView.setVisibility(View.VISIBLE);
                }

            });


        }
    }

    /**
     * The chart's drawing callback is accepted and ignored.
     */
    @Override
    public void drawOver(boolean drawOver) {

    }

    /**
     * Scales the chart axis. When both bounds are equal, max becomes min + 1 so the step is not
     * zero. The step is (max - min) / 7, rounded to two decimals through DecimalFormat; max and min
     * are rounded the same way. For example, max 15.40 and min 8.40 give a step of 1.00.
     */
    public void setChartView(List<String> dates,List<String> labelDates, List<String> data,List<String> lastYearData, float max,float min) {
        if (max == min) {
            max = min + 1;
        }
        // The eight axis labels are min, then min + 1·step through min + 7·step. With the numbers
        // above they read 8.4, 9.4, 10.4 and so on up to 15.4.
        float step = (max - min) / 7;
        // US symbols keep the decimal separator a dot on any device locale, so Float.parseFloat
        // can read the formatted text back. The ".00" pattern needs no integer digit (0.5 formats
        // as ".50"), and DecimalFormat rounds half-even, so a step of 0.125 becomes 0.12.
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        step = Float.parseFloat(df.format(step));
        max = Float.parseFloat(df.format(max));
        min = Float.parseFloat(df.format(min));

        // Each label is rebuilt from min and the rounded step and then rounded again, which trims
        // float error: 8.4 + 3 × 1.0 computed as 11.400001 is shown as 11.4.
        float label2 = Float.parseFloat(df.format(2 * step + min));
        float label3 = Float.parseFloat(df.format(3 * step + min));
        float label4 = Float.parseFloat(df.format(4 * step + min));
        float label5 = Float.parseFloat(df.format(5 * step + min));
        float label6 = Float.parseFloat(df.format(6 * step + min));
        float label7 = Float.parseFloat(df.format(7 * step + min));

        // With no dates or no values the chart is not updated and keeps its previous drawing.
        if (dates.size() != 0 && data.size() != 0) {
            // Eight axis labels are passed as strings; Float's string form drops trailing zeros,
            // so 8.40 reads "8.4".
            fmt_chartView.SetInfo(dates, new String[]{min + "", Float.parseFloat(df.format(step + min)) + "", label2 + "", label3 + "", label4 + "", label5 + "", label6 + "", label7 + ""}, data,lastYearData,labelDates, max, min, this);
        }
    }


    /**
     * Tapping the overlay background closes the upload form without sending anything.
     */
    @Click(R.id.upload_price_bg)
    void closeUploadPrice() {
        uploadPriceBg.setVisibility(View.GONE);
    }

    /**
     * Clicking the search field also looks up its current text, the same as the keyboard's search
     * action.
     */
    @Click(R.id.search_tel_id)
    void searchTel() {
        onInputTelCode(telIdEditText.getText().toString());
    }

    /**
     * Needs selectedArea and priceDate, so nothing is sent before an area's prices have come. Each
     * filled field takes its category id from a fixed index of areaPriceList: shengzhu 0, zizhu 1,
     * yumi 2, doupo43 3, doupo46 4. So the list must reach the index of every filled field.
     */
    @Click(R.id.confirm_upload_price)
    void uploadPrice() {
        // Only the price list is checked here. Once it is set, selectedArea and priceDate have
        // been set by the same selection and response.
        if (areaPriceList == null) {
            return;
        }
        AnsSubmitPriceRequest request = new AnsSubmitPriceRequest();
        request.setAreaCode(selectedArea.getCode());
        request.setLoginUserId(HawkService.getUserId());
        // The quoted date is the server date from the last price response, not the device date.
        request.setQuotedDate(new SimpleDateFormat("yyyy-MM-dd").format(priceDate));

        String shengzhu = shengzhuEdit.getText().toString();
        String zizhu = zizhuEdit.getText().toString();
        String yumi = yumiEdit.getText().toString();
        String doupo43 = doupo43Edit.getText().toString();
        String doupo46 = doupo46Edit.getText().toString();

        List<AnsSubmitPriceRequest.Price> priceList = new ArrayList<AnsSubmitPriceRequest.Price>();
        // Blank fields are left out of the request. A filled field that Double.valueOf cannot
        // parse, such as ".", stops the upload with a hint.
        try {
            if(!StringUtils.isEmpty(shengzhu)) {
                AnsSubmitPriceRequest.Price price = new AnsSubmitPriceRequest.Price();
                price.setCateId(areaPriceList.get(0).getCateId());
                price.setPrice(Double.valueOf(shengzhu));
                priceList.add(price);
            }

            if(!StringUtils.isEmpty(zizhu)) {
                AnsSubmitPriceRequest.Price price = new AnsSubmitPriceRequest.Price();
                price.setCateId(areaPriceList.get(1).getCateId());
                price.setPrice(Double.valueOf(zizhu));
                priceList.add(price);
            }

            if(!StringUtils.isEmpty(yumi)) {
                AnsSubmitPriceRequest.Price price = new AnsSubmitPriceRequest.Price();
                price.setCateId(areaPriceList.get(2).getCateId());
                price.setPrice(Double.valueOf(yumi));
                priceList.add(price);
            }

            if(!StringUtils.isEmpty(doupo43)) {
                AnsSubmitPriceRequest.Price price = new AnsSubmitPriceRequest.Price();
                price.setCateId(areaPriceList.get(3).getCateId());
                price.setPrice(Double.valueOf(doupo43));
                priceList.add(price);
            }

            if(!StringUtils.isEmpty(doupo46)) {
                AnsSubmitPriceRequest.Price price = new AnsSubmitPriceRequest.Price();
                price.setCateId(areaPriceList.get(4).getCateId());
                price.setPrice(Double.valueOf(doupo46));
                priceList.add(price);
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "请输入正确的价格", Toast.LENGTH_SHORT).show();
            return;
        }
        // If every field is blank the list is empty, and the request is still sent with no prices.
        request.setPriceList(priceList);

        // On success a toast is shown and the overlay closes. The fields keep their text, and
        // failures get only the callback's default handling.
        AnsAPI.submitPrice(request,getContext(),new AnsAPICallback<AnsBaseResponse>() {
            @Override
            protected void onOk(Context context, AnsBaseResponse result, boolean isCache) {
                super.onOk(context, result, isCache);
                Toast.makeText(context,"行情价格已上报",Toast.LENGTH_SHORT).show();
                uploadPriceBg.setVisibility(View.GONE);
            }
        });
    }

}
