package com.tencent.httpproxy;

/**
 * Whether the play manager runs in the proxy's own service (off: it runs in this process).
 */
public class ProxyConfig2 {

    private static final ProxyConfig2 INSTANCE = new ProxyConfig2();

    private volatile boolean useService;

    private final java.util.Map<String, Object> userData = new java.util.concurrent.ConcurrentHashMap<String, Object>();

    public static ProxyConfig2 getInstance() {
        return INSTANCE;
    }

    public boolean isUseService() {
        return useService;
    }

    public void setUseService(boolean useService) {
        this.useService = useService;
    }

    /** Keeps a user value handed to the proxy (device id, guid, versions ...). */
    public void putUserData(String key, Object value) {
        if (key != null && value != null) {
            userData.put(key, value);
        }
    }

    public Object getUserData(String key) {
        return key != null ? userData.get(key) : null;
    }

    /** The guid among the user values; null when none was handed in. */
    public String getGuid() {
        Object guid = userData.get("guid");
        return guid != null ? String.valueOf(guid) : null;
    }
}
