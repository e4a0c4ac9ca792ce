/*
 * Measures how long each of three home-page popups takes from page start through request,
 * response, show and completion, and sends one exposure report per popup with those durations.
 * Each popup has a five-slot timestamp array and a counter that gates its stages. A stage runs
 * only while the counter is at most that stage's index, then raises it, so calls are expected in
 * the order start, request, response, show, complete. Showing one popup marks the other two as not
 * shown and reports them. Nothing here resets the counters, records or report list.
 */
package com.tencent.edu.module.homepage

import android.content.Context
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.SimpleBeaconReportUtil
import com.tencent.edu.kernel.KernelUtil

object HomePageDialogReport {
    /** The name the Java callers use for this object. */
    @JvmField val instance = this
    private const val TAG = "HomePageDialogReport"
    private const val actPopoutKey = "act_popout"
    private const val couponPopupKey = "coupon_popup"
    private const val studyCardKey = "showcard"
    private const val UNSET_TIME = -1L
    /**
     * Fills every slot after the start until its stage records a time; UNSET_TIME replaces slots 3
     * and 4 when a popup is not shown.
     */
    private const val NOT_REQUESTED_TIME = -2L
    /**
     * Stage gates: 0 before start, then one more per stage, reaching 5 after completion.
     */
    private var actDialogCount = 0
    private var couponDialogCount = 0
    private var studyCardDialogCount = 0
    /**
     * Slot order in each array: 0 start, 1 request, 2 response, 3 show, 4 complete.
     */
    private var timeRecords = HashMap<String, Array<Long>>()
    private val reportedEvents = ArrayList<String>()
    /**
     * Key of the popup last shown, which showDialogComplete reads; it stays empty until a show
     * call passes true.
     */
    private var currentDialog = ""

    // Joins the stage durations: the first relative to the start time, later ones relative to the previous stage;
    // negative markers are written as they are.
    private fun buildPopupDuration(key: String): String {
        // Example: times 1000, 1200, 1500, 1600, 1900 give "200_300_100_300", and with slots 3 and
        // 4 at -1 they give "200_300_-1_-1". Slot 1 is always subtracted from the start, even
        // while it holds -2.
        var durationText = ""
        val ls: Array<Long>? = timeRecords[key]
        if (ls != null) {
            ls.forEachIndexed { index: Int, value: Long ->
                if (index != 0) {
                    durationText += if (index == 1) {
                        (value - ls[0])
                    } else if (value < 0) {
                        "_$value"
                    } else {
                        "_${value - ls[index - 1]}"
                    }
                }
            }
        }
        return durationText
    }

    private fun reportExposure(context: Context?, key: String) {
        if (reportedEvents.contains(key)) {
            LogUtils.i(TAG, "report $key already")
            return
        }
        val duration = buildPopupDuration(key)
        LogUtils.i(TAG, "report $key ====== $duration")
        // The key counts as reported even when context is null below, so a call without a context
        // uses up the popup's one report.
        reportedEvents.add(key)
        if (context == null) {
            return
        }
        SimpleBeaconReportUtil.reportExposureEvent(
            context, key, "index", params = hashMapOf(
            Pair("popup_duration", duration),
            Pair("platform", "3")
        )
        )
    }

    private fun completeStudyCardDialog(context: Context?) {
        if (studyCardDialogCount > 4) {
            LogUtils.i(TAG, "showStudyCardDialogComplete already")
            return
        }
        LogUtils.i(TAG, "showStudyCardDialogComplete")
        studyCardDialogCount++
        timeRecords[studyCardKey]?.set(4, KernelUtil.currentTimeMillis())
        reportExposure(context, studyCardKey)
    }

    private fun completeActDialog(context: Context?) {
        if (actDialogCount > 4) {
            LogUtils.i(TAG, "showActDialogComplete already")
            return
        }
        LogUtils.i(TAG, "showActDialogComplete")
        actDialogCount++
        timeRecords[actPopoutKey]?.set(4, KernelUtil.currentTimeMillis())
        reportExposure(context, actPopoutKey)
    }

    private fun completeCouponDialog(context: Context?) {
        if (couponDialogCount > 4) {
            LogUtils.i(TAG, "showCouponDialogComplete already")
            return
        }
        LogUtils.i(TAG, "showCouponDialogComplete")
        couponDialogCount++
        timeRecords[couponPopupKey]?.set(4, KernelUtil.currentTimeMillis())
        reportExposure(context, couponPopupKey)
    }

    // 页面开始展示的时候
    fun homePageStart() {
        // Only the act counter is checked here, though this raises all three counters to 1.
        if (actDialogCount > 0) {
            LogUtils.i(TAG, "homePageStart already")
            return
        }
        LogUtils.i(TAG, "homePageStart")
        actDialogCount++
        couponDialogCount++
        studyCardDialogCount++
        timeRecords[actPopoutKey] = Array(5) { if (it == 0) KernelUtil.currentTimeMillis() else NOT_REQUESTED_TIME }
        // Coupon and study card reuse the act popup's start time, so all three durations begin at
        // the same instant.
        timeRecords[couponPopupKey] = Array(5) { if (it == 0) timeRecords[actPopoutKey]!![0] else NOT_REQUESTED_TIME }
        timeRecords[studyCardKey] = Array(5) { if (it == 0) timeRecords[actPopoutKey]!![0] else NOT_REQUESTED_TIME }
    }

    fun notShowAll(context: Context?) {
        // Each popup is marked not shown and reported, unless its counter has already passed the
        // show stage.
        showActDialog(context, false)
        showCouponDialog(context, false)
        showStudyCardDialog(context, false)
    }

    fun requestHomePage() {
        // Only the act counter guards this, but the coupon counter rises with it because the
        // coupon popup shares these request and response times.
        if (actDialogCount > 1) {
            LogUtils.i(TAG, "requestHomePage already")
            return
        }
        LogUtils.i(TAG, "requestHomePage")
        actDialogCount++
        couponDialogCount++
        timeRecords[actPopoutKey]?.let {
            it[1] = KernelUtil.currentTimeMillis()
            timeRecords[couponPopupKey]?.set(1, it[1])
        }
    }

    fun requestStudyCard() {
        if (studyCardDialogCount > 1) {
            LogUtils.i(TAG, "requestStudyCard already")
            return
        }
        LogUtils.i(TAG, "requestStudyCard")
        studyCardDialogCount++
        timeRecords[studyCardKey]?.set(1, KernelUtil.currentTimeMillis())
    }

    /**
     * With success false both popups are reported at once with only the stages reached, for
     * example "200_-2_-2_-2".
     */
    fun responseHomePage(context: Context?, success: Boolean = true) {
        if (actDialogCount > 2) {
            LogUtils.i(TAG, "responseHomePage already")
            return
        }
        LogUtils.i(TAG, "responseHomePage")
        actDialogCount++
        couponDialogCount++
        if (success) {
            timeRecords[actPopoutKey]?.let {
                it[2] = KernelUtil.currentTimeMillis()
                timeRecords[couponPopupKey]?.set(2, it[2])
            }
        } else {
            reportExposure(context, actPopoutKey)
            reportExposure(context, couponPopupKey)
        }
    }

    fun responseStudyCard(context: Context?, success: Boolean = true) {
        if (studyCardDialogCount > 2) {
            LogUtils.i(TAG, "responseStudyCard already")
            return
        }
        LogUtils.i(TAG, "responseStudyCard")
        studyCardDialogCount++
        if (success) {
            timeRecords[studyCardKey]?.set(2, KernelUtil.currentTimeMillis())
        } else {
            // This reports with slots 2 to 4 still at -2.
            reportExposure(context, studyCardKey)
        }
    }

    fun showActDialog(context: Context?, show: Boolean = true) {
        if (actDialogCount > 3) {
            LogUtils.i(TAG, "showActDialog already")
            return
        }
        LogUtils.i(TAG, "showActDialog:$show")
        actDialogCount++
        if (show) {
            currentDialog = actPopoutKey
            timeRecords[actPopoutKey]?.set(3, KernelUtil.currentTimeMillis())
            // Showing this popup rules out the other two: each is marked not shown and reported,
            // if its counter still allows the show stage.
            showCouponDialog(context, false)
            showStudyCardDialog(context, false)
        } else {
            timeRecords[actPopoutKey]?.set(3, UNSET_TIME)
            // Completion is also set to -1, and the popup is reported now instead of in the
            // complete stage.
            timeRecords[actPopoutKey]?.set(4, UNSET_TIME)
            reportExposure(context, actPopoutKey)
        }
    }

    fun showCouponDialog(context: Context?, show: Boolean = true) {
        if (couponDialogCount > 3) {
            LogUtils.i(TAG, "showCouponDialog already")
            return
        }
        LogUtils.i(TAG, "showCouponDialog:$show")
        couponDialogCount++
        if (show) {
            currentDialog = couponPopupKey
            timeRecords[couponPopupKey]?.set(3, KernelUtil.currentTimeMillis())
            showStudyCardDialog(context, false)
            showActDialog(context, false)
        } else {
            timeRecords[couponPopupKey]?.set(3, UNSET_TIME)
            timeRecords[couponPopupKey]?.set(4, UNSET_TIME)
            reportExposure(context, couponPopupKey)
        }
    }

    fun showDialogComplete(context: Context?) {
        // An empty or unmatched currentDialog does nothing, so a completion before any show is
        // ignored.
        when(currentDialog) {
            actPopoutKey -> completeActDialog(context)
            couponPopupKey -> completeCouponDialog(context)
            studyCardKey -> completeStudyCardDialog(context)
        }
    }

    fun showStudyCardDialog(context: Context?, show: Boolean = true) {
        if (studyCardDialogCount > 3) {
            LogUtils.i(TAG, "showStudyCardDialog already")
            return
        }
        LogUtils.i(TAG, "showStudyCardDialog:$show")
        studyCardDialogCount++
        if (show) {
            currentDialog = studyCardKey
            timeRecords[studyCardKey]?.set(3, KernelUtil.currentTimeMillis())
            // Same exclusion as in showActDialog: the coupon and act popups are reported as not
            // shown.
            showCouponDialog(context, false)
            showActDialog(context, false)
        } else {
            timeRecords[studyCardKey]?.set(3, UNSET_TIME)
            timeRecords[studyCardKey]?.set(4, UNSET_TIME)
            reportExposure(context, studyCardKey)
        }
    }
}
