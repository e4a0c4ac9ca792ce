/*
 * Gives light-app script, through "ReportModule", the default fields to attach to its reports: app
 * version, uin, device id, channel id, report source type and origin, and client IP.
 */
package com.tencent.edu.course.lapp.modules;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountInfoHandler;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.report.AutoReportMgr;

public class ReportComponent extends ExportedComponent {

    public ReportComponent() {
        super("ReportModule");
    }

    @Exported("getDefaultReportData")
    public void getDefaultReportData(String jsonString, IFunction callback) {
        IAccountInfoHandler manager = EduFramework.getAccountManager();
        IExportedMap map = new JSONExportedMap();
        // Keys a3 and a23 are sent under those names; their values are the device id and the
        // channel id read from the app's ini.
        map.put("app_version", VersionUtils.getVersionCode());
        map.put("uin", manager.getUin());
        map.put("a3", DevicePrivacyInfo.getInstance().getQIMEI());
        map.put("a23", VersionUtils.getChannelIdFromIni(EduFramework.getApplicationContext()));
        map.put("sourcetype", AutoReportMgr.sourceType);
        map.put("sourcefrom", AutoReportMgr.sourceFrom);
        map.put("clientip", EduRequestInfoMgr.getInstance().getIpAddress());
        // Unlike the other components, this passes the map object itself to the callback rather
        // than its string form.
        callback.invoke(map);
    }
}
