/*
 * Builds a resource-operation report for a short video and sends it through ShortVideoRequester,
 * ignoring whether it succeeds. The shorter report overload forwards with authorUin 0, which the
 * longer one reads as no author given. The longer one fills fixed page, content type and platform
 * fields and substitutes defaults for null URL fields. It adds author fields only for play, click
 * and share operations.
 */
package com.tencent.edu.module.shortvideo.report

import com.tencent.edu.framework.EduFramework
import com.tencent.edu.module.shortvideo.ShortVideoRequester
import com.tencent.edu.module.shortvideo.bean.ResOperateReqModule

object ShortVideoResOperateReport {
    /**
     * Operation codes written to opType; only play, click and share get shareChannel and shareUin
     * in report, so a like (5) carries no author fields.
     */
    const val OP_TYPE_CLICK_ACTION = 4
    const val OP_TYPE_LIKE_ACTION = 5
    const val OP_TYPE_PLAY_ACTION = 3
    const val OP_TYPE_SHARE_ACTION = 6

    const val ACTION_CLICK = "click"
    const val ACTION_COLLECT = "collect"
    const val ACTION_EXPOSURE = "exposure"
    const val ACTION_LIKE = "like"
    const val ACTION_PLAY = "play"
    const val ACTION_SHARE = "share"
    const val MODULE_EDITOR_CHOICE = "editor_choice"
    const val MODULE_SVEDIO = "svedio"
    const val MODULE_SVIDEO = "svideo"
    const val PAGE_INDEX = "index"
    const val RES_TYPE_SHORT_VIDEO = "short_video"

    /**
     * Written to shareChannel: SET when a non-zero authorUin was passed, UNSET when the code falls
     * back to the login uin.
     */
    const val AUTHOR_FLAG_SET = 1
    const val AUTHOR_FLAG_UNSET = 2

    fun report(opType: Int, action: String, module: String, fileId: String, urlPage: String?, urlModule: String?, urlPosition: Int, urlImpressionId: String?) {
        // Passing 0L makes the overload below take its no-author branch, so play, click and share
        // reports from here get AUTHOR_FLAG_UNSET.
        report(opType, action, module, fileId, urlPage, urlModule, urlPosition, 0L, urlImpressionId)
    }

    fun report(opType: Int, action: String, module: String, fileId: String, urlPage: String?, urlModule: String?, urlPosition: Int, authorUin: Long, urlImpressionId: String?) {
        val reqModule = ResOperateReqModule()
        reqModule.opType = opType
        reqModule.actionTimestamp = System.currentTimeMillis()
        reqModule.action = action
        reqModule.page = MODULE_SVEDIO
        reqModule.module = module
        reqModule.contentId = fileId
        reqModule.contentType = RES_TYPE_SHORT_VIDEO
        // A null URL context falls back to the index page, the editor_choice module and an empty
        // impression id; non-null values, even empty strings, pass through as given.
        reqModule.urlPage = if (urlPage == null) PAGE_INDEX else urlPage
        reqModule.urlModule = if (urlModule == null) MODULE_EDITOR_CHOICE else urlModule
        reqModule.urlImpressionId = if (urlImpressionId == null) "" else urlImpressionId
        reqModule.urlPosition = urlPosition
        reqModule.sessionPath = ShortVideoReport.getSessionPath()
        reqModule.platform = 1

        reqModule.userType = EduFramework.getAccountManager().loginType

        // Example: report(OP_TYPE_SHARE_ACTION, ..., authorUin = 12345L, ...) sets shareChannel 1
        // and shareUin 12345; with OP_TYPE_LIKE_ACTION neither field is touched.
        if (opType == OP_TYPE_PLAY_ACTION || opType == OP_TYPE_CLICK_ACTION || opType == OP_TYPE_SHARE_ACTION) {
            if (authorUin != 0L) {
                reqModule.shareChannel = AUTHOR_FLAG_SET
                reqModule.shareUin = authorUin
            } else {
                // no author given: fall back to the logged-in user's uin
                reqModule.shareChannel = AUTHOR_FLAG_UNSET
                // When the login uin is null, shareUin is not assigned here at all, though
                // shareChannel is already UNSET.
                if (EduFramework.getAccountManager().uin != null) {
                    val uin = EduFramework.getAccountManager().uin
                    val numUin = java.lang.Long.parseLong(uin)
                    reqModule.shareUin = numUin.toLong()
                }
            }
        }

        // Both callbacks are empty, so a failed report is neither retried nor logged.
        ShortVideoRequester.reportResOperate(reqModule, object : ShortVideoRequester.ReportResOperateListener {
            override fun onError() {}

            override fun onSuccess() {}
        })
    }
}
