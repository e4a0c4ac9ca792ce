/*
 * App component, fetched from EduFramework by class, that stores one replaceable
 * IDLNAPlayReportListener. Code that reports cast playback reads it back through the getter, which
 * gives null until a listener is set.
 */
package com.tencent.edu.dlna.report;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class DLNAPlayerReporter extends PersistentAppComponent {
    private IDLNAPlayReportListener playReportListener;


    public static DLNAPlayerReporter getInstance() {
        return EduFramework.getAppComponent(DLNAPlayerReporter.class);
    }


    public IDLNAPlayReportListener getDLNAPlayReportListener() {
        return playReportListener;
    }

    public void setDLNAPlayReportListener(IDLNAPlayReportListener playReportListener) {
        this.playReportListener = playReportListener;
    }


}
