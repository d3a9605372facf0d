/*
 * Binds CityView's text and view_city fields. bind finds each required view by id in source
 * through the Finder, which fails with the field name when one is missing, and casts it; unbind
 * sets both fields to null.
 */
package com.cyremex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.cyremex.R;

public class CityView$$ViewBinder<T extends CityView>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.view_city_text, "field 'text'");
    target.text = finder.castView(view, R.id.view_city_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.view_city, "field 'view_city'");
    target.view_city = finder.castView(view, R.id.view_city, "field 'view_city'");
  }

  @Override
  public void unbind(T target) {
    target.text = null;
    target.view_city = null;
  }
}
