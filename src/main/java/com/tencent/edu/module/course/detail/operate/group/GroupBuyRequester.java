/*
 * Sends the group-buy protobuf requests through PBMsgHelper and reports each answer to a listener.
 * Error code 0 means success; -1 covers the three failure paths: a transport error, a response
 * body that cannot be parsed, and a non-zero result in the response head. On success
 * fetchGroupInfo converts the response into a CourseGroupInfo, while createGroup passes back only
 * the new group id.
 */
package com.tencent.edu.module.course.detail.operate.group;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.pbcoursegroupbuy.PbCourseGroupBuy;

public class GroupBuyRequester {
    /**
     * Times in the response are seconds and are stored as milliseconds, for example 1,500 becomes
     * 1,500,000. A response term id of 0 means none was given, so the requested termId is kept
     * instead. isInvited always starts as false.
     */
    private static CourseGroupInfo buildGroupCourseInfo(PbCourseGroupBuy.QueryGroupCourseInfoRsp rsp, String termId) {
        if (rsp == null) {
            return null;
        }
        CourseGroupInfo info = new CourseGroupInfo();
        info.joinStatus = rsp.group_flag.get();
        info.groupPrice = rsp.group_course.get().price.get();
        info.groupId = rsp.group_id.get();
        info.isJoinSucc = rsp.group_state.get();
        // The join deadline comes from the nested group_info, while groupEndTime comes from
        // group_course.
        info.joinDeadline = rsp.group_info.get().group_info.get().endtime.get() * 1000L;
        info.groupEndTime = rsp.group_course.get().endtime.get() * 1000L;
        info.courseId = String.valueOf(rsp.group_course.get().cid.get());
        if (rsp.group_course.get().tid.get() == 0) {
            info.termId = termId;
        } else {
            info.termId = String.valueOf(rsp.group_course.get().tid.get());
        }
        info.isTermGroup = rsp.group_course_flag.get() == 1;
        info.isInvited = false;
        return info;
    }

    public interface OnCreateGroupListener {
        /**
         * 创建拼团结果回调
         */
        void onCreateGroupResult(int errorCode, String errorMsg, long groupId, int groupNum);
    }

    /**
     * Returns without calling the listener if the listener is null or either id is empty.
     * Non-numeric ids make Long.valueOf throw NumberFormatException before any request is sent.
     */
    public static void createGroup(final String courseId, final String termId, final String packageId, final int groupNum, final OnCreateGroupListener listener) {
        if (listener == null || TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId)) {
            return;
        }
        PbCourseGroupBuy.CreateGroupReq createGroupReq = new PbCourseGroupBuy.CreateGroupReq();
        if (!TextUtils.isEmpty(courseId)) {
            createGroupReq.course_id.set(Long.valueOf(courseId));
        }
        if (!TextUtils.isEmpty(termId)) {
            createGroupReq.term_id.set(Long.valueOf(termId));
        }
        if (!TextUtils.isEmpty(packageId)) {
            createGroupReq.package_id.set(Long.valueOf(packageId));
        }
        PBMsgHelper msgHelper = new PBMsgHelper(PBMsgHelper.MsgType.eitherAuthType, "createGroup", createGroupReq);
        msgHelper.getPBData(PBMsgHelper.MsgType.eitherAuthType, "createGroup", createGroupReq, 0, new ListDataCacheCallBack.IDataCacheResultCallBack() {
            @Override
            public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam resultParam) {
                if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                    // Transport failures report the text "fail" with group id 0 and size 0.
                    listener.onCreateGroupResult(-1, "fail", 0, 0);
                    return;
                }
                PbCourseGroupBuy.CreateGroupRsp rsp = new PbCourseGroupBuy.CreateGroupRsp();
                try {
                    rsp.mergeFrom(resultParam.rspBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onCreateGroupResult(-1, "fail", 0, 0);
                    LogUtils.w("CourseDetail", "解包失败");
                    return;
                }

                // A request can succeed at the transport level and still fail here; the head's
                // result and message carry that business error.
                int bizErrorCode = rsp.head.uint32_result.get();

                String bizErrorMsg = rsp.head.string_err_msg.get();

                if (bizErrorCode != 0) {
                    LogUtils.e("CourseDetail", "bizErrorCode:" + bizErrorCode + " bizErrorMsg:" + bizErrorMsg);
                    listener.onCreateGroupResult(-1, bizErrorMsg, 0, 0);
                    return;
                }

                // groupNum is echoed from the caller, not read from the response.
                listener.onCreateGroupResult(0, "", rsp.group_id.get(), groupNum);
            }
        });
    }

    public interface OnGetGroupInfoListener {
        /**
         * 获取拼团信息
         */
        void onGetGroupInfoResult(int errorCode, String errorMsg, CourseGroupInfo courseGroupInfo);
    }

    /**
     * Follows the same flow as createGroup. On success the listener gets a CourseGroupInfo built
     * with termId as the fallback term; on every failure it gets null.
     */
    public static void fetchGroupInfo(final String courseId, final String termId, final String packageId, final OnGetGroupInfoListener listener) {
        if (listener == null || TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId)) {
            return;
        }
        PbCourseGroupBuy.QueryGroupCourseInfoReq queryGroupCourseInfoReq = new PbCourseGroupBuy.QueryGroupCourseInfoReq();
        if (!TextUtils.isEmpty(courseId)) {
            queryGroupCourseInfoReq.course_id.set(Long.valueOf(courseId));
        }
        if (!TextUtils.isEmpty(termId)) {
            queryGroupCourseInfoReq.term_id.set(Long.valueOf(termId));
        }

        if (!TextUtils.isEmpty(packageId)) {
            queryGroupCourseInfoReq.package_id.set(Long.valueOf(packageId));
        }

        PBMsgHelper msgHelper = new PBMsgHelper(PBMsgHelper.MsgType.eitherAuthType, "queryGroupCourseInfo", queryGroupCourseInfoReq);
        msgHelper.getPBData(PBMsgHelper.MsgType.eitherAuthType, "queryGroupCourseInfo", queryGroupCourseInfoReq, 0, new ListDataCacheCallBack.IDataCacheResultCallBack() {
            @Override
            public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam resultParam) {
                if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                    listener.onGetGroupInfoResult(-1, "fail", null);
                    return;
                }
                PbCourseGroupBuy.QueryGroupCourseInfoRsp rsp = new PbCourseGroupBuy.QueryGroupCourseInfoRsp();
                try {
                    rsp.mergeFrom(resultParam.rspBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onGetGroupInfoResult(-1, "fail", null);
                    LogUtils.e("CourseDetail", "解包失败");
                    return;
                }

                int bizErrorCode = rsp.head.uint32_result.get();

                String bizErrorMsg = rsp.head.string_err_msg.get();

                if (bizErrorCode != 0) {
                    LogUtils.e("CourseDetail", "bizErrorCode:" + bizErrorCode + " bizErrorMsg:" + bizErrorMsg);
                    listener.onGetGroupInfoResult(-1, bizErrorMsg, null);
                    return;
                }
                listener.onGetGroupInfoResult(0, "",
                        buildGroupCourseInfo(rsp, termId));
            }
        });
    }

}
