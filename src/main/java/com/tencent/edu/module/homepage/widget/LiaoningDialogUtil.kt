/*
 * Shows a one-time promotional dialog to users of a single install channel. showDialog checks the
 * channel and a per-account flag in shared preferences, sets the flag, and then posts the dialog's
 * creation to the UI thread. Its two buttons both dismiss the dialog, and one of them opens a web
 * page first.
 */
package com.tencent.edu.module.homepage.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.misc.LocalUri
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.common.utils.SharedPrefsUtil
import com.tencent.edu.common.utils.VersionUtils
import com.tencent.edu.commonview.dialog.EduCustomizedDialog
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.kernel.KernelUtil

object LiaoningDialogUtil {
    private const val prefKey = "Liaoning"
    private const val dialogKeyPrefix = "Dialog"

    /**
     * Reads the flag for the current account and defaults to false, so an account with no stored
     * value counts as not yet shown.
     */
    private fun hasShownDialog(): Boolean {
        return SharedPrefsUtil.getBoolean(prefKey, buildDialogKey(), false)
    }

    /**
     * Appending the asset account id makes the flag per account, so a different account on the
     * same device sees the dialog again.
     */
    private fun buildDialogKey(): String {
        return dialogKeyPrefix + KernelUtil.getAssetAccountId()
    }

    /**
     * Compares the channel id read from the app's ini file with one fixed channel string.
     */
    private fun isLiaoningChannel(): Boolean {
        return ("800031628" == VersionUtils.getChannelIdFromIni(EduFramework.getApplicationContext()))
    }

    private fun createAndShowDialog(context: Context) {
        val dlg = EduCustomizedDialog(context)
        dlg.setCanceledOnTouchOutside(false)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_liaoning, null)
        dlg.setContentView(view)

        view.findViewById<View>(R.id.liaoning_dialog_get).setOnClickListener { v ->
            LocalUri.jumpToEduUri("https://m.course.example/m-core/actInvite.html")
            dlg.dismiss()
        }
        view.findViewById<View>(R.id.liaoning_dialog_close).setOnClickListener { v ->
            dlg.dismiss()
        }

        dlg.show()

        // The window's size and transparent background are applied after show(), with 288 by 330
        // dp converted to pixels.
        dlg.getWindow()?.setLayout(PixelUtil.dp2px(288f), PixelUtil.dp2px(330f))
        dlg.getWindow()?.setBackgroundDrawableResource(R.color.transparent)
    }

    @JvmStatic
    fun showDialog(context: Context): Boolean {
        if (isLiaoningChannel() && !hasShownDialog()) {
            // The flag is written before the dialog is posted, so it counts as shown even if the
            // posted task never displays it. A true result only means the dialog was scheduled.
            SharedPrefsUtil.putBoolean(prefKey, buildDialogKey(), true)
            ThreadMgr.postToUIThread { -> createAndShowDialog(context) }
            return true
        } else {
            return false
        }
    }
}
