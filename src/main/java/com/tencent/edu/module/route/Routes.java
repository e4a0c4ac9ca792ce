/*
 * Interface constants holding tencentedu route URIs; two use the openpage/flutter path and two the
 * openpage/flutter_dialog path, each naming its route in the query.
 */
package com.tencent.edu.module.route;

public interface Routes {
    /*
     *开发者页面
     */
    String developerPageUri = "tencentedu://openpage/flutter?route=developer_page";
    /*
     *【证书】证书成就页面
     */
    String certificateAchievementPageUri = "tencentedu://openpage/flutter?route=certificate_achievement_page";
    /*
     *【证书】生成证书弹窗地址
     */
    String certificateGenerateDialogUri = "tencentedu://openpage/flutter_dialog?route=certificate_generate_page";
    /*
     *【课程】课评弹框页入口
     */
    String courseTaskCommentDialogUri = "tencentedu://openpage/flutter_dialog?route=course_task_comment_dialog";
}
