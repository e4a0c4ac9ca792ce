/*
 * Shows the device's identifiers on a settings-style page. onCreate sets the layout, builds an
 * action bar whose back button closes the page, then binds the values. Each of the four item views
 * yields its right-hand text view, which is filled from the DevicePrivacyInfo singleton.
 */
package com.tencent.edu.module.privacy.setting

import android.os.Bundle
import android.view.View

import com.tencent.edu.R
import com.tencent.edu.common.utils.DevicePrivacyInfo
import com.tencent.edu.commonview.activity.EduCompatActivity
import com.tencent.edu.module.setting.SettingItemView

/**
 * 设备信息展示Activity
 */
class DeviceInfoActivity : EduCompatActivity() {

    /**
     * Right-hand text views of the four item rows; they stay null until bindDeviceInfo runs.
     */
    private var deviceIdTv: FillTextView? = null
    private var androidIdTv: FillTextView? = null
    private var modelTv: FillTextView? = null
    private var macTv: FillTextView? = null

    /**
     * 初始化ActionBar
     */
    private fun initActionBar() {
        setCommonActionBar()
        setActionBarTitle(R.string.privacy_setting_device_info)
        setOnBackClickListener { view: View -> closeOnBack(this, view) }
    }

    /**
     * 处理点击返回关闭页面事件
     */
    private fun closeOnBack(activity: DeviceInfoActivity, view: View) {
        activity.finish()
    }

    /**
     * 绑定设备信息
     */
    private fun bindDeviceInfo() {
        // Every row uses the same id, deviceInfoRightTv, so the lookup is scoped to its own item
        // view to reach the right one.
        deviceIdTv = findViewById<SettingItemView>(R.id.deviceIdItemView).findViewById(R.id.deviceInfoRightTv)
        androidIdTv = findViewById<SettingItemView>(R.id.androidIdItemView).findViewById(R.id.deviceInfoRightTv)
        modelTv = findViewById<SettingItemView>(R.id.modeItemView).findViewById(R.id.deviceInfoRightTv)
        macTv = findViewById<SettingItemView>(R.id.macItemView).findViewById(R.id.deviceInfoRightTv)

        deviceIdTv?.text = DevicePrivacyInfo.getInstance().qimei
        androidIdTv?.text = DevicePrivacyInfo.getInstance().getAndroidID(this)
        modelTv?.text = DevicePrivacyInfo.getInstance().model
        macTv?.text = DevicePrivacyInfo.getInstance().macAddress
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info)
        initActionBar()
        // Must follow setContentView, since the item views are looked up in that layout.
        bindDeviceInfo()
    }
}
