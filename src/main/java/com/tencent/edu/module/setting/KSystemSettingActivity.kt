/*
 * Runs the settings screen and acts as the IView for KSettingWrap. onCreate builds the wrapper,
 * and the activity passes its own onResume and onDestroy on to it. Item clicks come back through
 * setOnItemClick. For exit_login, a logged-out user gets the login dialog, while a logged-in user
 * must have network and then confirm before logout runs and sets mIsLogout. On back,
 * exitToHomepage opens the homepage URI only when the "fromType" extra is false and a logout
 * happened, then finishes.
 */
package com.tencent.edu.module.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tencent.edu.R
import com.tencent.edu.common.misc.LocalUri
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.NetworkUtil
import com.tencent.edu.common.utils.Tips
import com.tencent.edu.commonview.activity.EduCompatActivity
import com.tencent.edu.commonview.dialog.DialogUtil
import com.tencent.edu.commonview.dialog.EduCustomizedDialog
import com.tencent.edu.kernel.login.mgr.LoginMgr
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.kernel.report.UserActionPathReport
import com.tencent.edu.module.login.LoginDialogWrapper
import com.tencent.edu.module.login.mgr.LoginReport

/*
* 设置界面
 */
class KSystemSettingActivity : EduCompatActivity(), IView {
    /**
     * Deep link that exitToHomepage opens after a confirmed logout, unless the screen was started
     * with fromType true.
     */
    private val homepageUri = "tencentedu://openpage/homepage"

    companion object {
        /**
         * Stores fromHomepage under the "fromType" extra. exitToHomepage reads it with default
         * false, so an intent without the extra acts like fromHomepage=false.
         */
        fun startSystemSettingActivity(context: Context, fromHomepage: Boolean) {
            val intent = Intent(context, KSystemSettingActivity::class.java)
            intent.putExtra("fromType", fromHomepage)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use by both onExitLoginClicked and showLoginDlg, then reused. Cancelled in
     * onDestroy.
     */
    private var mLoginDialog: LoginDialogWrapper? = null
    private var mSettingWrap: KSettingWrap? = null
    /**
     * Set when the user confirms logout in the confirmation dialog. Cleared after the jump to the
     * homepage.
     */
    private var mIsLogout = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_setting)
        setCommonActionBar()
        setActionBarTitle(R.string.settings)
        setOnBackClickListener { v: View? -> onBackClicked(v) }
        // The wrapper is created once per activity instance, before its init runs; onResume and
        // onDestroy forward to it only while it is non-null.
        mSettingWrap = KSettingWrap(this)
        mSettingWrap!!.init()
        Report.reportExposed("setting_display", null, true)
    }

    private fun onBackClicked(v: View?) {
        exitToHomepage()
    }

    /**
     * Trace: started with fromHomepage=false and logout confirmed, it jumps to the homepage and
     * then finishes. Started with true, or without a logout, it only finishes.
     */
    private fun exitToHomepage() {
        val fromIntent = intent.getBooleanExtra("fromType", false)
        if (!fromIntent) {
            if (mIsLogout) {
                LocalUri.jumpToEduUri(homepageUri)
                // The flag is cleared so the same logout does not trigger the jump again.
                mIsLogout = false
            }
        }
        finish()
    }

    /**
     * Tears down the login dialog and the settings wrapper before the base class's own teardown.
     */
    override fun onDestroy() {
        if (mLoginDialog != null) {
            mLoginDialog!!.cancel()
        }
        if (mSettingWrap != null) {
            mSettingWrap!!.onDestroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (mSettingWrap != null) {
            mSettingWrap!!.onResume()
        }
        UserActionPathReport.pushPath("setup")
    }

    /**
     * IView callback. Only exit_login is handled; other ids are ignored.
     */
    override fun setOnItemClick(id: Int) {
        when (id) {
            R.id.exit_login -> onExitLoginClicked()
        }
    }

    private fun onExitLoginClicked() {
        if (!LoginMgr.getInstance().isLogin) {
            if (mLoginDialog == null) {
                mLoginDialog = LoginDialogWrapper()
            }
            mLoginDialog?.show(this)
            Report.reportClick("setting_login")
        } else {
            Report.reportClick("setting_logout")
            // When offline, only a toast is shown and no confirmation dialog opens, so logout is
            // never started without network.
            if (!NetworkUtil.isNetworkAvailable()) {
                Tips.showShortToast(R.string.please_check_network)
                return
            }
            val dialog = DialogUtil.createDialog(this, "", getString(R.string.need_logout_confirm), getString(R.string.cancel),
                    getString(R.string.logout_confirmed),
                    { dialog: DialogInterface, _: EduCustomizedDialog.DialogBtn? -> dialog.dismiss() },
                    {dialog: DialogInterface, _: EduCustomizedDialog.DialogBtn? ->
                        LogUtils.i("BaseActivity", "call logout for user intent")
                        LoginReport.reportLogout()
                        LoginMgr.getInstance().logout()
                        // The activity stays open after logout. The flag only matters on the next
                        // back press through exitToHomepage.
                        mIsLogout = true
                        dialog.dismiss()
                    }
            )
            dialog.show()
        }
    }

    /**
     * Shares the lazily created dialog instance with onExitLoginClicked.
     */
    override fun showLoginDlg() {
        if (mLoginDialog == null) {
            mLoginDialog = LoginDialogWrapper()
        }
        mLoginDialog?.show(this)
    }

    override fun getViewById(id: Int): View? {
        return findViewById(id)
    }

    override val context: Context
        get() = this
}
