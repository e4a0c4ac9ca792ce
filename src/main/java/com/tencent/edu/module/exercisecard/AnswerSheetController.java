/*
 * Listens for server pushes that open and close an in-class answer sheet, and shows the sheet in
 * the container that matches the current orientation. A start push (type 18) is decoded into an
 * AnswerSheetMessage, the shared countdown timer is primed with its answer time, and the matching
 * sheet wrapper is shown. An end push (type 19) ends the sheet of the current orientation.
 * isShowing and isLandscape are shared state, and switchOrientation re-shows the sheet in the new
 * orientation only while a round is active. init must run before pushes arrive, setExerciseCard
 * before the first sheet is shown, and unInit drops both push registrations and stops the timer.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.view.View;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.report.AutoReportMgr;

/**
 * Acts as a timer listener so it learns when a round ends, either by timeout or by a timer stop.
 */
public class AnswerSheetController extends EventObserverHost implements AnswerSheetTimer.TimerListener {
    /**
     * Keys in the decoded push payload. All values arrive as strings, and the numeric ones are
     * parsed with Integer.valueOf.
     */
    private static final String pushTypeKey = "pushtype";
    private static final String courseIdKey = "course_id";
    private static final String teacherUinKey = "teacher_uin";
    private static final String startTimeKey = "start_time";
    private static final String optionsCountKey = "options_count";
    private static final String answerTimeKey = "answer_time";
    private static final String optionStyleKey = "option_style";
    private static final String seqKey = "seq";

    /**
     * Page names for click and exposure reports, chosen by isLandscape.
     */
    private static final String verticalPlayPage = "livecourse_vertical_play";
    private static final String horizontalPlayPage = "livecourse_horizen_play";
    private static final String answerSheetModule = "answersheet";

    public static final String utf8Encoding = "UTF-8";

    static String logTag = "AnswerSheetController";

    /**
     * Each wrapper is created lazily the first time a sheet is shown in its orientation, then
     * reused for later rounds.
     */
    private LandscapeAnswerSheetWrap landscapeSheet;
    private PortraitAnswerSheetWrap portraitSheet;
    private Context context;

    private View portraitContainer;
    private View landscapeContainer;

    /**
     * Set by startShow and cleared by an end push, a timeout or a timer stop; it gates
     * switchOrientation.
     */
    private boolean isShowing;
    private boolean isLandscape;

    private CSPush.CSPushObserver pushObserver = null;
    private CSPush.CSPushObserver startPushObserver = null;
    private AnswerSheetMessage sheetMessage;
    private RequestInfo requestInfo;

    /**
     * Forwards a sheet's commit click to the click report.
     */
    private BaseAnswerSheet.OnAnswerListener answerListener = new BaseAnswerSheet.OnAnswerListener() {
        @Override
        public void onCommitClick() {
            reportClick();
        }
    };

    /**
     * If seq or course_id is missing or not numeric, the parse throws before end() is called, but
     * isShowing is still cleared after the catch.
     */
    private void onEndPush(CSPush.PushInfo pushInfo) {
        if (pushInfo == null) {
            // 压根没推送
            return;
        }
        UniAttribute uni = new UniAttribute();
        uni.setEncodeName(utf8Encoding);
        byte[] pushData = pushInfo.getData();
        // UniAttribute decodes the push bytes into a key-value map whose strings use UTF-8.
        uni.decode(pushData);

        try {
            int seq = Integer.valueOf((String) uni.get(seqKey));
            int courseId = Integer.valueOf((String) uni.get(courseIdKey));
            if (isLandscape) {
                landscapeSheet.end();
            } else {
                portraitSheet.end();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        isShowing = false;
    }

    /**
     * Creates and binds the landscape wrapper on first use. Every call passes it the latest
     * sheetMessage.
     */
    private void showLandscape() {
        if (landscapeSheet == null) {
            landscapeSheet = new LandscapeAnswerSheetWrap(requestInfo);
            landscapeSheet.init(landscapeContainer);
            landscapeSheet.setAnswerListener(answerListener);
        }
        landscapeSheet.setSheetMessage(sheetMessage);
    }

    private void showPortrait() {
        if (portraitSheet == null) {
            portraitSheet = new PortraitAnswerSheetWrap(requestInfo);
            portraitSheet.init(portraitContainer);
            portraitSheet.setAnswerListener(answerListener);
        }
        portraitSheet.setSheetMessage(sheetMessage);
    }

    /**
     * Sends no report when no report info is available for the context.
     */
    private void reportClick() {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setEventCode("click");
        String page = isLandscape ? horizontalPlayPage : verticalPlayPage;
        info.setPage(page);
        info.setModule(answerSheetModule);
        Report.autoReportData(info);
    }

    private void reportExposure() {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setEventCode("exposure");
        String page = isLandscape ? horizontalPlayPage : verticalPlayPage;
        info.setPage(page);
        info.setModule(answerSheetModule);
        Report.autoReportData(info);
    }

    /**
     * Order matters here. The controller re-registers with the timer because the timer's stop
     * clears its listener list. The count time must be set before the sheet's show starts the
     * timer, because setCountTime is ignored while the timer is running.
     */
    private void startShow() {
        AnswerSheetTimer.get().addCallBack(this);
        AnswerSheetTimer.get().setState(false);
        AnswerSheetTimer.get().setCountTime(sheetMessage.answerTime);
        if (isLandscape) {
            showLandscape();
            landscapeSheet.show();
        } else {
            showPortrait();
            portraitSheet.show();
        }
        isShowing = true;
        reportExposure();
    }

    /**
     * Each start push gets a fresh message. If any numeric field fails to parse, the exception is
     * caught and no sheet is shown.
     */
    private void onStartPush(CSPush.PushInfo pushInfo) {
        if (pushInfo == null) {
            // 压根没推
            return;
        }
        UniAttribute uni = new UniAttribute();
        uni.setEncodeName(utf8Encoding);
        byte[] pushData = pushInfo.getData();
        uni.decode(pushData);

        sheetMessage = new AnswerSheetMessage();
        try {
            sheetMessage.seq = Integer.valueOf((String) uni.get(seqKey));
            sheetMessage.pushType = (String) uni.get(pushTypeKey);
            sheetMessage.courseId = Integer.valueOf((String) uni.get(courseIdKey));
            sheetMessage.teacherUin = (String) uni.get(teacherUinKey);
            sheetMessage.startTime = (String) uni.get(startTimeKey);
            sheetMessage.optionsCount = Integer.valueOf((String) uni.get(optionsCountKey));
            sheetMessage.answerTime = Integer.valueOf((String) uni.get(answerTimeKey));
            sheetMessage.optionStyle = Integer.valueOf((String) uni.get(optionStyleKey));
            startShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers the two observers under the push type as a string, e.g. "18" for the start push
     * and "19" for the end push, with this host as owner.
     */
    public void init(Context context, RequestInfo info) {
        this.context = context;
        this.requestInfo = info;
        final int pushStartType = 18;
        startPushObserver = new CSPush.CSPushObserver(this) {
            @Override
            public void onPushCome(String cmd, CSPush.PushInfo pushInfo) {
                onStartPush(pushInfo);
            }
        };
        CSPush.register("" + pushStartType, startPushObserver);

        // 结束推送
        final int pushEndType = 19;
        pushObserver = new CSPush.CSPushObserver(this) {
            @Override
            public void onPushCome(String cmd, CSPush.PushInfo pushInfo) {
                onEndPush(pushInfo);
            }
        };
        CSPush.register("" + pushEndType, pushObserver);
    }

    /**
     * Must be called before a sheet is first shown, since each wrapper binds to its container when
     * it is created.
     */
    public void setExerciseCard(View portraitContainer, View landscapeContainer) {
        this.portraitContainer = portraitContainer;
        this.landscapeContainer = landscapeContainer;
    }

    @Override
    public void onTimer(String timeText, int second) {
        // ignore
    }

    /**
     * A timeout only clears the flag; the sheet views hide themselves through their own timer
     * callbacks.
     */
    @Override
    public void onTimeOver() {
        isShowing = false;
    }

    /**
     * Hides only the wrapper of the orientation not currently in use, and clears isShowing so that
     * switchOrientation stops re-showing the sheet.
     */
    @Override
    public void onStop() {
        isShowing = false;
        if (isLandscape) {
            if (portraitSheet != null) {
                portraitSheet.hideAll();
            }
        } else {
            if (landscapeSheet != null) {
                landscapeSheet.hideAll();
            }
        }
    }

    /**
     * The literal command strings match the types registered in init. Stopping the shared timer
     * notifies all its listeners and then drops them.
     */
    public void unInit() {
        CSPush.unregister("18", startPushObserver);
        CSPush.unregister("19", pushObserver);
        startPushObserver = null;
        pushObserver = null;
        AnswerSheetTimer.get().stop();
    }

    /**
     * The orientation is recorded even when no sheet is showing, so the next round opens in it.
     * During an active round, the sheet for the new orientation is shown, and its wrapper is
     * created on first use.
     */
    public void switchOrientation(boolean isLandscape) {
        this.isLandscape = isLandscape;
        if (!isShowing) {
            return;
        }
        if (isLandscape) {
            showLandscape();
            landscapeSheet.show();
        } else {
            showPortrait();
            portraitSheet.show();
        }
    }
}
