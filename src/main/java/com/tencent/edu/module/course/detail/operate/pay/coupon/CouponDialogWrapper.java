/*
 * Builds and drives a bottom-anchored coupon dialog for one course. init creates the content view,
 * the class and coupon adapters and the dialog, and registers for red-envelope results.
 * refreshCouponInfo fills the view from a CourseInfo while the dialog is hidden, turning terms
 * into CouponTerm entries through buildTerm, which also drops some of them. show displays the
 * dialog and later requests red-envelope data for the stored course and term; the counts come back
 * through fetchCallback. init must run before every other method, since they all use the objects
 * it creates.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;

import java.util.ArrayList;
import java.util.List;

public class CouponDialogWrapper {
    private static final String TAG = "CouponDialogWrapper";

    /**
     * Created in init; refreshCouponInfo and show assume they exist.
     */
    private CouponContentView contentView;
    private ChooseCouponAdapter couponAdapter = null;
    private ChooseClassAdapter classAdapter;
    private DialogPlus dialog;

    /**
     * Set by refreshCouponInfo; the delayed red-envelope request reads them when it runs, and
     * termId may be null.
     */
    private String courseId;
    private String termId;

    /**
     * Returns null for a term to hide and otherwise a CouponTerm copied from the record. A term
     * with id "0" is never hidden here. Any other term is hidden when its pay status is 5, its
     * state is 4 or its sign-up end has passed. mSignTimeEnd is multiplied by 1000L, in long
     * arithmetic, before it is compared with the millisecond clock, e.g. 1,000,000 becomes
     * 1,000,000,000.
     */
    private CouponTerm buildTerm(CourseInfo.TermInfo t, String courseId) {
        CouponTerm info = new CouponTerm();
        // 过期或下架不显示
        if (!"0".equals(t.mTermId)
                && (t.mPayStatus == 5 || t.mTermState == 4 || t.mSignTimeEnd * 1000L < KernelUtil.currentTimeMillis())) {
            info = null;
        } else {
            info.courseId = courseId;
            info.termId = t.mTermId;
            info.termName = t.mTermName;
            info.termEndTime = t.mTermEndTimeMS;
            // An empty or null time plan makes the text from the begin and end times joined by " -
            // ", each passed through formatTermTime.
            if (t.mTermTimePlan == null || t.mTermTimePlan.isEmpty()) {
                info.timeText = formatTermTime(t.mTermBeginTimeMS) + " - " + formatTermTime(t.mTermEndTimeMS);
            } else {
                info.timeText = t.mTermTimePlan;
            }
            info.endTime = t.mTermEndTimeMS;
            info.price = t.mTermPrice;
            info.discountId = t.mDiscountId;
            info.limitCount = t.mLimitCount;
            info.availableCount = t.mAvailableCount;
            info.lockedCount = t.mLockedCount;
            info.newStartTime = t.mNewStartTime;
            info.newEndTime = t.mNewEndTime;
            info.discountPrice = t.mDiscountPrice;
            info.pkgId = t.mPkgId;
            // Any non-zero punishment level marks the term as punished.
            info.isPunished = (t.mPunishmentLevel != 0);
        }
        return info;
    }

    /**
     * A time of 0 gives a fixed label, a time in the current year uses the day format from
     * resources, and any other year uses a year-and-month pattern.
     */
    private String formatTermTime(long term) {
        String str;
        if (term == 0) {
            str =  "随到随学";
        } else if (DateUtil.isSameYear(term)) {
            str =  DateUtil.formatTime(term, MiscUtils.getString(R.string.time_format_day));
        } else {
            str =  DateUtil.formatTime(term, "yyyy年MM月");
        }
        return str;
    }

    /**
     * Registered in init and removed in uninit; errors are only logged.
     */
    private RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback fetchCallback = new RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback() {
        @Override
        public void onFetchError(int retCode, String errMsg) {
            LogUtils.e(TAG, "fetch redenvelope error, retCode = " + retCode + ", errorMsg = " + errMsg);

        }

        @Override
        public void onFetchSuccess(int redEnvelopeCount, int userEnvelopeCount) {
            // Results that arrive after the dialog has closed are dropped, so a late fetch does
            // not update a hidden view.
            if (!isShowing() || contentView == null) {
                return;
            }
            contentView.updateRedEnvelope(redEnvelopeCount, userEnvelopeCount);
        }
    };

    public void init(Context context) {
        contentView = new CouponContentView(context);
        contentView.setOnCloseCallBack(new CouponContentView.ICloseCallBack() {
            @Override
            public void onClose() {
                // The close button only dismisses a dialog that is showing, so repeated close
                // clicks do nothing.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                dialog.dismiss();
            }
        });
        contentView.onInit();
        classAdapter = new ChooseClassAdapter();
        couponAdapter = new ChooseCouponAdapter(context);
        dialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(contentView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setMargins(0, PixelUtil.dp2px(48.0f), 0, 0)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialogPlus) {
                        // Cancelling the dialog resets the content view so it starts clean the
                        // next time it is shown.
                        contentView.resetContent();
                    }
                })
                .create();

        // Paired with removeFetchCallback in uninit.
        RedEnvelopeFetcherMgr.addFetchCallback(fetchCallback);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Ignored while the dialog is showing, so visible content never changes under the user.
     * currentPrice only sets the original price in the view; the coupon adapter is given
     * courseInfo.mPrice.
     */
    public void refreshCouponInfo(CourseInfo courseInfo, String termId, int currentPrice) {
        if (isShowing()) {
            return;
        }
        courseId = courseInfo.mCourseId;
        this.termId = termId;
        contentView.setCourseId(courseId);
        // A null term id reaches the view as "0", while the field keeps null.
        contentView.setTermId(termId == null ? "0" : termId);
        contentView.setCourseTitleTxt(courseInfo.mName);
        contentView.setCourseOriginalPrice(currentPrice);
        contentView.setCourseInfo(courseInfo);
        // Provisional visibility: when mTermInfos is non-null, it is overwritten below by whether
        // any term survived filtering.
        if (courseInfo.mTermInfos != null && courseInfo.mTermInfos.length != 0) {
            contentView.setPayButtonVisible(true);
        } else {
            contentView.setPayButtonVisible(false);
        }
        // 设置班期信息，有通票时不列出末尾的通票班期
        if (courseInfo.mTermInfos != null) {
            List<CouponTerm> terms = new ArrayList<>();
            int length = courseInfo.mTermInfos.length;
            // With a pass-card price, a trailing term with id "0" is left out by shortening
            // length, e.g. 4 terms ending in id "0" loop over the first 3 only.
            if (courseInfo.mPasscardPrice > 0 && length > 0) {
                CourseInfo.TermInfo termInfo = courseInfo.mTermInfos[length - 1];
                if ("0".equals(termInfo.mTermId) && buildTerm(termInfo, courseInfo.mCourseId) != null) {
                    length = length - 1;
                }
            }
            for (int i = 0; i < length; i++) {
                CourseInfo.TermInfo info = courseInfo.mTermInfos[i];
                if (info == null) {
                    continue;
                }
                CouponTerm couponTerm = buildTerm(info, courseInfo.mCourseId);
                if (couponTerm != null) {
                    terms.add(couponTerm);
                }
            }
            // Selects by position in the filtered list, not in mTermInfos. If several terms match,
            // the last one wins; with no match this call sets no selection.
            for (int i = 0; i < terms.size(); i++) {
                CouponTerm info = terms.get(i);
                if (!TextUtils.isEmpty(this.termId) && this.termId.equals(info.termId)) {
                    classAdapter.setSelectedPosition(i);
                }
            }
            classAdapter.setItems(terms);
            contentView.setChooseClassAdapter(classAdapter);
            classAdapter.notifyDataSetChanged();
            // Final visibility: the pay button shows only if at least one term passed buildTerm
            // and the pass-card trim.
            contentView.setPayButtonVisible(terms.size() != 0);
        }

        // 设置优惠券信息
        if (courseInfo.mCourseCouponInfos != null) {
            // A null coupon list does not reach the adapter, so it keeps whatever data it was
            // given before.
            couponAdapter.setCouponData(courseInfo.mCourseCouponInfos);
        }
        couponAdapter.setCurrentPrice(courseInfo.mPrice, null);
        contentView.setChooseCouponAdapter(couponAdapter);
        couponAdapter.notifyDataSetChanged();
    }

    public void setPayCallBack(IPayCallBack callBack) {
        contentView.setPayCallBack(callBack);
    }

    /**
     * Requires init and no prior uninit, since dialog is used directly. A second call while
     * visible only logs.
     */
    public void show() {
        if (dialog.isShowing()) {
            LogUtils.w(TAG, "float dialog is showing");
            return;
        }
        dialog.show();
        // Posted so onShowDialog runs on a later pass of the UI loop, after show has returned.
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                contentView.onShowDialog();
            }
        });
        // Runs 500 ms later and reads courseId and termId at that moment; the result arrives
        // through fetchCallback.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RedEnvelopeFetcherMgr.fetchRedEnvelopeForCourse(courseId, termId);
            }
        }, 500);
    }

    /**
     * After this, dialog is null and isShowing returns false, so show must not be called again
     * without a fresh init.
     */
    public void uninit() {
        RedEnvelopeFetcherMgr.removeFetchCallback(fetchCallback);
        if (contentView != null) {
            contentView.onUnInit();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
