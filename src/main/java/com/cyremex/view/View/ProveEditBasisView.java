/*
 * Screen callbacks for wizard step one: confirm a save and show a picked image.
 */
package com.cyremex.view.View;

import android.graphics.Bitmap;

/**
 * 正快修向导1  的View
 */
public interface ProveEditBasisView  {

    void showSaveSuccess();
    void showImage(int position, Bitmap map);
}
