/*
 * Wires a MarketView's child views to its fields and releases them. bind looks up each id under
 * the given source and stores the cast view in the matching field, and unbind clears the same
 * twelve fields. MarketView's initView reaches bind through ButterKnife.bind right after inflating
 * its layout, so every id here must exist in whichever layout was inflated.
 */
package com.cyremex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.cyremex.R;

public class MarketView$$ViewBinder<T extends com.cyremex.view.MarketView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required: if findRequiredView cannot find it under source, the lookup fails and the
   * quoted field description names the missing field in the error. castView then converts the view
   * to the field's declared type, for example ImageView for CardViewIcon and LinearLayout for
   * unitLL.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.CardView_icon, "field 'CardViewIcon'");
    target.CardViewIcon = finder.castView(view, R.id.CardView_icon, "field 'CardViewIcon'");
    view = finder.findRequiredView(source, R.id.CardView_num, "field 'CardViewNum'");
    target.CardViewNum = finder.castView(view, R.id.CardView_num, "field 'CardViewNum'");
    view = finder.findRequiredView(source, R.id.CardView_title, "field 'CardViewTitle'");
    target.CardViewTitle = finder.castView(view, R.id.CardView_title, "field 'CardViewTitle'");
    view = finder.findRequiredView(source, R.id.CardView_title2, "field 'CardViewTitle2'");
    target.CardViewTitle2 = finder.castView(view, R.id.CardView_title2, "field 'CardViewTitle2'");
    view = finder.findRequiredView(source, R.id.CardView_time, "field 'CardViewTime'");
    target.CardViewTime = finder.castView(view, R.id.CardView_time, "field 'CardViewTime'");
    view = finder.findRequiredView(source, R.id.CardView_price, "field 'CardViewPrice'");
    target.CardViewPrice = finder.castView(view, R.id.CardView_price, "field 'CardViewPrice'");
    view = finder.findRequiredView(source, R.id.CardView_price2, "field 'CardViewPrice2'");
    target.CardViewPrice2 = finder.castView(view, R.id.CardView_price2, "field 'CardViewPrice2'");
    // CardView here is MarketView's LinearLayout field of that name, and its id is the bare
    // R.id.CardView.
    view = finder.findRequiredView(source, R.id.CardView, "field 'CardView'");
    target.CardView = finder.castView(view, R.id.CardView, "field 'CardView'");
    view = finder.findRequiredView(source, R.id.CardView_priceUnit, "field 'unit'");
    target.unit = finder.castView(view, R.id.CardView_priceUnit, "field 'unit'");
    view = finder.findRequiredView(source, R.id.CardView_priceUnit2, "field 'unit2'");
    target.unit2 = finder.castView(view, R.id.CardView_priceUnit2, "field 'unit2'");
    view = finder.findRequiredView(source, R.id.CardView_ll, "field 'unitLL'");
    target.unitLL = finder.castView(view, R.id.CardView_ll, "field 'unitLL'");
    view = finder.findRequiredView(source, R.id.market_rl, "field 'market_rl'");
    target.market_rl = finder.castView(view, R.id.market_rl, "field 'market_rl'");
  }

  /**
   * Nulls every field that bind assigned, so the target no longer holds references to its views;
   * MarketView's setView methods dereference these fields, so they must only run between bind and
   * unbind.
   */
  @Override public void unbind(T target) {
    target.CardViewIcon = null;
    target.CardViewNum = null;
    target.CardViewTitle = null;
    target.CardViewTitle2 = null;
    target.CardViewTime = null;
    target.CardViewPrice = null;
    target.CardViewPrice2 = null;
    target.CardView = null;
    target.unit = null;
    target.unit2 = null;
    target.unitLL = null;
    target.market_rl = null;
  }
}
