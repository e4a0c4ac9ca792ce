/*
 * Builds and controls the portrait classroom "more" popup menu with detail, private chat, remind
 * and complain entries. init inflates the layout, caches the item views, applies the server-config
 * visibility rule and creates the popup window. The listener setters, popup and the remind and
 * red-dot helpers all act on those cached views, so they do nothing until init has run.
 */
package com.tencent.edu.module.audiovideo.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.edu.R
import com.tencent.edu.kernel.config.ShiplyServerConfig
import com.tencent.edu.module.course.task.entity.TaskCourseInfo
import com.tencent.edu.module.vodplayer.widget.speedratio.RelativePopupWindow

class MoreActionLayout() {

    private var anchorView: View? = null
    private var privateChatView: View? = null

    private var jumpToDetailView: View? = null

    private var contentView: View? = null
    private var complainView: View? = null

    private var remindView: View? = null
    private var remindIconView: ImageView? = null
    private var remindTextView: TextView? = null


    private var popupWindow: RelativePopupWindow? = null

    /**
     * Must be called before the other methods, since every view reference and the popup are
     * created here.
     */
    fun init(context: Context, anchorView: View) {
        contentView = View.inflate(context, R.layout.pop_classroom_more_portrait, null)
        jumpToDetailView = contentView?.findViewById(R.id.jump_to_detail)
        privateChatView = contentView?.findViewById(R.id.more_private_chat)
        remindView = contentView?.findViewById(R.id.more_remind)
        complainView = contentView?.findViewById(R.id.complain)
        remindIconView = contentView?.findViewById(R.id.more_remind_iv)
        remindTextView = contentView?.findViewById(R.id.more_remind_tv)
        // Runs after privateChatView is found, because it is a no-op while that view is null.
        checkPrivateChatVisibility()
        this.anchorView = anchorView
        popupWindow = RelativePopupWindow(contentView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Together with isFocusable and non-outside-touchable, the popup takes focus, and taps
            // outside it do not dismiss it.
            this@MoreActionLayout.contentView!!.isFocusableInTouchMode = true
            setBackgroundDrawable(ColorDrawable(context.getResources().getColor(android.R.color.transparent)))
            animationStyle = R.style.mypopwindow_anim_style
            isOutsideTouchable = false
            isFocusable = true
            update()
        }
    }

    /**
     * The private chat item is shown only when the server delivery config exists and its
     * open_qq_app_by_url_scheme flag is true. A missing config or key hides the item.
     */
    fun checkPrivateChatVisibility() {
        privateChatView?.let {
            val serverConfig = ShiplyServerConfig.instance
            val findMeEntry = serverConfig.delivery
            val openQQApp = findMeEntry != null &&
                    findMeEntry!!.getBoolByKey("open_qq_app_by_url_scheme", false)
            it.visibility = if (openQQApp) View.VISIBLE else View.GONE
        }
    }

    fun setOnJumpToDetailListener(privateJumpToDetailClickListener: View.OnClickListener) {
        jumpToDetailView?.let { it.setOnClickListener(privateJumpToDetailClickListener) }
    }

    fun setOnChatClickListener(privateChatClickListener: View.OnClickListener) {
        privateChatView?.let { it.setOnClickListener(privateChatClickListener) }
    }

    fun setOnRemindClickListener(privateRemindClickListener: View.OnClickListener) {
        remindView?.let { it.setOnClickListener(privateRemindClickListener) }
    }

    fun setOnComplainClickListener(privateComplainClickListener: View.OnClickListener) {
        complainView?.let { it.setOnClickListener(privateComplainClickListener) }
    }

    fun popup() {
        // The safe call skips the whole call, anchor included, when init has not run, so the
        // non-null assertion is not reached in that case.
        popupWindow?.showOnAnchor(anchorView!!, 4, 0, 0, 0, true)
    }

    fun dismissMenu() {
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
    }


    fun updateRemindMe(task: TaskCourseInfo?, isShow: Boolean) {
        // A null task or isShow of false hides the remind item instead of updating it.
        if ((task == null) || !isShow) {
            remindView?.visibility = View.GONE
            return
        }
        if ((remindView == null || remindView!!.visibility != View.VISIBLE)) {
            remindView?.visibility = View.VISIBLE
        }
        // isRemind of 1 means a reminder is set, so the item offers the close text and icon; any
        // other value offers the open text and icon.
        if (task!!.isRemind == 1) {
            updateRemindState(R.string.edu_course_remind_close, R.drawable.classroom_remind_close)
        } else {
            updateRemindState(R.string.edu_course_remind_open, R.drawable.classroom_remind_open)
        }
    }

    private fun updateRemindState(textResId: Int, iconResId: Int) {
        remindTextView?.setText(textResId)
        remindIconView?.setBackgroundResource(iconResId)
    }

    fun hideRedDot() {
        privateChatView?.findViewById<View>(R.id.more_private_chat_reddot)?.visibility = View.GONE
    }

    fun showRedDot() {
        privateChatView?.findViewById<View>(R.id.more_private_chat_reddot)?.visibility = View.VISIBLE
    }

    fun isShowing(): Boolean {
        popupWindow?.let {
            return it.isShowing
        }
        return false
    }

    /**
     * Returns false before init, or when the red dot view is not found inside the private chat
     * item.
     */
    fun isRedDotShow(): Boolean {
        privateChatView?.let {
            return it.findViewById<View>(R.id.more_private_chat_reddot)?.visibility == View.VISIBLE
        }
        return false
    }
}
