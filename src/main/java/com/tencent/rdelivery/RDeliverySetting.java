package com.tencent.rdelivery;

import com.tencent.rdelivery.net.BaseProto;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What an RDelivery instance is created with: the app's identity, the device properties the server
 * matches rules against, the update strategy and the server address (empty: no remote pull).
 */
public class RDeliverySetting {

    /**
     * When the SDK pulls all configurations; values are bits that may be combined.
     */
    public enum UpdateStrategy {
        START_UP(1), PERIODIC(2), HOT_RELOAD(4), NETWORK_RECONNECT(8);

        public final int value;

        UpdateStrategy(int value) {
            this.value = value;
        }
    }

    private final String appId;
    private final String appKey;
    private final String userId;
    private final String envId;
    private final String serverUrl;
    private final boolean isDebugPackage;
    private final String bundleId;
    private final String hostAppVersion;
    private final String devModel;
    private final String devManufacturer;
    private final String androidSystemVersion;
    private final boolean is64BitCpu;
    private final boolean enableDetailLog;
    private final int updateStrategy;
    private final BaseProto.DataRefreshMode dataRefreshMode;
    private final Map<String, String> customProperties;

    private RDeliverySetting(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        userId = b.userId;
        envId = b.envId;
        serverUrl = b.serverUrl;
        isDebugPackage = b.isDebugPackage;
        bundleId = b.bundleId;
        hostAppVersion = b.hostAppVersion;
        devModel = b.devModel;
        devManufacturer = b.devManufacturer;
        androidSystemVersion = b.androidSystemVersion;
        is64BitCpu = b.is64BitCpu;
        enableDetailLog = b.enableDetailLog;
        updateStrategy = b.updateStrategy;
        dataRefreshMode = b.dataRefreshMode;
        customProperties = Collections.unmodifiableMap(new HashMap<String, String>(b.customProperties));
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getEnvId() {
        return envId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isDebugPackage() {
        return isDebugPackage;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getHostAppVersion() {
        return hostAppVersion;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getDevManufacturer() {
        return devManufacturer;
    }

    public String getAndroidSystemVersion() {
        return androidSystemVersion;
    }

    public boolean is64BitCpu() {
        return is64BitCpu;
    }

    public boolean isEnableDetailLog() {
        return enableDetailLog;
    }

    public int getUpdateStrategy() {
        return updateStrategy;
    }

    public BaseProto.DataRefreshMode getDataRefreshMode() {
        return dataRefreshMode;
    }

    public Map<String, String> getCustomProperties() {
        return customProperties;
    }

    public static class Builder {
        private String appId = "";
        private String appKey = "";
        private String userId = "";
        private String envId = "";
        private String serverUrl = "";
        private boolean isDebugPackage;
        private String bundleId = "";
        private String hostAppVersion = "";
        private String devModel = "";
        private String devManufacturer = "";
        private String androidSystemVersion = "";
        private boolean is64BitCpu;
        private boolean enableDetailLog;
        private int updateStrategy;
        private BaseProto.DataRefreshMode dataRefreshMode = BaseProto.DataRefreshMode.FROM_SERVER;
        private Map<String, String> customProperties = new HashMap<String, String>();

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /** The environment whose configurations are pulled; "" for the default one. */
        public Builder setEnvId(String envId) {
            this.envId = envId;
            return this;
        }

        /** Address of the configuration server; while it is empty nothing is pulled. */
        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setIsDebugPackage(boolean isDebugPackage) {
            this.isDebugPackage = isDebugPackage;
            return this;
        }

        public Builder setBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder setHostAppVersion(String hostAppVersion) {
            this.hostAppVersion = hostAppVersion;
            return this;
        }

        public Builder setDevModel(String devModel) {
            this.devModel = devModel;
            return this;
        }

        public Builder setDevManufacturer(String devManufacturer) {
            this.devManufacturer = devManufacturer;
            return this;
        }

        public Builder setAndroidSystemVersion(String androidSystemVersion) {
            this.androidSystemVersion = androidSystemVersion;
            return this;
        }

        public Builder setIs64BitCpu(boolean is64BitCpu) {
            this.is64BitCpu = is64BitCpu;
            return this;
        }

        public Builder setEnableDetailLog(boolean enableDetailLog) {
            this.enableDetailLog = enableDetailLog;
            return this;
        }

        /**
         * @param updateStrategy bits of {@link UpdateStrategy} values
         */
        public Builder setUpdateStrategy(int updateStrategy) {
            this.updateStrategy = updateStrategy;
            return this;
        }

        public Builder setDataRefreshMode(BaseProto.DataRefreshMode dataRefreshMode) {
            this.dataRefreshMode = dataRefreshMode;
            return this;
        }

        public Builder setCustomProperties(Map<String, String> customProperties) {
            this.customProperties = customProperties != null ? customProperties : new HashMap<String, String>();
            return this;
        }

        public RDeliverySetting build() {
            return new RDeliverySetting(this);
        }
    }
}
