/*
 * Describes the client app and device for requests to the server, and Gson writes each field under
 * its SerializedName key or its own name. The full constructor fills the fields from the Context,
 * a DeviceInfoAdapter and the given ids, while platform and sdkVersion keep their initial values.
 */
package com.tencent.tddiag.protocol

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.annotations.SerializedName
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import kotlin.jvm.JvmField

class ClientInfo {
    @PlatformType
    @JvmField
    var platform = PlatformType.ANDROID

    @SerializedName("sdk_version")
    @JvmField
    var sdkVersion: String? = "0.2.1"

    @JvmField
    var guid: String? = null

    @SerializedName("app_version")
    @JvmField
    var appVersion: String? = null

    @SerializedName("os_version")
    @JvmField
    var osVersion: String? = null

    @SerializedName("bundle_id")
    @JvmField
    var packageName: String? = null

    @JvmField
    var brand: String? = null

    @JvmField
    var model: String? = null

    @SerializedName("app_instance_id")
    @JvmField
    var appInstanceId: String? = null

    /**
     * Leaves every field at its initial value: platform is ANDROID, sdkVersion is set and the rest
     * are null.
     */
    constructor()

    constructor(context: Context, guid: String, uuid: String, deviceInfo: DeviceInfoAdapter, appVersion: String?) {
        val packageName = context.packageName
        this.guid = guid
        // A non-empty appVersion argument is used as given; otherwise the package's versionName is
        // looked up, and a NameNotFoundException yields an empty string.
        this.appVersion = if (appVersion != null && !appVersion.isEmpty()) appVersion else try {
            InstalledAppListMonitor.getPackageInfo(
                context.packageManager,
                packageName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
        // Stores the API level as decimal text, so level 33 becomes "33".
        this.osVersion = Build.VERSION.SDK_INT.toString()
        this.packageName = packageName
        brand = deviceInfo.brand
        model = deviceInfo.model
        appInstanceId = uuid
    }
}
