/*
 * Static helpers for the classroom screens, with no state beyond constants. fetchExplainList
 * requests a page of explain messages over HTTP and turns the JSON into BaseMessage objects.
 * fetchTeacherInfos sends a protobuf CoursePrepareTips request and maps the reply into the
 * TeacherInfo and MarketCourseInfo holders. handleEnterClassroom holds back a classroom-entry task
 * behind a waiting dialog until EduRequestInfoMgr reports that the previous session has closed.
 * The remaining helpers look up a message sender's course role and show the error, exit-app, kick
 * and warning dialogs, which mostly finish the calling activity.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.push.model.PushMsgBody;
import com.tencent.edu.module.audiovideo.cgi.GetExplainMsgRsp;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.coursemsg.member.CourseMembers;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepreparedinfo.PbCoursePreparedInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ClassroomUtils {
    /**
     * Role values; getRole falls back to ROLE_DEFAULT when the sender is not among the course
     * members.
     */
    public static final int ROLE_UNKNOWN = -1;
    public static final int ROLE_DEFAULT = 0;
    public static final int ROLE_TEACHER = 1;

    private static final String TAG = "ClassroomUtils";

    /**
     * Plain holder filled by convertTeacherInfo from one protobuf teacher entry.
     */
    public static class TeacherInfo {
        public long teacherId;
        public String teacherName;
        public String coverUrl;
        public String introduce;
    }

    /**
     * Plain holder filled by convertMarketCourseInfo; marketStartTime comes from a uint64 protobuf
     * field.
     */
    public static class MarketCourseInfo {
        public String marketDes;
        public long marketStartTime;
        public String termId;
        public String courseCoverUrl;
        public String courseName;
        public int marketCid;
    }

    /**
     * Results reach the caller only through listener, and isRefresh is passed back unchanged so
     * the caller can tell a refresh from a paging load; extTime and extInfo are forwarded to the
     * request as given.
     */
    public static void fetchExplainList(String coursetId, final int extTime, final String extInfo,
                                        final ClassRoomExplainView.OnFetchExplainDataListener listener, boolean isRefresh) {
        // An empty id or "0" returns without calling the listener at all, so a caller waiting on a
        // callback gets none.
        if (TextUtils.isEmpty(coursetId) || coursetId.equals("0")) {
            EduLog.e(TAG, "fetchExplainList: term_id is null");
            return;
        }
        HttpModel.fetchExplainList(coursetId, extTime, extInfo, new JsonDataObserver() {
            @Override
            public void onError(int code, @NotNull String msg) {
                listener.onFailure("fetchExplainList request error,code:" + code + ",msg:" + msg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject object) {
                // A missing page_size defaults to 0, so both an absent and a zero page size are
                // reported as a successful empty page, and the body is not parsed.
                int pageSize = GsonUtil.getInt(object, "page_size", 0);
                if (pageSize == 0) {
                    LogUtils.e(TAG, "fetchExplainList page size is empty");
                    listener.onSuccess(isRefresh, new ArrayList<BaseMessage>());
                    return;
                }
                GetExplainMsgRsp rsp = new Gson().fromJson(object, GetExplainMsgRsp.class);
                List<BaseMessage> messageList = new ArrayList<>();
                // One push body can expand into several packs, and each pack is converted with its
                // own sender role. Example: bodies yielding 3 and 2 packs, one of which converts
                // to null, give a 4-message list in body-then-pack order.
                for (PushMsgBody body : rsp.msg_body) {
                    List<MsgItemDef.MsgPack> msgPackList = UtilMsg.transPushMsgBodyToMsgPack(body);
                    for (MsgItemDef.MsgPack msgPack : msgPackList) {
                        int role = msgPack.role;
                        LogUtils.d(TAG, "role:"+role);
                        BaseMessage msg = UtilMsg.transMsgPackToBaseMessage(role, msgPack, null);
                        if (msg == null) {
                            continue;
                        }
                        messageList.add(msg);
                    }
                }
                listener.onSuccess(isRefresh, messageList);
            }
        });
    }

    /**
     * Callbacks for fetchTeacherInfos, invoked through notifySuccess and notifyFail, which skip a
     * null listener.
     */
    public interface OnTeacherInfosListener {
        void onSuccess(ArrayList<TeacherInfo> teacherList, MarketCourseInfo marketCourseInfo);
        void onFail(int netErrorCode);
    }

    /**
     * Builds the request from the three ids and sends it with the auth message type. The reply is
     * parsed into a teacher list plus market course info, and any failure is reported as onFail
     * with the network error code.
     */
    public static void fetchTeacherInfos(String courseId, String termId, int lessonId, final OnTeacherInfosListener listener) {
        PbCoursePreparedInfo.CoursePrepareTipsReq req = new PbCoursePreparedInfo.CoursePrepareTipsReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);
        req.uint32_lesson_id.set(lessonId);
        LogUtils.e(TAG, String.format("CoursePrepareTips: courseId=%s, termId=%s, lessonId=%s", courseId, termId, lessonId));
        PBMsgHelper msgHelper = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "CoursePrepareTips", req);
        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int netErrorCode, String msg) {
                LogUtils.e(TAG, "CoursePrepareTips failed with error, netErrorCode=%d, errorMsg=%s", netErrorCode, msg);
                notifyFail(listener, netErrorCode);
            }

            @Override
            public void onReceived(int netErrorCode, byte[] buffers) {
                LogUtils.e(TAG, "CoursePrepareTips receive request");
                try {
                    // A null reply buffer counts as a failure and passes on whatever netErrorCode
                    // came with it.
                    if (buffers == null) {
                        LogUtils.i(TAG, "CoursePrepareTips failed buffer=null");
                        notifyFail(listener, netErrorCode);
                        return;
                    }
                    PbCoursePreparedInfo.CoursePrepareTipsRsp rsp = new PbCoursePreparedInfo.CoursePrepareTipsRsp();
                    // A malformed buffer makes mergeFrom throw, which the catch below turns into
                    // onFail.
                    rsp.mergeFrom(buffers);
                    // rpt teacherinfo list
                    ArrayList<TeacherInfo> teacherList = convertTeacherInfos(rsp);
                    // market course info
                    MarketCourseInfo marketCourseInfo = convertMarketCourseInfo(rsp.market_course_info);
                    notifySuccess(listener, teacherList, marketCourseInfo);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.i(TAG, "CoursePrepareTips failed with exception");
                    e.printStackTrace();
                    notifyFail(listener, netErrorCode);
                }
            }
        });
        // If sending throws, the exception is only logged and the listener receives neither
        // callback.
        try {
            msgHelper.send();
            LogUtils.e(TAG, "CoursePrepareTips send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "CoursePrepareTips send request fail");
        }
    }

    /**
     * Copies the repeated teacher entries in order; an empty repeated field yields an empty list
     * rather than null.
     */
    private static ArrayList<TeacherInfo> convertTeacherInfos(PbCoursePreparedInfo.CoursePrepareTipsRsp rsp) {
        ArrayList<TeacherInfo> teacherList = new ArrayList<>();
        int teacherSize = rsp.rpt_teacherinfo.size();
        if (teacherSize > 0) {
            for (int i = 0; i < teacherSize; ++i) {
                teacherList.add(convertTeacherInfo(rsp.rpt_teacherinfo.get(i)));
            }
        }
        return teacherList;
    }

    private static TeacherInfo convertTeacherInfo(PbCoursePreparedInfo.CoursePrepareTipsRsp.TeacherInfo teacherInfo) {
        TeacherInfo info = new TeacherInfo();
        info.teacherId = teacherInfo.teacher_id.get();
        info.teacherName = teacherInfo.teacher_name.get();
        info.coverUrl = teacherInfo.cover_url.get();
        info.introduce = teacherInfo.introduce.get();
        return info;
    }

    private static MarketCourseInfo convertMarketCourseInfo(PbCoursePreparedInfo.CoursePrepareTipsRsp.MarketCourseInfo mInfo) {
        MarketCourseInfo info = new MarketCourseInfo();
        info.marketDes = mInfo.string_market_des.get();
        info.marketStartTime = mInfo.uint64_market_start_time.get();
        info.termId = mInfo.string_term_id.get();
        info.courseCoverUrl = mInfo.string_course_cover_url.get();
        info.courseName = mInfo.string_course_name.get();
        info.marketCid = mInfo.uint32_market_cid.get();
        return info;
    }

    /**
     * 等待上堂结束
     * @param activity 发起进课堂操作的Activity
     * @param runnable 等待成功后需要执行的操作
     * @param timeoutInMs 最多等多久(毫秒), 若 <= 0, 则一直等到上堂结束
     */
    private static void waitForLastSession(final Activity activity, final Runnable runnable, int timeoutInMs) {
        // When the previous session is already closed, the task runs at once, on the calling
        // thread, and no dialog is shown.
        final EduRequestInfoMgr mgr = EduRequestInfoMgr.getInstance();
        if (mgr.isLastSessionClosed()) {
            runnable.run();
            return;
        }
        // createWaitingDialog makes the dialog non-cancelable; these calls override that, so back
        // or an outside tap can dismiss it. That dismissal runs the onDismiss listener below,
        // which drops both the timer and the session listener, so the task never runs.
        final EduCustomizedDialog waitingDlg = createWaitingDialog(activity);
        waitingDlg.setCancelable(true);
        waitingDlg.setCanceledOnTouchOutside(true);
        // Clears the session listener before running the task, so a session close arriving later
        // cannot run the task a second time.
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                mgr.setLastSessionListener(null);
                waitingDlg.dismiss();
                runnable.run();
            }
        };
        // With a timeout of 0 or less no timer is posted, and the dialog waits until the session
        // closes or the user cancels; handleEnterClassroom always passes 0.
        if (timeoutInMs > 0) {
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(timeoutTask, timeoutInMs);
        }
        // On session close the timer is cancelled before the task runs, so the task runs once.
        // Dismissing the dialog also triggers onDismiss, which clears this listener.
        mgr.setLastSessionListener(() -> {
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(timeoutTask);
            waitingDlg.dismiss();
            runnable.run();
        });
        waitingDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(timeoutTask);
                mgr.setLastSessionListener(null);
            }
        });
        // The listener is already registered when the close is requested, so a close reported
        // during closeLastClassroom still reaches it.
        waitingDlg.show();
        mgr.closeLastClassroom();
    }

    /**
     * Full-screen custom layout with a rotating loading image on a transparent background,
     * non-cancelable by default.
     */
    private static EduCustomizedDialog createWaitingDialog(Activity activity) {
        EduCustomizedDialog dlg = DialogUtil.createFullyCustomizedDialog(activity, R.layout.layout_waiting_for_enter_course);
        final View animImg = dlg.findViewById(R.id.loading_img_view);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate_anim);
        if (animation != null) {
            // The linear interpolator keeps the rotation at constant speed instead of easing in
            // and out at each turn.
            animation.setInterpolator(new LinearInterpolator());
            animImg.setAnimation(animation);
            animation.start();
        }
        dlg.setCustomizedBackground(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        return dlg;
    }

    /**
     * 获取消息发送者在课程中的角色
     */
    public static int getRole(MsgItemDef.MsgPack msgPack, String courseId) {
        int role = ROLE_DEFAULT;
        CourseMembers members = CourseMemberMgr.getInstance().getCourseMember(courseId);
        String uin = String.valueOf(msgPack.fromUin);
        CourseMembers.MemberInfo info = members.getMember(uin);
        if (info != null) {
            role = info.role;
        }
        return role;
    }

    /**
     * A null activity counts as not alive. On API 17 and above isDestroyed is also checked, since
     * that method does not exist on older versions, where only isFinishing is checked.
     */
    private static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? !activity.isDestroyed() && !activity.isFinishing()
                : !activity.isFinishing();
    }

    /**
     * 处理进课堂，有弹窗
     * @param curActivity 当前的Activity
     * @param enterClassroomTask 要开启的任务（进课堂）
     */
    public static void handleEnterClassroom(final Activity curActivity, final Runnable enterClassroomTask) {
        waitForLastSession(curActivity, enterClassroomTask, 0);
    }

    private static void notifyFail(OnTeacherInfosListener listener, int netErrorCode) {
        if (listener != null) {
            listener.onFail(netErrorCode);
        }
    }

    private static void notifySuccess(OnTeacherInfosListener listener, ArrayList<TeacherInfo> teacherList, MarketCourseInfo marketCourseInfo) {
        if (listener != null) {
            listener.onSuccess(teacherList, marketCourseInfo);
        }
    }

    /**
     * 显示错误信息弹窗，跳转用户反馈入口去联系机构
     * @param activity 当前的Activity
     * @param message 弹窗展示的信息
     */
    public static void showErrorDialog(Activity activity, String message) {
        try {
            String tip = "";
            String positiveLabel = MiscUtils.getString(R.string.go_service);
            String negLabel = MiscUtils.getString(R.string.cancel);
            EduCustomizedDialog eduCustomizedDialog = DialogUtil.createDialog(activity, tip, message,
                    positiveLabel, negLabel
                    , (dialog, which) -> {
                        if (isActivityAlive(activity)) {
                            dialog.dismiss();
                            // The feedback page opens on AppRunTime's current activity, not on the
                            // passed one, and only then is the passed activity finished.
                            CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(),
                                    MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(),
                                    1, false, true, false, false);
                            activity.finish();
                        }
                    }
                    , (dialog, which) -> {
                        if (isActivityAlive(activity)) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    })
                    .setOnBackPressListener((backDialog) -> {
                        if (isActivityAlive(activity)) {
                            backDialog.dismiss();
                            activity.finish();
                        }
                    })
                    .setMsgMaxLines(10);
            eduCustomizedDialog.show();
        } catch (Exception e) {
            LogUtils.e(TAG, "showdialog failed:", e.getMessage());
        }
    }

    /**
     * The single confirm button exits the whole app process. Unlike the other dialogs, it does not
     * check whether the activity is alive.
     */
    public static void showExitAppTipsDialog(Activity activity, String title, String message) {
        try {
            String exitLabel = MiscUtils.getString(R.string.confirm);
            final EduCustomizedDialog dialog = DialogUtil.createOneBtnDialog(activity, title, message,
                    exitLabel, (dlg, which) -> AndroidUtil.exitAppProcress());
            dialog.show();
        } catch (Exception e) {
            LogUtils.e(TAG, "showdialog failed:", e.getMessage());
        }
    }

    /**
     * 显示踢出房间弹窗
     * @param activity 当前的activity
     */
    public static void showKickUserDialog(BaseActivity activity, String desc) {
        // A destroyed activity gets no dialog.
        if (activity.isActivityDestroyed()) {
            return;
        }
        String exitLabel = MiscUtils.getString(R.string.ok);
        if (TextUtils.isEmpty(desc)) {
            // Fallback text for a null or empty description.
            desc = "您已被踢出房间";
        }
        EduCustomizedDialog dlg = DialogUtil.createOneBtnDialog(activity, null, desc, exitLabel,
                (dialog, which) -> {
                    if (isActivityAlive(activity)) {
                        dialog.dismiss();
                    }
                });
        // Finishing happens on dismiss, so the activity closes however the dialog goes away; the
        // button dismisses only while the activity is alive.
        dlg.setOnDismissListener(dialog -> activity.finish());
        dlg.show();
    }

    /**
     * 显示错误警告提示弹窗
     * @param activity 当前的activity
     * @param title 弹窗需要显示的信息
     */
    public static void showWarningDialog(BaseActivity activity, String title) {
        if (activity.isActivityDestroyed()) {
            return;
        }
        try {
            String exitLabel = MiscUtils.getString(R.string.ok);
            EduCustomizedDialog dlg = DialogUtil.createOneBtnDialog(activity, null, title, exitLabel, true);
            // As with the kick dialog, the activity finishes whenever the dialog is dismissed.
            dlg.setOnDismissListener(dialog -> activity.finish());
            dlg.show();
        } catch (Exception e) {
            LogUtils.e(TAG, "showdialog failed:", e.getMessage());
        }
    }
}
