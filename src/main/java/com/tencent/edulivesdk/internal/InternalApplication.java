/*
 * Process-wide holder, created on first get(), for objects the host app supplies: the Android
 * context, a config query service, the network protocol and a reporter. Each getter returns null
 * until its setter has run, so hosts must register these before SDK code such as
 * HandUpRoleParamMgr reads them. getSelfUin and isLogin return fixed values.
 */
package com.tencent.edulivesdk.internal;

import com.tencent.edulivesdk.adapt.IEduLiveReport;

import android.content.Context;

import com.tencent.edulivesdk.adapt.IQueryConfigInfo;

public class InternalApplication {
    private Context context;
    private IQueryConfigInfo csc;
    private IWnsProtocol wns;
    private IEduLiveReport report;

    private static class SingletonHolder {
        private static InternalApplication instance = new InternalApplication();
    }

    public static InternalApplication get() {
        return SingletonHolder.instance;
    }

    public IQueryConfigInfo getCSCImpl() {
        return csc;
    }

    public Context getContext() {
        return context;
    }

    public IWnsProtocol getWns() {
        return wns;
    }

    public void setCSC(IQueryConfigInfo csc) {
        this.csc = csc;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The reporter the host registered with setReport; null until then, and reports are dropped.
     */
    public IEduLiveReport getReport() {
        return report;
    }

    public void setReport(IEduLiveReport report) {
        this.report = report;
    }

    public void setWns(IWnsProtocol wns) {
        this.wns = wns;
    }

    public String getSelfUin() {
        return "";
    }

    public boolean isLogin() {
        return true;
    }
}
