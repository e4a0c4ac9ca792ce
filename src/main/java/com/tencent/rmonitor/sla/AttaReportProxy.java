/*
 * Lazily creates one reporter that looks up the ATTA report implementation by class name. If that
 * class cannot be loaded or instantiated, every report call becomes a no-op instead of failing.
 */
package com.tencent.rmonitor.sla;

import com.tencent.rmonitor.common.logger.Logger;

/**
 * 通过反射加载ATTA上报实现的代理
 */
public class AttaReportProxy implements IAttaReport {
    private final IAttaReport reportImpl;

    public static IAttaReport getInstance() {
        return ProxyHolder.instance;
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so runs the constructor, only on
     * the first getInstance call.
     */
    private static class ProxyHolder {
        private static final AttaReportProxy instance = new AttaReportProxy();
    }

    private AttaReportProxy() {
        IAttaReport temp;
        try {
            // 反射加载AttaReportImpl，如果不存在则会触发ClassNotFoundException或NoClassDefFoundError等
            Class<?> impl = Class.forName("com.tencent.rmonitor.sla.AttaReportImpl");
            temp = (IAttaReport) impl.newInstance();
        } catch (Throwable e) {
            temp = null;
            Logger.INSTANCE.exception("", "init atta report fail", e);
        }

        reportImpl = temp;
    }

    @Override
    public void reportAttaEvent(String eventCode, int eventResult, int errorCode, long eventCost) {
        if (reportImpl != null) {
            reportImpl.reportAttaEvent(eventCode, eventResult, errorCode, eventCost);
        }
    }
}
