/*
 * Wraps a native report object, identified by the reference given to the constructor, and exposes
 * its timing, speed and error counts through native getters. getStateInfo always returns an empty
 * string.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.api.IQualityReport;

import pi.IRefObject;

public class QualityReport extends IRefObject implements IQualityReport {
    public QualityReport(long ref) {
        super(ref);
    }
    @Override 
    public native int getPrepareTime();
    @Override 
    public  native int getFirstArrivalTime();
    @Override 
    public  native int getCDNSpeed();
    @Override 
    public  native int getCGINetErrors();
    @Override 
    public  native int getCGIServerErrors();
    @Override
    public  native int getCGIHttpErrors();
    @Override
    public  native int getCDNNetErrors();
    @Override
    public  native int getCDNHttpErrors();
    @Override
    public String getStateInfo() 
    {
        return "";
    }

}
