/*
 * Looks up the banner and ll_banner views in source through ButterKnife's Finder, failing with the
 * field name if either is absent, casts each and assigns it to the target; unbind sets both fields
 * back to null.
 */
package com.cyremex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.cyremex.R;

public class BannerView$$ViewBinder<T extends BannerView>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.ll_banner, "field 'll_banner'");
    target.ll_banner = finder.castView(view, R.id.ll_banner, "field 'll_banner'");
  }

  @Override
  public void unbind(T target) {
    target.banner = null;
    target.ll_banner = null;
  }
}
