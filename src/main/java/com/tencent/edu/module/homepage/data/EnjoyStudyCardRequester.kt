/*
 * Keeps the enjoy study card state for the whole process: info in mInfo and course detail in
 * mDetail, both filled from HTTP replies and sent out through EventMgr and the caller's event
 * callbacks. grantOrGetStudyCard is the entry point. It throttles calls, answers at once with
 * cached info when the user is logged out, and otherwise chooses between opening the card web
 * page, checking grant info first, or asking to grant or get the card. Both card requests store
 * their subscription in requestDisposable, which the entry point disposes before starting a new
 * one. Red dot state is kept per asset account in SharedPrefs.
 */
package com.tencent.edu.module.homepage.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.misc.LocalUri
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.SharedPrefsUtil
import com.tencent.edu.common.utils.VersionUtils
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.http.HttpModel
import com.tencent.edu.kernel.http.data.JsonDataObserver
import com.tencent.edu.kernel.http.data.ObjectDataObserver
import com.tencent.edu.kernel.login.mgr.LoginMgr
import com.tencent.edu.module.homepage.HomePageDialogReport
import com.tencent.edu.module.homepage.model.EnjoyStudyCardDetail
import com.tencent.edu.module.homepage.model.EnjoyStudyCardInfo
import com.tencent.edu.module.homepage.newhome.mine.IMyHomePageDataEvt
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

object EnjoyStudyCardRequester {
    /** The name the Java callers use for this object. */
    @JvmField val instance = this
    private const val TAG = "EnjoyStudyCardRequester"
    /**
     * Holds the stored first-run value for this process; it stays null until isFirstRun first
     * runs.
     */
    private var firstRunFlag: Boolean? = null

    private const val redDotPrefix = "Red"

    /**
     * Adding the account id gives each account its own red dot entry.
     */
    private fun getRedDotKey(): String = redDotPrefix + KernelUtil.getAssetAccountId()
    private var requestDisposable: Disposable? = null
    private var detailDisposable: Disposable? = null
    var mInfo: EnjoyStudyCardInfo? = null
    var mDetail: EnjoyStudyCardDetail? = null

    private var channelFirstRunFlag: Boolean? = null

    /**
     * Reads the stored flag, which defaults to true, and writes false at once, so only the first
     * process after the flag is cleared sees true; later calls in that same process return the
     * cached true.
     */
    private fun isFirstRun(): Boolean {
        firstRunFlag?.let { return it }
        firstRunFlag = SharedPrefsUtil.getBoolean(TAG, "FirstRun", true)
        SharedPrefsUtil.putBoolean(TAG, "FirstRun", false)
        return firstRunFlag!!
    }

    /**
     * Unlike isFirstRun, any call after the first in a process returns false, so across installs
     * at most one call ever returns true.
     */
    private fun isChannelFirstRun(): Boolean = channelFirstRunFlag?.let { false } ?: run {
        channelFirstRunFlag = SharedPrefsUtil.getBoolean(TAG, "ChannelFirstRun", true)
        SharedPrefsUtil.putBoolean(TAG, "ChannelFirstRun", false)
        channelFirstRunFlag!!
    }

    private val whitelistChannelIds = listOf("800032867", "800030907", "800032717", "800028859", "800031867", "800032289")
    private fun isWhitelistedChannel(): Boolean = whitelistChannelIds.contains(VersionUtils.getChannelIdFromIni(EduFramework.getApplicationContext()))

    /**
     * Stops the grant-info path from running more than once per process, even though isFirstRun
     * keeps returning true for that whole process.
     */
    private var appFirstRun = true

    /**
     * Starting at -1 makes the first call pass the throttle.
     */
    private var lastCallTime = -1L
    /**
     * 领取或查询，参数有result带有目标event发起，进行回调，并附加mInfo数据
     */
    fun grantOrGetStudyCard(context: Context, mEvt: List<IMyHomePageDataEvt>, isJump: Boolean) {
        // A rejected call does not update lastCallTime: calls at 10000 and 11500 ms leave 11500
        // rejected, and a call at 12100 passes.
        if (abs(System.currentTimeMillis() - lastCallTime) < 2000) {
            LogUtils.i(TAG, "grantOrGetStudyCard intercept by call too fast")
            return
        } else {
            lastCallTime = System.currentTimeMillis()
        }
        // When logged out, every callback gets the cached mInfo, which may be null, and no request
        // is sent.
        if (!LoginMgr.getInstance().isLogin) {
            for (evt in mEvt) {
                evt.onEnjoyStudyReqComplete(mInfo)
            }
            return
        }
        // Cancels any card request still running so its late reply cannot overwrite mInfo.
        requestDisposable?.dispose()
        if (isWhitelistedChannel()) {
            // isChannelFirstRun is checked before isJump, so a call with isJump false still uses
            // up the one-time channel flag. Whitelisted channels never take the isFirstRun path.
            if (isChannelFirstRun() && isJump) {
                jumpToWebPage(true)
                return
            }
        } else if (isFirstRun() && appFirstRun) {
            appFirstRun = false
            LogUtils.i(TAG, "is app first run")
            return requestStudyCardGrantInfo(context, mEvt)
        }
        return requestGrantOrGetStudyCard(context, mEvt)
    }

    /**
     * 是否显示小红点，读取SharedP
     */
    val isShowRedDot: Boolean
        get() = SharedPrefsUtil.getBoolean("EnjoyStudyCard", getRedDotKey(), true)

    private fun notifyDetailUpdated() {
        EventMgr.getInstance().notify("ev_notify_enjoy_study_card_detail", mDetail)
    }

    /**
     * 点击小红点，写入SharedP
     */
    fun clickRedDot() {
        SharedPrefsUtil.putBoolean("EnjoyStudyCard", getRedDotKey(), false)
    }

    /**
     * Falls back to requestGrantOrGetStudyCard on error or when the card is not yet granted. In
     * the granted branch, the page opens and the info event fires, but the callbacks in list are
     * not called.
     */
    private fun requestStudyCardGrantInfo(context: Context, list: List<IMyHomePageDataEvt>,) {
        HttpModel.getStudyCardGrantInfo(object : JsonDataObserver() {
            override fun onError(error: String) {
                LogUtils.e(TAG, "getStudyCardGrantInfo request error")
                requestGrantOrGetStudyCard(context, list)
            }

            override fun onSubscribe(disposable: Disposable) {
                requestDisposable = disposable
                LogUtils.i(TAG, "getStudyCardGrantInfo request start")
            }

            override fun onSuccessWithResult(result: JsonObject) {
                val info = Gson().fromJson(result, EnjoyStudyCardInfo::class.java)
                mInfo = info
                if (mInfo?.isGranted == true) {
                    LogUtils.i(TAG, "is app first run and is granted")
                    jumpToWebPage()
                    EventMgr.getInstance().notify("ev_notify_enjoy_study_card_info", mInfo)
                } else {
                    //未领卡，走领卡请求
                    LogUtils.i(TAG, "is app first run and is not granted")
                    requestGrantOrGetStudyCard(context, list)
                }
                LogUtils.e(TAG, "getStudyCardGrantInfo request success")
            }
        })
    }

    internal fun requestGrantOrGetStudyCard(context: Context, list: List<IMyHomePageDataEvt>) {
        HomePageDialogReport.requestStudyCard()
        // Passes 1 when the current tab position is 0 and 0 otherwise.
        HttpModel.grantOrGetStudyCard(if (AppRunTime.getInstance().currentTabPosition == 0) 1 else 0,
                object : JsonDataObserver() {
                    // Callbacks and the event get whatever mInfo holds when this runs, which is
                    // the newly parsed value if onSuccessWithResult ran before it.
                    override fun onComplete() {
                        for (evt in list) {
                            evt.onEnjoyStudyReqComplete(mInfo)
                        }
                        EventMgr.getInstance().notify("ev_notify_enjoy_study_card_info", mInfo)
                    }

                    override fun onError(code: Int, msg: String) {
                        HomePageDialogReport.responseStudyCard(context, false)
                        LogUtils.e(TAG, "fetchEnjoyStudyInfo request error")
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        requestDisposable = disposable
                        LogUtils.i(TAG, "fetchEnjoyStudyInfo request start")
                    }

                    override fun onSuccessWithResult(result: JsonObject) {
                        HomePageDialogReport.responseStudyCard(context, true)
                        // Replaces the cached info with the whole parsed reply.
                        mInfo = Gson().fromJson(result, EnjoyStudyCardInfo::class.java)
                        LogUtils.i(TAG, "fetchEnjoyStudyInfo request success")
                    }
                })
    }

    fun getStudyCourseDetail(cid: String, termId: String) {
        // Disposes the previous detail request so only the latest termId can fill mDetail.
        detailDisposable?.dispose()
        HttpModel.getStudyCourseDetail(termId, object : ObjectDataObserver<EnjoyStudyCardDetail>() {
            override fun onComplete() {
                notifyDetailUpdated()
            }

            override fun onError(msg: String) {
                LogUtils.e(TAG, "getStudyCourseDetail request error")
            }

            override fun onSubscribe(disposable: Disposable) {
                detailDisposable = disposable
                LogUtils.i(TAG, "getStudyCourseDetail request start")
            }

            override fun onSuccessWithResult(result: EnjoyStudyCardDetail) {
                mDetail = result
                // The reply is stamped with the caller's termId and cid, so listeners of the
                // detail event can tell which course it belongs to.
                mDetail!!.termId = termId
                mDetail!!.cid = cid
                LogUtils.i(TAG, "getStudyCourseDetail request success,$result")
            }
        })
    }

    @JvmOverloads
    fun jumpToWebPage(force: Boolean = false) {
        // force adds the grant query text; it is used only by the whitelisted first-run jump.
        val jumpUrl = "tencentedu://openpage/enjoy_study_card?theme=1&share=0&url=https://m.classroom.example/m-core/freeLearningList.html" + if (force) "?isGrant=1??logic_no=1" else ""
        LocalUri.jumpToEduUri(jumpUrl)
    }

    /**
     * Not tracked by any disposable. On success it sets is_granted to 1 on whatever detail is
     * cached, without comparing termId and without sending an event.
     */
    fun syncCanGrantStudyCard(termId: String) {
        HttpModel.syncCanGrantStudyCard(termId, object : JsonDataObserver() {
            override fun onError(code: Int, msg: String) {
                LogUtils.e(TAG, "syncCanGrantStudyCard request error,$msg")
            }

            override fun onSubscribe(disposable: Disposable) {
                LogUtils.i(TAG, "syncCanGrantStudyCard request start")
            }

            override fun onSuccess(jsonResp: JsonObject): Boolean {
                LogUtils.i(TAG, "syncCanGrantStudyCard request success")
                mDetail?.is_granted = 1
                return true
            }
        })
    }
}
