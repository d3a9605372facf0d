// Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served): open() offers the
// display list as a choice; the chosen platform gets the text, title, link and image through
// Android's ACTION_SEND chooser, and the outcome goes to the UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(displayList[which]);
                    }
                })
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        // The platform picked from the list only names the callback. The intent goes to whatever
        // app the user picks in Android's chooser, not through that platform's SDK.
        Intent send = new Intent(Intent.ACTION_SEND);
        String body = text == null ? "" : text;
        if (targetUrl != null) body = body + "\n" + targetUrl;
        send.putExtra(Intent.EXTRA_TEXT, body);
        if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
        if (media != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, media.asUri());
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        try {
            activity.startActivity(Intent.createChooser(send, title));
            // onResult fires as soon as the chooser starts, before anything is shared, and
            // onCancel is never called. The SDK instead reports the platform's real outcome.
            if (listener != null) listener.onResult(platform);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(platform, e);
        }
    }
}
