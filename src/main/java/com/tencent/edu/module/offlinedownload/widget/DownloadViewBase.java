/*
 * Abstract FrameLayout base for the offline-download list views. Subclasses supply the list view,
 * item counts, selection and the bulk edit actions. They report state changes back through the
 * callback field, which a host sets before use. The three mode constants are plain ints that
 * callers pass around; this class does not read them.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

abstract public class DownloadViewBase extends FrameLayout {
    public static final int MODE_NORMAL = 0, MODE_EDIT = 1, MODE_SELECT = 2;
    /**
     * Set only through setItemStateChangeCallBack and null until then, so subclasses must check it
     * before calling it.
     */
    protected IItemStateChangeCallBack callBack;

    public interface IItemStateChangeCallBack {
        void updateViewState(boolean who);
        void showEditMode();
    }

    public DownloadViewBase(Context context) {
        super(context);
    }

    /**
     * *****************************管理器通知更新*******************************
     */
    public void refreshData() {}

    public abstract void notifyDataChange();

    /**
     * *******************************基本信息********************************
     */
    public void setItemStateChangeCallBack(IItemStateChangeCallBack callback) {
        this.callBack = callback;
    }

    public abstract void onDestroy();

    /**
     * ****************************共用编辑布局*****************************
     */
    public abstract void init(View header, String docid, String courseName, String coverUrl);

    public abstract void showSelectCheckBox(boolean hasSelect);

    public abstract void selectAll();

    public abstract void deselectAll();

    public abstract void deleteSelectedItem();

    public abstract void downloadOrPauseSelectedItem();

    public abstract ListView getListView();

    public abstract int getItemCount();

    public abstract int getSelectItemCount();

    public abstract int getSelectItemDownloadState();

}
