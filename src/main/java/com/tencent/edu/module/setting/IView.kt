/*
 * Screen contract the settings presenter uses for its context, row lookup, login dialog and click
 * forwarding.
 */
package com.tencent.edu.module.setting

import android.content.Context
import android.view.View

interface IView : IBaseView {
    val context: Context

    fun showLoginDlg()

    fun setOnItemClick(id: Int)

    fun getViewById(id: Int): View?
}
