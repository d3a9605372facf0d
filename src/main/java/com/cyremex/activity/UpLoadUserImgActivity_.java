/*
 * Wraps UpLoadUserImgActivity so that its fields are filled from the fragment_upload_userimg
 * layout and its two source labels respond to taps. Once the layout is set, onViewChanged looks up
 * the title bar, the round image and the camera and album labels. It attaches a listener to each
 * label that calls fromCamera or fromAlbum on the activity. It then runs initView.
 */
package com.cyremex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.view.CircularImage;
import com.cyremex.view.MyAppTitle;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of UpLoadUserImgActivity that sets its layout, binds its views, wires its clicks and
 * runs initView().
 */
public final class UpLoadUserImgActivity_ extends UpLoadUserImgActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity on its own notifier; the previous one is restored before
        // the layout is set, and setContentView then binds the views.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.fragment_upload_userimg);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This notifies on every call, not only the one from onCreate, so any later setContentView
        // looks up all four fields again, re-attaches the listeners and runs initView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMyAppTitle = ((MyAppTitle) hasViews.findViewById(R.id.mMyAppTitle));
        userImg = ((CircularImage) hasViews.findViewById(R.id.userImg));
        fromCamera = ((TextView) hasViews.findViewById(R.id.fromCamera));
        fromAlbum = ((TextView) hasViews.findViewById(R.id.fromAlbum));
        // A layout without this id leaves the field null, and the listener step is skipped instead
        // of throwing.
        if (fromCamera != null) {
            fromCamera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UpLoadUserImgActivity_.this.fromCamera();
                }
            });
        }
        if (fromAlbum != null) {
            fromAlbum.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UpLoadUserImgActivity_.this.fromAlbum();
                }
            });
        }
        // This runs after every lookup and listener above, so all four fields are already set when
        // initView starts.
        initView();
    }
}
