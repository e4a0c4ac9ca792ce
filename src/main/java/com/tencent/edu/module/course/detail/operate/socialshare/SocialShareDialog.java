/*
 * Wraps a bottom-anchored, cancelable DialogPlus around a FreeSocialShareContentView that shows a
 * course term's partner-plan sharing state. updateFreeSocialShareInfo builds a PartnerShareState
 * from the course info and the current account, then pushes it into the content view. show either
 * opens the content view's WeChat share dialog, when the term already carries a share flag, or
 * reports an exposure and shows the dialog. The content view's close callback dismisses the
 * dialog, and its refresh callback is forwarded to the ISocialShareCallBack the caller sets. After
 * onDestroy, show does nothing and isShowing returns false.
 */
package com.tencent.edu.module.course.detail.operate.socialshare;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 学伴计划分享弹窗
 */
public class SocialShareDialog {

    /**
     * Template with three %s slots, filled in order by the URL-encoded QR url, course name and
     * share summary in buildShareState.
     */
    private static final String SHARE_PIC_URL = "https://m.share.example/showPic.html?_bid=167&_wv=3&l=%s&ti=%s&d=%s#from=172966";
    private FreeSocialShareContentView contentView = null;
    private DialogPlus dialog = null;

    private ISocialShareCallBack callBack;

    public SocialShareDialog(Context context) {
        contentView = new FreeSocialShareContentView(context);
        contentView.setOnCloseCallBack(new FreeSocialShareContentView.IShareContentViewCallBack() {
            @Override
            public void onClose() {
                // The anonymous callback reads the dialog field at call time, so it sees the
                // dialog built below, or null after onDestroy.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void refreshPartnerInfo() {
                if (callBack != null) {
                    callBack.updatePartnerInfo();
                }
            }
        });

        dialog = new DialogPlus.Builder(context).
                setContentHolder(new ViewHolder(contentView)).
                setGravity(DialogPlus.Gravity.BOTTOM).
                setCancelable(true).
                setOnCancelListener(new OnCancelListener() {
                    // Cancelling by back key or outside tap only closes the dialog; no callback
                    // reaches the caller.
                    @Override
                    public void onCancel(DialogPlus dialog) {
                    }
                }).create();
    }

    /**
     * Builds state only for the first term whose id equals cattermid and whose partner info has
     * plan_flag set; otherwise it returns null, which the caller passes on to the content view
     * unchanged.
     */
    private PartnerShareState buildShareState(CourseInfo courseInfo, String cattermid) {
        // 查找与期数id匹配且参加学伴计划的期数
        if (!TextUtils.isEmpty(cattermid) && courseInfo != null) {
            CourseInfo.TermInfo[] termInfos = courseInfo.mTermInfos;
            if (termInfos != null && termInfos.length != 0) {
                for (CourseInfo.TermInfo termInfo : termInfos) {
                    if (termInfo != null && termInfo.mTermId.equals(cattermid)) {
                        if (termInfo.mPartnerInfo != null && termInfo.mPartnerInfo.plan_flag) {
                            PartnerShareState shareState = new PartnerShareState();
                            shareState.needCount = termInfo.mPartnerInfo.need_count;
                            shareState.scanCount = termInfo.mPartnerInfo.scan_count;
                            shareState.shareFlag = termInfo.mPartnerInfo.share_flag;
                            shareState.courseId = courseInfo.mCourseId;
                            shareState.termId = termInfo.mTermId;
                            CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();

                            // The sharer's name is the nickname when non-empty, else the asset
                            // name account; with no current account the name stays empty and the
                            // title uses "XX".
                            AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
                            String name = "";
                            if (accountData != null) {
                                if (!TextUtils.isEmpty(accountData.getNickName())) {
                                    name = accountData.getNickName();
                                } else {
                                    name = accountData.getAssetNameAccount();
                                }
                            }

                            shareInfo.title = (TextUtils.isEmpty(name) ? "XX" : name) + "在参加示例课堂学伴计划，快来助他一臂之力吧！";
                            shareInfo.summary = "打开链接，扫码关注\"示例课堂\"微信公众号即可噢！";
                            shareInfo.coverImageUrl = courseInfo.mCoverImgUrl;
                            // A cover URL ending in "/" gets a size suffix, so ".../cover/"
                            // becomes ".../cover/640".
                            if (shareInfo.coverImageUrl.endsWith("/")) {
                                shareInfo.coverImageUrl += "640";
                            }
                            // Each value is encoded separately with the one-argument
                            // URLEncoder.encode, so characters such as & or # in a name cannot
                            // break the query.
                            shareInfo.url = String.format(SHARE_PIC_URL, URLEncoder.encode(termInfo.mPartnerInfo.qr_url), URLEncoder.encode(courseInfo.mName), URLEncoder.encode(shareInfo.summary));
                            shareState.shareInfo = shareInfo;
                            return shareState;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 学伴计划期数是否带有分享标记
     */
    private boolean hasShareFlag(String cattermid, CourseInfo courseInfo) {
        // Uses getTermInfo, so share_flag is only consulted on terms that are in the plan.
        CourseInfo.TermInfo termInfo = getTermInfo(cattermid, courseInfo);
        if (termInfo != null) {
            if (termInfo.mPartnerInfo != null && termInfo.mPartnerInfo.share_flag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first term that matches cattermid and has plan_flag; it returns null for an
     * empty id, null course, no terms or no match. A matching term without plan_flag does not end
     * the loop, so a later entry with the same id can still match.
     */
    public static CourseInfo.TermInfo getTermInfo(String cattermid, CourseInfo courseInfo) {
        if (!TextUtils.isEmpty(cattermid) && courseInfo != null) {
            CourseInfo.TermInfo[] termInfos = courseInfo.mTermInfos;
            if (termInfos != null && termInfos.length != 0) {
                for (CourseInfo.TermInfo termInfo : termInfos) {
                    if (termInfo != null && termInfo.mTermId.equals(cattermid)) {
                        if (termInfo.mPartnerInfo != null && termInfo.mPartnerInfo.plan_flag) {
                            return termInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 期数是否参加学伴计划
     */
    public static boolean isPlanTerm(String cattermid, CourseInfo courseInfo) {
        // 查找与期数id匹配且参加学伴计划的期数
        if (!TextUtils.isEmpty(cattermid) && courseInfo != null) {
            // Same matching rule as getTermInfo, giving true exactly when it would return a term.
            CourseInfo.TermInfo[] termInfos = courseInfo.mTermInfos;
            if (termInfos != null && termInfos.length != 0) {
                for (CourseInfo.TermInfo termInfo : termInfos) {
                    if (termInfo != null && termInfo.mTermId.equals(cattermid)) {
                        if (termInfo.mPartnerInfo != null && termInfo.mPartnerInfo.plan_flag) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * The dialog is nulled but contentView is kept, so the update methods still reach the content
     * view after this.
     */
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        contentView.onDestroy();
    }

    public void setSocialShareCallBack(ISocialShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void show(CourseInfo coureInfo, String cattermid) {
        // Returns early once destroyed or while already showing, so repeated calls neither stack
        // dialogs nor repeat the exposure report.
        if (dialog == null || dialog.isShowing()) {
            return;
        }

        // A term already flagged for sharing goes straight to the content view's WeChat share
        // dialog, with no exposure report and without showing this dialog.
        if (hasShareFlag(cattermid, coureInfo) && contentView != null) {
            contentView.showShareWxDialog();
            return;
        }

        Map<String, String> map = new HashMap<>();
        // course_id is omitted when course info is null, while term_id is always put, even when
        // null.
        if (coureInfo != null) {
            map.put("course_id", coureInfo.mCourseId);
        }
        map.put("term_id", cattermid);
        Report.reportExposed("free_pop_uo_expo", map, true);
        dialog.show();
    }

    public void updateFreeSocialShareInfo(CourseInfo courseInfo, String cattermid, boolean isSocialShareOpen) {
        if (courseInfo == null) {
            return;
        }

        if (contentView != null) {
            // buildShareState may return null when no plan term matches; the content view gets
            // that null together with the open flag and then redraws.
            contentView.setSocialShareInfo(buildShareState(courseInfo, cattermid), isSocialShareOpen);
            contentView.updateContent();
        }
    }

    public void updatePartnerShareUrl(String url) {
        if (contentView != null) {
            contentView.updatePartnerShareUrl(url);
        }
    }

    public interface ISocialShareCallBack {
        void updatePartnerInfo();
    }


    /**
     * One term's partner-plan snapshot: counts and share flag copied from the term's partner info,
     * plus the prepared share content and ids.
     */
    class PartnerShareState {
        int needCount;
        int scanCount;
        boolean shareFlag = false;
        CommonShare.ShareInfo shareInfo;
        String courseId;
        String termId;
    }
}
