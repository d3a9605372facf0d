/*
 * Screen callbacks for wizard step two: switch the layout for long-term or not with a title, show
 * images, confirm saves, list checks.
 */
package com.cyremex.view.View;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 正快修向导2  的View
 */
public interface ProveEditBasisTwoView {
    void notifyChangeView(boolean hasLongTerm, String title);

    void showImage(int type, Bitmap map);

    void showSaveSuccess();

    void showCheckView(List<String> list);
}
