/*
 * Click handler for a product banner that opens the product detail fragment inside
 * FragmentHostingActivity, started from the clicked view's context.
 */
package com.cyremex.listener;

import android.os.Bundle;
import android.view.View;

import com.cyremex.activity.FragmentHostingActivity;
import com.cyremex.fragment.ProductDetialFragment_;

public class ProductBanner1Handler {

    public void p1Clicked(View view) {

        Bundle bundle = new Bundle();
        // The detail screen receives its product type through this bundle entry under the
        // PRODUCTTYPE key.
        bundle.putString("PRODUCTTYPE", "101T");
        FragmentHostingActivity.startFragment(view.getContext()
                , ProductDetialFragment_.class
                , bundle);
    }
}
