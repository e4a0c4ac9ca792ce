/*
 * Holds one embedded control's size, set by the adapter, and the top-left position that
 * RichMixedTextView.draw writes into it.
 */
package com.tencent.edu.commonview.widget.MixedTextView;

public class RichCtrlInfo {
    public int mHeight;
    public Object mExtraData;
    public int mWidth;
    // 预对齐X坐标位置
    public int mLocationX;
    // 预对齐Y坐标位置
    public int mLocationY;

    public RichCtrlInfo() {
        mLocationX = 0;
        mLocationY = 0;
        mWidth = 0;
        mHeight = 0;
        mExtraData = null;
    }
}
