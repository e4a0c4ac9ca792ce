/*
 * Inflates a fixed layout, wraps it in a BlurredPopupWindow and calls initBlur at once, so the
 * helper's showAtLocation always has a blur proxy ready. dismiss, isShowing and showAtLocation
 * only forward to that window.
 */
package com.tencent.edu.commonview.blur;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.edu.R;

public class BlurredWindowHelper {

    BlurredPopupWindow mPopupWindow = null;

    public BlurredWindowHelper(Context context, int width, int height, boolean focusable)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the popup's size comes from width and height rather than
        // the layout root's params.
        View contentView = inflater.inflate(R.layout.layout_blurredpopupwindow, null);
        mPopupWindow = new BlurredPopupWindow(contentView, width, height, focusable);
        mPopupWindow.initBlur(context);
    }

    public void dismiss()
    {
        mPopupWindow.dismiss();
    }

    public boolean isShowing()
    {
        return mPopupWindow.isShowing();
    }

    public void showAtLocation(View parent, int x, int y)
    {
        mPopupWindow.showAtLocation(parent, x, y);
    }

}
