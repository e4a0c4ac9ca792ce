/*
 * Shows the string from EduABTestUtil.getAllTest() in a TextView inside a ScrollView, both built
 * in code without a layout file, so long text can scroll.
 */
package com.tencent.edu.module.setting

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import com.tencent.edu.common.utils.EduABTestUtil

class TABContentActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val scrollView = ScrollView(this)
        val textView = TextView(this)
        textView.text = EduABTestUtil.getAllTest()
        scrollView.addView(textView)
        setContentView(scrollView)
    }
}
