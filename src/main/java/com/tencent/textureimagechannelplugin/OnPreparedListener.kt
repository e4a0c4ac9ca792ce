/*
 * Callback pair that reports either readiness or a failure with a string code and message.
 */
package com.tencent.textureimagechannelplugin

interface OnPreparedListener {
    fun onPrepared()
    fun onError(errCode: String,errMsg: String)
}
