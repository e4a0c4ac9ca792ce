/*
 * Supplies device identifiers and build facts behind the IDevInfo interface from one lazily
 * created instance. Most values follow one pattern. A non-empty in-memory field is returned
 * directly. Otherwise, if its Loaded flag is set, the copy saved in SharedPreferences through
 * Base64Encryptor is returned; if not, the system is read once, the flag is set, and the value is
 * saved and returned. The flags live only in memory, so each new process queries the system again,
 * and the BeaconReport QIMEI is the fallback when no hardware device ID can be read.
 */
package com.tencent.edu.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.edu.common.misc.Base64Encryptor;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IDevInfo;
import com.tencent.oedmobileverifyexample.net.OEDMVHttpUtil;
import com.tencent.qimei.sdk.IAsyncQimeiListener;
import com.tencent.qimei.sdk.Qimei;
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;

/**
 * 获取设备的敏感信息，并加密缓存。
 */
public class DevicePrivacyInfo implements IDevInfo {
    /**
     * Passed as the first argument of every SharedPrefsUtil read and write here; logTag is used
     * only for the error log in getAndroidID.
     */
    private static final String TAG = "DevicePrivacyInfo";
    private final String logTag = "DeviceInfo";

    private String model;
    private String brand;
    private String versionRelease;
    private String device;
    private String macAddress = "";
    private String deviceId;
    private String qimei = "";
    private String androidId = "";
    /**
     * Fields that start as "" are treated like null by the TextUtils.isEmpty checks. imei and
     * realDeviceId instead use null to mean not read yet, so an empty result is remembered as "".
     */
    private String realDeviceId;
    private String imei;
    private String fingerprint;

    // 手机号
    private String devicePhoneNumber = "";

    /**
     * A set flag means the system source was already queried in this process. The cache branch
     * runs only when the field is still empty afterwards, and it then returns whatever an earlier
     * run saved, or "" when nothing was saved.
     */
    private boolean modelLoaded = false;
    private boolean brandLoaded = false;
    private boolean versionReleaseLoaded = false;
    private boolean deviceIdLoaded = false;
    private boolean macAddressLoaded = false;
    private boolean androidIdLoaded = false;
    private boolean deviceLoaded = false;
    private boolean fingerprintLoaded = false;

    /**
     * Keys for the encrypted copies. imei, realDeviceId, qimei and the phone number have no key of
     * their own and are kept only in memory.
     */
    private static final String KEY_MODEL = "dpi_ml";
    private static final String KEY_BRAND = "dpi_bd";
    private static final String KEY_VERSION_RELEASE = "dpi_ver_rel";
    private static final String KEY_DEVICE_ID = "dpi_dev_id";
    private static final String KEY_MAC_ADDRESS = "dpi_m_addr";
    private static final String KEY_ANDROID_ID = "dpi_and_id";
    private static final String KEY_DEVICE = "dpi_dev";
    private static final String KEY_FINGERPRINT = "dpi_fprint";

    /**
     *由于静态内部类在被调用的时候才会加载且只加载一次，所以这是一种延迟加载。
     * 在加载静态内部类时，jvm会自动保证一个类的加载锁，只有一个线程可以加载同一个类。
     */
    private static class SingletonHolder {
        private static final DevicePrivacyInfo INSTANCE = new DevicePrivacyInfo();
    }

    public static DevicePrivacyInfo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DevicePrivacyInfo() {
    }


    /**
     * 从缓存中获取key的值，解密后返回。
     * 仅支持string的值。
     *
     * @param key
     * @return
     */
    private String getCachedValue(String key) {
        try {
            EduLog.d("dpi", "get = %s", key);
            // A missing entry, or any exception while reading or decrypting, gives "".
            String encrypted = SharedPrefsUtil.getString(TAG, key, "");
            if (TextUtils.isEmpty(encrypted)) {
                return "";
            } else {
                return Base64Encryptor.decrypt(encrypted);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.d("dpi", "get null");
            return "";
        }
    }

    private void saveCachedValue(String key, String value) {
        try {
            EduLog.d("dpi", "set key = %s", key);
            // Empty or null values are not written, so a value saved earlier stays instead of
            // being blanked. Exceptions are only printed.
            if (!TextUtils.isEmpty(value)) {
                SharedPrefsUtil.putSting(TAG, key, Base64Encryptor.encrypt(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCachedDeviceId() {
        // Falls back in order to the saved device ID, then the QIMEI already in memory, then a
        // synchronous BeaconReport query through getQIMEI. The result also replaces the deviceId
        // field.
        deviceId = getCachedValue(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = qimei;
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getQIMEI();
        }

        return deviceId == null ? "" : deviceId;
    }

    /**
     * On the first call it tries the telephony device ID and swallows any SecurityException, then
     * falls back to the QIMEI, saves the result and sets deviceIdLoaded. That flag is shared with
     * the IMEI branch of getDeviceId.
     */
    private String resolveDeviceId(Context context) {
        if (deviceIdLoaded) {
            return getCachedDeviceId();
        }

        try {
            deviceId = getRealDeviceId(context);
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getQIMEI();
        }

        saveCachedValue(KEY_DEVICE_ID, deviceId == null ? "" : deviceId);
        deviceIdLoaded = true;

        return deviceId != null ? deviceId : "";
    }

    @Override
    public synchronized String getAndroidID() {
        return getAndroidID(AppRunTime.getApplicationContext());
    }

    @Override
    public synchronized String getBrand() {
        if (!TextUtils.isEmpty(brand)) {
            return brand;
        } else if (brandLoaded) {
            brand = getCachedValue(KEY_BRAND);
            return brand;
        } else {
            brandLoaded = true;
            brand = Build.BRAND;

            saveCachedValue(KEY_BRAND, brand);
            return brand;
        }
    }

    public synchronized String getBuildVersion() {
        // Returns the API level as text, for example "29", without caching it.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public synchronized String getDevice() {
        if (!TextUtils.isEmpty(device)) {
            return device;
        } else if (deviceLoaded) {
            device = getCachedValue(KEY_DEVICE);
            return device;
        } else {
            deviceLoaded = true;
            device = Build.DEVICE;

            saveCachedValue(KEY_DEVICE, device);
            return device;
        }
    }

    public synchronized String getDeviceId(Context context) {
        // A null context is replaced by the application context. Once deviceId is non-empty, it is
        // returned before any version check.
        if (context == null) {
           context = AppRunTime.getApplicationContext();
        }

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // Versions are handled in bands. Up to API 23 the telephony ID path runs without a
        // permission check. Above that, missing phone permissions return the in-memory QIMEI,
        // which is "" if it was never fetched. API 24–25 then uses the telephony ID, 26–29 the
        // IMEI with the in-memory QIMEI as fallback, and anything newer only the QIMEI.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return resolveDeviceId(context);
        }

        if (!PermissionsDispatcher.checkSelfPermission(context, PermissionsDispatcher.PHONE_PERMISSIONS)) {
            return qimei;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return resolveDeviceId(context);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (deviceIdLoaded) {
                return getCachedDeviceId();
            }

            try {
                deviceId = getImei(context);
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = qimei;
            }

            saveCachedValue(KEY_DEVICE_ID, deviceId == null ? "" : deviceId);
            deviceIdLoaded = true;

            return deviceId == null ? "" : deviceId;
        } else {
            // The QIMEI is fetched synchronously and kept in deviceId, so a non-empty result lets
            // later calls return at the memory check.
            deviceId = getQIMEI();
            return deviceId;
        }
    }

    public synchronized String getDevicePhoneNumber(Context context) {
        if (!TextUtils.isEmpty(devicePhoneNumber)) {
            return devicePhoneNumber;
        }
        // Returns null rather than "" when permissions are missing or no number is available. The
        // number is held only in memory and never saved.
        if (!PermissionsDispatcher.checkSelfPermission(context, PermissionsDispatcher.PHONE_PERMISSIONS)) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String phone = DeviceInfoMonitor.getLine1Number(tm);
            // 不在日志中输出手机号本身
            LogUtils.i("Device", "phone:" + (TextUtils.isEmpty(phone) ? "" : "***"));
            // Assigned before the emptiness test, so a null or empty read leaves the field empty
            // and the next call queries again.
            devicePhoneNumber = phone;

            if (!TextUtils.isEmpty(phone)) {
                // Removes every "+86" occurrence, so "+86" followed by eleven digits becomes just
                // the eleven digits.
                devicePhoneNumber = phone.replace("+86", "");
                return devicePhoneNumber;
            }

        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        }
        return null;
    }

    public synchronized String getFingerprint() {
        if (!TextUtils.isEmpty(fingerprint)) {
            return fingerprint;
        } else if (fingerprintLoaded) {
            fingerprint = getCachedValue(KEY_FINGERPRINT);
            return fingerprint;
        } else {
            fingerprintLoaded = true;
            fingerprint = Build.FINGERPRINT;

            saveCachedValue(KEY_FINGERPRINT, fingerprint);
            return fingerprint;
        }
    }

    public synchronized String getImei() {
        return getImei(AppRunTime.getApplicationContext());
    }

    @SuppressLint("HardwareIds")
    public synchronized String getMacAddress() {
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        } else if (macAddressLoaded) {
            macAddress = getCachedValue(KEY_MAC_ADDRESS);
            return macAddress;
        } else {
            macAddressLoaded = true;
            // Read through OEDMVHttpUtil once per process, then saved encrypted like the other
            // values.
            macAddress = OEDMVHttpUtil.getMacAddress();

            saveCachedValue(KEY_MAC_ADDRESS, macAddress);
            return macAddress;
        }
    }

    public synchronized String getManufacture() {
        // Read from Build on every call; it is neither cached nor saved.
        return Build.MANUFACTURER;
    }

    @Override
    public synchronized String getModel() {
        if (!TextUtils.isEmpty(model)) {
            // 如果model不为空，则直接返回。
            return model;
        } else if (modelLoaded) {
            // model为空，但已读取过，直接返回缓存。
            model = getCachedValue(KEY_MODEL);
            return model;
        } else {
            // model为空，且未读取过，需要读取。
            model = DeviceInfoMonitor.getModel();
            modelLoaded = true;

            saveCachedValue(KEY_MODEL, model);
            return model;
        }
    }

    /**
     * Not synchronized. A null Qimei leaves the field "", so the next call asks BeaconReport
     * again, while a non-empty result is kept for the process.
     */
    public String getQIMEI() {
        if (!TextUtils.isEmpty(qimei)) {
            return qimei;
        }
        Qimei info = BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY");
        if (info == null) {
            return "";
        }
        qimei = info.getQimei36();
        return qimei;
    }

    public void getQIMEIAsync(Context context, IAsyncQimeiListener listener) {
        // The listener receives the raw result, which may be null, before the field is updated.
        // The lambda parameter shadows the qimei field, which is why this.qimei is used.
        BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY", context, qimei -> {
            listener.onQimeiDispatch(qimei);
            if (qimei != null) {
                this.qimei = qimei.getQimei36();
            }
        });
    }

    public synchronized String getRealDeviceId() { return getRealDeviceId(AppRunTime.getApplicationContext()); }

    @Override
    @Deprecated
    public synchronized String getDeviceId() {
        // Uses the application context and goes through the same version bands as
        // getDeviceId(Context).
        return getDeviceId(AppRunTime.getApplicationContext());
    }

    @Override
    public synchronized String getRelease() {
        return getVersionRelease();
    }

    public synchronized String getVersionRelease() {
        if (!TextUtils.isEmpty(versionRelease)) {
            return versionRelease;
        } else if (versionReleaseLoaded) {
            versionRelease = getCachedValue(KEY_VERSION_RELEASE);
            return versionRelease;
        } else {
            versionReleaseLoaded = true;
            versionRelease = Build.VERSION.RELEASE;

            saveCachedValue(KEY_VERSION_RELEASE, versionRelease);
            return versionRelease;
        }
    }

    public boolean isPadDevice(Context context) {
        // Applies the same 7-inch diagonal test as DeviceInfo.isPadDevice, using pixel counts over
        // dpi.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0d;
    }

    public boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     *获取安卓ID，获取失败时返回空字符串。
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public synchronized String getAndroidID(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            // 内存缓存
            return androidId;
        } else if (androidIdLoaded) {
            // 文件缓存
            androidId = getCachedValue(KEY_ANDROID_ID);
            return androidId;
        } else {
            // The flag is set before reading, so a failure is not retried in this process, and
            // later calls fall through to the saved copy. A null ID leaves androidId as "" and
            // saves nothing; otherwise the ID is lower-cased.
            androidIdLoaded = true;
            try {
                String id = DeviceInfoMonitor.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (id != null) {
                    androidId = id.toLowerCase();
                }

                saveCachedValue(KEY_ANDROID_ID, androidId);
            } catch (Throwable t) {
                EduLog.e(logTag, t.toString());
            }

            return androidId;
        }
    }

    public synchronized String getImei(Context context) {
        if (imei != null) {
            return imei;
        }

        TelephonyManager tmp = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String str = "";
        // Below API 26 no telephony call is made and "" is returned. The result, including "", is
        // kept in memory for the rest of the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            str = DeviceInfoMonitor.getImei(tmp);
        } else {
            str = "";
        }

        imei = str == null ? "" : str;
        return imei;
    }

    public synchronized String getRealDeviceId(Context context) {
        if (realDeviceId != null) {
            return realDeviceId;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The local variable shadows the field. A null result becomes "" and is stored, so the
        // telephony query runs at most once per process unless it throws.
        String realDeviceId = DeviceInfoMonitor.getDeviceId(manager);
        if (realDeviceId == null) {
              realDeviceId = "";
        }
        this.realDeviceId = realDeviceId;
        return realDeviceId;
    }
}
