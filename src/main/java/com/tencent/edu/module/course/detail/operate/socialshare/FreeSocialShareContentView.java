/*
 * Content view of the free-access share dialog. It inflates the layout, shows the invite rule and
 * the signed-in account, and on the share button either sends the prepared share through
 * CommonShare or shows an error toast and asks its callback to refresh partner data.
 * setSocialShareInfo decides which of these happens. updatePartnerShareUrl later writes the invite
 * link into the same share info, and updateContent redraws the text.
 */
package com.tencent.edu.module.course.detail.operate.socialshare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.webinfopages.data.CommonShare;

public class FreeSocialShareContentView extends RelativeLayout {
    /**
     * Set by initViews and read by initShare.
     */
    private Context context;

    // 分享微信好友
    private TextView wxButton;

    private LinearLayout accountLayout;

    // 邀请规则
    private TextView ruleText;

    // 展示登录账号
    private TextView nickText;

    private ImageView closeButton;

    private CommonShare commonShare;

    /**
     * Set through setOnCloseCallBack; the error path in showShareWxDialog calls it without a null
     * check.
     */
    private IShareContentViewCallBack callBack = null;

    private SocialShareDialog.PartnerShareState shareParam = null;

    private CommonShare.ShareInfo shareInfo = null;
    private boolean isDirectShare = false;

    public FreeSocialShareContentView(Context context) {
        super(context);
        // initViews must run before initShare, which reads the context field that initViews sets;
        // the cast there requires an Activity context.
        initViews(context);
        initShare();
    }

    public FreeSocialShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initShare();
    }

    private void initShare() {
        commonShare = new CommonShare((Activity) context);
        commonShare.setShareUIType(ShareSelector.ShareUIType.SHARE_NORMAL);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_freesocialshare_content, this);
        ruleText = (TextView) findViewById(R.id.rule_content);
        wxButton = (TextView) this.findViewById(R.id.text_share_button);
        accountLayout = (LinearLayout) findViewById(R.id.layout_account);
        nickText = (TextView) findViewById(R.id.text_nick);

        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing starts first, then the callback is asked to close the dialog.
                showShareWxDialog();
                if (callBack != null) {
                    callBack.onClose();
                }
            }
        });

        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClose();
                }
            }
        });
    }

    private void showAccountInfo() {

        accountLayout.setVisibility(VISIBLE);
        AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
        if (accountData != null) {
            String nickStr = "";
            // The nickname is preferred, with the asset account name as fallback.
            if (!TextUtils.isEmpty(accountData.getNickName())) {
                nickStr = accountData.getNickName();
            } else {
                nickStr = accountData.getAssetNameAccount();

            }
            String loginTypeStr = "";
            // Only login types 0, 2 and 1012 map to a label. Any other type leaves the label
            // empty, and then nickText keeps its previous text.
            if (accountData.getAssetLoginType() == 0) {
                loginTypeStr = "QQ";
            } else if (accountData.getAssetLoginType() == 2) {
                loginTypeStr = "微信";
            } else if (accountData.getAssetLoginType() == 1012) {
                loginTypeStr = "手机";
            }
            if (!TextUtils.isEmpty(nickStr) && !TextUtils.isEmpty(loginTypeStr)) {
                nickText.setText(String.format(MiscUtils.getString(R.string.freeget_course_share_accountInfo), nickStr, loginTypeStr));

            }
        }
    }

    private void showRuleText() {
        if (shareParam != null) {
            // Without share state the rule uses a count of 5.
            ruleText.setText(String.format(MiscUtils.getString(R.string.socialshare_rule), shareParam.needCount));
        } else {
            ruleText.setText(String.format(MiscUtils.getString(R.string.socialshare_rule), 5));
        }
    }

    public void onDestroy() {
        if (commonShare != null) {
            commonShare.doDestroy();
        }
    }

    public void setOnCloseCallBack(IShareContentViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setSocialShareInfo(SocialShareDialog.PartnerShareState param, boolean fromBuy) {
        shareParam = param;

        if (shareParam != null && shareParam.shareInfo != null) {
            // isDirectShare is taken from fromBuy only when share info is present. Otherwise both
            // it and shareInfo are cleared.
            isDirectShare = fromBuy;
            shareInfo = shareParam.shareInfo;
            CommonShare.ShareReportInfo shareReportInfo = new CommonShare.ShareReportInfo();
            shareReportInfo.courseId = shareParam.courseId;
            shareReportInfo.termId = shareParam.termId;
            shareReportInfo.from = String.valueOf(173060);
            // The report info is stored on the share object itself, so it goes out with any later
            // share of that object.
            shareInfo.reportInfo = shareReportInfo;
        } else {
            shareInfo = null;
            isDirectShare = false;
        }
    }

    /**
     * Does nothing until share info is set. A direct share sends it. Otherwise a toast, worded by
     * shareFlag, is shown and refreshPartnerInfo is called, which requires a callback to be set.
     */
    public void showShareWxDialog() {
        // 分享到微信
        if (shareInfo != null) {
            if (shareParam != null) {
                Report.customDataBulider().addParam("course_id", shareParam.courseId)
                        .addParam("term_id", shareParam.termId)
                        .submit("free_pop_up_clk");
            }

            if (isDirectShare) {
                commonShare.share(shareInfo);

            } else {
                if (shareParam != null) {
                    if (shareParam.shareFlag) {
                        Tips.showShortToast("系统错误，请重新点击“继续分享”参与活动。");
                    } else {
                        Tips.showShortToast("系统错误，请重新点击“免费获取”参与活动。");
                    }
                } else {
                    Tips.showShortToast("系统错误，请重新点击参与活动。");
                }
                callBack.refreshPartnerInfo();
            }
        }
    }

    public void updateContent() {
        // A no-op until setSocialShareInfo has supplied a non-null state.
        if (shareParam == null) {
            return;
        }
        showRuleText();
        showAccountInfo();
    }

    public interface IShareContentViewCallBack {
        void onClose();

        void refreshPartnerInfo();
    }


    public void updatePartnerShareUrl(String partnerShareUrl) {
        if (shareParam != null && shareParam.shareInfo != null) {
            // shareInfo was assigned from this same object in setSocialShareInfo, so the next
            // showShareWxDialog uses the new url unless the state has been replaced since.
            shareParam.shareInfo.url = partnerShareUrl;
        }
    }
}
