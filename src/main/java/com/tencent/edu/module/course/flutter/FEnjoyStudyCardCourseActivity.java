/*
 * Opens the course detail page in study-card mode. It forces the free-learn flag into the launch
 * intent and swaps in FEnjoyStudyCardTopView as the player's top view. It also forwards the
 * free_learn_data channel call from Flutter to that view. Back presses are first offered to the
 * top view, so an open study-card dialog closes before the page does.
 */
package com.tencent.edu.module.course.flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 畅学卡课程详情Activity
 * <p>
 * 在{@link FCourseDetailActivity}的基础上，修改为播放器顶部TopView 为畅学卡TopView
 */
public class FEnjoyStudyCardCourseActivity extends FCourseDetailActivity {
    /**
     * 跳转到畅学卡页面并打开畅学卡课程
     */
    public static void start(Context context, String courseId, String taskId) {
        Intent intent = new Intent(context, FEnjoyStudyCardCourseActivity.class);
        intent.putExtra("courseid", courseId);
        // taskId is stored under the termid extra key.
        intent.putExtra("termid", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //畅学卡课程Activity默认设置为畅学卡模式
        getIntent().putExtra("is_free_learn", 1);
        // The flag is written before super.onCreate, so anything the parent reads from the intent
        // during its own onCreate already sees it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void flutterChannelMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // The parent handles every call first; this override only adds the free_learn_data case.
        super.flutterChannelMethodCall(methodCall, result);
        String method = methodCall.method;
        switch (method) {
            case "free_learn_data":
                handleFreeLearnData(methodCall);
                break;
            default:
                break;
        }
    }

    @Override
    boolean interceptBackPress() {
        // The cast relies on createTopView below returning an FEnjoyStudyCardTopView; a true
        // result consumes the back press.
        return ((FEnjoyStudyCardTopView) topView).checkIsDialogShowing() || super.interceptBackPress();
    }

    /**
     * channel method "free_learn_data"
     * Flutter传递数据过来，设置给畅学卡桥后顶部视图
     */
    private void handleFreeLearnData(MethodCall methodCall) {
        Object jsonData = methodCall.argument("data");
        // A payload that is not a JSON string is ignored; cid and tid may be null, and
        // setFreeLearnData then leaves them unset.
        if (!(jsonData instanceof String)) {
            return;
        }
        String cid = (String) methodCall.argument("cid");
        String termId = (String) methodCall.argument("tid");
        if (topView instanceof FEnjoyStudyCardTopView) {
            ((FEnjoyStudyCardTopView) topView).setFreeLearnData((String) jsonData, cid, termId);
        }
    }

    @Override
    FCourseDetailTopView createTopView() {
        return new FEnjoyStudyCardTopView(this, courseId, nativeHashCode, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
