/*
 * Keeps the single IPlayDowngradeReportListener in a persistent app component reached through
 * getInstance; the getter returns null until setVodDowngradeListener has stored a listener.
 */
package com.tencent.edu.eduvodsdk.report;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class VodDowngradeReporter extends PersistentAppComponent {

    private IPlayDowngradeReportListener vodDowngradeListener;

    public static VodDowngradeReporter getInstance() {
        return EduFramework.getAppComponent(VodDowngradeReporter.class);
    }

    public IPlayDowngradeReportListener getVodDowngradeListener() {
        return vodDowngradeListener;
    }

    public void setVodDowngradeListener(IPlayDowngradeReportListener vodDowngradeListener) {
        this.vodDowngradeListener = vodDowngradeListener;
    }
}
