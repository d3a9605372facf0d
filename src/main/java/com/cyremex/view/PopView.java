/*
 * A compound LinearLayout that inflates view_pop into itself and shows a header text above a list
 * of selectable items. initView binds popViewText and popViewList through ButterKnife, which
 * showView needs before it can fill them. The first string becomes the header, and each later
 * string becomes a SpinnerProductItemView. Each click is forwarded to the caller's listener.
 */
package com.cyremex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyremex.R;

import java.util.List;

public class PopView extends LinearLayout {

    @Bind(R.id.popView_text)
    TextView popViewText;
    @Bind(R.id.popView_list)
    LinearLayout popViewList;
    private Context mContext;

    public PopView(Context context) {
        super(context);
        initView(context);
    }

    public PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's views become children of this layout, so binding
        // against v finds them.
        View v = LayoutInflater.from(context).inflate(R.layout.view_pop, this, true);
        mContext = context;
        ButterKnife.bind(this, v);
    }

    /**
     * position indexes the whole list, so 0 marks no item and 2 marks the second item, since index
     * 0 is the header.
     */
    public void showView(int position, List<String> list, final MyViewClickListener listener) {
        popViewText.setText(list.get(0));
        for (int i = 1; i < list.size(); i++) {

            SpinnerProductItemView item = new SpinnerProductItemView(getContext());
            if (i == position) {
                item.setContent(list.get(i), true);
            } else
                item.setContent(list.get(i), false);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v);
                }
            });
            popViewList.addView(item);
        }

    }

    /**
     * Receives the clicked item view itself rather than its index.
     */
    public interface MyViewClickListener {
        void onItemClick(View view);
    }
}
