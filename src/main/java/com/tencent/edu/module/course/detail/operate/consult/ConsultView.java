/*
 * A text view that serves as a course consult button. Each click runs consult(), which drops rapid
 * repeat clicks, needs course data from updateData() and a logged-in user, and then either opens
 * the course's Qidian web page or starts a private chat. After either action it reports the click.
 * Until updateData() has been called, clicks do nothing, because consult() returns early while
 * courseInfo is null. The icon starts as the chat icon in init() and changes to the QQ icon only
 * when updateData() sees a Qidian course.
 */
package com.tencent.edu.module.course.detail.operate.consult;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DebugLog;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.chat.ChatExtraInfo;
import com.tencent.edu.module.chat.ChatPrivateActivity;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.HashMap;
import java.util.Map;

public class ConsultView extends AppCompatTextView implements View.OnClickListener {
    private static final String TAG = "ConsultView";
    /**
     * Set by updateData() and null until then, which makes consult() return without doing
     * anything.
     */
    private CourseInfo courseInfo;
    /**
     * Kept so reportClick() can reach the hosting AbstractBaseActivity's report info, and so
     * openQidianUrl() can start the web page.
     */
    private Context    context;
    /**
     * May be null; reportClick() then leaves out the termid key.
     */
    private CourseInfo.TermInfo termInfo;

    public ConsultView(Context context) {
        super(context);
        init(context);
    }

    public ConsultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConsultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so every instance starts with the chat icon and handles
     * its own clicks.
     */
    private void init(Context context) {
        this.context = context;
        setConsultIcon(R.drawable.icon_detail_chat);
        setOnClickListener(this);
    }

    /**
     * Sends a report only when the view sits in an AbstractBaseActivity that has report info. It
     * builds a ReportExtraInfo from that info's builder and adds ver1 ("qq" or "message"), plus
     * the agency, course and term ids when they are known. The result goes out as a "click" event
     * of module "message".
     */
    private void reportClick(boolean isQQ) {
        if (context instanceof AbstractBaseActivity) {
            ReportExtraInfo reportExtraInfo = ((AbstractBaseActivity) context).mReportInfos;
            if (reportExtraInfo != null) {
                ReportExtraInfo extraInfo = reportExtraInfo.getBuilder().build();
                Map<String, String> datas = extraInfo.getCustomDatas();
                // A built info may have no custom data map, so one is created and attached; this
                // makes the puts below land in the object that gets reported.
                if (datas == null) {
                    datas = new HashMap<>();
                    extraInfo.setCustomDatas(datas);
                }

                datas.put("ver1", isQQ ? "qq" : "message");

                if (courseInfo != null) {
                    datas.put("agencyid", courseInfo.mAgencyId);
                    datas.put("courseid", courseInfo.mCourseId);
                    if (termInfo != null) {
                        datas.put("termid", termInfo.mTermId);
                    }
                }

                extraInfo.setEventCode("click");
                extraInfo.setModule("message");
                Report.autoReportData(extraInfo);
            }
        }

    }

    /**
     * setCompoundDrawables draws a drawable at the bounds it already has, so the icon is sized to
     * 24dp square here before it is attached on the left.
     */
    private void setConsultIcon(int resDrawable) {
        Resources res = getResources();
        Drawable drawable = res.getDrawable(resDrawable);
        drawable.setBounds(0, 0, PixelUtil.dp2px(24), PixelUtil.dp2px(24));
        setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 打开聊天界面
     */
    private void startPrivateChat() {

        // When mIsAgencySaler is 1, no chat is opened and the chat_with_self_tips toast is shown
        // instead; consult() still reports the click afterwards.
        if (this.courseInfo.mIsAgencySaler == 1) {
            Tips.showShortToast(MiscUtils.getString(R.string.chat_with_self_tips));
            return;
        }

        ChatExtraInfo extraInfo = new ChatExtraInfo();
        // 课程ID
        extraInfo.chatCid = this.courseInfo.mCourseId;
        // 机构ID
        extraInfo.agencyId = Long.valueOf(this.courseInfo.mAgencyId);
        // 课程ID
        extraInfo.courseId = this.courseInfo.mCourseId;
        // 课程名称
        extraInfo.title = this.courseInfo.mName;
        // 课程封面图url
        extraInfo.coverUrl = this.courseInfo.mCoverImgUrl;
        extraInfo.courseType = 1;
        // 价格
        extraInfo.price = this.courseInfo.mPrice;
        // 类型
        extraInfo.itemType = "course";

        ChatPrivateActivity.startActivity(extraInfo);
    }

    /**
     * 打开企点QQ页面
     */
    private void openQidianUrl() {
        // With no Qidian url, nothing opens, but consult() still reports a QQ click.
        if (TextUtils.isEmpty(courseInfo.mQidianWapUrl)) {
            return;
        }
        WebOpenUrlActivity.start(context, courseInfo.mQidianWapUrl);
    }

    /**
     * 点击咨询：未登录时弹登录框，否则打开企点页面或私聊界面并上报
     */
    void consult() {

        // The double-click guard runs before every other check, so a dropped click does not even
        // trigger the login dialog.
        if (MiscUtils.isFastDoubleClick()) {
            DebugLog.d(TAG, "click more frequently");
            return;
        }

        if (courseInfo == null) {
            return;
        }

        // A user who is not logged in gets the login dialog and no report is sent.
        if (!LoginMgr.getInstance().isLogin()) {
            CourseDetailUtil.showLoginDlg();
            return;
        }

        // The course's isUseQidian() picks the channel; reportClick() receives the same choice as
        // its isQQ flag.
        if (courseInfo.isUseQidian()) {
            openQidianUrl();
            reportClick(true);
        } else {
            startPrivateChat();
            reportClick(false);
        }
    }

    @Override
    public void onClick(View v) {
        consult();
    }


    /**
     * info must not be null, because isUseQidian() is called on it directly. term may be null.
     */
    public void updateData(CourseInfo info, CourseInfo.TermInfo term) {
        this.courseInfo = info;
        this.termInfo = term;
        if (info.isUseQidian()) {
            setConsultIcon(R.drawable.icon_detail_qq);
        }
    }
}
