/*
 * Keeps the member state of one course: the total user count, a map of special-role members keyed
 * by uin, up to three avatar URLs and the current teacher uin. A self-rescheduling task on the UI
 * thread handler, started by start() and cancelled by stop(), sends a ClassUser protobuf request
 * through PBMsgHelper. The reply flows into onRspMemberPage, which rebuilds the collections and
 * may lengthen the refresh interval. Changes are announced through EventMgr under EVENT_PREFIX
 * plus the course id, and OnMemberInfoChangeListener maps the Bundle's sub_event to one of three
 * callbacks.
 */
package com.tencent.edu.module.coursemsg.member;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.report.ClassroomMonitor;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursemember.PbCourseMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 课堂成员管理类
 */
public class CourseMembers {
    private static final String LOG_TAG = "CourseMembers.";

    /**
     * Sub-event names carried in the Bundle under "sub_event". The listener checks the first two,
     * and anything else counts as a count change.
     */
    private static final String EVENT_CUR_TEACHER_CHANGED = "curTeacherChanged";
    private static final String EVENT_INFO_UPDATE = "infoUpdate";
    private static final String EVENT_NUM_CHANGED = "NumChanged";

    private String courseId; // 课堂Id

    private int allUserNum = 0; // 所有成员总数
    private String curTeacherUin = ""; // 当前老师
    /**
     * Holds only members from the special-role list of the last response, keyed by uin as a
     * decimal string. Ordinary members only contribute avatars.
     */
    private HashMap<String, MemberInfo> memberMap = new HashMap<>();
    /**
     * At most three non-empty avatar URLs from the ordinary role list, in response order.
     */
    private ArrayList<String> headUrls = new ArrayList<>();

    private EduBaseSession session;
    private long refreshIntervalMs;
    private Runnable refreshTask;
    /**
     * In seconds. It is the initial period, and also the floor at or below which a server-supplied
     * interval is ignored.
     */
    private static long DEFAULT_REFRESH_INTERVAL_SEC = 60;

    public CourseMembers(String courId) {
        refreshIntervalMs = DEFAULT_REFRESH_INTERVAL_SEC * 1000;
        // Each run sends one request and then posts itself again after refreshIntervalMs, so the
        // loop continues until stop() removes the pending post. The interval is read at posting
        // time, so a longer one set by an asynchronous reply applies to a later post.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                requestMembers();
                if (refreshIntervalMs > 0) {
                    ThreadMgr.getInstance().getUIThreadHandler().postDelayed(refreshTask, refreshIntervalMs);
                }
            }
        };
        courseId = courId;
    }


    private void onRspMemberPage(byte[] rspBody) {
        PbCourseMember.RspBody body = new PbCourseMember.RspBody();
        try {
            body.mergeFrom(rspBody);
            // Snapshot taken before the overwrite, compared at the end to decide whether
            // EVENT_NUM_CHANGED is sent.
            long oldAllUserNum = allUserNum;
            allUserNum = body.msg_subcmd0x1_rsp_memberpage.uint32_accumulate_user.get();

            // 重置用户列表
            memberMap.clear();
            // Both collections are rebuilt from scratch on every parsed response, so an entry
            // missing from the latest page disappears for callers of getAllMembers and
            // getHeadUrls.
            headUrls.clear();


            // Special roles fill memberMap, and a uin appearing twice keeps the later entry.
            if (body.msg_subcmd0x1_rsp_memberpage.rpt_msg_special_role_info.has()) {
                List<PbCourseMember.RoleInfo> roleInfoList = body.msg_subcmd0x1_rsp_memberpage.rpt_msg_special_role_info.get();
                for (PbCourseMember.RoleInfo roleInfo : roleInfoList) {
                    MemberInfo teacher = new MemberInfo();
                    teacher.nickName = roleInfo.str_nick_name.get();
                    teacher.sex = roleInfo.uint32_sex.get();
                    teacher.uin = String.valueOf(roleInfo.uint64_uin.get());
                    teacher.role = roleInfo.uint32_role.get();
                    memberMap.put(teacher.uin, teacher);
                }
            }

            if (body.msg_subcmd0x1_rsp_memberpage.rpt_msg_role_info.has()) {
                List<PbCourseMember.RoleInfo> roleInfoList = body.msg_subcmd0x1_rsp_memberpage.rpt_msg_role_info.get();
                if (roleInfoList != null) {
                    for (PbCourseMember.RoleInfo roleInfo : roleInfoList) {
                        // Invalid or empty entries are skipped rather than counted, so the cap is
                        // three valid URLs. For example, entries [empty, a, b, c, d] yield [a, b,
                        // c].
                        if (headUrls.size() >= 3) {
                            break;
                        }
                        if (roleInfo != null && roleInfo.str_img_url.has() && !TextUtils.isEmpty(roleInfo.str_img_url.get())) {
                            String headUrl = roleInfo.str_img_url.get();
                            LogUtils.i(LOG_TAG, "onCourseUserInfoCome add headUrl: " + headUrl);
                            headUrls.add(headUrl);
                        } else {
                            LogUtils.e(LOG_TAG, "onCourseUserInfoCome invalid item");
                        }
                    }
                } else {
                    LogUtils.e(LOG_TAG, "onCourseUserInfoCome roleInfo list is null");
                }
            } else {
                LogUtils.e(LOG_TAG, "onCourseUserInfoCome no roleInfo");
            }

            int refreshInterval = body.msg_subcmd0x1_rsp_memberpage.uint32_refresh_page_interval.get();
            EduLog.i("ClassUser", "interval:" + refreshInterval);
            // Server period in seconds. For example, 120 sets refreshIntervalMs to 120000, while
            // 60 or less leaves the previous interval, which may already be above the default.
            if (refreshInterval > DEFAULT_REFRESH_INTERVAL_SEC) {
                refreshIntervalMs = refreshInterval * 1000;
            }
            // Sent before EVENT_INFO_UPDATE. Both go out asynchronously as separate notifications
            // on the same key.
            if (oldAllUserNum != allUserNum) {
                Bundle bundle = new Bundle();
                bundle.putString("sub_event", EVENT_NUM_CHANGED);
                EventMgr.getInstance().notifyAsyn(OnMemberInfoChangeListener.EVENT_PREFIX + courseId, bundle);
            }
            // An info update is announced after every successfully parsed page, even when nothing
            // changed.
            Bundle bundle = new Bundle();
            bundle.putString("sub_event", EVENT_INFO_UPDATE);
            EventMgr.getInstance().notifyAsyn(OnMemberInfoChangeListener.EVENT_PREFIX + courseId, bundle);
            LogUtils.w("User", "all user:" + allUserNum + "  keymembers:" + memberMap.size());

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }


    }


    private void requestMembers() {
        // Nothing is sent until a session with a course abstract id has been set.
        if (session == null || session.getRequestInfo() == null || session.getRequestInfo().abstractId <= 0) {
            return;
        }

        PbCourseMember.ReqBody body = new PbCourseMember.ReqBody();
        // Sub-command 0x1 asks for the member page, and need_special_user=1 requests the
        // special-role list that fills memberMap.
        body.uint32_sub_cmd.set(0x1);
        PbCourseMember.SubCmd0x1ReqMemberPage subCmd0x1ReqMemberPage = new PbCourseMember.SubCmd0x1ReqMemberPage();
        subCmd0x1ReqMemberPage.str_course_abs_id.set(String.valueOf(String.valueOf(session.getRequestInfo().abstractId)));
        subCmd0x1ReqMemberPage.uint32_need_special_user.set(1);
        body.msg_subcmd0x1_req_memberpage.set(subCmd0x1ReqMemberPage);
        byte[] reqbody = body.toByteArray();
        PbCourseMember.ClassUserReq pbreq = new PbCourseMember.ClassUserReq();
        pbreq.req_body.set(ByteStringMicro.copyFrom(reqbody));

        ClassroomMonitor.classUserRequest(String.valueOf(session.getRequestInfo().abstractId), session.getRequestInfo().termId);

        new PBMsgHelper<>().getPBData(PBMsgHelper.MsgType.withAuthType,
                "ClassUser", pbreq, 0L, new ListDataCacheCallBack.IDataCacheResultCallBack() {
            @Override
            public void onCompleted(ListDataCacheCallBack.ErrorCode errCode, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam param) {
                // A non-success code reports an error with no response or message, and the current
                // member state stays as it was.
                if (errCode == ListDataCacheCallBack.ErrorCode.SUCCESS) {
                    PbCourseMember.ClassUserRsp rsp = new PbCourseMember.ClassUserRsp();
                    try {
                        rsp.mergeFrom(param.rspBody);

                        // 发送系统通知
                        if (!TextUtils.isEmpty(rsp.notice.get())) {
                            EventMgr.getInstance().notify("ev_EDU_NOTICE_MSG_1000", rsp.notice.get());
                        }

                        // onRspMemberPage catches its own parse errors. Parsing the inner body
                        // here first makes a malformed body throw into this catch, where it is
                        // reported through classUserError.
                        new PbCourseMember.RspBody().mergeFrom(rsp.rsp_body.get().toByteArray());
                        onRspMemberPage(rsp.rsp_body.get().toByteArray());

                        ClassroomMonitor.classUserSuccess(String.valueOf(session.getRequestInfo().abstractId), session.getRequestInfo().termId, rsp);
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();

                        ClassroomMonitor.classUserError(String.valueOf(session.getRequestInfo().abstractId), session.getRequestInfo().termId, rsp, e.toString());
                    }

                } else {

                    ClassroomMonitor.classUserError(String.valueOf(session.getRequestInfo().abstractId), session.getRequestInfo().termId, null, null);
                }
            }
        });

    }

    /**
     * 课堂成员信息变化事件监听器
     */
    public abstract static class OnMemberInfoChangeListener extends EventObserver {
        protected static final String EVENT_PREFIX = "ev_courseMember_";

        public OnMemberInfoChangeListener(EventObserverHost host) {
            super(host);
        }

        @Override
        public void onEvent(String key, Object ret) {
            // A null payload is ignored. Otherwise the payload is cast to the Bundle that
            // CourseMembers builds with a "sub_event" string.
            if (ret == null) {
                return;
            }

            Bundle bundle = (Bundle) ret;
            String subEvent = bundle.getString("sub_event");

            if (EVENT_CUR_TEACHER_CHANGED.compareTo(subEvent) == 0) {
                onCurTeacherChanged();
            } else if (EVENT_INFO_UPDATE.compareTo(subEvent) == 0) {
                onMemberInfoUpdate();
            } else {
                // Any sub_event other than the two above lands here, which in this class means
                // EVENT_NUM_CHANGED.
                onMemberNumChange();
            }

        }

        public abstract void onCurTeacherChanged();
        public abstract void onMemberNumChange();
        public abstract void onMemberInfoUpdate();
    }

    // 成员信息
    public class MemberInfo {
        public String nickName;
        public int sex;
        public String uin;
        public int role;
    }


    /**
     * 增加成员信息变化监听器
     */
    public void addOnMemberInfoChangeListener(OnMemberInfoChangeListener onMemberInfoChangeListener) {
        // Observers are keyed by EVENT_PREFIX plus courseId, so a listener only hears events for
        // this course. Removal uses the same key.
        EventMgr.getInstance().addEventObserver(OnMemberInfoChangeListener.EVENT_PREFIX + courseId, onMemberInfoChangeListener);
    }

    /**
     * 删除成员信息变化监听器
     */
    public void delOnMemberInfoChangeListener(OnMemberInfoChangeListener onMemberInfoChangeListener) {
        EventMgr.getInstance().delEventObserver(OnMemberInfoChangeListener.EVENT_PREFIX + courseId, onMemberInfoChangeListener);
    }


    public Collection<MemberInfo> getAllMembers() {
        // Returns the live values view of memberMap, so its contents change when the next response
        // rebuilds the map.
        return memberMap.values();
    }

    public int getAllUserNum() {
        return allUserNum;
    }

    /**
     * 获取当前老师
     */
    public String getCurTeacherUin() {
        return curTeacherUin;
    }

    /**
     * 获取前三个成员的头像
     */
    public ArrayList<String> getHeadUrls() {
        return headUrls;
    }

    /**
     * 获取成员信息
     */
    public MemberInfo getMember(String uin) {
        // The lookup key must match the decimal uin string stored from the response. Null means
        // the uin was not in the last special-role list.
        if (memberMap.containsKey(uin)) {
            return memberMap.get(uin);
        }
        return null;
    }

    /**
     * 设置当前老师的uin
     */
    public CourseMembers setCurTearcherUin(String curTeacherUin) {
        // A null uin is ignored. The change event fires only when the new uin differs from the
        // stored one, so setting "123" twice notifies once. Returns this, for chaining with
        // setEduSession.
        if (curTeacherUin != null) {
            String oldTearchUin = this.curTeacherUin;
            this.curTeacherUin = curTeacherUin;

            if (curTeacherUin.compareTo(oldTearchUin) != 0) {
                Bundle bundle = new Bundle();
                bundle.putString("sub_event", EVENT_CUR_TEACHER_CHANGED);
                EventMgr.getInstance().notifyAsyn(OnMemberInfoChangeListener.EVENT_PREFIX + courseId, bundle);
            }

        }
        return this;
    }

    /**
     * 设置session
     */
    public CourseMembers setEduSession(EduBaseSession session) {
        // Read on every refresh and again in the response callback. Until a session with a
        // positive abstract id is set, each run skips the request but still reschedules.
        this.session = session;
        return this;
    }

    public void start() {
        // Posts the first run immediately, and later runs are scheduled by the task itself.
        ThreadMgr.getInstance().getUIThreadHandler().post(refreshTask);
    }

    public void stop() {
        // Removes only the pending post. A request already in flight still completes and updates
        // state.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(refreshTask);
    }
}
