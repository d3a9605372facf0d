/*
 * A spinner row view that inflates view_spinner_product into itself, binds its label and
 * background container with ButterKnife, and restyles both through setContent for the selected or
 * unselected state. Every constructor runs initView, so the bound fields and mContext are set
 * before setContent can be called; calling setContent again simply overwrites the previous colors
 * and text.
 */
package com.cyremex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyremex.R;

public class SpinnerProductItemView extends RelativeLayout {

    @Bind(R.id.spinner_text)
    TextView text;

    @Bind(R.id.spinner_content)
    RelativeLayout content;

    private Context mContext;
    public SpinnerProductItemView(Context context) {
        super(context);
        initView(context);
    }

    public SpinnerProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpinnerProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
       // attachToRoot true adds the inflated layout as children of this view and returns this
       // view, which ButterKnife then searches for the bound ids.
       View view = LayoutInflater.from(context).inflate(R.layout.view_spinner_product, this, true);
        // Kept so setContent can resolve color resources.
        mContext = context;
        ButterKnife.bind(this, view);
    }

    /**
     * selected true gives the highlighted look, red text on the popup background; false gives gray
     * text on white. The text is set in both cases.
     */
    public void setContent(String label, boolean selected) {
        if (selected) {
            text.setTextColor(mContext.getResources().getColor(R.color.red_eb2d31));
            content.setBackgroundResource(R.color.gray_product_pop_bg);
        } else {
            content.setBackgroundResource(R.color.white);
            text.setTextColor(mContext.getResources().getColor(R.color.gray_text_21));
        }
        text.setText(label);
    }
}
