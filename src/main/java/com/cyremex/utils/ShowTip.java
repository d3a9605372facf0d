/*
 * Shows one shared tip popup below a given view; it is inflated on the first call and reused
 * afterwards.
 */
package com.cyremex.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyremex.R;

public class ShowTip {
    private static PopupWindow popupWindow;

    public static void showPopwindTip(Context context, View view){
        // Built once with the first caller's context, at a fixed width of 1050 pixels.
        if (popupWindow == null){
            LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.pop_show_tip,null);
            popupWindow = new PopupWindow(contentView,
                    1050, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the focusable popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view,0,0);
    }
}
