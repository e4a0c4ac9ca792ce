/*
 * Snaps a RecyclerView so the chosen item lines up with the start edge, pushed in by mShift
 * pixels, instead of the center. findSnapView picks the target item, and
 * calculateDistanceToFinalSnap turns it into the scroll distance that the base SnapHelper then
 * applies. One OrientationHelper per axis is created on first use and cached.
 */
package com.tencent.edu.common.base.recycler

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/*
 * Snaps items to the start edge, shifted by mShift
 */
class StartSnapHelper : LinearSnapHelper() {
    /**
     * Each helper is built once and never rebuilt, so it stays bound to the first layout manager
     * passed in.
     */
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null
    // 用于偏移
    var mShift = 0

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // Each axis is computed independently, and an axis that cannot scroll gets a distance of
        // 0.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = calculateDistanceToStart(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = calculateDistanceToStart(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    private fun calculateDistanceToStart(targetView: View, helper: OrientationHelper?): Int {
        // For example, decorated start 120, padding 16 and mShift 8 give 96, so the item comes to
        // rest 8 px past the padded start.
        return helper!!.getDecoratedStart(targetView) - helper.startAfterPadding - mShift
    }

    /**
     * Layout managers other than LinearLayoutManager fall back to LinearSnapHelper's center
     * snapping.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager is LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                findSnapViewLinear(layoutManager, getHorizontalHelper(layoutManager))
            } else {
                findSnapViewLinear(layoutManager, getVerticalHelper(layoutManager))
            }
        } else {
            super.findSnapView(layoutManager)
        }
    }

    private fun findSnapViewLinear(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper?): View? {
        if (layoutManager is LinearLayoutManager) {
            // The first position counts partly visible items, while the last counts only fully
            // visible ones.
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastCompletelyVisibleItemPosition()
            val isLast = last == layoutManager.itemCount - 1
            var ret: View? = null
            // When the last item is fully visible this returns null, so no snap happens at the end
            // of the list.
            if (first != RecyclerView.NO_POSITION && !isLast) {
                val firstChild = layoutManager.findViewByPosition(first)
                // The first item is kept if its end coordinate is at least half its size; for a
                // 200 px item, an end at 120 keeps it, while an end at 80 moves on to the next
                // position.
                if (helper!!.getDecoratedEnd(firstChild) >= helper.getDecoratedMeasurement(firstChild) / 2 && helper.getDecoratedEnd(firstChild) > 0) {
                    ret = firstChild
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1) {
                    ret = layoutManager.findViewByPosition(first + 1)
                }
            }
            return ret
        }
        return super.findSnapView(layoutManager)
    }

    /**
     * This only delegates; SnapHelper throws IllegalStateException if the RecyclerView already has
     * an OnFlingListener set.
     */
    @Throws(IllegalStateException::class)
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
    }
}
