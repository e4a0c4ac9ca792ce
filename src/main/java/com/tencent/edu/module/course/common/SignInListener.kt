package com.tencent.edu.module.course.common

import android.view.View

/**
 * 签到progressbar相关操作的回调
 */
interface SignInListener {
    /**
     * 点击签到岛
     */
    fun onClick()

    /**
     * 倒计时完成
     */
    fun onCountDownFinish()

    /**
     * 签到成功动画播放完成
     */
    fun onFinish()

    /**
     * 点击蒙层
     */
    fun onMaskClick(v: View)
}
