/*
 * Assigns PopView's two fields from the views with ids popView_text and popView_list in the given
 * source, failing through findRequiredView if either is absent. unbind clears both fields again.
 */
package com.cyremex.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyremex.R;

public class PopView$$ViewBinder<T extends PopView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.popView_text, "field 'popViewText'");
        target.popViewText = finder.castView(view, R.id.popView_text, "field 'popViewText'");
        view = finder.findRequiredView(source, R.id.popView_list, "field 'popViewList'");
        target.popViewList = finder.castView(view, R.id.popView_list, "field 'popViewList'");
    }

    @Override
    public void unbind(T target) {
        // Drops both references so the target no longer holds the bound views.
        target.popViewText = null;
        target.popViewList = null;
    }
}
