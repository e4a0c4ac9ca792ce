/*
 * Launch step for user agreement to the protocols. intercept reports whether agreement is still
 * missing. onProcess hands the decision to ProtocolMgr.handleUserLicense: agreement notifies a
 * SplashActivity host and moves to the next flow, and refusal finishes the app.
 */
package com.tencent.edu.module.launch.impl;

import android.app.Activity;

import com.tencent.edu.module.SplashActivity;
import com.tencent.edu.module.launch.framework.LifecycleWorkFlow;
import com.tencent.edu.module.login.protocol.ProtocolMgr;

/**
 * description: 启动流程
 */

public class LicenseFlow extends LifecycleWorkFlow {

    public LicenseFlow() {
    }

    /**
     * Re-reads the agreement status and notifies only when agreement is not yet recorded and the
     * host is a SplashActivity; otherwise it does nothing.
     */
    private void notifySplashAgreed() {
        boolean hasAgreeProtocols = ProtocolMgr.hasUserAgreeProtocols();
        // 协议未记录为已同意时, 通知 SplashActivity
        if (!hasAgreeProtocols) {
            Activity activity = getHost();
            if (activity instanceof SplashActivity) {
                ((SplashActivity) activity).onAgreeProtocols(true);
            }
        }
    }

    @Override
    public boolean intercept() {
        // Returns false once agreement is recorded and true otherwise.
        boolean hasAgreeProtocols = ProtocolMgr.hasUserAgreeProtocols();
        if (hasAgreeProtocols) {
            notifySplashAgreed();
            return false;
        }
        return true;
    }


    @Override
    public String getTag() {
        return FlowTag.tagLicense;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onProcess() {
        ProtocolMgr.handleUserLicense(new ProtocolMgr.ProtocolAgreeCallback() {
            @Override
            public void agree() {
                notifySplashAgreed();
                onNext();
            }

            @Override
            public void disagree() {
                finishApp();
            }
        });
    }
}
