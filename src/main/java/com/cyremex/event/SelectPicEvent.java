package com.cyremex.event;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * A picture or video was picked: the activity that picked it, its preview bitmap and its path.
 */
public class SelectPicEvent {

    private Activity activity;
    private Bitmap bitmap;
    private String sourcePath;

    public SelectPicEvent(Activity activity, Bitmap bitmap, String sourcePath) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.sourcePath = sourcePath;
    }

    public Activity getActivity() {
        return activity;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getSourcePath() {
        return sourcePath;
    }
}
