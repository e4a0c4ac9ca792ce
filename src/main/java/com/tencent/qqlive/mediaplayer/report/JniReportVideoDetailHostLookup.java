/*
 * Background task started by JniReport.setVideoDetailServerHostAndIp: it records
 * SERVER_VIDEO_DETAIL as the host, resolves it with getIpByName, and then stores the resulting IP,
 * which may be null.
 */
package com.tencent.qqlive.mediaplayer.report;

class JniReportVideoDetailHostLookup implements Runnable
{
    @Override
    public void run()
    {
        report.setVideoDetailServerHost(JniReport.SERVER_VIDEO_DETAIL);
        String ipServer = report.getIpByName(JniReport.SERVER_VIDEO_DETAIL);
        report.setVideoDetailServerIp(ipServer);

    }
    final JniReport report;
    
        
       JniReportVideoDetailHostLookup(JniReport report)
        {
           this.report = report;
        }
}
