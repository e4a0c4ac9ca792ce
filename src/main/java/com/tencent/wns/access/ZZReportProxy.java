/*
 * Exposes the reporting interface by forwarding each call to the reporter supplied by the host
 * interface, and flushes pending reports when the runtime turns to background. The constructor
 * fetches that reporter into a static field and registers a runtime listener with WnsGlobal; each
 * forwarding method does nothing while the reporter is null.
 */
package com.tencent.wns.access;

import com.tencent.base.Global;
import com.tencent.base.Global.AbstractZZReport;
import com.tencent.base.util.Singleton;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsGlobal.RuntimeState;
import com.tencent.wns.service.WnsGlobal.RuntimeStateListener;

/**
 * 
 * @ClassName: ZZReportProxy
 * @Description: 对外提供zz report接口
 */
public class ZZReportProxy extends AbstractZZReport {

    private static final Singleton<ZZReportProxy> singleton = new Singleton<ZZReportProxy>() {
        @Override
        protected ZZReportProxy create() {
            return new ZZReportProxy();
        }
    };
    
    /**
     * Static, so each construction of a proxy replaces the reporter used by all instances.
     */
    private static AbstractZZReport reporter = null;
    
    public static ZZReportProxy getInstance() {
        return singleton.get();
    }
    
    public ZZReportProxy() {
        reporter = Global.getHostInterface().getZZReport();
        // The listener field is already set here, because instance field initializers run before
        // the constructor body.
        WnsGlobal.addRuntimeStateListener(mRuntimeStateListener);
    }
    
    @Override
    public void addSceneRecord(int scene, String url, long timecost) {
        if (reporter != null) {
            reporter.addSceneRecord(scene, url, timecost);
        }
    }

    @Override
    public void endSceneRecord(int scene) {
        if (reporter != null) {
            reporter.endSceneRecord(scene);
        }
    }

    @Override
    public void reportSimpleScene(int scene, String url, long timecost) {
        if (reporter != null) {
            reporter.reportSimpleScene(scene, url, timecost);
        }
    }

    @Override
    public void reportToSvr() {
        if (reporter != null) {
            reporter.reportToSvr();
        }
    }

    @Override
    public void startSceneRecord(int scene) {
        if (reporter != null) {
            reporter.startSceneRecord(scene);
        }
    }

    private RuntimeStateListener mRuntimeStateListener = new RuntimeStateListener() {

        @Override
        public void onRuntimeStateListener(RuntimeState oldState, RuntimeState runtimeState) {
            // Only a switch into Background triggers reportToSvr(); other transitions are ignored.
            if (runtimeState == RuntimeState.Background) {
                reportToSvr();
            }
        }
    };
}
