/*
 * Inflates a fixed bar layout into itself and keeps each part as a TextView. Buttons forward their
 * clicks to listeners stored in fields, which can be set or replaced at any time after
 * construction. Screens first call initViewsVisible to pick the parts they show, then fill buttons
 * through the set methods, which make them visible again. rightLeft0 is hidden by every
 * initViewsVisible call, so setRightLeftButton0 must come after it.
 */
package com.cyremex.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyremex.R;

/**
 * Title bar: a left button, a left text, the title in the middle, a right text and, on the right,
 * the buttons rightLeft0, right0, right and right2. Each button shows an image, a text or both;
 * setting a button also makes it visible.
 */
public class MyAppTitle extends RelativeLayout {

    /**
     * Every part, buttons included, is a TextView, so a button can carry an image as a left
     * compound drawable, a text, or both.
     */
    private TextView leftButton;
    private TextView leftTitle;
    private TextView appTitle;
    private TextView rightTitle;
    private TextView rightLeftButton0;
    private TextView rightButton0;
    private TextView rightButton;
    private TextView rightButton2;

    /**
     * Click listeners are read at click time, so setting one after construction still takes
     * effect. A null listener makes its button's click do nothing.
     */
    private OnLeftButtonClickListener onLeftButtonClickListener;
    /**
     * rightLeft0 shares the right button's interface, but it keeps its own field, so the two
     * buttons can have different listeners.
     */
    private OnRightButtonClickListener onRightLeftButtonClickListener;
    private OnRightButton0ClickListener onRightButton0ClickListener;
    private OnRightButtonClickListener onRightButtonClickListener;
    private OnRightButton2ClickListener onRightButton2ClickListener;

    public MyAppTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view means the layout's views become children of this RelativeLayout.
        // Every findViewById below depends on those ids existing in view_app_title.
        LayoutInflater.from(context).inflate(R.layout.view_app_title, this, true);
        // A minimum of 48 dp; at density 3 the bar is at least 144 px tall.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        leftButton = (TextView) findViewById(R.id.app_title_left_button);
        leftTitle = (TextView) findViewById(R.id.app_title_left_text);
        appTitle = (TextView) findViewById(R.id.app_title_text);
        rightTitle = (TextView) findViewById(R.id.app_title_right_text);
        rightLeftButton0 = (TextView) findViewById(R.id.app_title_right_left_button0);
        rightButton0 = (TextView) findViewById(R.id.app_title_right_button0);
        rightButton = (TextView) findViewById(R.id.app_title_right_button);
        rightButton2 = (TextView) findViewById(R.id.app_title_right_button2);

        // Each handler checks its field for null at click time instead of capturing a listener, so
        // listeners set later are honoured.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftButtonClickListener != null) {
                    onLeftButtonClickListener.onLeftButtonClick(v);
                }
            }
        });
        rightLeftButton0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightLeftButtonClickListener != null) {
                    onRightLeftButtonClickListener.OnRightButtonClick(v);
                }
            }
        });
        rightButton0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightButton0ClickListener != null) {
                    onRightButton0ClickListener.OnRightButton0Click(v);
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightButtonClickListener != null) {
                    onRightButtonClickListener.OnRightButtonClick(v);
                }
            }
        });
        rightButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightButton2ClickListener != null) {
                    onRightButton2ClickListener.OnRightButtonClick(v);
                }
            }
        });
    }

    /**
     * Shows or hides the parts of the bar; right2 and right0 are hidden.
     */
    public void initViewsVisible(boolean isLeftButtonVisible, boolean isLeftTitleVisible, boolean isAppTitleVisible,
                                 boolean isRightTitleVisible, boolean isRightButtonVisible) {
        // Passes false for right2 and right0.
        initViewsVisible(isLeftButtonVisible, isLeftTitleVisible, isAppTitleVisible, isRightTitleVisible,
                isRightButtonVisible, false, false);
    }

    /**
     * Shows or hides the parts of the bar. rightLeft0 stays hidden until setRightLeftButton0.
     */
    public void initViewsVisible(boolean isLeftButtonVisible, boolean isLeftTitleVisible, boolean isAppTitleVisible,
                                 boolean isRightTitleVisible, boolean isRightButtonVisible,
                                 boolean isRightButton2Visible, boolean isRightButton0Visible) {
        // Hidden parts use GONE rather than INVISIBLE, so they free their space in the
        // RelativeLayout.
        leftButton.setVisibility(isLeftButtonVisible ? VISIBLE : GONE);
        leftTitle.setVisibility(isLeftTitleVisible ? VISIBLE : GONE);
        appTitle.setVisibility(isAppTitleVisible ? VISIBLE : GONE);
        rightTitle.setVisibility(isRightTitleVisible ? VISIBLE : GONE);
        rightButton.setVisibility(isRightButtonVisible ? VISIBLE : GONE);
        rightButton2.setVisibility(isRightButton2Visible ? VISIBLE : GONE);
        rightButton0.setVisibility(isRightButton0Visible ? VISIBLE : GONE);
        // This ignores every argument.
        rightLeftButton0.setVisibility(GONE);
    }

    /**
     * A drawable id of 0 (or below) shows no image, a null text shows no text.
     */
    private void setButton(TextView button, Context context, int drawableId, String text) {
        // The image is placed at the text's left. A drawableId of 0 removes any image set earlier,
        // since null replaces the previous drawable.
        button.setCompoundDrawablesWithIntrinsicBounds(
                drawableId > 0 ? ContextCompat.getDrawable(context, drawableId) : null, null, null, null);
        // A null text is shown as an empty string, which clears the previous text.
        button.setText(text == null ? "" : text);
        // Setting a button always shows it, even if initViewsVisible hid it.
        button.setVisibility(VISIBLE);
    }

    public void setLeftButton(int drawableId, String text) {
        setButton(leftButton, getContext(), drawableId, text);
    }

    public void setRightButton(int drawableId, String text) {
        setButton(rightButton, getContext(), drawableId, text);
    }

    /**
     * Resolves the drawable through the given context rather than the bar's own.
     */
    public void setRightButton(int drawableId, String text, Context context) {
        setButton(rightButton, context, drawableId, text);
    }

    public void setRightButton0(int drawableId, String text, Context context) {
        setButton(rightButton0, context, drawableId, text);
    }

    public void setRightButton2(int drawableId, String text) {
        setButton(rightButton2, getContext(), drawableId, text);
    }

    public void setRightLeftButton0(int drawableId, String text, Context context) {
        setButton(rightLeftButton0, context, drawableId, text);
    }

    /**
     * isTitle true shows the title text, false shows the image.
     */
    public void setRightButtonTitleOrImage(boolean isTitle, String title, int drawableId) {
        // Exactly one of image and text is kept. With isTitle true, the drawable is passed as 0
        // and so removed. With isTitle false, the text is passed as null and so cleared. For
        // example, (false, "Save", icon) shows only the icon.
        setButton(rightButton, getContext(), isTitle ? 0 : drawableId, isTitle ? title : null);
    }

    public void setRightButton2TitleOrImage(boolean isTitle, String title, int drawableId) {
        setButton(rightButton2, getContext(), isTitle ? 0 : drawableId, isTitle ? title : null);
    }

    /**
     * The like count is the text beside the right button's image.
     */
    public void setLikeCount(String count, Context context) {
        // Only the text is replaced, so the image set earlier through setRightButton stays. The
        // bar's visibility is not changed here.
        rightButton.setText(count);
    }

    public void setAppTitle(String title) {
        appTitle.setText(title);
    }

    public void setAppTitleColor(int color) {
        appTitle.setTextColor(color);
    }

    /**
     * Turns the clicks of every button on or off.
     */
    public void setButtonsEnabled(boolean enable) {
        // Only buttons are affected; the title texts carry no click handlers here.
        leftButton.setEnabled(enable);
        rightLeftButton0.setEnabled(enable);
        rightButton0.setEnabled(enable);
        rightButton.setEnabled(enable);
        rightButton2.setEnabled(enable);
    }

    /**
     * Each setter replaces the earlier listener. Passing null turns that button's click into a
     * no-op.
     */
    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        onLeftButtonClickListener = listener;
    }

    public void setOnRightLeftButtonClickListener(OnRightButtonClickListener listener) {
        onRightLeftButtonClickListener = listener;
    }

    public void setOnRightButton0ClickListener(OnRightButton0ClickListener listener) {
        onRightButton0ClickListener = listener;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
        onRightButtonClickListener = listener;
    }

    public void setOnRightButton2ClickListener(OnRightButton2ClickListener listener) {
        onRightButton2ClickListener = listener;
    }

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }

    public interface OnRightButtonClickListener {
        void OnRightButtonClick(View v);
    }

    public interface OnRightButton0ClickListener {
        void OnRightButton0Click(View v);
    }

    /**
     * Its method has the same name as the right button's one, but the type differs, so one object
     * can implement both and receive clicks from both buttons.
     */
    public interface OnRightButton2ClickListener {
        void OnRightButtonClick(View v);
    }
}
