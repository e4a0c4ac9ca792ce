/*
 * Shows location fixes as text. onCreate takes the shared manager from the LocationManager
 * singleton, wraps the activity in a weak reference for the listener, asks for location permission
 * on API 23+ and prompts to enable GPS. startSingleLocation asks for permission again; when the
 * grant result arrives as granted with GPS on, onComplete builds a single-fix request. That fix
 * reaches InnerLocationListener on the main looper and is appended to tvContent, and clearAll
 * empties the text.
 */
package com.tencent.edu.module.setting

import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import com.tencent.edu.R
import com.tencent.edu.common.misc.WeakReference
import com.tencent.edu.common.permission.PermissionManager
import com.tencent.edu.common.permission.PermissionsDispatcher
import com.tencent.edu.common.utils.GpsUtil
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.ToastUtil
import com.tencent.edu.commonview.activity.BaseActivity
import com.tencent.edu.utils.IEduListener
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest

class LbsLocationActivity : BaseActivity() {

    private val tag = LbsLocationActivity::class.java.simpleName

    var tvContent: TextView? = null
    var mLocationManager: TencentLocationManager? = null
    var mLocationListener: InnerLocationListener? = null
    var mLocationPermissionManager: PermissionManager? = null


    inner class InnerLocationListener : TencentLocationListener {

        /**
         * Callers must pass a non-null reference. With null, this property stays uninitialized and
         * the get() in onLocationChanged throws.
         */
        private lateinit var mActivityWRF: WeakReference<LbsLocationActivity>

        constructor(activityWRF: WeakReference<LbsLocationActivity>?) {
            activityWRF?.let {
                mActivityWRF = it
            }
        }

        /**
         * Appends each fix's toString() followed by CRLF. A null location appends "null", and the
         * error code and reason are not used.
         */
        override fun onLocationChanged(location: TencentLocation?, error: Int, reson: String?) {
            val activity = mActivityWRF.get()
            activity?.apply {
                tvContent?.append(location.toString())
                tvContent?.append("\r\n")
            }
        }

        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
            Log.i(tag, "name: $name" + "status: $status" + "desc: $desc")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lbs_location)
        tvContent = findViewById(R.id.tv_content)

        mLocationManager = LocationManager.getInstance().locationManager
        // The weak reference lets the activity be collected even while the listener object is
        // still referenced.
        mLocationListener = InnerLocationListener(WeakReference(this@LbsLocationActivity))
        mLocationPermissionManager = PermissionManager()
        // Runtime permissions exist only from API 23. The callbacks passed here do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requirePermission(object : IEduListener<String> {
                override fun onError(code: Int, message: String) {
                }

                override fun onComplete(code: Int, data: String) {
                }
            })
        }
        // Runs right after the permission request, without waiting for its result.
        checkGpsEnabled()
    }

    private fun checkGpsEnabled() {
        if (!GpsUtil.isOPen(this)) {
            GpsUtil.jumpToOpenGpsService(this)
        }
    }

    private fun isLocationModeOn(): Boolean {
        try {
            val status = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
            return status > 1
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The observer is registered before the check, so the grant result can be routed to
     * onLocationRequest.
     */
    fun requirePermission(onLocationRequest: IEduListener<String>?) {
        mLocationPermissionManager?.registerGrantObserver { requestCode: Int, permissions: Array<String?>, grantResults: IntArray? ->
            onLocationPermissionResult(onLocationRequest, requestCode, permissions, grantResults)
        }
        mLocationPermissionManager?.checkLocationPermissions(
            this,
            getString(R.string.permission_detail_location),
            5001
        )
    }

    /**
     * Only requestCode 8 is handled. Granted with GPS on calls onComplete(0, ...); granted with
     * GPS off shows a toast and opens GPS settings. A denied grant or any other code does nothing,
     * and onError is never called from here.
     */
    private fun onLocationPermissionResult(onLocationRequest: IEduListener<String>?, requestCode: Int, permissions: Array<String?>?, grantResults: IntArray?) {
        if (requestCode == 8) {
            val isGranted = PermissionsDispatcher.isGrant(grantResults)
            if (isGranted) {
                LogUtils.d(tag, "location permission isGranted: $isGranted")
                // 申请权限结果
                //1. 授权
                // 检查是否打开GPS
                if (GpsUtil.isOPen(this)) {
                    ToastUtil.shortToast(this, "授权ok")
                    onLocationRequest?.onComplete(0, "授权ok")
                } else {
                    ToastUtil.shortToast(this, "请开启GPS位置服务")
                    GpsUtil.jumpToOpenGpsService(this)
                }
            }
        }
    }

    fun clearAll(view: View) {
        tvContent?.text = ""
    }

    fun startSingleLocation(view: View) {
        requirePermission(object : IEduListener<String> {
            override fun onError(code: Int, message: String) {
                Log.e(tag, "授权失败")
            }

            override fun onComplete(code: Int, data: String?) {
                // Builds a request with interval 5000, GPS allowed and request level 3.
                val request = TencentLocationRequest.create()
                    .setInterval(5000)
                    .setAllowGPS(true)
                    .setQQ("12345678")
                    .setRequestLevel(3)
                // The single fix goes to mLocationListener on the main looper, so appending to
                // tvContent happens on the UI thread. The return value is only logged.
                val re = mLocationManager?.requestSingleFreshLocation(request, mLocationListener, Looper.getMainLooper())
                Log.i(tag, "re: $re")
            }
        })
    }
}
