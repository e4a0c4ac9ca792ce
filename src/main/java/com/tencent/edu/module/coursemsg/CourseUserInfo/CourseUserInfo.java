/*
 * Keeps the current user's remark and label for one term and fills them in two ways. request sends
 * an authenticated GetCourseUserInfo protobuf request and copies remark and label from a
 * successful response. The push observers registered for methods "7" and "8" update remark or
 * label when a push for the current account arrives. Both paths write the same two fields, so
 * whichever arrives last wins. The constructor registers both observers, so uninit must be called
 * when the instance is done with to unregister them.
 */
package com.tencent.edu.module.coursemsg.CourseUserInfo;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseuserinfo.PbCourseUserInfo;

public class CourseUserInfo {
    private EventObserverHost observerHost = new EventObserverHost();
    private String termId;
    private String remark;    // 昵称备注
    private int label;        // 标签

    public CourseUserInfo(String termId) {
        this.termId = termId;
        // Method "7" feeds the remark handler and "8" the label handler, each through its own
        // observer below.
        CSPush.register("7", remarkObserver);
        CSPush.register("8", labelObserver);
    }

    CSPush.CSPushObserver remarkObserver = new CSPush.CSPushObserver(observerHost) {
        @Override
        public void onPushCome(String method, CSPush.PushInfo pushInfo) {
            handleRemarkPush(pushInfo);
        }
    };
    CSPush.CSPushObserver labelObserver = new CSPush.CSPushObserver(observerHost) {
        @Override
        public void onPushCome(String method, CSPush.PushInfo pushInfo) {
            handleLabelPush(pushInfo);
        }
    };

    /**
     * Returns null only for a null push; otherwise decodes the push bytes as UTF-8 named
     * attributes, which the handlers then read by key.
     */
    private UniAttribute decodePushData(CSPush.PushInfo pushInfo) {
        if (pushInfo == null) {
            return null;
        }

        UniAttribute attribute = new UniAttribute();
        attribute.setEncodeName("UTF-8");
        attribute.decode(pushInfo.getData());

        return attribute;
    }

    /**
     * Applies a label push only when its uin equals the current account's asset id. The "tab"
     * value arrives as a string and is parsed to an int, so "3" becomes 3; a non-numeric value
     * makes parseInt throw NumberFormatException. No course_id is compared here.
     */
    private void handleLabelPush(CSPush.PushInfo pushInfo) {
        LogUtils.d("CourseUserInfo", "recv label changed push");

        UniAttribute labelChange = decodePushData(pushInfo);
        if (labelChange == null) {
            return;
        }

        String labelUin = (String) (labelChange.get("uin"));
        String selfUin = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        if (!labelUin.equals(selfUin)) {
            LogUtils.d("CourseUserInfo", "uin doesn't match, uin=%s, selfUin=%s", labelUin, selfUin);
            return;
        }
        String label = (String) (labelChange.get("tab"));
        this.label = Integer.parseInt(label);
        LogUtils.d("CourseUserInfo", "got label=%d", this.label);
    }

    /**
     * Applies a remark push only when both the uin matches the current account and course_id
     * matches this instance's termId; either mismatch is logged as a warning and the push is
     * dropped.
     */
    private void handleRemarkPush(CSPush.PushInfo pushInfo) {
        LogUtils.d("CourseUserInfo", "recv remark changed push");

        UniAttribute labelChange = decodePushData(pushInfo);
        if (labelChange == null) {
            return;
        }

        String labelUin = (String) (labelChange.get("uin"));
        String selfUin = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        if (!labelUin.equals(selfUin)) {
            LogUtils.w("CourseUserInfo", "uin doesn't match, uin=%s, selfUin=%s", labelUin, selfUin);
            return;
        }

        String termId = (String) (labelChange.get("course_id"));
        if (!termId.equals(this.termId)) {
            LogUtils.w("CourseUserInfo", "termid doesn't match, termId=%s, mTermId=%s", termId, this.termId);
            return;
        }

        // Stored as received, possibly null; getRemark maps null to an empty string.
        this.remark = (String) (labelChange.get("remark"));
        LogUtils.d("CourseUserInfo", "got remark=%s", this.remark);

    }

    /**
     * remark stays null until a push or response sets it, and callers then get "" instead.
     */
    public String getRemark() {
        return remark == null ? "" : remark;
    }

    /**
     * Stays 0, the int default, until a label push or a successful response sets it.
     */
    public int getLabel() {
        return label;
    }

    /**
     * Pairs with the constructor: it unregisters the same observer instances under the same method
     * keys.
     */
    public void uninit() {
        CSPush.unregister("7", remarkObserver);
        CSPush.unregister("8", labelObserver);
    }

    /**
     * Sends an authenticated GetCourseUserInfo request for termId. The result is applied
     * asynchronously in onReceived, and nothing is returned to the caller.
     */
    public void request() {
        PbCourseUserInfo.CourseUserInfoReq req = new PbCourseUserInfo.CourseUserInfoReq();
        req.string_term_id.set(termId);
        PBMsgHelper<PbCourseUserInfo.CourseUserInfoReq> pbReq =
                new PBMsgHelper<PbCourseUserInfo.CourseUserInfoReq>
                        (PBMsgHelper.MsgType.withAuthType, "GetCourseUserInfo", req);
        pbReq.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int key, byte[] rawData) {
                PbCourseUserInfo.CourseUserInfoRsp receiveRsp = new PbCourseUserInfo.CourseUserInfoRsp();
                try {
                    // A null buffer is logged and ignored, leaving remark and label unchanged.
                    if (rawData == null) {
                        LogUtils.e("CourseUserInfo", "failed buffer=null");
                        return;
                    }
                    receiveRsp.mergeFrom(rawData);

                    // Any nonzero result code in the response head counts as failure; the fields
                    // are copied only when it is 0.
                    int result = receiveRsp.head.uint32_result.get();
                    if (result != 0) {
                        LogUtils.e("CourseUserInfo", "failed errcode=%d", result);
                        return;
                    }

                    // Overwrites any value an earlier push may have set.
                    remark = receiveRsp.string_remark.get();
                    label = receiveRsp.uint32_label.get();
                    LogUtils.w("CourseUserInfo", "receive remark=%s, label=%d", remark, label);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e("CourseUserInfo", "receive failed with exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int key, String errMsg) {
                LogUtils.i("CourseUserInfo", "failed with error, netErrorCode=%d, errorMsg=%s", key, errMsg);
            }
        });
        // Send failures are caught and logged, so request itself does not throw.
        try {
            pbReq.send();
            LogUtils.w("CourseUserInfo", "send request CourseUserInfo");
        } catch (Exception e) {
            LogUtils.e("CourseUserInfo", "send failed with exception");
            e.printStackTrace();
        }
    }
}
