// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not served): an image to share,
// given as a drawable resource and handed on as an android.resource:// Uri.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class UMImage {

    private final Uri uri;

    public UMImage(Context context, int resId) {
        uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
    }

    public Uri asUri() {
        return uri;
    }
}
