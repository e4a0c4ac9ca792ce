package com.tencent.httpproxy;

/**
 * Whether the play manager runs in the proxy's own service (off: it runs in this process).
 */
public class ProxyConfig2 {

    private static final ProxyConfig2 INSTANCE = new ProxyConfig2();

    private volatile boolean useService;

    public static ProxyConfig2 getInstance() {
        return INSTANCE;
    }

    public boolean isUseService() {
        return useService;
    }

    public void setUseService(boolean useService) {
        this.useService = useService;
    }
}
