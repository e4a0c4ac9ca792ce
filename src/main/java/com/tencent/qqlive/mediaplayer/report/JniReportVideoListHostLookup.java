/*
 * Background task started by JniReport.setVideoListServerHostAndIp: it records SERVER_VIDEO_LIST
 * as the host, resolves it with the blocking getIpByName, and then stores the resulting IP, which
 * may be null.
 */
package com.tencent.qqlive.mediaplayer.report;

class JniReportVideoListHostLookup implements Runnable
{
    final JniReport report;
    
        
       JniReportVideoListHostLookup(JniReport report)
        {
           this.report = report;
        }

        @Override
        public void run()
        {
                   report.setVideoListServerHost(JniReport.SERVER_VIDEO_LIST);
				   String ipServer = report.getIpByName(JniReport.SERVER_VIDEO_LIST);
                   report.setVideoListServerIp(ipServer);
        }
}
