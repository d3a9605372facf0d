/*
 * Shows one card per category price with today's and yesterday's prices, their difference, a unit
 * label, and an up, down or equal arrow with a matching text color, and keeps one card marked as
 * selected. Each ViewHolder sets its own click listener in its constructor. The listener stores
 * the holder's layout position as selectedPos, rebinds every card so that only that one is
 * selected, and then calls the optional listener with the item and its position. setPriceList
 * swaps the list and moves the selection back to the first card, but callers must notify the
 * adapter afterwards. The Context for the text spans is taken in onCreateViewHolder, which runs
 * before any bind.
 */
package com.cyremex.fragment.marketprice;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.model.anschina.response.AnsAreaPriceResponse;

import java.util.ArrayList;
import java.util.List;

public class PriceChartAdapter extends RecyclerView.Adapter<PriceChartAdapter.ViewHolder> {

    /**
     * Set from the inflated row in onCreateViewHolder and used by the TextAppearanceSpans in
     * onBindViewHolder.
     */
    private Context context;
    private List<AnsAreaPriceResponse.AreaPrice> priceList;
    //选中项
    private int selectedPos = 0;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public PriceChartAdapter(List<AnsAreaPriceResponse.AreaPrice> priceList) {
        this.priceList = priceList;
    }

    public List<AnsAreaPriceResponse.AreaPrice> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<AnsAreaPriceResponse.AreaPrice> priceList) {
        this.priceList = priceList;
        // A new list starts with its first card selected, at index 0.
        selectedPos = 0;
    }

    public PriceChartAdapter() {
        this(new ArrayList<AnsAreaPriceResponse.AreaPrice>());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area_price, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayout);
        viewHolder.priceArrowImg = itemLayout.findViewById(R.id.price_arrow_img);
        viewHolder.priceLabel = itemLayout.findViewById(R.id.price_label);
        viewHolder.cateNameLabel = itemLayout.findViewById(R.id.cate_name_label);
        viewHolder.yesterdayPriceLabel = itemLayout.findViewById(R.id.yesterday_price_label);
        viewHolder.diffPriceLabel = itemLayout.findViewById(R.id.diff_price_label);
        viewHolder.unitLabel = itemLayout.findViewById(R.id.unit_tv);
        // Captured here because binding needs a Context and the adapter is built without one.
        context = itemLayout.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnsAreaPriceResponse.AreaPrice areaPrice = priceList.get(position);
        holder.cateNameLabel.setText(areaPrice.getCateName());
        // Rounded up to two decimals; 8.001 shows as "8.01".
        holder.priceLabel.setText(BigDecimalUtil.toCnyString(areaPrice.getTodayPrice()));
        holder.yesterdayPriceLabel.setText(BigDecimalUtil.toCnyString(areaPrice.getYesterdayPrice()));
        holder.diffPriceLabel.setText(BigDecimalUtil.toCnyString(areaPrice.getPriceDiff()));
        // Only unit codes 1 and 2 set text; for any other code the label keeps what it last held.
        if (areaPrice.getCateUnit() == 1) {
            holder.unitLabel.setText("元/公斤");
        } else if (areaPrice.getCateUnit() == 2) {
            holder.unitLabel.setText("元/吨");
        }
        // The raw double decides the branch. A diff of 0.5 gives the red up arrow and -0.5 the
        // green down arrow. A diff of -0.001 also gives the down arrow, although its text rounds
        // up to "0.00".
        if (areaPrice.getPriceDiff() > 0) {
            holder.priceArrowImg.setImageResource(R.drawable.price_up);
            holder.priceLabel.setTextColor(Color.parseColor("#ee2a28"));
            holder.yesterdayPriceLabel.setTextColor(Color.parseColor("#ee2a28"));
            holder.diffPriceLabel.setTextColor(Color.parseColor("#ee2a28"));
        } else if (areaPrice.getPriceDiff() < 0) {
            holder.priceArrowImg.setImageResource(R.drawable.price_down);
            holder.priceLabel.setTextColor(Color.parseColor("#166a34"));
            holder.yesterdayPriceLabel.setTextColor(Color.parseColor("#166a34"));
            holder.diffPriceLabel.setTextColor(Color.parseColor("#166a34"));
        } else {
            holder.priceArrowImg.setImageResource(R.drawable.price_equal);
            holder.priceLabel.setTextColor(Color.parseColor("#9e9e9e"));
            holder.yesterdayPriceLabel.setTextColor(Color.parseColor("#9e9e9e"));
            holder.diffPriceLabel.setTextColor(Color.parseColor("#9e9e9e"));
            holder.yesterdayPriceLabel.setText("-.-");
            holder.diffPriceLabel.setText("-.-");
        }
        holder.itemView.setTag(areaPrice);
        // Only the card at selectedPos is marked selected; every other bind clears the flag on
        // recycled views.
        holder.itemView.setSelected(selectedPos == position);
        // Replaces the plain name set above with styled text: for "ABC(xyz)", parenStart is 3 and
        // parenEnd is 7, so style0 covers "ABC" (0 to 3) and style1 covers "(xyz)" (3 to 8).
        if (areaPrice.getCateName().contains("(")) {
            SpannableString cateName = new SpannableString(areaPrice.getCateName());
            int parenStart = areaPrice.getCateName().indexOf("(");
            int parenEnd = areaPrice.getCateName().indexOf(")");
            cateName.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, parenStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cateName.setSpan(new TextAppearanceSpan(context, R.style.style1), parenStart, parenEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.cateNameLabel.setText(cateName, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }

    /**
     * Not static, so its click listener can write selectedPos and call notifyDataSetChanged on the
     * enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView priceArrowImg;
        private TextView priceLabel;
        private TextView cateNameLabel;
        private TextView yesterdayPriceLabel;
        private TextView diffPriceLabel;
        private TextView unitLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            //为itemView设置监听器
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays right after items shift,
                    // unlike a position captured during bind.
                    selectedPos = ViewHolder.this.getLayoutPosition();
                    //通知数据发生改变
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        // Passes the tag from the card's latest bind along with the new selected
                        // index.
                        mOnItemClickListener.onItemClick(v, (AnsAreaPriceResponse.AreaPrice) v.getTag(), selectedPos);
                    }
                }
            });
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AnsAreaPriceResponse.AreaPrice data, int selectedPos);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
