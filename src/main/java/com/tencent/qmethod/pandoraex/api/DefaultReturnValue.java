/*
 * Holds process-wide fallback values for device and network identifiers, plus a registry of
 * per-API callbacks that supply a substitute return value. A Builder collects the chosen values,
 * and initWithBuilder copies them all into static fields at once. No other shown code writes those
 * fields; the getsDefault getters read them back. Callbacks are stored under the API name they
 * report, and getAPIDefaultCall finds them by an ApiInfo's apiName, passing on the module name,
 * call target and arguments. Location and cell location each carry a flag, so an explicitly
 * supplied null can be told apart from no value at all.
 */
package com.tencent.qmethod.pandoraex.api;

import android.location.Location;
import android.telephony.CellLocation;

import com.tencent.qmethod.pandoraex.core.data.ApiInfo;

import java.util.concurrent.ConcurrentHashMap;

public class DefaultReturnValue {

    /**
     * Keyed by each callback's getAPIName(), so there is at most one callback per API name.
     */
    private static final ConcurrentHashMap<String, IDefaultReturnValueCall<?>> apiCalls
            = new ConcurrentHashMap<>();

    private static String mac;
    private static byte[] hardwareAddress;
    private static String imei;
    private static String deviceId;
    private static String imsi;
    private static String meid;
    private static String androidId;
    private static String lineNumber;
    private static String simSerialNumber;
    private static String simOperator;
    private static String networkOperator;
    private static Location location;
    /**
     * True only after the builder's defaultLocation was called, even with null.
     */
    private static boolean hasLocation;
    private static CellLocation cellLocation;
    private static boolean hasCellLocation;

    /**
     * Returns null when no callback is registered for apiInfo.apiName, which callers cannot tell
     * apart from a callback that returns null; hasRegisterAPIDefaultCall answers that separately.
     * Any Throwable from the callback propagates unchanged.
     */
    public static <T> T getAPIDefaultCall(ApiInfo<T> apiInfo, Object instance, Object... args)
            throws Throwable{
        IDefaultReturnValueCall apiDefaultCall = apiCalls.get(apiInfo.apiName);
        if (apiDefaultCall == null) {
            return null;
        }
        // The raw callback's result is cast to T unchecked, so the type match depends on
        // registering the right callback under each API name.
        return (T) apiDefaultCall.getDefaultValue(apiInfo.moduleName, instance, args);
    }

    /**
     * Gathers values without touching the static state; they take effect only when passed to
     * initWithBuilder, and any value left unset stays null or false.
     */
    public static final class Builder {
        private String mac;
        private byte[] hardwareAddress;
        private String imei;
        private String deviceId;
        private String imsi;
        private String meid;
        private String androidId;
        private String lineNumber;
        private String simSerialNumber;
        private String simOperator;
        private String networkOperator;
        private Location location;
        private boolean hasLocation;
        private CellLocation cellLocation;
        private boolean hasCellLocation;

        public Builder defaultAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        /**
         * Sets the flag even when cellLocation is null, so the getter then returns that null
         * instead of an empty placeholder.
         */
        public Builder defaultCellLocation(CellLocation cellLocation) {
            this.cellLocation = cellLocation;
            this.hasCellLocation = true;
            return this;
        }

        public Builder defaultDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder defaultHardwareAddress(byte[] hardwareAddress) {
            this.hardwareAddress = hardwareAddress;
            return this;
        }

        public Builder defaultImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder defaultImsi(String imsi) {
            this.imsi = imsi;
            return this;
        }

        public Builder defaultLineNumber(String lineNumber) {
            this.lineNumber = lineNumber;
            return this;
        }

        public Builder defaultLocation(Location location) {
            this.location = location;
            this.hasLocation = true;
            return this;
        }

        public Builder defaultMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder defaultMeid(String meid) {
            this.meid = meid;
            return this;
        }

        public Builder defaultNetworkOperator(String networkOperator) {
            this.networkOperator = networkOperator;
            return this;
        }

        public Builder defaultSimOperator(String simOperator) {
            this.simOperator = simOperator;
            return this;
        }

        public Builder defaultSimSerialNumber(String simSerialNumber) {
            this.simSerialNumber = simSerialNumber;
            return this;
        }
    }

    public static String getDefaultNetworkOperator() {
        return networkOperator;
    }

    public static String getsDefaultAndroidId() {
        return androidId;
    }

    /**
     * Without a configured value, each call returns a new anonymous CellLocation whose isEmpty is
     * true; otherwise it returns the stored reference, which may be null.
     */
    public static CellLocation getsDefaultCellLocation() {
        if (!hasCellLocation) {
            return new CellLocation() {
                // The platform declares these as abstract (hidden) members; an empty location has
                // no state to clear or to copy.
                public void setStateInvalid() {
                }

                public boolean isEmpty() {
                    return true;
                }

                public void fillInNotifierBundle(android.os.Bundle bundle) {
                }
            };
        }
        return cellLocation;
    }

    public static String getsDefaultDeviceId() {
        return deviceId;
    }

    public static byte[] getsDefaultHardwareAddress() {
        return hardwareAddress;
    }

    public static String getsDefaultImei() {
        return imei;
    }

    public static String getsDefaultImsi() {
        return imsi;
    }

    public static String getsDefaultLineNumber() {
        return lineNumber;
    }

    /**
     * Example: with no defaultLocation call, every invocation builds a new Location; after
     * defaultLocation(null), it returns null.
     */
    public static Location getsDefaultLocation() {
        if (!hasLocation)
            return new Location("");
        return location;
    }

    public static String getsDefaultMac() {
        return mac;
    }

    public static String getsDefaultMeid() {
        return meid;
    }

    public static String getsDefaultSimOperator() {
        return simOperator;
    }

    public static String getsDefaultSimSerialNumber() {
        return simSerialNumber;
    }

    /**
     * Checks the same key getAPIDefaultCall looks up, apiInfo.apiName.
     */
    public static boolean hasRegisterAPIDefaultCall(ApiInfo apiInfo) {
        return apiCalls.containsKey(apiInfo.apiName);
    }

    /**
     * Overwrites every static value, and values the builder left unset revert to null or false, so
     * a second call replaces the earlier configuration rather than merging with it.
     */
    public static void initWithBuilder(Builder builder) {
        DefaultReturnValue.mac = builder.mac;
        DefaultReturnValue.hardwareAddress = builder.hardwareAddress;
        DefaultReturnValue.imei = builder.imei;
        DefaultReturnValue.deviceId = builder.deviceId;
        DefaultReturnValue.imsi = builder.imsi;
        DefaultReturnValue.meid = builder.meid;
        DefaultReturnValue.androidId = builder.androidId;
        DefaultReturnValue.lineNumber = builder.lineNumber;
        DefaultReturnValue.simSerialNumber = builder.simSerialNumber;
        DefaultReturnValue.simOperator = builder.simOperator;
        DefaultReturnValue.networkOperator = builder.networkOperator;
        DefaultReturnValue.location = builder.location;
        DefaultReturnValue.hasLocation = builder.hasLocation;
        DefaultReturnValue.cellLocation = builder.cellLocation;
        DefaultReturnValue.hasCellLocation = builder.hasCellLocation;
    }

    /**
     * 注册某个API的默认返回值回调
     * @param iDefaultReturnValueCall 实现对应接口，用于返回默认值
     * @return 是否注册成功
     */
    public static boolean registerAPIDefaultCall(IDefaultReturnValueCall<?> iDefaultReturnValueCall) {
        if (iDefaultReturnValueCall == null)
            return false;

        //同一个对象不再注册
        if (apiCalls.contains(iDefaultReturnValueCall))
            return false;

        // The duplicate check above uses ConcurrentHashMap.contains, which tests values, not keys.
        // A different callback for an already registered API name passes it, and this put replaces
        // the earlier callback.
        apiCalls.put(iDefaultReturnValueCall.getAPIName(), iDefaultReturnValueCall);
        return true;
    }
}
