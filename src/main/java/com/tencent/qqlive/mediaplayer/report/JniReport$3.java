package com.tencent.qqlive.mediaplayer.report;

class JniReport$3 implements Runnable
{
    @Override
    public void run()
    {
        // The host is recorded first, then resolved. A failed lookup passes null on.
        report.setTvStationServerHost(JniReport.SERVER_TV_STATION);
        String ipServer = report.getIpByName(JniReport.SERVER_TV_STATION);
        report.setTvStationServerIp(ipServer);
    }
    final JniReport report;
    
        
       JniReport$3(JniReport report)
        {
           this.report = report;
        }
}
