/*
 * Hosts a horizontally scrolling row of price cards backed by one PriceChartAdapter, created along
 * with the fragment. AndroidAnnotations injects chartRecyclerView and then calls initView, which
 * attaches the adapter and a horizontal LinearLayoutManager. refresh hands a new list to the
 * adapter and triggers a redraw. onCreateView inflates the same layout that @EFragment names.
 */
package com.cyremex.fragment.marketprice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyremex.R;
import com.cyremex.model.anschina.response.AnsAreaPriceResponse;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_price_chart)
public class PriceChartFragment extends Fragment {

    @ViewById(R.id.chart_recycler_view)
    RecyclerView chartRecyclerView;

    /**
     * Created at field initialization, so refresh can store a list before initView runs; the cards
     * appear once the adapter is attached.
     */
    PriceChartAdapter priceChartAdapter = new PriceChartAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_price_chart, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @AfterViews
    public void initView() {
        //Item变化不会影响RecyclerView本身的大小
        chartRecyclerView.setHasFixedSize(true);
        chartRecyclerView.setAdapter(priceChartAdapter);
        // HORIZONTAL with reverseLayout false lays the cards out left to right in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        chartRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void refresh(List<AnsAreaPriceResponse.AreaPrice> priceList) {
        priceChartAdapter.setPriceList(priceList);
        // setPriceList only swaps the reference, so this call is what redraws the rows.
        // The new list starts with its first card highlighted.
        priceChartAdapter.notifyDataSetChanged();
    }
}
