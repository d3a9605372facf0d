/*
 * A full-screen modal loading dialog that shows a frame animation above a text label. onCreate
 * inflates the layout, sizes its root to the screen and sets the label and animated background;
 * once the window gains focus the animation is started, and cancel stops it. The label is 加载
 * unless the three-argument constructor supplies one.
 */
package com.cyremex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;
import com.cyremex.app.BaseApplication;
import com.cyremex.utils.AppUtils;

public class WaitProgressDialog extends Dialog {
    // Animation
    private AnimationDrawable animation;
    // loading 控件
    private ImageView image;
    // 加载提示
    private TextView text;

    private String textContent = "加载";

    public WaitProgressDialog(Context context) {
        super(context, R.style.trandialog);
    }

    public WaitProgressDialog(Context context, String textContent, int imageResId) {
        super(context, R.style.trandialog);
        this.textContent = textContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.waiting_dialog);
        RelativeLayout relative = (RelativeLayout) findViewById(R.id.TipDialog);

        // The root is sized to the width and height AppUtils returns for the application context.
        relative.getLayoutParams().width = AppUtils.getScreenWidth(BaseApplication.getContext());
        relative.getLayoutParams().height = AppUtils.getScreenHeight(BaseApplication.getContext());

        image = (ImageView) this.findViewById(R.id.WaitingImg);
        text = (TextView) this.findViewById(R.id.WaitingTip);
        image.setBackgroundResource(R.drawable.loading);
        text.setText(textContent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Compares the exact class, so only a plain AnimationDrawable background is started; image
        // is set in onCreate, which runs before the window can gain focus. This also runs on focus
        // loss, calling start again.
        if (image.getBackground().getClass() == AnimationDrawable.class) {
            animation = (AnimationDrawable) image.getBackground();
            animation.start();
        }
    }

    @Override
    public void show() {
        // Exceptions from Dialog.show are logged rather than thrown, so a failed show leaves the
        // dialog hidden without reaching the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancel() {
        super.cancel();
        // animation stays null if the window never gained focus, hence the check.
        if (animation != null) {
            animation.stop();
        }
    }
}
