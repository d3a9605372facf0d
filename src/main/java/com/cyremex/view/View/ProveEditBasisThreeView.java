/*
 * Screen callbacks for wizard step three: show a picked image, confirm a save, confirm submission.
 */
package com.cyremex.view.View;

import android.graphics.Bitmap;

/**
 * 正快修向导3  的View
 */
public interface ProveEditBasisThreeView {
    void showImage(int position, Bitmap map);

    void showSaveSuccess();

    void submitSuccess();
}
