/*
 * Shows a popup window whose background is a blurred bitmap produced by BlurProxy. The constructor
 * enables outside touches and makes any click on the content view dismiss the popup. initBlur must
 * run before the three-argument showAtLocation, because that method uses mBlurProxy straight away.
 * Showing is deferred: the blur callback installs the bitmap as the background and only then calls
 * PopupWindow's own showAtLocation with no gravity.
 */
package com.tencent.edu.commonview.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 模糊效果弹出窗口
 */
@SuppressLint("ViewConstructor")
public class BlurredPopupWindow extends PopupWindow {
    
    private BlurProxy mBlurProxy = null;
    
    /**
     * Size given to the constructor, kept so it can be passed to doBlur along with the position.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    public BlurredPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        
        setOutsideTouchable(true);
        
        mWidth = width;
        mHeight = height;
        
        // A click anywhere on the content view closes the popup if it is showing.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }
    
    public void initBlur(final Context context) {
        mBlurProxy = new BlurProxy(context);
    }
    
    /**
     * 重新定义显示位置
     */
    public void showAtLocation(final View parent, final int x, final int y) {
        
        // Nothing is shown until onCompletedBlur runs, so the popup appears only after the blur
        // completes.
        mBlurProxy.doBlur(parent, x, y, mWidth, mHeight, new BlurProxy.IBlurCallBack() {

            @Override
            public void onCompletedBlur(Bitmap bitmap) {
                
                BitmapDrawable dw = new BitmapDrawable(mBlurProxy.getContext().getResources(), bitmap);
                BlurredPopupWindow.this.setBackgroundDrawable(dw);
                // This four-argument overload is PopupWindow's own, not a recursive call to the
                // three-argument method above.
                BlurredPopupWindow.this.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            }
            
        });
    }
}
