/*
 * Launches this web activity on a fixed praise page: the companion's static starter, callable from
 * Java, puts the page address under the "url" extra and starts this class.
 */
package com.tencent.edu.module.privacy

import android.content.Context
import android.content.Intent

import com.tencent.edu.module.webapi.WebOpenUrlActivity

import kotlin.jvm.JvmStatic

class MyPraiseWebActivity : WebOpenUrlActivity() {
    companion object {
        private const val PRAISE_URL = "https://m.classroom.example/m-core/personalPrivacy/like.html"

        @JvmStatic
        fun startMyPraiseWebActivity(context: Context) {
            val intent = Intent()
            intent.putExtra("url", PRAISE_URL)
            intent.setClass(context, MyPraiseWebActivity::class.java)
            context.startActivity(intent)
        }
    }
}
