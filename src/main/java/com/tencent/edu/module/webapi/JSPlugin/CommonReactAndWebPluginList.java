package com.tencent.edu.module.webapi.JSPlugin;

import com.tencent.edu.kernel.report.UserActionPathReportJSInterface;
import com.tencent.edu.module.coursedetail.data.CourseDetailWebPlugin;
import com.tencent.edu.module.personalcenter.data.CourseManageWebPlugin;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebPlugin;
import com.tencent.edu.module.stationletter.UnreadMsgWebPlugin;
import com.tencent.edu.module.studytribe.misc.StudyTribeWebPlugin;
import com.tencent.edu.module.webapi.JSBridge.IReactAndWebPluginBase;
import com.tencent.edu.module.webinfopages.data.TeacherAgencyPagePlugin;

@Deprecated
public class CommonReactAndWebPluginList {
    public static IReactAndWebPluginBase[] plugins = {new CourseDetailWebPlugin(), new CourseManageWebPlugin(), new TeacherAgencyPagePlugin(), new StudyTribeWebPlugin(), new PreviewStudyMaterialsWebPlugin(), new UserActionPathReportJSInterface(), new UnreadMsgWebPlugin(), new WNSWebTransferPlugin()};
}
