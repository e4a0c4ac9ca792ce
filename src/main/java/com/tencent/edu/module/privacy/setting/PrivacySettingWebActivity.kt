/*
 * Opens the fixed privacy settings web page. The companion's static starter, callable from Java as
 * a plain static method, puts the page address under the "url" extra and starts this class from
 * the given context.
 */
package com.tencent.edu.module.privacy.setting

import android.content.Context
import android.content.Intent

import com.tencent.edu.module.webapi.WebOpenUrlActivity

import kotlin.jvm.JvmStatic

class PrivacySettingWebActivity : WebOpenUrlActivity() {
    companion object {
        private const val PRIVACY_URL = "https://m.classroom.example/m-core/personalPrivacy/index.html"

        @JvmStatic
        fun startPrivacySettingWebActivity(context: Context) {
            val intent = Intent()
            intent.putExtra("url", PRIVACY_URL)
            intent.setClass(context, PrivacySettingWebActivity::class.java)
            context.startActivity(intent)
        }
    }

}
