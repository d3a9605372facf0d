/*
 * Fills SpinnerProductItemView's text and content fields by finding spinner_text and
 * spinner_content under the source and casting them to the field types; unbind sets both back to
 * null. findRequiredView fails, naming the quoted field, when an id is absent.
 */
package com.cyremex.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyremex.R;

public class SpinnerProductItemView$$ViewBinder<T extends com.cyremex.view.SpinnerProductItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_text, "field 'text'");
    target.text = finder.castView(view, R.id.spinner_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.spinner_content, "field 'content'");
    target.content = finder.castView(view, R.id.spinner_content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.text = null;
    target.content = null;
  }
}
