/*
 * Drives the free-access-by-inviting-helpers flow on a course detail page. updateData supplies the
 * course and the selected term, which the other methods read. updateCoursePartner merges new
 * partner progress into that term, refreshes the bottom price view and the share dialog, and fires
 * refresh events. share fetches an invite link through CoursePartnerRequester and shows the
 * dialog. A discount event and the dialog's callback both lead to bottomView.onRefreshRequest.
 */
package com.tencent.edu.module.course.detail.operate.socialshare;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.ICourseDetailBottomView;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;

import java.util.Locale;

/**
 * 课程详情页免费获取分享功能管理器
 * <p>
 * 需要在课程详情调用方法的地方调用此管理器中对应的方法
 */
public class CoursePartnerPresenter {
    private static final String TAG = "CoursePartnerPresenter";

    private CourseInfo courseInfo;
    private CourseInfo.TermInfo termInfo;
    private Context context;

    private SocialShareDialog shareDialog;
    private ICourseDetailBottomView bottomView;
    /**
     * Static, so it is shared by all instances. It makes updateCoursePartner send the detail
     * refresh once each time progress reaches the target, and it clears when progress differs from
     * the target or uninit runs.
     */
    private static boolean isFullNotified = false;

    /**
     * Registers the event observer at once, so uninit must be called to remove it.
     */
    public CoursePartnerPresenter(Context context, ICourseDetailBottomView bottomView) {
        this.context = context;
        this.bottomView = bottomView;
        registerEvents();
    }

    /**
     * The dialog's partner update becomes a refresh request to the bottom view.
     */
    private SocialShareDialog.ISocialShareCallBack shareCallBack = new SocialShareDialog.ISocialShareCallBack() {
        @Override
        public void updatePartnerInfo() {
            bottomView.onRefreshRequest();
        }
    };

    private void registerEvents() {
        EventMgr.getInstance().addEventObserver("ev_course_discount_callback", eventObserver);
    }

    private boolean hasQrUrl(CourseInfo.PartnerInfo info) {
        return info != null && !TextUtils.isEmpty(info.qr_url);
    }

    /**
     * True only when a term with this id has plan_flag set and scan_count exactly equals
     * need_count, e.g. 3 and 3. An empty id or missing terms give false.
     */
    private boolean isPartnerComplete(CourseInfo courseInfo, String termId) {
        if (TextUtils.isEmpty(termId) || courseInfo == null || courseInfo.mTermInfos == null || courseInfo.mTermInfos.length
                == 0) {
            return false;
        }
        for (CourseInfo.TermInfo termInfo : courseInfo.mTermInfos) {
            if (termInfo != null && termInfo.mTermId.equals(termId)) {
                CourseInfo.PartnerInfo partnerInfo = termInfo.mPartnerInfo;
                if (partnerInfo != null && partnerInfo.plan_flag) {
                    boolean isFinished = (partnerInfo.scan_count == partnerInfo.need_count);
                    if (isFinished) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当前班期是计划活动的班期时请求刷新
     */
    private void refreshIfPlanTerm() {
        if (courseInfo != null && termInfo != null && SocialShareDialog.isPlanTerm(termInfo.mTermId, courseInfo)) {
            bottomView.onRefreshRequest();
        }
    }

    /**
     * Every ev_course_discount_callback event leads to refreshIfPlanTerm; the key and argument are
     * ignored.
     */
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arg) {
            refreshIfPlanTerm();
        }
    };

    /**
     * Mixes sources: the plan-term and completion checks use the courseInfo argument, while the
     * pay-status, all-ended and term-ended checks use the stored fields. A null termInfo passes
     * the pay-status check, but this.courseInfo must be non-null.
     */
    private boolean needsPartnerShare(String currentTermId, CourseInfo courseInfo) {
        if (SocialShareDialog.isPlanTerm(currentTermId, courseInfo) && (termInfo == null || termInfo.mPayStatus != 5)
                && !this.courseInfo.isAllTermEnded() && !CourseDetailUtil.isTermEnd(termInfo)
                && !isPartnerComplete(courseInfo, currentTermId)) {
            return true;
        }
        return false;
    }

    /**
     * Attaches partner to the first term with a matching non-empty id. mTermInfos and its entries
     * must be non-null; with no match the course is unchanged.
     */
    private void setTermPartner(CourseInfo info, String termId, CourseInfo.PartnerInfo partner) {
        if (info == null || partner == null) {
            return;
        }
        for (int i = 0; i < info.mTermInfos.length; i++) {
            CourseInfo.TermInfo termInfo = info.mTermInfos[i];
            if (!TextUtils.isEmpty(termInfo.mTermId) && termInfo.mTermId.equals(termId)) {
                termInfo.mPartnerInfo = partner;
                info.mTermInfos[i] = termInfo;
                break;
            }
        }
    }

    // 选中新的班期更新价格模块
    private void updatePriceView(String termId, CourseInfo courseInfo) {
        // Leaves the bottom view unchanged when no term is stored, no share is needed or the term
        // has any punishment level.
        if (courseInfo == null || termInfo == null || !needsPartnerShare(termId, courseInfo) || termInfo.mPunishmentLevel != 0) {
            return;
        }
        // The exposure report uses the stored ids, not the termId argument.
        CourseDetailReport.expoFreeAccess(this.courseInfo.mCourseId, this.termInfo.mTermId);
        CourseInfo.TermInfo selectTermInfo = SocialShareDialog.getTermInfo(termId, courseInfo);
        if (selectTermInfo == null) {
            return;
        }
        CourseInfo.PartnerInfo partnerInfo = selectTermInfo.mPartnerInfo;
        CharSequence beforText ;
        if (partnerInfo != null && partnerInfo.share_flag) {
            String format;
            // Remaining helpers is need_count minus scan_count, e.g. 5 and 2 give 3, so the label
            // asks for 3 more. A negative result uses the generic invite label, and 0 gives a
            // count of 0.
            int need_count = partnerInfo.need_count - partnerInfo.scan_count;
            if (need_count < 0) {
                format = "¥0";
                beforText = buildSpannedText(format, "邀人助力");
            } else {
                format = "¥0";
                beforText = buildSpannedText(format, String.format(Locale.getDefault(), "再邀%d人助力", need_count));
            }
        } else {
            // Missing partner info or a false share_flag also give the generic invite label.
            String format = "¥0";
            beforText = buildSpannedText(format, "邀人助力");
        }

        // Uses the original price when positive and the term price otherwise. The value is divided
        // by 100 as a float, e.g. 2990 becomes 29.9, before the resource format is applied.
        int price = selectTermInfo.mTermOriginalPrice <= 0 ? selectTermInfo.mTermPrice : selectTermInfo
                .mTermOriginalPrice;
        String value = String.format(context.getResources().getString(R.string.course_price_formatter), (float) price / 100);
        CharSequence afterText = buildSpannedText(value, "原价购买");
        bottomView.updatePartnerView(afterText, beforText);
    }

    private void refreshShareDialog(boolean doNotShow) {
        // Without a selected term, id "0" is used for both the price view and the dialog.
        String currentTermId = termInfo != null ? termInfo.mTermId : "0";
        updatePriceView(currentTermId, courseInfo);
        if (!needsPartnerShare(currentTermId, courseInfo)) {
            return;
        }
        // Created once and reused; share and updateCoursePartner depend on this creation.
        if (shareDialog == null) {
            shareDialog = new SocialShareDialog(context);
            shareDialog.setSocialShareCallBack(shareCallBack);
        }
        shareDialog.updateFreeSocialShareInfo(this.courseInfo, currentTermId, doNotShow);
    }

    /**
     * An empty before returns after alone. Otherwise the two are joined by a newline and only the
     * before part is scaled to 0.85 size, e.g. "¥0" above the invite label.
     */
    protected CharSequence buildSpannedText(String before, String after) {
        if (TextUtils.isEmpty(before)) {
            return after;
        }
        String str = before + "\n" + after;
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new RelativeSizeSpan(0.85f), 0, before.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 通过接口获取act_id对应的分享链接后展示分享弹窗
     */
    public void share() {
        // The matched term must carry partner info, because act_id is read from it. The success
        // path also needs shareDialog, which only refreshShareDialog creates.
        CourseInfo.TermInfo partnerShareTermInfo = SocialShareDialog.getTermInfo((termInfo != null ? termInfo.mTermId :
                "0"), courseInfo);
        if (partnerShareTermInfo == null) {
            return;
        }
        CoursePartnerRequester.fetchPartnerShareKey(partnerShareTermInfo.mPartnerInfo.act_id, new Callback() {
            @Override
            public void onError(int errCode, String errMsg) {
                Tips.showShortToast("邀请失败，请重试");
            }

            @Override
            public void onSucc(Object o) {
                // Results that are not a String are ignored and no dialog appears.
                if (o instanceof String) {
                    String partnerUrl = (String) o;
                    shareDialog.updatePartnerShareUrl(partnerUrl);
                    shareDialog.show(courseInfo, partnerShareTermInfo.mTermId);
                }
            }
        });
    }

    /**
     * Removes the constructor's observer, destroys the dialog if it was created, and resets the
     * static flag for the next page.
     */
    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_course_discount_callback", eventObserver);
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
        isFullNotified = false;
    }

    /**
     * Ignored without a QR url. Otherwise updateData must already have set a term, since its id is
     * read directly.
     */
    public void updateCoursePartner(CourseInfo.PartnerInfo partnerInfo) {
        if (!hasQrUrl(partnerInfo)) {
            return;
        }
        // Progress is written into the course first, so the term refresh event and
        // refreshShareDialog, called with true as doNotShow, both see it.
        setTermPartner(courseInfo, termInfo.mTermId, partnerInfo);
        EventMgr.getInstance().notify("ev_refresh_course_term", null);
        refreshShareDialog(true);

        // E.g. 3 of 3 sends ev_refresh_course_detail once; further 3 of 3 updates send nothing
        // until a different count clears the flag.
        if (partnerInfo.scan_count == partnerInfo.need_count) {
            if (!isFullNotified) {
                isFullNotified = true;
                EventMgr.getInstance().notify("ev_refresh_course_detail", null);
            }
        } else {
            isFullNotified = false;
        }
    }

    /**
     * Must be called before the other public methods; only the references are stored.
     */
    public void updateData(CourseInfo info, CourseInfo.TermInfo termInfo) {
        this.courseInfo = info;
        this.termInfo = termInfo;
    }
}
