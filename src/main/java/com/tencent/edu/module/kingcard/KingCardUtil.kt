/*
 * Drives one row of the "mine" list from server-sent card resources, deciding whether to show a
 * sub-text, a red dot or neither. manageKingCardResource walks the resources from last to first,
 * takes the first one within its date range, and posts applyResourceToView to the UI thread.
 * Applying it records that resource's name, and click later saves the name to shared preferences,
 * which marks the resource as seen. release clears the shared state.
 */
package com.tencent.edu.module.kingcard

import android.content.Context
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.DateUtil
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.SharedPrefsUtil
import com.tencent.edu.common.utils.SimpleBeaconReportUtil
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.module.homepage.newhome.mine.HomepageMineItemView
import com.tencent.edu.module.homepage.newhome.mine.entity.MineListItemEntity.ItemEntity
import com.tencent.edu.module.homepage.newhome.mine.entity.MineListItemEntity.ItemEntity.KingCardResource
import okhttp3.Call
import java.util.Random

/**
 * 王卡资源的辅助类
 */
object KingCardUtil {
    private const val logTag = "KingCardUtil"
    private const val reportPageTag = "wangka"
    private const val kingCardResourceKey = "king_card_resource"

    private var pendingCall: Call? = null
    /**
     * Link of the item passed to the last manageKingCardResource call, cleared by release.
     */
    var mUrl: String? = null
    /**
     * Set as a side effect of hasNewResource and read by click, so click records whichever
     * resource was applied last.
     */
    private var currentResourceName: String? = null

    private fun hasNewResource(resource: KingCardResource): Boolean {
        currentResourceName = resource.name
        // With nothing stored, the default is a random digit string from 0 to 9, so the stored
        // value normally differs from the resource name and the resource counts as new.
        val lastClick = SharedPrefsUtil.getString("edu_normal_data", kingCardResourceKey,
            Random().nextInt(10).toString())
        LogUtils.d(logTag, "lastClick:$lastClick")
        return lastClick != resource.name
    }

    /**
     * Sub-text takes priority over the red dot: non-blank text shows the text and hides the dot,
     * blank text shows the dot only when reddot is 1. A resource already clicked hides both.
     */
    private fun applyResourceToView(resource: KingCardResource, itemView: HomepageMineItemView) {
        if (hasNewResource(resource)) {
            if (!resource.text.isBlank()) {
                LogUtils.d(logTag, "showSubText")
                itemView.hideRedDot()
                itemView.setSubText(resource.text, R.color.color_22B7FF)
            } else {
                itemView.hideSubText()
                if (resource.reddot == 1) {
                    LogUtils.d(logTag, "showRedDot")
                    itemView.showRedDot()
                }
            }
        } else {
            LogUtils.d(logTag, "hideAll")
            itemView.hideRedDot()
            itemView.hideSubText()
        }
    }

    /**
     * The bounds are inclusive, so a current time equal to begin or end counts as in range.
     */
    private fun isOutOfDateRange(resource: KingCardResource?): Boolean {
        val current = KernelUtil.currentTimeMillis()
        if (current < DateUtil.parseString2MilSecond(resource?.begin)) {
            LogUtils.d(logTag, "current < begin")
            return true
        }
        if (current > DateUtil.parseString2MilSecond(resource?.end)) {
            LogUtils.d(logTag, "current > begin")
            return true
        }
        return false
    }

    // 外部调用接口
    fun click(itemView: HomepageMineItemView) {
        LogUtils.d(logTag, "click:$currentResourceName")
        // Only a known name is saved; the click report is sent even when no resource has been
        // applied.
        if (!currentResourceName.isNullOrBlank()) {
            SharedPrefsUtil.putSting("edu_normal_data", kingCardResourceKey, currentResourceName)
            itemView.hideRedDot()
            itemView.hideSubText()
        }
        SimpleBeaconReportUtil.reportClickEvent(itemView.context, reportPageTag)
    }

    // 外部调用接口
    fun expo(context: Context) {
        SimpleBeaconReportUtil.reportExposureEvent(context, reportPageTag, reportPageTag)
    }

    // 外部调用接口
    fun manageKingCardResource(itemEntity: ItemEntity, itemView: HomepageMineItemView) {
        //check url
        mUrl = itemEntity.mLink
        // check resource
        val kingCardResourceList = itemEntity.kingCardResource
        if (kingCardResourceList != null) {
            LogUtils.i(logTag, "kingCardResourceList:" + kingCardResourceList.contentToString())
            //逆序: 从下到上
            var i = kingCardResourceList.size - 1
            // For [A, B, C] with C out of range and B in range, B is applied and A is never
            // checked. If no resource is in range, the view is left unchanged.
            while (i >= 0) {
                val resource = kingCardResourceList[i]
                LogUtils.d(logTag, "check:" + resource.name)
                // 检查有效期
                if (!isOutOfDateRange(resource)) {
                    // 应用展示
                    ThreadMgr.postToUIThread { -> applyResourceToView(resource, itemView) }
                    // Only one resource is applied, and currentResourceName changes only when the
                    // posted task runs.
                    break
                }
                i--
            }
        }
    }

    /**
     * Clearing the name means a later click saves nothing until a resource is applied again.
     */
    fun release() {
        mUrl = null
        currentResourceName = null
        pendingCall?.cancel()
    }
}
