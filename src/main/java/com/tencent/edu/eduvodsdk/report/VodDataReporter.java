/*
 * Holds the app-wide IDataReportListener as a persistent framework component, so playback code can
 * fetch it through getInstance and pass it buffering, seek and buffering-rate figures.
 */
package com.tencent.edu.eduvodsdk.report;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class VodDataReporter extends PersistentAppComponent {

    private IDataReportListener dataReportListener;

    public static VodDataReporter getInstance() {
        return EduFramework.getAppComponent(VodDataReporter.class);
    }

    public IDataReportListener getDataReportListener() {
        return dataReportListener;
    }

    public void setDataReportListener(IDataReportListener dataReportListener) {
        this.dataReportListener = dataReportListener;
    }
}
