/*
 * Background task started by JniReport.setTvStationServerHostAndIp: it records SERVER_TV_STATION
 * as the host, resolves it with getIpByName, and then stores the resulting IP, which may be null.
 */
package com.tencent.qqlive.mediaplayer.report;

class JniReportTvStationHostLookup implements Runnable
{
    @Override
    public void run()
    {
        report.setTvStationServerHost(JniReport.SERVER_TV_STATION);
        String ipServer = report.getIpByName(JniReport.SERVER_TV_STATION);
        report.setTvStationServerIp(ipServer);
    }
    final JniReport report;
    
        
       JniReportTvStationHostLookup(JniReport report)
        {
           this.report = report;
        }
}
