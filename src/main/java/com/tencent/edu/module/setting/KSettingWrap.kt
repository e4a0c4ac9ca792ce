/*
 * Drives a settings screen through an IView. On init it looks up each setting row by id, fills in
 * current values (switch states, cache and download sizes, storage device name, offline
 * resolution, login text) and attaches click actions that change settings, clear caches, open
 * pages or upload logs. Observers registered during init refresh the login row, account row and
 * storage device name when login or storage events arrive, and onDestroy removes those same
 * observers. onResume re-reads debug visibility, download size and account visibility. init must
 * run before anything else, since the row fields stay null until bindViews fills them and most
 * methods dereference them with !!.
 */
package com.tencent.edu.module.setting

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import com.tencent.edu.R
import com.tencent.edu.arm.player.ARMPlayer
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.misc.LocalUri
import com.tencent.edu.common.utils.Tips
import com.tencent.edu.commonview.activity.BasePresenter
import com.tencent.edu.commonview.dialog.DialogUtil
import com.tencent.edu.download.storage.StorageDevice
import com.tencent.edu.flutter.EduFlutterChannel
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.framework.settings.CacheManager
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr
import com.tencent.edu.kernel.login.mgr.LoginMgr
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.kernel.report.UserActionPathReport
import com.tencent.edu.module.log.CosMgr
import com.tencent.edu.module.log.LogMgr
import com.tencent.edu.module.login.LoadingDialog
import com.tencent.edu.module.offlinedownload.CourseDownloadManager
import com.tencent.edu.module.offlinedownload.DownloadMgrActivity
import com.tencent.edu.module.offlinedownload.DownloadStorageSelector
import com.tencent.edu.module.offlinedownload.widget.OfflineResolutionSelector
import com.tencent.edu.module.update.UpgradeMgr

/**
 * 增加设置项步骤
 * 1.在[initViews]中绑定数据
 */
internal class KSettingWrap(mView: IView) : BasePresenter<String> {
    /**
     * Set from the constructor parameter; every row lookup, context access and dialog goes through
     * it.
     */
    private var view: IView
    /**
     * Row fields are null until bindViews runs; a row missing from the layout stays null, and the
     * later !! uses then throw.
     */
    private var mobileNetDownloadItem: SettingItemView? = null
    private var courseReminderItem: SettingItemView? = null
    private var backgroundPlayItem: SettingItemView? = null
    private var clearCacheItem: SettingItemView? = null
    private var ratingItem: SettingItemView? = null
    private var upgradeItem: SettingItemView? = null
    private var aboutItem: SettingItemView? = null
    private var debugItem: SettingItemView? = null
    private var exitLoginItem: SettingItemView? = null
    private var offlineDevItem: SettingItemView? = null
    private var offlineResolutionItem: SettingItemView? = null
    private var offlineDownloadItem: SettingItemView? = null
    private var uploadLogItem: SettingItemView? = null
    /**
     * Reset to false when a log upload starts and set to true by whichever upload result callback
     * arrives first, so any later callback does nothing.
     */
    internal var hasFinished = false

    /**
     * Order matters: bindViews has to come first because every later step reads the row fields it
     * fills in.
     */
    private fun initViews() {
        bindViews()
        initDownloadNetSwitch()
        initBackgroundPlaySwitch()
        refreshCacheSize()
        bindClearCacheAction()
        debugItem?.setItemClickAction {
            // 进入开发者页面
            LocalUri.jumpToEduUri("tencentedu://openpage/flutter?route=developer_page")
        }
        ratingItem?.setItemClickAction {
            SettingUtil.rateAppInMarkets(view.context)
        }

        ratingItem!!.setItemClickAction {
            SettingUtil.rateAppInMarkets(view.context)
        }
        offlineDownloadItem!!.setItemClickAction {
            DownloadMgrActivity.startDownloadMgrActivity(view.context)
        }
        refreshDownloadSize()
        upgradeItem!!.setItemClickAction {
            UpgradeMgr.instance.checkUpgradeByUserClick(view.context)
            Report.reportClick("setting_upgrade")
        }
        aboutItem!!.setItemClickAction {
            Report.reportClick("setting_about")
            UserActionPathReport.pushPath("about")
            LocalUri.jumpToEduUri("tencentedu://openpage/aboutapp")
        }
        bindOfflineDevAction()
        refreshDevName()
        // Removed again in onDestroy; while registered, a storage change event updates the shown
        // device name.
        EventMgr.getInstance().addEventObserver("ev_offline_dev_setting_change", downloadPathChangeEvt)

        bindResolutionAction()
        refreshResolutionText()
        // The upgrade manager invokes one of the two callbacks, which shows or hides the
        // new-version badge on the upgrade row.
        UpgradeMgr.instance.checkUpgradeIconShowState({
            showUpdateIcon()
        }, {
            hideUpdateIcon()
        })

        initCourseReminderSwitch()

        refreshAccountItem()
        registerObservers()
        updateDebugVisibility()

        bindUploadLogAction()
    }

    /**
     * Each looked-up view is cast to SettingItemView?; a missing id yields null, while a view of
     * another type throws ClassCastException.
     */
    private fun bindViews() {
        mobileNetDownloadItem = view.getViewById(R.id.allow_23g_net_download) as SettingItemView?
        courseReminderItem = view.getViewById(R.id.allow_course_app_reminder) as SettingItemView?
        backgroundPlayItem = view.getViewById(R.id.allow_background_play) as SettingItemView?
        clearCacheItem = view.getViewById(R.id.clear_cache) as SettingItemView?
        ratingItem = view.getViewById(R.id.rating_me) as SettingItemView?
        upgradeItem = view.getViewById(R.id.upgrade_app) as SettingItemView?
        aboutItem = view.getViewById(R.id.about_app) as SettingItemView?
        debugItem = view.getViewById(R.id.debug_app) as SettingItemView?
        exitLoginItem = view.getViewById(R.id.exit_login) as SettingItemView?
        offlineDevItem = view.getViewById(R.id.offline_select_dev) as SettingItemView?
        offlineResolutionItem = view.getViewById(R.id.offline_select_resolution) as SettingItemView?
        offlineDownloadItem = view.getViewById(R.id.offline_download) as SettingItemView?
        uploadLogItem = view.getViewById(R.id.upload_log) as SettingItemView?
    }

    fun hideUpdateIcon() {
        upgradeItem!!.findViewById<View>(R.id.setting_about_new_version_icon).visibility = View.INVISIBLE
    }

    /**
     * 初始化23G下网络下载开关逻辑
     */
    private fun initDownloadNetSwitch() {
        // The switch shows the inverse of the stored mobile-network download flag: a stored true
        // gives an unchecked switch, and toggling saves the negated state, with the report name
        // following the saved value.
        val downLoad23G = mobileNetDownloadItem!!.findViewById<ToggleButton>(R.id.setting_enable_switch)
        downLoad23G.isChecked = !SettingUtil.getIsAllow23GDownloadSetting()
        downLoad23G.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingUtil.saveIsAllow23GDownloadSetting(!isChecked)
            Report.reportClick(if (!isChecked) "setting_downloadonmobileneton" else "setting_downloadonmobilenetoff")
        }
    }

    fun showUpdateIcon() {
        upgradeItem!!.findViewById<View>(R.id.setting_about_new_version_icon).visibility = View.VISIBLE
    }

    private fun updateDebugVisibility() {
        // GONE rather than INVISIBLE, so outside developer debugging the row takes no space at
        // all.
        debugItem!!.visibility = if (EduFramework.isDeveloperDebugging()) View.VISIBLE else View.GONE
    }

    private fun refreshAccountItem() {
        // Posted to the UI thread so the visibility change runs there whichever thread calls it,
        // including the login observer; it returns early if the layout has no account row.
        ThreadMgr.postToUIThread(Runnable {
            val accountItem = view.getViewById(R.id.account_and_safety) ?: return@Runnable
            val login = LoginMgr.getInstance().isLogin
            accountItem.visibility = if (login) View.VISIBLE else View.GONE
            val v: SettingItemView = accountItem as SettingItemView
            v.setItemClickAction{
                AccountLoginOrBindMgr.jump2AccountAndSafePage()
            }
        })
    }

    /**
     * 刷新[clearCacheItem] Cache大小显示
     */
    private fun refreshCacheSize() {
        // Throws NullPointerException if the layout has no clear-cache row, unlike
        // refreshLoginText, which returns quietly.
        val cache = view.getViewById(R.id.clear_cache)!!.findViewById<TextView>(R.id.setting_cache_size_text)
        cache.text = SettingUtil.getCacheTextDescription()
    }

    private fun refreshDevName() {
        val dev = view.getViewById(R.id.offline_select_dev)!!.findViewById<TextView>(R.id.setting_dev_name_text)
        dev.text = CourseDownloadManager.getInstance().currentStorageDevice.name
    }

    /**
     * Returns without change when either the row or its text view is missing, so it can run from
     * login events at any time.
     */
    private fun refreshLoginText() {
        val exitLoginItem = view.getViewById(R.id.exit_login) ?: return
        val login = exitLoginItem.findViewById<TextView>(R.id.setting_login_text) ?: return
        // Logged in shows the quit-login text in one color; logged out shows the login text in
        // another.
        if (LoginMgr.getInstance().isLogin) {
            login.text = view.context.getString(R.string.setting_quit_login)
            login.setTextColor(Color.parseColor("#F44336"))
        } else {
            login.text = view.context.getString(R.string.setting_login)
            login.setTextColor(Color.parseColor("#23B8FF"))
        }
    }


    // 绑定清理缓存点击事件
    private fun bindClearCacheAction() {
        // The memory cache and the player preload are cleared at once, while the app cache is
        // cleared in the background.
        clearCacheItem!!.setItemClickAction {
            //内存清理
            CacheManager.getInstance().clearCache()
            ARMPlayer.cleanPreload()
            UserActionPathReport.addAction("clean")
            // This callback runs only after the background cleanup finishes, so the refreshed size
            // text reflects the cleared cache.
            SettingUtil.cleanAppCacheInBackground {
                // 清理完成，Toast提示
                Tips.showShortToast(R.string.clean_app_cache_success)
                // 重新刷新CacheUI
                refreshCacheSize()
                Report.reportClick("setting_deletecache")
            }
        }
    }

    private fun refreshDownloadSize() {
        val download = view.getViewById(R.id.offline_download)!!.findViewById<TextView>(R.id.setting_download_size_text)
        download.text = SettingUtil.getDownloadTextDescription()
    }

    private fun refreshResolutionText() {
        val resolution = view.getViewById(R.id.offline_select_resolution)!!.findViewById<TextView>(R.id.setting_dev_name_text)
        // definitionRes is passed to setText as a string resource id, not as text.
        resolution.setText(SettingUtil.getOfflineResolution().definitionRes)
    }

    /**
     * Only users for whom isLoginWithGuest is true may upload; anyone else gets the login dialog
     * and no upload starts. A waiting dialog stays up until the first success or failure callback
     * dismisses it.
     */
    private fun uploadLog() {
        if (!LoginMgr.getInstance().isLoginWithGuest) {
            view.showLoginDlg()
            return
        }
        hasFinished = false
        // The cast to Activity? throws if the view's context is some other non-null Context.
        val dialog = LoadingDialog.createLoginWaitingDialog(view.context as Activity?)
        val wording = dialog.findViewById<TextView>(R.id.tv_wording)
        wording.text = "上传中， 请稍候"
        dialog.show()
        LogMgr.getInstance().autoUploadLog("Setting", object : CosMgr.ICosCallback {
            override fun onProgress(complete: Long, target: Long) {}
            override fun onSuccess() {
                // Only the first result callback dismisses the dialog and shows a toast; the flag
                // blocks any later one.
                if (hasFinished) {
                    return
                }
                dialog.dismiss()
                Tips.showToast("上传成功")
                hasFinished = true
            }

            override fun onFailed(code: Int, msg: String?) {
                if (hasFinished) {
                    return
                }
                dialog.dismiss()
                // For example, code 5 gives the text "上传失败:code=5".
                val error = String.format("上传失败:code=%d", code)
                Tips.showToast(error)
                hasFinished = true
            }
        })
    }

    /**
     * 初始化上课提醒开关逻辑
     */
    private fun initCourseReminderSwitch() {
        val courseIm = courseReminderItem!!.findViewById<ToggleButton>(R.id.setting_enable_switch)
        // The switch is checked when the stored value says course reminders are not forbidden.
        courseIm.isChecked = !SettingUtil.getIsForbiddenCourseReminderSetting()
        courseIm.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingUtil.saveIsForbiddenCourseReminderSetting(isChecked)
            // The report name follows the switch: checked reports the on event, unchecked the off
            // event.
            Report.reportClick(if (isChecked) "setting_classalarmon" else "setting_classalarmoff")
        }
    }

    /**
     * Sets the initial login text, forwards exit-login clicks to the view, and subscribes one
     * observer to the login, logout and start-login events; onDestroy removes all three
     * subscriptions.
     */
    private fun registerObservers() {
        refreshLoginText()
        exitLoginItem?.setItemClickAction {
            view.setOnItemClick(R.id.exit_login)
        }
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginStatusObserver)
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLoginStatusObserver)
        EventMgr.getInstance().addEventObserver("ev_Start_Login", mLoginStatusObserver)
    }

    /**
     * 绑定离线下载选择下载存储选择
     */
    private fun bindOfflineDevAction() {
        offlineDevItem!!.setItemClickAction {
            val curStorage = CourseDownloadManager.getInstance().currentStorageDevice
            val selector = DownloadStorageSelector(view.context)
            selector.setTitle(R.string.offline_download_path_select)
            selector.showSelector(curStorage) { selectorItemView ->
                val storageDevice = selectorItemView.data as StorageDevice
                // Devices are compared by storageId, so picking the current device again does
                // nothing. A real switch refreshes both the device name and the download size
                // text.
                if (!TextUtils.equals(curStorage.storageId, storageDevice.storageId)) {
                    CourseDownloadManager.getInstance().switchStorage(storageDevice)
                    refreshDevName()
                    refreshDownloadSize()
                }
            }
        }
    }

    private fun bindResolutionAction() {
        offlineResolutionItem!!.setItemClickAction {
            OfflineResolutionSelector().showSelector(
                view.context,
                SettingUtil.getOfflineResolution()
            ) { definition ->
                SettingUtil.saveOfflineResolution(definition)
                refreshResolutionText()
                val values = HashMap<String, String>()
                values["definition"] = definition.toString()
                Report.reportCustomData("setting_downloadsharpness", true, -1L, values, false)
            }
        }
    }

    /**
     * 初始化后台播放开关逻辑
     */
    private fun initBackgroundPlaySwitch() {
        val backgroundPlay = backgroundPlayItem!!.findViewById<ToggleButton>(R.id.setting_enable_switch)
        // Unlike the mobile download switch, this one shows the stored value directly and saves
        // isChecked unchanged.
        backgroundPlay.isChecked = SettingUtil.isAllowBackgroundPlay()
        backgroundPlay.setOnCheckedChangeListener { _, isChecked ->
            SettingUtil.saveBackgroundPlaySetting(isChecked)
            val backgroundPlayResult: MutableMap<String, Any> = HashMap()
            // The new state is passed to the Dart module as 1 for on and 0 for off, so that side
            // also learns of the change.
            backgroundPlayResult["flag"] = if (isChecked) 1 else 0
            EduFlutterChannel.callDartWithModule("DebugSetting",
                    "setBackgroundPlay",
                    backgroundPlayResult)
        }
    }

    /**
     * 绑定日志上传点击事件
     */
    private fun bindUploadLogAction() {
        // This row uses setOnClickListener on the row view itself, where the other rows use
        // setItemClickAction.
        uploadLogItem!!.setRightDetailIconVisible(false)
        uploadLogItem!!.setOnClickListener {
            val logId = KernelUtil.getLogAccountId()
            // The hint shows the log account id, and the message text is made selectable before
            // the dialog is shown.
            val hint = String.format("课堂账号：%s", logId)
            DialogUtil.createDialog(AppRunTime.getInstance().currentActivity,
                    "确定要上传日志？", hint, "取消", "确定",
                    { dialog, _ -> dialog.dismiss() },
                    { dialog, _ ->
                        dialog.dismiss()
                        // The upload starts only from the confirm button, after the confirm dialog
                        // is dismissed; cancel just closes the dialog.
                        uploadLog()
                    }).setMsgTextIsSelectable(true).show()
        }
    }

    /**
     * Entry point called through BasePresenter; all row binding and observer registration happens
     * here.
     */
    override fun init() {
        initViews()
    }

    /**
     * Registered for the login, logout and start-login events; each of them refreshes both the
     * login text and the account row visibility.
     */
    private val mLoginStatusObserver = object : EventSetObserver(null) {
        override fun onEvent(event: String?, data: Any?) {
            refreshLoginText()
            refreshAccountItem()
        }
    }

    private val downloadPathChangeEvt = object : EventSetObserver(null) {
        override fun onEvent(event: String?, data: Any?) {
            refreshDevName()
        }
    }

    /**
     * Removes exactly the observers added in initViews and registerObservers, by the same event
     * names and objects.
     */
    override fun onDestroy() {
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginStatusObserver)
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLoginStatusObserver)
        EventMgr.getInstance().delEventObserver("ev_Start_Login", mLoginStatusObserver)

        EventMgr.getInstance().delEventObserver("ev_offline_dev_setting_change", downloadPathChangeEvt)
    }

    /**
     * Re-reads values that can change while the screen is not shown: the developer debugging flag,
     * the download size and the login state for the account row.
     */
    override fun onResume() {
        updateDebugVisibility()
        refreshDownloadSize()
        refreshAccountItem()
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so both observer
     * objects exist before this assignment runs.
     */
    init {
        view = mView
    }
}
