/*
 * Pull-to-refresh list that records whether its vertical scroll offset is negative. It passes size
 * changes on only the first time or while that offset is negative. The base view's size refresh of
 * the inner list is a no-op.
 */
package com.tencent.edu.module.chat.view

import android.content.Context
import android.util.AttributeSet
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

class ChatPrivateListView : PullToRefreshListView {
    private var firstSizeChange = true
    private var scrollAtTop = true

    constructor(context: Context) : super(context) {}
    constructor(context: Context, mode: PullToRefreshBase.Mode) : super(context, mode) {}
    constructor(context: Context, mode: PullToRefreshBase.Mode, style: PullToRefreshBase.AnimationStyle) : super(context, mode, style) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    protected override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Zero or positive offsets count as at top; any negative offset clears the flag.
        if (t >= 0) {
            scrollAtTop = true
        } else {
            scrollAtTop = false
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * 先屏蔽掉父类的方法
     */
    protected override fun refreshRefreshableViewSize(width: Int, height: Int) {}
    protected override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Example: the first layout passes through; a later change while the offset is 0 is
        // swallowed, and the base view is never told.
        if (firstSizeChange || !scrollAtTop) {
            firstSizeChange = false
            super.onSizeChanged(w, h, oldw, oldh)
        }
    }
}
