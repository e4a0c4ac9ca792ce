/*
 * Holds a PopupWindow that wraps a caller-supplied menu view and drops it down below a trigger
 * view. init() must run first, because dismissMenu(), popup() and popupWithXy() use the window
 * without a null check. isShowing() returns false before init.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MoreMenuLayout implements View.OnClickListener {

    private PopupWindow mSysMenuPopupWnd = null;
    private View mMoreBtn;

    public MoreMenuLayout() {

    }

    public void dismissMenu() {
        mSysMenuPopupWnd.dismiss();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param menuView 选择界面 View
     * @param moreBtn  触发 View
     */
    public void init(Context context, View menuView, View moreBtn) {
        mMoreBtn = moreBtn;
        mSysMenuPopupWnd = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuView.setFocusableInTouchMode(true);
        // 使点击 back 对话框可关闭对话框
        mSysMenuPopupWnd.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        mSysMenuPopupWnd.setFocusable(true);
        mSysMenuPopupWnd.setTouchable(true);
        // Together with the background set above, a touch outside the popup dismisses it.
        mSysMenuPopupWnd.setOutsideTouchable(true);
        mSysMenuPopupWnd.update();
    }

    /**
     * 显示对话框当前状态
     *
     * @return 是否已显示
     */
    public boolean isShowing() {
        return (mSysMenuPopupWnd != null && mSysMenuPopupWnd.isShowing());
    }

    /**
     * 弹出对话框
     */
    public void popup() {
        mSysMenuPopupWnd.showAsDropDown(mMoreBtn, 0, 0);
    }

    /**
     * 弹出对话框
     *
     * @param x 对话框 X 坐标位置
     * @param y 对话框 Y 坐标位置
     */
    public void popupWithXy(final int x, final int y) {
        // x and y are pixel offsets from the anchor's bottom-left corner, so (0, 20) shows the
        // popup 20 px lower than popup() does.
        mSysMenuPopupWnd.showAsDropDown(mMoreBtn, x, y);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


}
