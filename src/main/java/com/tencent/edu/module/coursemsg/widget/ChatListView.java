/*
 * A ListView for chat rows that passes size changes to one listener, can keep stepping to the last
 * row until it is reached, and sets right and bottom padding for two modes. The top and bottom
 * checks compare the visible positions with the item count.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;

public class ChatListView extends ListView {
    private static final String TAG = "ChatListView";
    private onSizeChangeListener sizeChangeListener;

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view IndexOutOfBoundsException ->" + e.toString());
        }
    }

    /**
     * 是否滚动到底部
     */
    public boolean isScrollToBottom() {
        // For an empty list both sides are -1, so this also reports true.
        return getLastVisiblePosition() == (getCount() - 1);
    }

    /**
     * 是否滚动到顶部
     */
    public boolean isScrollToTop() {
        return getFirstVisiblePosition() == 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener is told of the change before the ListView itself handles it.
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void scrollToBottom() {
        if (getAdapter() == null) {
            return;
        }
        // Selects the last row after 100ms and keeps repeating every 100ms until isScrollToBottom
        // holds. A list that is not shown stops after one try, as a hidden list may never be laid
        // out.
        postDelayed(new Runnable() {
            public void run() {
                LogUtils.i(TAG, "scrollToBottom:" + (getAdapter().getCount() - 1));
                setSelection(getAdapter().getCount() - 1);
                if (!isScrollToBottom() && isShown()) {
                    scrollToBottom();
                }
            }
        }, 100L);
    }

    /**
     * 列表尺寸改变时的回调
     */
    public interface onSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public void setSizeChangeListener(onSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    /**
     * Right padding is 96dp, or 130dp when full; bottom padding is always 10dp, and left and top
     * are set to zero. For example, updatePadding(true) gives a right padding of dp2px(130).
     */
    public void updatePadding(boolean full) {
        int scrollWidth = 96;
        if (full) {
            scrollWidth = 130;
        }
        setPadding(0, 0, PixelUtil.dp2px(scrollWidth), PixelUtil.dp2px(10));
    }
}
