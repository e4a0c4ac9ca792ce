/*
 * Builds a popup of three action items from one inflated layout and shows it against the parent
 * view given to init. init must run first. Before it, every view and the window are null, so
 * popup, the click setters and dismissPopWindow do nothing and isShowing returns false. Listeners
 * set before init are lost, not queued.
 */
package com.tencent.edu.module.audiovideo.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.tencent.edu.R
import com.tencent.edu.module.vodplayer.widget.speedratio.RelativePopupWindow

class VideoMoreActionLayout {
    private var anchorView: View? = null
    private var contentView: View? = null
    private var flowItemView: View? = null
    private var likeItemView: View? = null
    private var popupWindow: RelativePopupWindow? = null
    private var shopItemView: View? = null
    fun dismissPopWindow() {
        popupWindow?.dismiss()
    }

    fun init(context: Context, parentView: View) {
        this.anchorView = parentView
        // Inflated without a parent, so the popup window hosts it rather than a view hierarchy.
        this.contentView = View.inflate(context, R.layout.pop_classroom_video_more_portrait, null)

        this.shopItemView =  contentView?.findViewById(R.id.classroom_action_welfare)
        this.flowItemView = contentView?.findViewById(R.id.classroom_action_flower)
        this.likeItemView = contentView?.findViewById(R.id.classroom_action_like)

        this.popupWindow = RelativePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val contentViewinit = contentView as View
        contentViewinit!!.setFocusableInTouchMode(true)

        val popWindow = popupWindow
        if (popWindow != null) {
            // All window settings are applied before update() so the window picks them up.
            popWindow!!.setBackgroundDrawable(ColorDrawable(context!!.resources.getColor(android.R.color.transparent)))
            popWindow!!.animationStyle = R.style.mypopwindow_anim_style
            popWindow!!.isOutsideTouchable = false
            popWindow!!.isFocusable = true
            popWindow!!.update()
        }
    }

    fun  isShowing(): Boolean {
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                return true
            }
        }
        return false
    }

    fun popup() {
        if (popupWindow != null) {
            // The window is non-null only after init, which also set anchorView, so the non-null
            // assertion holds here.
            popupWindow!!.showOnAnchor(this.anchorView!!, 4, 0, 0, 0, true)
        }
    }

    /**
     * Binds the flower item; the three setters are independent, and each replaces any earlier
     * listener on its view.
     */
    fun setOnFlowItemClickListener(onClickListener: View.OnClickListener) {
        if (flowItemView != null) {
            flowItemView!!.setOnClickListener(onClickListener)
        }
    }

    fun setOnLikeItemClickListener(onClickListener: View.OnClickListener) {
        if (likeItemView != null) {
            likeItemView!!.setOnClickListener(onClickListener)
        }
    }

    fun setOnShopItemClickListener(onClickListener: View.OnClickListener) {
        if (shopItemView != null) {
            shopItemView!!.setOnClickListener(onClickListener)
        }
    }
}
