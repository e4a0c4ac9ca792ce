/*
 * Keeps the current user's real name, whitelist flag, bound phone and phone-use permission in
 * static fields shared across the process, along with the one web dialog used to set the name.
 * showChangeNameDialogIfNeed sends a request built from the course, term and agency ids. The reply
 * arrives on the UI handler, fills those fields, may open the web dialog by itself, and then
 * notifies the callback if the user is whitelisted. showChangeNameDialog opens the dialog without
 * querying first. reset clears the flags and closes the dialog but keeps realName.
 */
package com.tencent.edu.module.audiovideo.session;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.shoppingfestival.EventFloatingDialog;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbgetuserrealname.PbGetUserRealName;

import java.util.Locale;

public class UserRealNameMgr {
    /**
     * The placeholders are filled in this order: course id, term id, agency id, then the
     * URI-encoded course name. The type, hideclose and phonestate parameters are appended after
     * formatting.
     */
    private static final String WEB_URL_FORMAT = "https://m.course.example/m-core/liteStudentInfo.html?cid=%s&tid=%s&aid=%s&coursename=%s";
    private static final String LOG_TAG = "UserRealName";
    private static String realName;
    private static boolean inWhiteList;
    private static String bindPhone;
    private static boolean allowProtocol;
    private static EventFloatingDialog floatingDialog;
    /**
     * It is registered only for self-study-room dialogs opened without hideInteract. A close event
     * whose payload is "nickName", while no real name is stored, shows a failure toast. The
     * observer removes itself on any close event, so each registration fires once.
     */
    private static EventObserver closeDialogObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object object) {
            if ("ev_close_web_dialog".equals(key)) {
                if (object != null && object.equals("nickName") && TextUtils.isEmpty(getRealName())) {
                    Tips.showShortToast(R.string.self_study_room_ontalk_fail);
                }
                EventMgr.getInstance().delEventObserver("ev_close_web_dialog", closeDialogObserver);
            }
        }
    };

    public interface IUserRealNameCallback {
        void isNeedShowChangeBtn();
    }

    /**
     * Does nothing if no dialog was created or it is not currently showing.
     */
    public static void adjustDialog() {
        if (floatingDialog != null && floatingDialog.isShowing()) {
            floatingDialog.adjustLayout();
        }
    }

    /**
     * Returns silently if any id is empty. The ids are parsed as long, long and int, so they must
     * be numeric strings.
     */
    private static void queryRealName(final Context context, final RequestInfo requestInfo, final boolean isLandscape, final IUserRealNameCallback callback) {
        final String cid = requestInfo.courseId;
        final String tid = requestInfo.termId;
        final String aid = requestInfo.agencyId;
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(tid) || TextUtils.isEmpty(aid)) {
            EduLog.i(LOG_TAG, "params null");
            return;
        }

        PbGetUserRealName.GetUserRealNameForAppReq req = new PbGetUserRealName.GetUserRealNameForAppReq();
        req.course_id.set(Long.parseLong(cid));
        req.term_id.set(Long.parseLong(tid));
        req.aid.set(Integer.parseInt(aid));

        WnsRequest<PbGetUserRealName.GetUserRealNameForAppReq, PbGetUserRealName.GetUserRealNameForAppRsp> request = new WnsRequest<>(AuthType.WithAuth, "GetUserRealNameForApp", req, PbGetUserRealName.GetUserRealNameForAppRsp.class);
        // The listener is posted through the framework's UI handler, so the dialog can be created
        // directly inside the reply.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbGetUserRealName.GetUserRealNameForAppRsp>() {

            @Override
            public void onError(int errCode, String errMsg) {
                EduLog.i(LOG_TAG, "GetUserRealNameForApp.code:" + errCode + ",msg:" + errMsg);
            }

            @Override
            public void onReceived(int errCode, String errMsg, PbGetUserRealName.GetUserRealNameForAppRsp response) {
                // There are two failure layers: the transport code and the response header result.
                // Either one returns before any field is written, so the previous values stay.
                if (errCode != 0) {
                    EduLog.i(LOG_TAG, "GetUserRealNameForApp fail.code:" + errCode + ",msg:" + errMsg);
                    return;
                }

                if (response.head.uint32_result.get() != 0) {
                    EduLog.i(LOG_TAG, "GetUserRealNameForApp fail.code:" + response.head.uint32_result.get() + ",msg:" + response.head.string_err_msg.get());
                    return;
                }

                String ms = response.real_name.get();
                setRealName(ms);
                setIsWhite(response.is_in_white.get() == 1);
                setBindPhone(response.phone.get());
                setIsAllowProtocol(response.allow_use_phone.get());
                EduLog.i(LOG_TAG, "realName=" + ms + " white=" + inWhiteList + " phone=" + bindPhone + " allow=" + allowProtocol);

                // Opens the dialog with hide=true when the name is empty and the term is
                // fast-type, ka-type or the user is whitelisted, except in self-study rooms.
                // Example: termBitFlag 0x80000 (bit 19) with an empty name opens it.
                if (TextUtils.isEmpty(ms) && (isFastType(requestInfo.termBitFlag) || isKaType(requestInfo.termBitFlag) || isWhite()) && !CourseDetailUtil.isSelfStudyRoom(requestInfo.termBitFlag)) {
                    showChangeNameDialog(context, requestInfo, true, isLandscape, false);
                }
                if (callback != null && isWhite()) {
                    callback.isNeedShowChangeBtn();
                }
            }
        }, EduFramework.getUiHandler());
    }

    public static String getRealName() {
        return realName;
    }

    public static boolean isAllowProtocol() {
        return allowProtocol;
    }

    /**
     * True for any non-empty string; after reset stores "" this returns false.
     */
    public static boolean isBindPhone() {
        return !TextUtils.isEmpty(bindPhone);
    }

    private static boolean isFastType(int type) {
        // Tests bit 19 of the term flag, e.g. 0x80000 gives true and 0x100000 gives false.
        return ((type >> 19) & 1) == 1;
    }

    public static boolean isJsOrKa(int type) {
        return isFastType(type) || isKaType(type);
    }

    private static boolean isKaType(int type) {
        // Tests bit 20, e.g. 0x100000 gives true.
        return ((type >> 20) & 1) == 1;
    }

    public static boolean isWhite() {
        return inWhiteList;
    }

    private static void showRealNameWebDialog(final Context context, final String cid, final String tid, final String aid, final String courseName, final int courseType, boolean hide, boolean isLandscape, boolean hideInteract) {
        String url = String.format(Locale.getDefault(), WEB_URL_FORMAT, cid, tid, aid, Uri.encode(courseName));
        // Fast is checked first, so a flag with both bits set, such as 0x180000, gets only
        // "&type=fast".
        if (isFastType(courseType)) {
            url = url + "&type=fast";
        } else if (isKaType(courseType)) {
            url = url + "&type=ka";
        }
        // hideclose is added only when both the whitelist flag and the caller's hide are true.
        if (isWhite() && hide) {
            url += "&hideclose=1";
        }

        url += "&phonestate=" + (isLandscape ? "1" : "0");

        // Overwrites the shared reference, so adjustDialog and reset act on the latest dialog.
        floatingDialog = new EventFloatingDialog(context, url);
        if (CourseDetailUtil.isSelfStudyRoom(courseType) && !hideInteract) {
            EventMgr.getInstance().addEventObserver("ev_close_web_dialog", closeDialogObserver);
        }
        floatingDialog.show();
    }

    /**
     * realName is left untouched, so getRealName still returns the last fetched name.
     */
    public static void reset() {
        inWhiteList = false;
        bindPhone = "";
        allowProtocol = false;
        if (floatingDialog != null) {
            floatingDialog.close();
            floatingDialog = null;
        }
    }

    public static void setBindPhone(String ms) {
        bindPhone = ms;
    }

    public static void setIsAllowProtocol(boolean isAllow) {
        allowProtocol = isAllow;
    }

    public static void setIsWhite(boolean isWhite) {
        inWhiteList = isWhite;
    }

    public static void setRealName(String ms) {
        realName = ms;
    }

    public static void showChangeNameDialog(Context context, RequestInfo requestInfo, boolean hide, boolean isLandscape, boolean hideInteract) {
        if (context == null || requestInfo == null) {
            return;
        }

        showRealNameWebDialog(context, requestInfo.courseId, requestInfo.termId, requestInfo.agencyId, requestInfo.courseName, requestInfo.termBitFlag, hide, isLandscape, hideInteract);
    }

    /**
     * Unlike showChangeNameDialog, this opens the dialog only if the reply meets the conditions in
     * queryRealName.
     */
    public static void showChangeNameDialogIfNeed(Context context, RequestInfo requestInfo, boolean isLandscape, IUserRealNameCallback callback) {
        if (context == null || requestInfo == null) {
            return;
        }

        queryRealName(context, requestInfo, isLandscape, callback);
    }
}
