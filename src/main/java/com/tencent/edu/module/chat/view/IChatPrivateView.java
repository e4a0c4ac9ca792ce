/*
 * Declares what a private chat screen exposes: setting and scrolling its message list adapter, the
 * title, a fail view with code and message, shield state and unread tips.
 */
package com.tencent.edu.module.chat.view;

import android.widget.BaseAdapter;

public interface IChatPrivateView {
    void setListView(BaseAdapter adapter);

    void setListViewDisMode();

    void setListViewSelection(int location);

    void setSelectListViewBottom();

    void setTitleView(String txt);

    void showFailView(int code, String msg);

    void showListView();

    void updateShieldView(boolean isBlackList);

    void updateUnreadTipsIfNeed();
}
