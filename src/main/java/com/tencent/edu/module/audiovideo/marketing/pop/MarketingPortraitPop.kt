/*
 * Shows a portrait marketing popup under an anchor view, holding either a coupon card or a course
 * card from the host classroom's marketing presenter. The no-argument popup prefers the coupon and
 * falls back to the course. Each show hides the other card, displays the window, starts a 3-second
 * auto-dismiss and reports an exposure. Clicks close the window and report a click, and the course
 * card also opens the course detail page.
 */
package com.tencent.edu.module.audiovideo.marketing.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import com.tencent.edu.R
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.commonview.activity.BaseActivity
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCoupon
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCourse
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity
import com.tencent.edu.module.course.detail.CourseDetailActivity
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo
import com.tencent.edu.module.report.AutoReportMgr
import com.tencent.edu.module.vodplayer.widget.speedratio.RelativePopupWindow
import java.util.HashMap

/**
 * 营销弹窗-竖屏
 */
class MarketingPortraitPop(context: Context, tartView: View) {
    private var popupWindow: RelativePopupWindow? = null
    private var anchorView: View? = null
    private var menuView: View? = null
    private var courseView: MarketingCoursePortraitView? = null
    private var couponView: MarketingCouponPortraitView? = null
    /**
     * Set by the matching popup call; reportEvent reads course or coupon with !!, so a report must
     * follow the popup that set it.
     */
    private var course: MarketingCourse? = null
    private var coupon: MarketingCoupon? = null

    /**
     * Runs before dismissRunnable below is assigned, so nothing called from initView may reach
     * dismissMenu synchronously.
     */
    init {
        initView(context, tartView)
    }

    /**
     * Posted on menuView when shown and removed in dismissMenu, so a manual dismiss cancels the
     * pending timer.
     */
    private val dismissRunnable = Runnable {
        dismissMenu()
    }

    private fun initView(context: Context, anchorView: View) {
        this.anchorView = anchorView
        menuView = View.inflate(context, R.layout.pop_classroom_welfare_portrait, null)
        bindViews()
        bindClickListeners()
        initPopupWindow(context)
    }

    private fun bindViews() {
        courseView = menuView?.findViewById(R.id.welfare_course)
        couponView = menuView?.findViewById(R.id.welfare_coupon)
    }

    private fun bindClickListeners() {
        couponView?.setOnClickListener {
            dismissMenu()
            reportEvent(true, false)
        }
        courseView?.setOnClickListener {
            dismissMenu()
            // The popup closes before this check, so a click with no course closes it but reports
            // and opens nothing.
            val mCourse = course ?: return@setOnClickListener
            reportEvent(true, true)
            val extraInfo = CourseDetailExtraInfo()
            extraInfo.mCourseId = mCourse.mCid
            // Assumes the host is a ClassroomActivity; the source page follows its landscape flag.
            extraInfo.mSourcePage = if ((menuView?.context as ClassroomActivity).mIsLandscape) "livecourse_horizen_play" else "livecourse_vertical_play"
            CourseDetailActivity.startActivity(extraInfo)
        }
    }

    fun popup() {
        var livePresenter = (menuView?.context as ClassroomActivity).livePresenter
        coupon = livePresenter?.marketingPresenter?.marketingCoupon
        // A coupon wins over a course; when neither exists nothing is shown, and coupon is left
        // null.
        if (coupon != null)
            popup(coupon!!)
        else {
            livePresenter = (menuView?.context as ClassroomActivity).livePresenter
            course = livePresenter?.marketingPresenter?.marketingCourse
            if (course != null)
                popup(course!!)
        }
    }

    fun popup(marketingCourse: MarketingCourse) {
        this.course = marketingCourse
        showCourse(marketingCourse)
        showPopupOnAnchor()
        reportEvent(false, true)
    }

    private fun showCourse(marketingCourse: MarketingCourse) {
        couponView?.visibility = View.GONE
        courseView?.visibility = View.VISIBLE
        courseView?.setView(marketingCourse)
    }

    fun popup(marketingCoupon: MarketingCoupon) {
        this.coupon = marketingCoupon
        showCoupon(marketingCoupon)
        showPopupOnAnchor()
        reportEvent(false, false)
    }

    private fun showCoupon(marketingCoupon: MarketingCoupon) {
        courseView?.visibility = View.GONE
        couponView?.visibility = View.VISIBLE
        couponView?.setView(marketingCoupon)
    }

    private fun showPopupOnAnchor() {
        // Clears any pending timer and closes a visible window first, so showing again restarts
        // the 3-second countdown.
        dismissMenu()
        // Skips showing when the host activity is destroyed or finishing; the caller's exposure
        // report still runs afterwards.
        if ((anchorView!!.context as BaseActivity).isActivityDestroyed || (anchorView!!.context as Activity).isFinishing) return
        // The -20 dp offset lifts the popup above its default position relative to the anchor.
        popupWindow?.showOnAnchor(anchorView!!, 1, 4, 0, -PixelUtil.dp2px(20F), true)
        menuView?.postDelayed(dismissRunnable, DELAY_MILLIS)
    }

    private fun reportEvent(isClick: Boolean, isCourse: Boolean) {
        val currentMenuView = menuView ?: return
        val eventType = if (isClick) "click" else "exposure"
        // ver1 carries "1" for a course or "0" for a coupon; the item id goes in ver3 for a course
        // or ver2 for a coupon.
        val contentType = if (isCourse) "1" else "0"
        // No report is sent when the context yields no report info.
        val reportParams = AutoReportMgr.getReportExtraInfo(currentMenuView.context) ?: return
        reportParams.eventCode = eventType
        reportParams.module = "discount_pop"
        reportParams.page = "livecourse_vertical_play"
        val param = HashMap<String, String>()
        reportParams.customDatas = param
        param["ver1"] = contentType
        if (isCourse) {
            param["ver3"] = course!!.mCid
        } else {
            param["ver2"] = coupon!!.mCouponId
        }
        // Reads the course id from the host, which again must be a ClassroomActivity.
        param["courseid"] = (currentMenuView.context as ClassroomActivity).courseId
        Report.autoReportData(reportParams)
    }

    private fun initPopupWindow(context: Context) {
        // Wraps content in both dimensions; the root passed to inflate was null, so the layout's
        // own root size is not applied.
        popupWindow = RelativePopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        menuView!!.isFocusableInTouchMode = true
        popupWindow!!.setBackgroundDrawable(ColorDrawable(context.resources.getColor(android.R.color.transparent)))
        popupWindow!!.animationStyle = R.style.reverse_pop_animation
        // Focusable but not closed by outside touches, so it goes away only on a click or the
        // timer.
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.isFocusable = true
        popupWindow!!.update()
    }

    fun dismissMenu() {
        // Removing the callback is harmless when nothing is pending, so this is safe to call
        // repeatedly.
        menuView?.removeCallbacks(dismissRunnable)
        if (isShowing) {
            popupWindow?.dismiss()
        }
    }

    val isShowing: Boolean
        get() = popupWindow != null && popupWindow!!.isShowing

    companion object {
        /**
         * Auto-dismiss delay in milliseconds.
         */
        private const val DELAY_MILLIS = 3000L
    }
}
