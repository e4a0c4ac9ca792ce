/*
 * Registers the plugin objects exposed to web pages under the name "edu", passing them to
 * ExportedComponentHost as Closeable instances. EduWebApiPlugin also appears in the "ui" and
 * "qbizApi" components, but each component constructs its own instance.
 */
package com.tencent.edu.course.lapp.oldplugin;

import com.tencent.edu.kernel.report.UserActionPathReportJSInterface;
import com.tencent.edu.lapp.core.impl.ExportedComponentHost;
import com.tencent.edu.module.course.detail.util.CourseDetailWebPlugin;
import com.tencent.edu.module.personalcenter.data.CourseManageWebPlugin;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebPlugin;
import com.tencent.edu.module.stationletter.UnreadMsgWebPlugin;
import com.tencent.edu.module.webinfopages.data.TeacherAgencyPagePlugin;

import java.io.Closeable;

public class JSDefaultComponent extends ExportedComponentHost {
    public JSDefaultComponent() {
        // Each constructor call creates fresh plugin instances, so every JSDefaultComponent holds
        // its own set, given to the host in this order.
        super("edu", new Closeable[] {
                new EduWebApiPlugin(),
                new CourseDetailWebPlugin(),
                new CourseManageWebPlugin(),
                new TeacherAgencyPagePlugin(),
                new PreviewStudyMaterialsWebPlugin(),
                new UserActionPathReportJSInterface(),
                new UnreadMsgWebPlugin(),
                new WNSWebTransferPlugin(),
                new WebRecordApiPlugin()
        });
    }
}
