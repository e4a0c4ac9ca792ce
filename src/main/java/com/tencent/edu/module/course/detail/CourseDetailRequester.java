/*
 * Sends course-detail requests and turns their protobuf replies into app-side CourseInfo and
 * TermInfo objects. Static methods send one-off requests (HTTP category ids, apply state,
 * GetCourseDetail, current lesson of a term) and hand results straight to caller callbacks.
 * Instance methods fetch MixSingleCourseInfo through cache-aware managers. Each reply goes through
 * CourseInfoRequestListener to the stored fetchInfoListener, and from there into
 * handleCourseDetailRsp, which unpacks it and notifies fetchDetailListener. unpackCourseDetailInfo
 * fills the course fields first, then calls parseTermInfos and parseCouponInfos, so fields that
 * parseTermInfos reads must be set before it runs. unInit clears both listener fields, so later
 * replies notify no one.
 */
package com.tencent.edu.module.course.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CourseProtocolManager;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.CourseParser;
import com.tencent.edu.module.course.common.data.RelativeAccountInfo;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm;
import com.tencent.pbcoursedetail.PbCourseDetail;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 课程详情页相关的请求
 */
public class CourseDetailRequester {

    /**
     * Log tag for most LogUtils calls here; a few calls use their own tags such as "jsCourse" and
     * "CourseDetail".
     */
    private static final String TAG = "CourseDetailRequester";

    /**
     * Receives unpacked CourseInfo results. Set by both fetchCourseDetailInfo* methods and read
     * only when handleCourseDetailRsp runs, so a newer call replaces the target of a reply still
     * in flight. Cleared by unInit.
     */
    private OnFetchCourseDetailInfoListener fetchDetailListener;

    /**
     * Receives raw MixSingleCourseInfo replies. CourseInfoRequestListener reads this field when
     * the reply arrives, not when the request is sent, so each fetchCourseInfo* call sends any
     * pending reply to the latest listener.
     */
    private OnFetchCourseInfoListener fetchInfoListener;

    /**
     * 获取课程详情的来源
     */
    public interface CourseDetailSource {

        /**
         * Values passed as the source argument of getCourseDetail and written into the request's
         * source field.
         */
        int SOURCE_FIRST = 1;

        int SOURCE_SECOND = 2;
    }

    /**
     * 课程详情返回的模块信息
     */
    public interface CourseDetailModules {

        // 基本信息
        String MODULE_BASIC_INFO = "BasicInfo";

        // 班级信息
        String MODULE_TERM_INFO = "TermInfo";

        // 营销相关信息
        String MODULE_PAY_MARKET_INFO = "PayMarketInfo";
    }

    /**
     * Gets the GetCourseDetail reply from getCourseConfig. Gets null instead on a transport error,
     * a nonzero business code, a missing reply or a missing basic_info.
     */
    public interface CourseConfigCallback {
        void onResult(@Nullable PbCourseDetail.GetCourseDetailRsp rsp);
    }

    /**
     * getCourseConfig passes this list with a "," separator to StringUtil.listToString to build
     * the request's modules field, asking for these three modules in this order.
     */
    private static final List<String> MODULE_NAMES =
            Arrays.asList(CourseDetailModules.MODULE_BASIC_INFO,
                    CourseDetailModules.MODULE_TERM_INFO,
                    CourseDetailModules.MODULE_PAY_MARKET_INFO);

    /**
     * Requests course detail over HTTP with scene_id fixed to "1" and reports the course's
     * industry category ids through callback. The callback must not be null, because every path
     * dereferences it.
     */
    public static void asyncGetCourseDetail(String courseId, final OnCategoryIdsCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("scene_id", "1");
        HttpModel.getCourseDetail(params, new JsonDataObserver() {
            @Override
            public void onComplete() {
                // Only delegates to the base class; completion is not reported to callback.
                super.onComplete();
            }

            @Override
            public void onError(int code, @NotNull String msg) {
                super.onError(code, msg);
                // Errors are forwarded to the caller with the original code and message.
                callback.onError(code, msg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                super.onSuccessWithResult(result);
                LogUtils.d(TAG, "result: " + result.toString());
                // When industry1 is present, industry2 and industry3 are read too. If either is
                // missing or not numeric, the get or getAsInt call throws and the caller gets
                // error -1 "parse exception" instead of a partial list.
                if (result.has("industry1")) {
                    try {
                        // The list order is industry1, industry2, industry3; for example, values
                        // 3, 12 and 140 give [3, 12, 140].
                        List<Integer> result1 = new ArrayList<>();
                        result1.add(result.get("industry1").getAsInt());
                        result1.add(result.get("industry2").getAsInt());
                        result1.add(result.get("industry3").getAsInt());
                        callback.onSuccess(result1);
                    } catch (Exception e) {
                        callback.onError(-1, "parse exception");
                        e.printStackTrace();
                    }
                } else {
                    // With no industry1 key the caller gets an empty list rather than an error, so
                    // callers must handle zero ids.
                    callback.onSuccess(new ArrayList<Integer>());
                }
            }
        });
    }

    public interface OnCategoryIdsCallback {

        void onSuccess(List<Integer> ids);

        void onError(int errorCode, String msg);
    }

    /**
     * 计算当前课程状态
     */
    private static int computeLessonStatus(long termTimeBegin, long termTimeEnd, long preclassTimeBegin,
                                           long preclassTimeEnd, int live_stream_state) {
        // Status codes are local constants, and callers see only the int, which parseTermInfo
        // stores in TermInfo.mLessonStatus. The possible results are 0 to 4.
        int LESSON_STATUS_NOT_BEGIN = 0; // 课程未开始
        int LESSON_STATUS_PREATTEND = 1; // 课前
        int LESSON_STATUS_CLASSING = 2; // 上课中
        int LESSON_STATUS_POSATTEND = 3; // 课后
        int LESSON_STATUS_FINISHED = 4; // 课程已经结束
        int LESSON_STATUS_NONE = -1; // 不在上述任何状态中
        final int PRE_ATTEND_TIME_OFFSET = 30 * 60; // 预习时间，提前多少时间进入课程 单位：s
        // Every input is compared against this seconds value, so all time arguments must be epoch
        // seconds. parseTermInfo passes the raw reply fields here, not the values it multiplies by
        // 1000.
        long timeNow = KernelUtil.currentTimeMillis() / 1000;
        int lessonStatus = LESSON_STATUS_NONE;
        // 课程开始前
        if (timeNow < (termTimeBegin - PRE_ATTEND_TIME_OFFSET)) {
            lessonStatus = LESSON_STATUS_NOT_BEGIN;
        }

        // 课程预习时间30分钟内
        if (preclassTimeBegin > (termTimeBegin - PRE_ATTEND_TIME_OFFSET)) {
            lessonStatus = LESSON_STATUS_PREATTEND;
        }

        // 课程未开始，直接返回
        if (lessonStatus == LESSON_STATUS_NOT_BEGIN) {
            return lessonStatus;
        }

        // 课程正在直播中
        if (live_stream_state == 1) {
            return LESSON_STATUS_CLASSING;
        }

        // 已经离开教室
        if (preclassTimeEnd > preclassTimeBegin && timeNow > preclassTimeEnd) {
            if (timeNow > preclassTimeEnd && timeNow < (termTimeEnd + PRE_ATTEND_TIME_OFFSET)) {
                lessonStatus = LESSON_STATUS_POSATTEND;
            } else {
                lessonStatus = LESSON_STATUS_FINISHED;
            }
        } else if (lessonStatus == LESSON_STATUS_NONE) {
            lessonStatus = LESSON_STATUS_NOT_BEGIN;
        }

        return lessonStatus;
    }

    /**
     * Queries whether the term can be applied for. A can_apply value of 4 calls onApplyPassed, and
     * any other value returned by GsonUtil.getInt calls onCanApply.
     */
    public static void checkJsCourseApplyState(String courseId, final CourseDetailPresenter.ICheckJsApplyStateCallback callback) {
        HttpModel.getTermCanApply(courseId, new JsonDataObserver() {
            @Override
            public void onError(@NotNull String msg) {
                // Any error reaching this overload becomes a no-argument onError for the caller,
                // so the message is only logged.
                LogUtils.e("jsCourse onError", msg);
                callback.onError();
            }

            @Override
            public boolean onSuccess(JsonObject obj) {
                LogUtils.d("jsCourse", obj.toString());
                // Logs the raw object and keeps the base class's return value unchanged.
                return super.onSuccess(obj);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                super.onSuccessWithResult(result);
                LogUtils.d("jsCourse onSuccessWithResult", result.toString());
                int canApply = GsonUtil.getInt(result, "can_apply");
                if (canApply == 4) {
                    callback.onApplyPassed();
                } else {
                    callback.onCanApply();
                }
            }
        });
    }

    /**
     * Turns a raw MixSingleCourseInfo reply into a CourseInfo and hands it to fetchDetailListener.
     * Success needs both retCode 0 and a non-null reply; otherwise the listener gets the code, the
     * message and a null CourseInfo. If fetchDetailListener is null, for example after unInit, the
     * result is dropped.
     */
    private void handleCourseDetailRsp(String courseId, int retCode, String errMsg,
                                       PbCourseInfo.MixSingleCourseInfoRsp rsp) {
        LogUtils.d(TAG, "dealRsp cid: " + courseId + " retCode: " + retCode);
        if (retCode == 0 && rsp != null) {
            CourseInfo courseInfo = new CourseInfo();
            courseInfo.mIsWtAgency = rsp.is_wt_agency.get();
            courseInfo.mIsSetPhone = rsp.uint32_is_set_phone.get();
            courseInfo.mIsOtherAccountPayCourse = rsp.uint32_is_pay_course.get();
            // Related-account info is parsed only when the course is marked as paid by another
            // account and the field is actually present in the reply.
            if (courseInfo.mIsOtherAccountPayCourse > 0) {
                if (rsp.related_account_info.has()) {
                    courseInfo.mRelativeAccountInfo = RelativeAccountInfo.parseRelatedAccountInfo(
                            rsp.related_account_info.get());
                }
            }

            // Agency authorization is read only when the phone flag is exactly 1; otherwise
            // mIsAgencyAuthorize keeps its CourseInfo default.
            if (courseInfo.mIsSetPhone == 1) {
                courseInfo.mIsAgencyAuthorize = rsp.uint32_is_agency_authorize.get();
            }
            courseInfo.mIsUseQidian = rsp.uint32_use_qidian.get();
            courseInfo.mQidianWapUrl = rsp.string_qidian_wap_url.get();
            // Must be set before unpackCourseDetailInfo, because parseTermInfos passes mCourseId
            // into every term and task parse.
            courseInfo.mCourseId = courseId;
            // 讲师信息
            courseInfo.mTeacherInfoList = parseTeacherList(rsp);
            // If unpacking throws, the exception leaves this callback before the listener is
            // called, so the listener gets no result.
            unpackCourseDetailInfo(rsp.msg_course_info, courseInfo);
            if (fetchDetailListener != null) {
                fetchDetailListener.onFetchCourseDetailInfoResult(0, "", courseInfo);
            }
        } else {
            if (fetchDetailListener != null) {
                fetchDetailListener.onFetchCourseDetailInfoResult(retCode, errMsg, null);
            }
        }
    }

    /**
     * Creates the coupon array only when the reply has coupons. With zero coupons the loop does
     * not run and mCourseCouponInfos is left untouched rather than set to an empty array.
     */
    private static void parseCouponInfos(PbCourseGeneral.MixCourseDetailInfo msg_course_info, CourseInfo mCourseInfo) {
        int infoSize = msg_course_info.rpt_coupon_info.size();
        if (infoSize != 0) {
            mCourseInfo.mCourseCouponInfos = new CourseInfo.CouponInfo[infoSize];
        }
        for (int i = 0; i < infoSize; i++) {
            // Slot i keeps the order of rpt_coupon_info in the reply.
            CourseInfo.CouponInfo couponInfo = CourseParser.parseCouponInfo(msg_course_info.rpt_coupon_info.get(i));
            mCourseInfo.mCourseCouponInfos[i] = couponInfo;
        }
    }

    /**
     * Sends MixCourseCurrentLessonOfTerm through ProtocolManager, bypassing the course cache
     * layer, and delivers the reply to listener on the UI handler. The monitor is told about the
     * request after submission, with cachePolicy as its third argument.
     */
    public static void fetchCurrentLesson(final String courseId, String termId, String cachePolicy,
                                          ICSRequestListener<pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp>
                                                  listener) {
        pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermReq req = new pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermReq();
        req.string_course_id.set(courseId);
        // An empty term id falls back to the course id. Example: courseId "123" with termId null
        // or "" sends term id "123", while termId "456" sends "456".
        req.string_term_id.set(TextUtils.isEmpty(termId) ? courseId : termId);

        if (!TextUtils.isEmpty(termId)) {
            req.string_term_id.set(termId);
        }
        final WnsRequest request = new WnsRequest(AuthType.WithAuth,
                "MixCourseCurrentLessonOfTerm", req,
                pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp.class);
        ProtocolManager.getInstance().execute(request, listener, EduFramework.getUiHandler());
        // The monitor gets the original termId, which may be empty even though the request carried
        // the course id.
        CourseMonitor.courseTermReq(termId, courseId, cachePolicy);
    }

    /**
     * Sends the same request as fetchCurrentLesson but through
     * CourseProtocolManager.executeWithCache. useCache is passed through, and the final true
     * matches the autoCache flag labelled in fetchCourseInfo. fromThread goes to the monitor in
     * the slot fetchCurrentLesson uses for cachePolicy.
     */
    public static void fetchCurrentLessonWithCache(String fromThread, boolean useCache, final String courseId, String termId,
                                                   CourseProtocolManager.ICourseRequestListener<pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp>
                                                           listener) {
        pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermReq req = new pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(TextUtils.isEmpty(termId) ? courseId : termId);

        if (!TextUtils.isEmpty(termId)) {
            req.string_term_id.set(termId);
        }
        final WnsRequest request = new WnsRequest(AuthType.WithAuth,
                "MixCourseCurrentLessonOfTerm", req,
                pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp.class);
        CourseProtocolManager.getInstance().executeWithCache(request, listener, EduFramework.getUiHandler(), useCache, true);
        CourseMonitor.courseTermReq(termId, courseId, fromThread);
    }

    /**
     * Copies the four display fields of an activity banner. A null input gives null, so
     * mCourseActivityInfo can end up null.
     */
    private static CourseInfo.CourseActivityInfo parseActivityInfo(PbCourseGeneral.CourseActivityInfo courseAcInfo) {
        if (courseAcInfo == null) {
            return null;
        }
        CourseInfo.CourseActivityInfo acInfo = new CourseInfo.CourseActivityInfo();
        acInfo.mAcBgRgb = courseAcInfo.string_ac_bg_rgb.get();
        acInfo.mAcFontRgb = courseAcInfo.string_ac_font_rgb.get();
        acInfo.mAcMobilePic = courseAcInfo.string_ac_mobile_pic.get();
        acInfo.mAcName = courseAcInfo.string_ac_name.get();
        return acInfo;
    }

    /**
     * Fetches the basic, term and pay-market modules for a course and reduces every outcome to one
     * onResult call: the reply on success, null otherwise. With a null configCallback the request
     * still goes out and its result is only logged.
     */
    public static void getCourseConfig(int courseId, String ssoKey, int reqSource, final CourseConfigCallback configCallback) {
        getCourseDetail(courseId, reqSource,
                StringUtil.listToString(MODULE_NAMES, ","), new ICSRequestListener<PbCourseDetail.GetCourseDetailRsp>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        LogUtils.e(TAG, "getCourseConfig errCode: " + errCode + " errMsg: " + errMsg);
                        if (configCallback != null) {
                            configCallback.onResult(null);
                        }
                    }

                    @Override
                    public void onReceived(int code, String errMsg, PbCourseDetail.GetCourseDetailRsp obj) {
                        LogUtils.d(TAG, "getCourseConfig bizCode: " + code + " bizMsg: " + errMsg);
                        // Success needs business code 0, a reply and a non-null basic_info. Any
                        // other case, including a reply without basic info, gives null.
                        if (code == 0 && obj != null && obj.basic_info.get() != null) {
                            if (configCallback != null) {
                                configCallback.onResult(obj);
                            }
                        } else {
                            if (configCallback != null) {
                                configCallback.onResult(null);
                            }
                        }
                    }
                });
    }

    /**
     * @param courseId 课程id
     * @param source   获取课程详情来源
     * @param modules  获取课程详情模块
     */
    public static void getCourseDetail(int courseId, int source, String modules,
                                       ICSRequestListener<PbCourseDetail.GetCourseDetailRsp> listener) {
        LogUtils.d(TAG, "getCourseDetail courseId: " + courseId + " source: " + source + " modules: " + modules);
        PbCourseDetail.GetCourseDetailReq req = new PbCourseDetail.GetCourseDetailReq();
        // Fixed request fields are platform 1 and connect_type 0; version is the app's version
        // code from VersionUtils.
        req.platform.set(1);
        req.version.set(VersionUtils.getVersionCode());
        req.course_id.set(courseId);
        req.source.set(source);
        // A null or empty modules string leaves the field unset instead of sending an empty value.
        if (!TextUtils.isEmpty(modules)) {
            req.modules.set(modules);
        }
        req.connect_type.set(0);
        final WnsRequest request = new WnsRequest(AuthType.WithAuth,
                "GetCourseDetail", req, PbCourseDetail.GetCourseDetailRsp.class);
        // The reply or error is delivered to listener through the UI handler passed here.
        ProtocolManager.getInstance().execute(request, listener, EduFramework.getUiHandler());
    }

    /**
     * Returns null, not an empty list, when the reply has no teacher list field. Otherwise it
     * returns one TeacherInfo per entry in reply order, with cover_url used as the head image and
     * introduce as the title.
     */
    private List<CourseInfo.TeacherInfo> parseTeacherList(PbCourseInfo.MixSingleCourseInfoRsp rsp) {
        List<CourseInfo.TeacherInfo> teacherInfoList = null;
        if (rsp.teacher_basic_info_list.has()) {
            teacherInfoList = new ArrayList<>();
            for (PbCourseInfo.TeacherBasicInfo teacherBasicInfo : rsp.teacher_basic_info_list.get()) {
                CourseInfo.TeacherInfo teacherInfo = new CourseInfo.TeacherInfo();
                teacherInfo.teacherId = teacherBasicInfo.teacher_id.get();
                teacherInfo.teacherName = teacherBasicInfo.teacher_name.get();
                teacherInfo.teacherHeadUrl = teacherBasicInfo.cover_url.get();
                teacherInfo.teacherTitle = teacherBasicInfo.introduce.get();
                teacherInfoList.add(teacherInfo);
            }
        }
        return teacherInfoList;
    }

    /**
     * Fills mTermInfos with one TermInfo per reply term. When mPasscardPrice is above zero it adds
     * a trailing pass-card entry, so mPasscardPrice and mEndClassTime must be set first. Example:
     * three terms and pass-card price 500 give an array of four whose last slot is the pass card.
     */
    private static void parseTermInfos(PbCourseGeneral.MixCourseDetailInfo showCourseInfo, CourseInfo mCourseInfo) {
        int termSize = showCourseInfo.rpt_msg_mix_course_term.size();

        // Zero terms is only logged. The array is still created, with length 0 or 1 depending on
        // the pass-card price.
        if (termSize == 0) {
            LogUtils.e("educourse", "rpt_msg_mix_course_term length is 0");
        }
        showCourseInfo.uint64_time_begin.get();
        showCourseInfo.uint64_time_end.get();
        showCourseInfo.string_course_id.get();

        if (mCourseInfo.mPasscardPrice > 0) {
            mCourseInfo.mTermInfos = new CourseInfo.TermInfo[termSize + 1];
        } else {
            mCourseInfo.mTermInfos = new CourseInfo.TermInfo[termSize];
        }
        boolean hasIllegal = false;
        for (int i = 0; i < termSize; i++) {
            PbCourseGeneral.MixCourseTermInfo mixCourseTermInfo = showCourseInfo.rpt_msg_mix_course_term.get(i);
            CourseInfo.TermInfo termInfo = new CourseInfo.TermInfo();
            parseTermInfo(mixCourseTermInfo, termInfo, mCourseInfo.mCourseId);

            // Once any term has a nonzero punishment level this stays true. It feeds
            // mHasClassIllegal and the pass card's punishment level.
            if (!hasIllegal && termInfo.mPunishmentLevel != 0) { // 有一个班级违规了
                hasIllegal = true;
            }

            String adTag = mixCourseTermInfo.string_adtag.get();
            String acid = showCourseInfo.string_course_id.get();
            String tid = mixCourseTermInfo.string_term_id.get();

            // As a side effect of parsing, records each term's ad tag under the course and term
            // ids.
            RealTimeReport.rememberADTag(acid, tid, adTag);

            mCourseInfo.mTermInfos[i] = termInfo;
        }
        mCourseInfo.mHasClassIllegal = hasIllegal;
        if (mCourseInfo.mPasscardPrice > 0) {
            // Holds whenever the price is positive, because the array was sized termSize + 1
            // above.
            if (mCourseInfo.mTermInfos.length > termSize) {
                Context context = AppRunTime.getInstance().getApplication();
                CourseInfo.TermInfo passCardTermInfo = new CourseInfo.TermInfo();
                // The pass card is a synthetic term with id "0" and localized name and
                // description. Its end time is the course end time multiplied by 1000 into the
                // millisecond field; for example, 1700000000 becomes 1700000000000.
                passCardTermInfo.mTermId = "0";
                passCardTermInfo.mTermName = context.getString(R.string.passcard);
                passCardTermInfo.mTermTimePlan = context.getString(R.string.passcard_dec);
                passCardTermInfo.mTermPrice = mCourseInfo.mPasscardPrice;
                passCardTermInfo.mTermEndTimeMS = mCourseInfo.mEndClassTime * 1000L;
                passCardTermInfo.mDiscountId = showCourseInfo.uint64_passcard_discount_id.get();
                passCardTermInfo.mLimitCount = showCourseInfo.uint32_passcard_limit_count.get();
                passCardTermInfo.mAvailableCount = showCourseInfo.uint32_passcard_available_count.get();
                passCardTermInfo.mLockedCount = showCourseInfo.uint32_passcard_locked_count.get();
                passCardTermInfo.mNewStartTime = showCourseInfo.uint64_passcard_discount_start_time_new.get();
                passCardTermInfo.mNewEndTime = showCourseInfo.uint64_passcard_discount_end_time_new.get();
                passCardTermInfo.mDiscountPrice = showCourseInfo.uint32_passcard_discount_price.get();
                passCardTermInfo.mPkgId = showCourseInfo.can_accept_pkgid_passcard.get();
                // Marked 1 if any real term was punished, otherwise 0.
                passCardTermInfo.mPunishmentLevel = hasIllegal ? 1 : 0;
                mCourseInfo.mTermInfos[mCourseInfo.mTermInfos.length - 1] = passCardTermInfo;
            }
        }
    }

    /**
     * Copies one reply term into termInfo. Times stored in *MS fields are multiplied by 1000,
     * while computeLessonStatus gets the raw reply values. courseId and the term id go to every
     * task parser so that the parsed items carry both.
     */
    private static void parseTermInfo(PbCourseGeneral.MixCourseTermInfo mixCourseTermInfo,
                                      CourseInfo.TermInfo termInfo, String courseId) {
        termInfo.mTermId = mixCourseTermInfo.string_term_id.get();
        termInfo.mTermName = mixCourseTermInfo.string_term_name.get();
        termInfo.mAbstractId = mixCourseTermInfo.uint64_abstract_id.get();
        termInfo.mTermTimePlan = mixCourseTermInfo.string_timeplan_desc.get();
        termInfo.mTermBeginTimeMS = mixCourseTermInfo.uint64_time_begin.get() * 1000L;
        termInfo.mTermEndTimeMS = mixCourseTermInfo.uint64_time_end.get() * 1000L;
        // Any nonzero value counts as true.
        termInfo.mCanShowClassProgress = mixCourseTermInfo.uint32_show_progress.get() != 0;
        termInfo.mTermState = mixCourseTermInfo.uint32_term_state.get();
        termInfo.mOrderSource = mixCourseTermInfo.uint32_order_source.get();
        termInfo.mPayStatus = mixCourseTermInfo.uint32_pay_status.get();
        termInfo.mBookStatus = mixCourseTermInfo.uint32_book_status.get();
        termInfo.mSponsorUin = mixCourseTermInfo.uint64_sponsor.get();
        termInfo.mSignTimeBegin = mixCourseTermInfo.uint64_sign_time_begin.get();
        termInfo.mSignTimeEnd = mixCourseTermInfo.uint64_sign_time_end.get();
        termInfo.mTermPrice = mixCourseTermInfo.uint32_term_price.get();
        termInfo.mTermOriginalPrice = mixCourseTermInfo.uint32_term_original_price.get();
        termInfo.mDisBeginTime = mixCourseTermInfo.uint32_discount_time_start.get();
        termInfo.mDisEndTime = mixCourseTermInfo.uint32_discount_time_end.get();

        LogUtils.w("paystatus", termInfo.mTermName + termInfo.mPayStatus);

        // The discount flag depends only on whether both fields are present in the reply, not on
        // their values. If either is absent, mHasDiscount keeps its default.
        if (mixCourseTermInfo.uint32_discount_time_end.has() && mixCourseTermInfo.uint32_term_original_price.has()) {
            termInfo.mHasDiscount = true;
        }

        long termTimeBegin = 0;
        long termTimeEnd = 0;
        // Only the first time-plan entry feeds the lesson status. With no entries both times stay
        // 0, which makes the threshold -1800, so the first check in computeLessonStatus never
        // chooses NOT_BEGIN.
        if (mixCourseTermInfo.rpt_msg_timeplan.get() != null &&
                mixCourseTermInfo.rpt_msg_timeplan.size() != 0) {
            termTimeBegin = mixCourseTermInfo.rpt_msg_timeplan.get().get(0).uint64_time_begin.get();
            termTimeEnd = mixCourseTermInfo.rpt_msg_timeplan.get().get(0).uint64_time_end.get();
        }
        // Last attend and leave times are read as ints and widened to long by the call below.
        int attendBegin = mixCourseTermInfo.uint32_classroom_last_attend.get();
        int attendEnd = mixCourseTermInfo.uint32_classroom_last_leave.get();
        int streamState = mixCourseTermInfo.uint32_stream_state.get();
        termInfo.mLessonStatus = computeLessonStatus(termTimeBegin, termTimeEnd, attendBegin, attendEnd, streamState);

        termInfo.mTermName = mixCourseTermInfo.string_term_name.get();
        // Besides the computed status, the raw attend, leave and stream values are kept on the
        // term.
        termInfo.mClassroomLastAttend = mixCourseTermInfo.uint32_classroom_last_attend.get();
        termInfo.mClassroomLastLeave = mixCourseTermInfo.uint32_classroom_last_leave.get();
        termInfo.mStreamState = mixCourseTermInfo.uint32_stream_state.get();
        termInfo.mClassRoomState = mixCourseTermInfo.uint32_classroom_state.get();
        termInfo.mTermPrice = mixCourseTermInfo.uint32_term_price.get();
        termInfo.mbTeacherInClassRoom = mixCourseTermInfo.uint32_teacher_in_room.get() != 0;
        termInfo.mClassProgress = mixCourseTermInfo.uint32_study_progress.get();
        termInfo.mIsCycle = mixCourseTermInfo.is_cycle.get() == 1;
        // Order source 2 together with pay status 10 is rewritten to 0; every other pair keeps the
        // reply's order source.
        if (termInfo.mOrderSource == 2) {
            if (termInfo.mPayStatus == 10) {
                termInfo.mOrderSource = 0;
            }
        }
        //上课时间段
        int sectionCount = mixCourseTermInfo.rpt_msg_timeplan.size();
        // Adds one TimeInterval per time-plan entry, in milliseconds. With no entries
        // mAllSectionTime is left untouched.
        if (sectionCount > 0) {
            termInfo.mAllSectionTime = new CourseInfo.TimeInterval[sectionCount];
            for (int j = 0; j < sectionCount; j++) {
                CourseInfo.TimeInterval timeInterval = new CourseInfo.TimeInterval();
                termInfo.mAllSectionTime[j] = timeInterval;
                timeInterval.mBeginTimeMS = mixCourseTermInfo.rpt_msg_timeplan.get(j).uint64_time_begin.get() * 1000L;
                timeInterval.mEndTimeMS = mixCourseTermInfo.rpt_msg_timeplan.get(j).uint64_time_end.get() * 1000L;
            }
        }

        // Task type 1 parses video_record_task and type 2 parses live_task into mTaskItemInfo; any
        // other value leaves it unset.
        termInfo.mTaskType = mixCourseTermInfo.uint32_task_type.get();
        if (termInfo.mTaskType == 1) {
            // 录播
            termInfo.mTaskItemInfo = CourseParser.parseVideoRecordTaskItemInfo(mixCourseTermInfo.video_record_task.get(),
                    courseId, mixCourseTermInfo.string_term_id.get());
        } else if (termInfo.mTaskType == 2) {
            // 直播
            termInfo.mTaskItemInfo = CourseParser.parseLiveTaskItemInfo(mixCourseTermInfo.live_task,
                    courseId, mixCourseTermInfo.string_term_id.get());
        }

        // Only exactly 1 counts as having playback.
        termInfo.mHasPlayback = (mixCourseTermInfo.uint32_has_playback.get() == 1);

        //折扣信息
        termInfo.mDiscountId = mixCourseTermInfo.uint64_discount_id.get();
        termInfo.mLimitCount = mixCourseTermInfo.uint32_limit_count.get();
        termInfo.mDiscountPrice = mixCourseTermInfo.uint32_discount_price.get();

        termInfo.mAvailableCount = mixCourseTermInfo.uint32_available_count.get();
        termInfo.mLockedCount = mixCourseTermInfo.uint32_locked_count.get();

        termInfo.mNewStartTime = mixCourseTermInfo.uint64_discount_start_time_new.get();
        termInfo.mNewEndTime = mixCourseTermInfo.uint64_discount_end_time_new.get();
        // mAbstractId赋值情况日志
        Log.v(TAG, "AbstractId = " + termInfo.mAbstractId);

        //套餐信息
        termInfo.mPkgId = mixCourseTermInfo.can_accept_pkgid.get();

        //违规状态
        termInfo.mPunishmentLevel = mixCourseTermInfo.uint32_punishment_level.get();
        termInfo.mPunishmentTips = mixCourseTermInfo.string_punishment_tips.get();

        //助教信息
        termInfo.mPartnerInfo = CourseParser.parsePartnerInfo(mixCourseTermInfo.partner_info.get());

        // The latest live task is parsed only when present; otherwise mLatestTaskItemInfo keeps
        // its default.
        if (mixCourseTermInfo.latestLiveTask.has()) {
            TaskItemInfo taskItemInfo = new TaskItemInfo();
            CourseParser.parseTaskInfo(taskItemInfo, mixCourseTermInfo.latestLiveTask.get());
            termInfo.mLatestTaskItemInfo = taskItemInfo;
        }

        // Per-lesson task items come from rpt_msg_lesson_item, and each lesson adds at most two
        // items (see unpackTaskItemInfoList).
        unpackTaskItemInfoList(termInfo, mixCourseTermInfo.rpt_msg_lesson_item.get(), courseId,
                mixCourseTermInfo.string_term_id.get());

        termInfo.mAdressInfo = CourseParser.parseAddressInfo(mixCourseTermInfo.user_address_info.get());

        termInfo.mLivingTaskId = mixCourseTermInfo.string_recent_live_task_id.get();

        // Both the class-full flag and the degraded-service flag below are true only for exactly
        // 1.
        termInfo.mIsClassFull = mixCourseTermInfo.is_class_full.get() == 1;
        termInfo.mTermBitFlag = mixCourseTermInfo.term_bit_flag.get();

        termInfo.mIsDegradeService = (mixCourseTermInfo.degraded_service_status.get() == 1);
    }

    /**
     * Copies course-level fields from the detail message into courseInfo, then derives terms,
     * coupons, activity, contact groups and flag-based booleans. The caller must already have set
     * mCourseId, because parseTermInfos reads it.
     */
    public static void unpackCourseDetailInfo(PbCourseGeneral.MixCourseDetailInfo detailMsg, CourseInfo courseInfo) {

        courseInfo.mName = detailMsg.string_course_name.get();
        courseInfo.mCoverImgUrl = detailMsg.string_course_cover_url.get();

        courseInfo.mApplyNumber = detailMsg.uint32_apply_number.get();
        courseInfo.mRecentStudyNum = detailMsg.uint32_recent_study_num.get();

        // 课程评论数量
        courseInfo.mCommentCount = detailMsg.string_comment_count.get();

        // 课程所属机构名称
        courseInfo.mAgencyName = detailMsg.string_agency_name.get();
        courseInfo.mAgencyId = detailMsg.string_agency_id.get();

        courseInfo.mPayType = detailMsg.uint32_course_pay_type.get();
        courseInfo.mPrice = detailMsg.uint32_course_price.get();
        courseInfo.mIsFav = (detailMsg.uint32_is_fav.get() == 1);
        courseInfo.mIconTag = detailMsg.uint32_icon_tag.get();

        //试看信息
        courseInfo.mPreviewLessonNum = detailMsg.uint32_expr_range.get();
        courseInfo.mPreviewType = detailMsg.uint32_expr_flag.get();

        courseInfo.mSubCourseCount = detailMsg.uint32_sub_course_count.get();
        courseInfo.mCourseScore = detailMsg.uint32_course_score.get();
        // Read by parseTermInfos to decide whether a pass-card entry is appended, so it must be
        // assigned before that call.
        courseInfo.mPasscardPrice = detailMsg.uint32_passcard_price.get();
        courseInfo.mBgClassTime = detailMsg.uint32_bg_class_time.get();
        // 这个课程一共有多少个班
        courseInfo.mTermNum = detailMsg.uint32_term_num.get();

        courseInfo.mEndClassTime = detailMsg.uint32_end_class_time.get();
        //上次学习时间
        courseInfo.mStudyLatestTime = detailMsg.uint32_latest_study_ts.get();
        //课程bit位 ，用于标识一些信息
        courseInfo.mCourseBitFlag = detailMsg.uint32_bit_flag.get();

        // Must come after the assignments of mPasscardPrice and mEndClassTime above, which the
        // pass-card entry uses.
        parseTermInfos(detailMsg, courseInfo);
        parseCouponInfos(detailMsg, courseInfo);

        courseInfo.mCourseActivityInfo = parseActivityInfo(detailMsg.course_act_info.get());
        //qq接待组信息
        courseInfo.mServiceQQList = CourseParser.parseServiceQQ(detailMsg.rpt_service_qq.get());
        //qq咨询组信息
        courseInfo.mConsultGroupQQList = CourseParser.parseConsultGroupQQ(detailMsg.rpt_consult_group.get());
        courseInfo.mAgentImageUrl = detailMsg.string_agent_image_url.get();

        //课程好评率
        courseInfo.mGoodPercent = detailMsg.uint32_course_good_percentage.get();

        // 编程课逻辑
        int bitFlag = detailMsg.uint32_bit_flag.get();
        // The coding URLs are read only when both the bit and ui_map are present; otherwise
        // isCodingCourse keeps its default.
        if ((bitFlag & 0x10) > 0 && detailMsg.ui_map.get() != null) {
            courseInfo.isCodingCourse = true;
            courseInfo.codingDetailUrl = detailMsg.ui_map.get().string_course_url.get();
            courseInfo.codingTaskUrl = detailMsg.ui_map.get().string_task_url.get();
        }

        //是否是违规课程
        if ((bitFlag & 0x100) == 0x100) {
            courseInfo.mIsIllegal = true;
        }

        //是否强制绑定手机
        courseInfo.mIsForceBindPhone = ((bitFlag >> 26) & 1) == 1;

        //是否是邮寄课程
        courseInfo.mIsNeedAddress = detailMsg.uint32_addressstate.get() == 1;
        courseInfo.mustFillAddress = detailMsg.uint32_mustfillmailing.get() == 1;

        //默认收货地址
        courseInfo.mDefaultUserAddress = CourseParser.parseAddressInfo(detailMsg.user_address_info.get());

        // 机构售卖人
        courseInfo.mIsAgencySaler = detailMsg.is_agency_saler.get();

        // 是否只能套餐购买
        courseInfo.mIsOnlySellInPkg = detailMsg.only_pkg.get() == 1;

        courseInfo.mDst_flag = detailMsg.dst_flag.get();
        // Labels are converted only when the field is present; otherwise mLabelInfos is left
        // untouched.
        if (detailMsg.label_info.has()) {
            List<CourseListItemInfo.LabelInfo> labelInfos = new ArrayList<>();
            for (PbCourseGeneral.LabelInfo pLabelInfo : detailMsg.label_info.get()) {
                CourseListItemInfo.LabelInfo info = new CourseListItemInfo.LabelInfo();
                info.id = pLabelInfo.id.get();
                info.name = pLabelInfo.name.get();
                labelInfos.add(info);
            }
            courseInfo.mLabelInfos = labelInfos;
        }

        courseInfo.mCourseState = detailMsg.state.get();

        courseInfo.mIOSPrice = detailMsg.ios_price.get();
        courseInfo.mRefundType = detailMsg.refund_type.get();
        courseInfo.mAgencyShowType = detailMsg.show_agency_type.get();
    }

    /**
     * Builds mTaskItemInfoList from lesson items, taking only the first live task and the first
     * video-record task of each lesson, live first. A lesson with both adds two entries; a lesson
     * with neither adds none. A null or empty input leaves the list untouched, while lessons
     * without tasks produce an empty list.
     */
    public static void unpackTaskItemInfoList(CourseInfo.TermInfo termInfo,
                                              List<PbCourseGeneral.MixCourseLessonItem> rpt_msg_lesson_item,
                                              String course_id,
                                              String term_id) {
        if (rpt_msg_lesson_item != null) {
            if (rpt_msg_lesson_item.size() != 0) {
                List<TaskItemInfo> taskItemInfoList = new ArrayList<>();

                for (PbCourseGeneral.MixCourseLessonItem item : rpt_msg_lesson_item) {
                    if (item.live_task.has()) {
                        List<PbCourseGeneral.MixCourseLessonItem.LiveTask> liveTaskList =
                                item.live_task.get();
                        if (liveTaskList != null && liveTaskList.size() > 0) {
                            taskItemInfoList.add(
                                    CourseParser.parseLiveTaskItemInfo(liveTaskList.get(0), course_id, term_id));
                        }
                    }

                    if (item.videorecord_task.has()) {
                        List<PbCourseGeneral.MixCourseLessonItem.VideoRecordTask> videoRecordTaskList =
                                item.videorecord_task.get();
                        if (videoRecordTaskList != null && videoRecordTaskList.size() > 0) {
                            taskItemInfoList.add(
                                    CourseParser.parseVideoRecordTaskItemInfo(videoRecordTaskList.get(0),
                                            course_id, term_id));
                        }
                    }
                }

                termInfo.mTaskItemInfoList = taskItemInfoList;
            }
        }
    }

    public void fetchCourseDetailInfoForTaskPage(final String courseId, String fromThread,
                                                 OnFetchCourseDetailInfoListener listener) {

        // Stored before the request so handleCourseDetailRsp can reach it. If courseId is empty,
        // fetchCourseInfo sends nothing and no callback ever fires.
        fetchDetailListener = listener;
        // The untrimmed courseId captured here is what handleCourseDetailRsp writes into
        // mCourseId.
        fetchCourseInfo(courseId, fromThread, new OnFetchCourseInfoListener() {
            @Override
            public void onResult(int retCode, String errMsg, PbCourseInfo.MixSingleCourseInfoRsp rsp) {
                handleCourseDetailRsp(courseId, retCode, errMsg, rsp);
            }
        });
    }

    public void fetchCourseDetailInfoWithCache(final String courseId, boolean useCache, String fromThread,
                                               OnFetchCourseDetailInfoListener listener) {
        // Same flow as fetchCourseDetailInfoForTaskPage, but through fetchCourseInfoRspWithCache,
        // where useCache chooses 3600 or 0.
        fetchDetailListener = listener;
        fetchCourseInfoRspWithCache(courseId, useCache, fromThread, new OnFetchCourseInfoListener() {
            @Override
            public void onResult(int retCode, String errMsg, PbCourseInfo.MixSingleCourseInfoRsp rsp) {
                handleCourseDetailRsp(courseId, retCode, errMsg, rsp);
            }
        });
    }

    public void fetchCourseInfo(String pageKey, String fromThread, OnFetchCourseInfoListener listener) {
        // When listener is null or pageKey is empty, nothing happens at all, including storing the
        // listener. pageKey is trimmed before use, so " 42 " requests "42".
        if (listener != null && !TextUtils.isEmpty(pageKey)) {
            this.fetchInfoListener = listener;
            pageKey = pageKey.trim();
            LogUtils.w("CourseDetail", "开始拉取详情页信息:%s", pageKey);

            PbCourseInfo.MixSingleCourseInfoReq req = new PbCourseInfo.MixSingleCourseInfoReq();
            req.string_course_id.set(pageKey);
            WnsRequest wnsRequest = new WnsRequest(AuthType.EitherAuth,
                    "MixSingleCourseInfo", req, PbCourseInfo.MixSingleCourseInfoRsp.class);

            // Goes through CourseProtocolManager with useCache false and autoCache true. The
            // listener reports fromThread as its source and "CourseTask" as its action, matching
            // the monitor call below.
            CourseProtocolManager.getInstance().executeWithCache(wnsRequest,
                    new CourseInfoRequestListener(fromThread, pageKey, "CourseTask"), EduFramework.getUiHandler(),
                    false/*useCache*/, true/*autoCache*/);
            CourseMonitor.courseDetailReq(fromThread, pageKey, "CourseTask");
        }
    }

    /**
     * Sends the same MixSingleCourseInfo request as fetchCourseInfo, but through
     * ProtocolManager.executeWithCache. useCache true passes 3600 and false passes 0, whose
     * meaning belongs to that method. The report source is null and fromThread becomes the action.
     */
    public void fetchCourseInfoRspWithCache(String pageKey, boolean useCache, String fromThread, OnFetchCourseInfoListener listener) {
        if (listener != null && !TextUtils.isEmpty(pageKey)) {
            this.fetchInfoListener = listener;
            pageKey = pageKey.trim();
            LogUtils.w("CourseDetail", "开始拉取详情页信息:%s", pageKey);

            PbCourseInfo.MixSingleCourseInfoReq req = new PbCourseInfo.MixSingleCourseInfoReq();
            req.string_course_id.set(pageKey);
            WnsRequest request = new WnsRequest(AuthType.EitherAuth,
                    "MixSingleCourseInfo", req, PbCourseInfo.MixSingleCourseInfoRsp.class);

            ProtocolManager.getInstance().executeWithCache(request,
                    new CourseInfoRequestListener(null, pageKey, fromThread),
                    EduFramework.getUiHandler(),
                    useCache ? 3600L : 0L);
            CourseMonitor.courseDetailReq(null, pageKey, fromThread);
        }
    }

    /*
     * 预加载录播课程详情
     */
    public void fetchPreloadFirstVodCourse(final String courseId) {
        // Fetches with useCache false and stops after logging on any nonzero code. rsp is non-null
        // whenever retCode is 0, because CourseInfoRequestListener only passes code 0 after
        // reading rsp.head.
        fetchCourseInfoRspWithCache(courseId, false, "CourseDetail", (retCode, errMsg, rsp) -> {
            if (retCode != 0) {
                LogUtils.e("CourseDetailRequester preloadRecordVideo",
                        "fetchPreloadFirstVodCourse : retCode = %d, msg = %s", retCode, errMsg);
                return;
            }

            PbCourseGeneral.MixCourseDetailInfo msgCourseInfo = rsp.msg_course_info.get();

            int termSize = msgCourseInfo.rpt_msg_mix_course_term.size();

            if (termSize == 0) {
                LogUtils.e("CourseDetailRequester preloadRecordVideo",
                        "fetchPreloadFirstVodCourse : rpt_msg_mix_course_term length is 0");
                return;
            }

            // Walks every term and runs the record-video task parser for each term of task type 1;
            // live and other terms are skipped.
            for (int i = 0; i < termSize; i++) {
                PbCourseGeneral.MixCourseTermInfo mixCourseTermInfo = msgCourseInfo.rpt_msg_mix_course_term.get(i);
                long taskType = mixCourseTermInfo.uint32_task_type.get();

                if (taskType == 1) {
                    CourseParser.parseVideoRecordTaskItemInfo(mixCourseTermInfo.video_record_task.get(),
                            courseId, mixCourseTermInfo.string_term_id.get());
                }
            }
        });
    }

    /**
     * Adapts manager callbacks to fetchInfoListener and reports each outcome to CourseMonitor. As
     * an inner class it reads the outer field when the callback fires, so replies go to whichever
     * listener was stored last.
     */
    private class CourseInfoRequestListener extends CourseProtocolManager.ICourseRequestListener<PbCourseInfo.MixSingleCourseInfoRsp> {
        private String courseId;
        private String reportFrom;
        private String reportAction;

        CourseInfoRequestListener(String reportFrom, String courseId, String reportAction) {
            this.courseId = courseId;
            this.reportAction = reportAction;
            this.reportFrom = reportFrom;

        }

        @Override
        public void onError(int errCode, String errMsg) {
            // Monitoring happens even when no listener is stored, for example after unInit.
            CourseMonitor.courseDetailFail(reportFrom, courseId, errCode, errMsg, null, reportAction);
            if (fetchInfoListener != null) {
                fetchInfoListener.onResult(errCode, errMsg, null);
            }
        }

        @Override
        public void onReceivedWithCache(int errCode, String errMsg,
                                        PbCourseInfo.MixSingleCourseInfoRsp rsp,
                                        int cacheErrCode, String cacheErrMsg) {
            // Transport failure: report it and forward the code and message with a null reply.
            if (errCode != 0) {
                CourseMonitor.courseDetailFail(reportFrom, courseId, errCode, errMsg, rsp, reportAction);
                if (fetchInfoListener != null) {
                    fetchInfoListener.onResult(errCode, errMsg, null);
                }
                return;
            }

            int resultCode = rsp.head.uint32_result.get();
            String resultMsg = rsp.head.string_err_msg.get();

            // Business failure in the reply header: the caller gets -1 and the header message,
            // while the monitor still gets the transport code and message.
            if (resultCode != 0) {
                LogUtils.e("CourseDetail", "resultCode:" + resultCode +
                        " resultMsg:" + resultMsg);
                CourseMonitor.courseDetailFail(reportFrom, courseId, errCode, errMsg, rsp, reportAction);
                if (fetchInfoListener != null) {
                    fetchInfoListener.onResult(-1, resultMsg, null);
                }
                return;
            }
            // The caller is notified before monitoring. A cache error code only changes which
            // monitor event is sent, not the data the caller receives.
            if (fetchInfoListener != null) {
                fetchInfoListener.onResult(0, "", rsp);
            }
            if (cacheErrCode == 0) {
                CourseMonitor.courseDetailSuccess(reportFrom, courseId, errCode, errMsg, rsp, reportAction);
            } else {
                CourseMonitor.courseDetailFail(reportFrom, courseId, cacheErrCode, cacheErrMsg, rsp, reportAction);
            }
        }
    }

    public interface OnFetchCourseInfoListener {
        void onResult(final int errCode, final String errMsg,
                      final PbCourseInfo.MixSingleCourseInfoRsp rsp);
    }

    /**
     * Base for current-lesson callbacks. It turns a reply into a ChapterInfo plus progress values
     * and calls onDataCome once per callback; on any failure onDataCome gets null and zeros.
     * Subclasses implement only onDataCome.
     */
    public abstract static class IFetchCurrentLessonListener extends
            CourseProtocolManager.ICourseRequestListener<pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp> {

        private final String courseId;
        private final String termId;
        private final String sourceTag;

        public IFetchCurrentLessonListener(String courseId, String termId, String sourceTag) {
            this.courseId = courseId;
            this.termId = termId;
            this.sourceTag = sourceTag;
        }

        @Override
        public void onError(int errCode, String errMsg) {
            CourseMonitor.courseTermFail(termId, courseId, errCode, errMsg, sourceTag, null);
            // Error path: a null chapter and all-zero values, so subclasses must treat a null info
            // as failure.
            onDataCome(null, 0, 0, 0, 0, 0, 0, 0);
        }

        /**
         * info is null on failure, and all ids and flags are then 0.
         */
        public abstract void onDataCome(ChapterInfo info, int curLessonID, long curTaskId,
                                        int progress, int isRemind, int maskFlag, int commentStatus, long latestTaskId);

        @Override
        public void onReceivedWithCache(int errCode, String errMsg,
                                        pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp rsp,
                                        int cacheErrCode, String cacheErrMsg) {
            if (errCode != 0) {
                CourseMonitor.courseTermFail(termId, courseId, errCode, errMsg, sourceTag, rsp);
                LogUtils.e("CourseDetail", "CourseCurrentLessonOfTerm:" + errCode);
                onDataCome(null, 0, 0, 0, 0, 0, 0, 0);
                return;
            }
            PbCourseGeneral.MixCourseLessonItem mixCourseLessonItem = rsp.msg_mixCourseLessonItem.get();
            // A new handler is made for each reply and given the course and term ids before it
            // builds the chapter.
            TaskListDataHandler handler = new TaskListDataHandler();
            handler.setCourseId(courseId, termId);
            int curLessonId = rsp.uint32_cur_lesson_id.get();
            long curTaskId;
            // A non-numeric or empty current task id becomes 0; for example, "abc" gives 0 and
            // "1024" gives 1024.
            try {
                curTaskId = Long.parseLong(rsp.string_cur_task_id.get());
            } catch (NumberFormatException e) {
                curTaskId = 0L;
            }
            int commentStatus = rsp.uint32_comment_status.get();
            long latestTaskId = rsp.latest_task_id.get();
            onDataCome(handler.makeChapterInfo(mixCourseLessonItem), curLessonId, curTaskId,
                    rsp.uint32_my_progress.get(), rsp.uint32_is_remind.get(), rsp.mask_flag.get(), commentStatus, latestTaskId);
            // Same rule as the course-info listener: the cache error code decides between a
            // success and a failure report after the data is delivered.
            if (cacheErrCode == 0) {
                CourseMonitor.courseTermSuccess(termId, courseId, errCode, errMsg, sourceTag, rsp);
            } else {
                CourseMonitor.courseTermFail(termId, courseId, cacheErrCode, cacheErrMsg, sourceTag, rsp);
            }
        }
    }

    /**
     * courseInfo is null whenever errCode is nonzero.
     */
    public interface OnFetchCourseDetailInfoListener {
        void onFetchCourseDetailInfoResult(final int errCode, final String errMsg, final CourseInfo courseInfo);
    }

    /**
     * Drops both listeners. Replies that arrive later still reach CourseInfoRequestListener, which
     * reports to CourseMonitor but notifies no one, so handleCourseDetailRsp is not reached.
     */
    public void unInit() {
        fetchInfoListener = null;
        fetchDetailListener = null;
    }
}
