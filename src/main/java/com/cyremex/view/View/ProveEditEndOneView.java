/*
 * Screen callbacks for the store information step: confirm a save and show a picked image.
 */
package com.cyremex.view.View;

import android.graphics.Bitmap;

/**
 * 正快修向导：门店信息
 */
public interface ProveEditEndOneView {
    void showSaveSuccess();

    void showImage(int position, Bitmap bitmap);
}
