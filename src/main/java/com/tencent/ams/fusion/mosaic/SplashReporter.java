/*
 * Turns Mosaic engine and splash view milestones into ReportEvent objects and submits each through
 * ReportService's event service, always with immediate set to false. Most methods stamp
 * timeInfo.elapsed as wall-clock now minus MosaicEngineManager's warm start time, so each phase is
 * measured from the same creation start; reportCreateEngineStart and reportError leave it unset.
 * Methods taking a SplashOrder copy its order and ad ids only when the order is non-null, and cost
 * arguments are narrowed from long to int.
 */
package com.tencent.ams.fusion.mosaic;

import com.tencent.ams.fusion.service.ReportService;
import com.tencent.ams.fusion.service.event.impl.ReportEvent;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;

public class SplashReporter {

    /**
     * Carries only the event id, with no value, time or ad fields; it is sent from
     * onWillCreateEngine, after warmStartTime was set.
     */
    public static void reportCreateEngineStart() {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310900;
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    /**
     * Shares its event id with reportCreateEngineError; value 0 marks success, while the error
     * report carries the engine's code. Example: warm start at 10000 ms and now at 10450 ms give
     * an elapsed of 450, while cost is only the elapsedRealtime span of engine creation.
     */
    public static void reportCreateEngineSuccess(long cost) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310905;
        reportEvent.value = 0;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        reportEvent.timeInfo.cost = (int) cost;
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    public static void reportCreateEngineError(int code, long cost) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310905;
        reportEvent.value = code;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        reportEvent.timeInfo.cost = (int) cost;
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    /**
     * The success flag picks one of two ids, and value holds the cpuType passed in by the so load
     * callbacks under the name code.
     */
    public static void reportSoLoadResult(boolean isSuc, int code, long cost) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = isSuc ? 1310910 : 1310911;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        reportEvent.timeInfo.cost = (int) cost;
        reportEvent.value = code;
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    public static void reportSoLoadStart() {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310909;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    public static void reportCreateViewStart(SplashOrder order) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310907;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        if (order != null) {
            reportEvent.adInfo.orderId = order.getOrderId();
            reportEvent.adInfo.adId = order.getAdId();
        }
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    /**
     * Shares its id with reportCreateViewError; success leaves value unset, while the error report
     * sets it to the view creation code.
     */
    public static void reportCreateViewSuccess(SplashOrder order, long cost) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310906;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        reportEvent.timeInfo.cost = (int) cost;
        if (order != null) {
            reportEvent.adInfo.orderId = order.getOrderId();
            reportEvent.adInfo.adId = order.getAdId();
        }
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    public static void reportCreateViewError(SplashOrder order, int code, long cost) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310906;
        reportEvent.value = code;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        reportEvent.timeInfo.cost = (int) cost;
        if (order != null) {
            reportEvent.adInfo.orderId = order.getOrderId();
            reportEvent.adInfo.adId = order.getAdId();
        }
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    /**
     * @param skipType 是否用户主动跳过
     */
    public static void reportSkip(SplashOrder order, boolean skipType) {
        // value is 1 for a skip the JS side marked as user-initiated, 0 otherwise.
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310903;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        reportEvent.value = skipType ? 1 : 0;
        if (order != null) {
            reportEvent.adInfo.orderId = order.getOrderId();
            reportEvent.adInfo.adId = order.getAdId();
        }
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    /**
     * @param gestureType 点击方式
     */
    public static void reportClick(SplashOrder order, int gestureType) {
        // value is the gestureType from the JS clickAd call, which is 1 when JS omits it.
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310904;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        reportEvent.value = gestureType;
        if (order != null) {
            reportEvent.adInfo.orderId = order.getOrderId();
            reportEvent.adInfo.adId = order.getAdId();
        }
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    /**
     * cost is the render time JS sent with onRenderFinish, 0 when it sent none.
     */
    public static void reportRenderFinish(SplashOrder order, long cost) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310901;
        reportEvent.timeInfo.elapsed = System.currentTimeMillis() - MosaicEngineManager.getInstance().getWarmStartTime();
        reportEvent.timeInfo.cost = (int) cost;
        if (order != null) {
            reportEvent.adInfo.orderId = order.getOrderId();
            reportEvent.adInfo.adId = order.getAdId();
        }
        ReportService.getInstance().getEventService().report(reportEvent);
    }

    /**
     * SplashDynamicView sends code -5 here for JS engine failures after render finished; no
     * elapsed time is attached.
     */
    public static void reportError(SplashOrder order, int code) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.immediate = false;
        reportEvent.eventId = 1310908;
        reportEvent.value = code;
        if (order != null) {
            reportEvent.adInfo.orderId = order.getOrderId();
            reportEvent.adInfo.adId = order.getAdId();
        }
        ReportService.getInstance().getEventService().report(reportEvent);
    }
}
