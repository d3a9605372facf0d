/*
 * Displays one market price row as a card. A constructor inflates one of two layouts, chosen by
 * layoutType, into this LinearLayout and binds its child views; a setView call then fills them.
 * The three-argument setView colours and formats today's and yesterday's prices from their
 * difference. The six-argument form, called directly or from the five-argument one, also sets
 * selection or background, margins, a signed change value, placeholders for zero values and unit
 * labels. Both forms split the title across two text views, and cateId is fixed at construction
 * and only read back.
 */
package com.cyremex.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyremex.R;

import java.text.DecimalFormat;

public class MarketView extends LinearLayout {

    @Bind(R.id.CardView_icon)
    ImageView CardViewIcon;
    @Bind(R.id.CardView_num)
    TextView CardViewNum;
    @Bind(R.id.CardView_title)
    TextView CardViewTitle;
    @Bind(R.id.CardView_title2)
    TextView CardViewTitle2;
    @Bind(R.id.CardView_time)
    TextView CardViewTime;
    @Bind(R.id.CardView_price)
    TextView CardViewPrice;
    @Bind(R.id.CardView_price2)
    TextView CardViewPrice2;
    @Bind(R.id.CardView)
    LinearLayout CardView;
    @Bind(R.id.CardView_priceUnit)
    TextView unit;
    @Bind(R.id.CardView_priceUnit2)
    TextView unit2;
    @Bind(R.id.CardView_ll)
    LinearLayout unitLL;
    @Bind(R.id.market_rl)
    RelativeLayout market_rl;
    private  float add;

    private  View view;

    private String title;
    /**
     * 0 selects view_market and any other value selects view_market2; only the three-argument
     * constructor sets it, so the other constructors always use view_market.
     */
    private int layoutType = 0;
    private int cateId;

    public MarketView(Context context) {
        super(context);
        initView(context);
    }

    public MarketView(Context context, int layoutType, int cateId) {
        super(context);
        this.cateId = cateId;
        // Must be assigned before initView, which reads layoutType to choose the layout.
        this.layoutType = layoutType;
        initView(context);
    }

    public MarketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getCateId() {
        return cateId;
    }

    private void initView(Context context) {

        if (layoutType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.view_market, this, true);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_market2, this, true);
        }
        ButterKnife.bind(this, view);
    }

    //设置视图
    public void setView(String title, double todayPrice, double yesterdayPrice) {
        // The sign of today minus yesterday picks the colour and arrow, and a zero difference
        // falls into the downward green branch; for example, 10.0 against 10.0 shows the godown
        // icon.
        this.title = title;
        double diff = todayPrice - yesterdayPrice;
        // Formats with at most two fraction digits and no trailing zeros, so 3.456 becomes "3.46"
        // and 12.5 stays "12.5".
        DecimalFormat df = new DecimalFormat(".##");

        if (diff > 0) {
            CardViewIcon.setImageResource(R.drawable.market_goup);
            CardViewNum.setTextColor(getResources().getColor(R.color.red_ee2a28));
            CardViewPrice.setTextColor(getResources().getColor(R.color.red_ee2a28));
            CardViewPrice2.setTextColor(getResources().getColor(R.color.red_ee2a28));
        } else {
            CardViewIcon.setImageResource(R.drawable.market_godown);
            CardViewNum.setTextColor(getResources().getColor(R.color.green_godown));
            CardViewPrice.setTextColor(getResources().getColor(R.color.green_godown));
            CardViewPrice2.setTextColor(getResources().getColor(R.color.green_godown));
        }

        // Titles longer than two characters are split, with the first two going to CardViewTitle
        // and the rest to CardViewTitle2, so "ABCDE" gives "AB" and "CDE". A null title throws
        // here. Shorter titles leave CardViewTitle2 holding whatever it had before.
        if (title.length() > 2) {
            CardViewTitle.setText(title.substring(0, 2));
            CardViewTitle2.setText(title.substring(2, title.length()));
        } else {
            CardViewTitle.setText(title);
        }

        CardViewNum.setText(df.format(todayPrice));
        CardViewPrice.setText(df.format(yesterdayPrice));
    }

    public void setView(String title, double todayPrice, double yesterdayPrice, double priceDiff, int cateUnit) {
        // Passes isSelect false, so this form always marks the row unselected instead of applying
        // the alternate background.
        setView(title, todayPrice, yesterdayPrice, priceDiff, cateUnit, false);
    }

    //设置视图
    public void setView(String title, double todayPrice, double yesterdayPrice, double priceDiff, int cateUnit, Boolean isSelect) {
        //设置选中状态，未指定时改用另一背景


        if (isSelect != null) {
            // Selection state stays on market_rl between calls. The null branch replaces the
            // background resource, and later calls with a non-null flag only toggle selection
            // without restoring the earlier background.
            if (isSelect) {
                market_rl.setSelected(true);
            } else {
                market_rl.setSelected(false);
            }
        } else {
            market_rl.setBackgroundResource(R.drawable.market_tools_item_bg2);
        }


        // These LayoutParams are LinearLayout's, inherited through MarketView; because the margins
        // are raw pixels, their on-screen size varies with screen density.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//宽MATCH_PARENT，高WRAP_CONTENT
        params.setMargins(8, 8,//左、上  px
                8, 0);                          //右、下  px
        market_rl.setLayoutParams(params);//将布局参数设置为params

        // Forced visible on every call, so the unit labels show regardless of the layout's initial
        // visibility.
        unitLL.setVisibility(VISIBLE);
        CardViewTitle.setText(title);




        DecimalFormat df = new DecimalFormat(".##");
        // The comparison with zero is exact, so a tiny difference such as 0.001 still counts as a
        // rise and, through formatPriceDiff, displays as "+0.00".
        if (priceDiff == 0) {
            //持平
            CardViewIcon.setImageResource(R.drawable.market_flat);
            CardViewNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_979797));
            CardViewPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.color_979797));
            CardViewPrice2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_979797));
        } else if (priceDiff > 0) {
            //上升
            CardViewIcon.setImageResource(R.drawable.market_goup);
            CardViewNum.setTextColor(ContextCompat.getColor(getContext(), R.color.red_ee2a28));
            CardViewPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.red_ee2a28));
            CardViewPrice2.setTextColor(ContextCompat.getColor(getContext(), R.color.red_ee2a28));
        } else {
            //下降
            CardViewIcon.setImageResource(R.drawable.market_godown);
            CardViewNum.setTextColor(ContextCompat.getColor(getContext(), R.color.green_godown));
            CardViewPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.green_godown));
            CardViewPrice2.setTextColor(ContextCompat.getColor(getContext(), R.color.green_godown));
        }
        // A zero difference shows the "-.-" placeholder, so formatPriceDiff only ever receives
        // nonzero values from here.
        if (priceDiff == 0) {
            CardViewPrice2.setText("-.-");
        } else {
            CardViewPrice2.setText(formatPriceDiff(priceDiff));
        }
        // A zero price is treated as missing and shown as "-.-" rather than "0.00".
        if (todayPrice == 0) {
            CardViewNum.setText("-.-");
        } else {
            CardViewNum.setText(formatPrice(todayPrice));
        }
        if (yesterdayPrice == 0) {
            CardViewPrice.setText("-.-");
        } else {
            CardViewPrice.setText(formatPrice(yesterdayPrice));
        }


        // cateUnit 1 labels both prices in yuan per kilogram and 2 in yuan per ton; any other
        // value clears both labels, so units from an earlier call do not remain.
        if (cateUnit == 1) {
            unit.setText("元/公斤");
            unit2.setText("元/公斤");
        } else if (cateUnit == 2) {
            unit.setText("元/吨");
            unit2.setText("元/吨");
        } else {
            unit.setText("");
            unit2.setText("");
        }
        // Repeats the two-character split from the three-argument form, overriding the full title
        // written above. It also clears CardViewTitle2 for short titles, so a reused row drops the
        // old suffix.
        if (title.length() > 2) {
            CardViewTitle.setText(title.substring(0, 2));
            CardViewTitle2.setText(title.substring(2, title.length()));
        } else {
            CardViewTitle.setText(title);
            CardViewTitle2.setText("");
        }
    }

    /**
     * 涨跌额处理
     */
    private String formatPriceDiff(double d) {
        String msg = null;
        // Positive values get an explicit plus sign and negatives keep their own minus, so 1.5
        // gives "+1.50" and -0.256 gives "-0.26".
        if (d > 0) {
            msg = "+" + String.format("%.2f", d);
        } else if (d < 0) {
            msg = String.format("%.2f", d);
        } else {
            msg = "-.-";
        }
        return msg;
    }

    private String formatPrice(double d) {

        // Always shows two fraction digits, so 3 gives "3.00"; String.format uses the default
        // locale, so the decimal separator follows it.
        return String.format("%.2f", d);
    }

}
