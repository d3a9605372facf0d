/*
 * Fills the five ButterKnife-bound fields of DownLoadListAdapter.ViewHolder from a row view and
 * clears them again. ButterKnife finds this class by its name when the ViewHolder constructor
 * calls bind. findRequiredView fails when the row layout lacks one of the ids, so item_download
 * must contain all five.
 */
package com.cyremex.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyremex.R;

public class DownLoadListAdapter$ViewHolder$$ViewBinder<T extends DownLoadListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.numberProgressBar, "field 'numberProgressBar'");
    target.numberProgressBar = finder.castView(view, R.id.numberProgressBar, "field 'numberProgressBar'");
    view = finder.findRequiredView(source, R.id.progressText, "field 'progressText'");
    target.progressText = finder.castView(view, R.id.progressText, "field 'progressText'");
    view = finder.findRequiredView(source, R.id.textLayout, "field 'textLayout'");
    target.textLayout = finder.castView(view, R.id.textLayout, "field 'textLayout'");
    view = finder.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.progressLayout, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.down, "field 'down'");
    target.down = finder.castView(view, R.id.down, "field 'down'");
  }

  /**
   * Nulls the same five fields so the holder no longer holds the row views.
   */
  @Override public void unbind(T target) {
    target.numberProgressBar = null;
    target.progressText = null;
    target.textLayout = null;
    target.progressLayout = null;
    target.down = null;
  }
}
