/*
 * Shows a classroom sign-in button when the server pushes or a pull reports an active sign-in,
 * sends the user's sign-in request, and hides the button on success, timeout or cancellation. init
 * registers two push observers: one leads to onSignUpPush and the other to onSignUpCancelPush. A
 * shown button counts down, and a click goes to sendSignUp, whose response handler decides success
 * or error. mTid and mIsOperatorOutOfDate are shared by the push, click, timeout and response
 * paths. A one-time balloon tip and click/exposure reports come with the button, and
 * updateSignUpBtn moves both views between the two parent containers when the orientation changes.
 */
package com.tencent.edu.module.audiovideo.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.controller.widget.BalloonTipView;
import com.tencent.edu.module.audiovideo.controller.widget.SignupButton;
import com.tencent.edu.module.audiovideo.im.model.SignUpInfo;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.report.ClassroomMonitor;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbsignup.pbsignin;

public class TeacherSighupController extends EventObserverHost {
    private static final String TAG = "signup_ct";
    private static final String PAGE_VERTICAL = "livecourse_vertical_play";
    private static final String PAGE_HORIZONTAL = "livecourse_horizen_play";
    private static final String MODULE_SIGNIN = "signin";
    /**
     * Result code from the sign-in response that picks the network-delay toast instead of the
     * generic retry toast.
     */
    private static final int CODE_NETWORK_DELAY = 6006;

    private Context mContext;
    private ViewGroup mPortraitParentView = null;
    private ViewGroup mLandscapeParentView = null;
    private SignupButton mSignupButton = null;
    private BalloonTipView mBalloonTipView = null;

    /**
     * Id of the current sign-in round, taken from the push or pull and sent back in the request; 0
     * when a push carries no parsable tid.
     */
    private int mTid = 0;
    /**
     * Reset to false when a new button is shown and set to true on timeout, cancellation or
     * success; while true, clicks and late responses are ignored.
     */
    private boolean mIsOperatorOutOfDate = false;
    private CSPush.CSPushObserver mSignupPushObserver = null;
    private CSPush.CSPushObserver mCancelPushObserver = null;
    /**
     * Orientation last set through switchOrientation; it chooses the parent for a newly shown
     * button or tip and the page name in reports.
     */
    private boolean mIsFullScreen = false;
    /**
     * True from the start to the end of the tip's hide animation; the delayed fallback in hideTips
     * reads it.
     */
    private boolean mIsHideAnimating;

    /**
     * Must be called before any push can show the button, since both observers and both parent
     * containers are set only here.
     */
    public void init(Context context, FrameLayout landScapeParent, ViewGroup portraitParent) {
        LogUtils.i(TAG, "init" + landScapeParent);
        mContext = context;
        mLandscapeParentView = landScapeParent;
        mPortraitParentView = portraitParent;
        mSignupPushObserver = new CSPush.CSPushObserver(this) {
            @Override
            public void onPushCome(String path, CSPush.PushInfo info) {
                LogUtils.e(TAG, "sign up push come");
                onSignUpPush(info);
            }
        };
        CSPush.register("9", mSignupPushObserver);

        mCancelPushObserver = new CSPush.CSPushObserver(this) {
            @Override
            public void onPushCome(String path, CSPush.PushInfo info) {
                LogUtils.e(TAG, "sign up cancel push come");
                onSignUpCancelPush(info);
            }
        };
        CSPush.register("25", mCancelPushObserver);
    }

    private void onSignUpCancelPush(CSPush.PushInfo info) {
        // 如果SignupButton都没显示的话，就不用取消了
        if (mSignupButton == null || mSignupButton.getVisibility() != View.VISIBLE) {
            LogUtils.e(TAG, "sign up cancel, but SignupButton not shown");
            return;
        }
        if (info != null) {
            UniAttribute reqUniAttribute = new UniAttribute();
            reqUniAttribute.setEncodeName("UTF-8");

            reqUniAttribute.decode(info.getData());

            String tidString;
            int tid = 0;
            // A missing tid makes Integer.valueOf throw, and the catch below only logs it, so
            // nothing is cancelled.
            tidString = (String) reqUniAttribute.get("tid");
            try {
                tid = Integer.valueOf(tidString);
                LogUtils.e(TAG, "sign up cancel, tid=" + tid);
                // A cancel for another round is ignored. For example, a cancel for tid 12 while
                // mTid is 15 leaves the button counting.
                if (tid == mTid) {
                    LogUtils.e(TAG, "sign up cancel, do onSingupTimeout");
                    onSignupTimeout();
                } else {
                    LogUtils.e(TAG, "sign up cancel, push not same tid");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "sign up cancel, parse tid error=" + e.toString());
            }
        } else {
            LogUtils.e(TAG, "sign up cancel, push info is null");
        }
    }

    private void onSignUpPush(CSPush.PushInfo info) {
        if (info != null) {
            LogUtils.w(TAG, "push data come : " + info.getData().toString());
        } else {
            LogUtils.e(TAG, "push data come, no data!");
        }
        if (mLandscapeParentView == null || mPortraitParentView == null) {
            LogUtils.e(TAG, "mParentView is null!");
            return;
        }
        // Default countdown, kept whenever lastseconds is missing, unparsable or outside 5..300.
        int lastSeconds = 30;
        // Reset first so that a push with no usable tid does not reuse the previous round's id.
        mTid = 0;
        if (info != null) {
            UniAttribute reqUniAttribute = new UniAttribute();
            reqUniAttribute.setEncodeName("UTF-8");

            reqUniAttribute.decode(info.getData());
            String tidString = (String) reqUniAttribute.get("tid");
            try {
                // tid and lastseconds share one try, so a bad tid skips lastseconds and leaves 30.
                // A good tid with a bad lastseconds keeps the tid and uses 30.
                mTid = Integer.valueOf(tidString);
                String s = (String) reqUniAttribute.get("lastseconds");
                int value = Integer.valueOf(s);
                // Values outside the range are dropped rather than clamped. For example, "600"
                // leaves 30, while "60" gives a 60 000 ms countdown.
                if (value >= 5 && value <= 300) {
                    lastSeconds = value;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "push invalid tid!");
            }
        }
        LogUtils.e(TAG, "sign up push, sign up tid: " + mTid + " lastSeconds: " + lastSeconds);
        onShowSignupBtnInternal(lastSeconds);
    }

    private void onShowSignupBtnInternal(int lastSeconds) {
        LogUtils.i(TAG, "onShowSignupBtnInternal : lastSeconds = %d", lastSeconds);

        // A previous button is detached before a new one replaces it, so at most one sign-in
        // button is attached at a time.
        if (mSignupButton != null && mSignupButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSignupButton.getParent()).removeView(mSignupButton);
        }
        mSignupButton = new SignupButton(mContext);
        final SignupButton roundButton = mSignupButton;
        // The fixed id lets the full-screen tip be laid out BELOW the button in
        // addTipsToParentView.
        mSignupButton.setId(R.id.signUpBtn);

        // Layout uses the stored mIsFullScreen, so switchOrientation must have been called with
        // the current orientation before a push arrives.
        addSignUpBtnToParentView(mIsFullScreen);

        mSignupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClickSignup();

                reportClick();
            }
        });

        mSignupButton.setOnTimeoutListener(new SignupButton.TimeoutListener() {
            @Override
            public void onTimeOut() {
                // The listener captures its own button. A countdown from a button that a newer
                // push replaced ends without hiding the current round.
                if (roundButton == mSignupButton) {
                    onSignupTimeout();
                }
            }
        });
        mSignupButton.bringToFront();

        // Opens the new round for clicks and responses before the countdown starts.
        mIsOperatorOutOfDate = false;
        // Seconds are converted to milliseconds, so 30 becomes 30 000.
        boolean isShowSuccess = mSignupButton.animateShowAndStartCounting(lastSeconds * 1000);

        /**
         * 只有动画显示出来了，才上报曝光
         */
        if (isShowSuccess) {
            reportExposure();

            // isFirstTimeShowSignup also records the flag, so the tip appears only on the first
            // successful show for this user store.
            if (isFirstTimeShowSignup()) {
                showTips();
            }
        }
    }

    /**
     * The flag makes this run at most once per round, even if both the countdown and a cancel push
     * arrive. It relies on mSignupButton being non-null, which both callers ensure.
     */
    private void onSignupTimeout() {
        if (mIsOperatorOutOfDate) {
            return;
        }
        hideTips();

        mIsOperatorOutOfDate = true;
        mSignupButton.animateHide();
    }

    /**
     * A click after timeout or success sends nothing. The click is still reported, because
     * reportClick runs independently in the listener.
     */
    private void onUserClickSignup() {
        if (mIsOperatorOutOfDate) {
            LogUtils.i(TAG, "onUserClickSingup : mIsOperatorOutOfDate is true， return");
            return;
        }
        sendSignUp();
    }

    /**
     * Does nothing when no report info is available for the context. The page name follows
     * mIsFullScreen at click time.
     */
    private void reportClick() {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(mContext);
        if (info == null) {
            return;
        }
        info.setEventCode("click");
        String pagename = mIsFullScreen ? PAGE_HORIZONTAL : PAGE_VERTICAL;
        info.setPage(pagename);
        info.setModule(MODULE_SIGNIN);
        Report.autoReportData(info);
    }

    /**
     * Called only when the show animation actually started, so a button that never appeared is not
     * counted as exposed.
     */
    private void reportExposure() {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(mContext);
        if (info == null) {
            return;
        }
        info.setEventCode("exposure");
        String pagename = mIsFullScreen ? PAGE_HORIZONTAL : PAGE_VERTICAL;
        info.setPage(pagename);
        info.setModule(MODULE_SIGNIN);
        Report.autoReportData(info);
    }


    /**
     * Builds a nested request: the inner body carries sub-command 2 and the tid, is serialized to
     * bytes, and is stored in the outer request's real_req_body field.
     */
    private void sendSignUp() {
        pbsignin.SignInReq signInReq = new pbsignin.SignInReq();
        pbsignin.RealReqBody realReqBody = new pbsignin.RealReqBody();

        realReqBody.uint32_sub_cmd.set(2);
        // The has-flags mark the nested sign-in messages as present so that they are written out
        // by toByteArray.
        realReqBody.msg_subcmd0x2_req_sign.setHasFlag(true);
        realReqBody.msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.setHasFlag(true);
        realReqBody.msg_subcmd0x2_req_sign.uint32_sub_cmd.set(2);
        realReqBody.msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.uint32_tid.set(mTid);

        signInReq.real_req_body.set(ByteStringMicro.copyFrom(realReqBody.toByteArray()));

        LogUtils.i(TAG, "sendSignUp PB tid=" + mTid);
        ClassroomMonitor.attendRequest(mTid);

        PBMsgHelper pbMsg = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "SignIn", signInReq);
        pbMsg.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e(TAG, "onError : code = %s, msg = %s", code, msg);
                onSignUpError(code, "签到失败，请重试");
            }

            @Override
            public void onReceived(int seq, byte[] pbBuffer) {
                LogUtils.e(TAG, "onReceived" + seq);
                // A response that arrives after the countdown ended or after an earlier success is
                // dropped with no toast.
                if (mIsOperatorOutOfDate) {
                    LogUtils.e(TAG, "onReceived but timeout, sign up fail");
                    return;
                }
                pbsignin.SignInRsp signInRsp = new pbsignin.SignInRsp();
                pbsignin.RealRspBody realRspBody = new pbsignin.RealRspBody();
                try {
                    // The response mirrors the request: the outer message is parsed first, then
                    // its real_rsp_body bytes are parsed as the inner body that holds the result.
                    signInRsp.mergeFrom(pbBuffer);
                    realRspBody.mergeFrom(signInRsp.real_rsp_body.get().toByteArray());

                    int code = realRspBody.int32_result.get();
                    LogUtils.i(TAG, "onReceived : code = %d", code);

                    // Only 0 is success. It hides the tip, closes the round so that further clicks
                    // do nothing, and plays the button's OK animation.
                    if (code == 0) {
                        ClassroomMonitor.attendSuccess(mTid, seq);
                        hideTips();
                        mIsOperatorOutOfDate = true;
                        mSignupButton.animateHideAndShowOK();
                    } else if (code == CODE_NETWORK_DELAY) {
                        onSignUpError(code, "因网络延迟，签到失败");
                    } else {
                        onSignUpError(code, "签到失败，请重试");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "onReceived InvalidProtocolBufferMicroException : %s", e.toString());
                }
            }
        });
        pbMsg.send();
    }

    /**
     * Records the failed attendance for the current tid and shows the given message as a short
     * toast.
     */
    private void onSignUpError(int code, String msg) {
        ClassroomMonitor.attendError(mTid, code, msg);
        Tips.showShortToast(msg);
    }

    /**
     * Clearing the parents makes later pulls, and any push handled after this, return early
     * instead of adding views. Any already attached button or tip is left in place.
     */
    public void uninit() {
        CSPush.unregister("9", mSignupPushObserver);
        CSPush.unregister("25", mCancelPushObserver);
        mPortraitParentView = null;
        mLandscapeParentView = null;
        mSignupPushObserver = null;
        mCancelPushObserver = null;
        LogUtils.i(TAG, "uninit");
    }

    /**
     * Only records the orientation; updateSignUpBtn moves the views that already exist.
     */
    public void switchOrientation(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    /**
     * A 90dp square centered with a RelativeLayout rule, so it suits the container that receives
     * it in the full-screen branch.
     */
    private void setFullScreenLayoutParams(View view) {
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(PixelUtil.dp2px(90), PixelUtil.dp2px(90));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        view.setLayoutParams(lp);
    }

    /**
     * A 90dp square centered by FrameLayout gravity, matching the FrameLayout given to init as the
     * landscape parent.
     */
    private void setNormalLayoutParams(View view) {
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(PixelUtil.dp2px(90), PixelUtil.dp2px(90));
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
    }

    /**
     * 在横竖屏切换的时候，将签到按钮添加到对应的父容器中
     */
    private void addSignUpBtnToParentView(boolean isFullScreen) {
        LogUtils.i(TAG, "addSignUpBtnToParentView : isFullScreen = %s", isFullScreen);
        // Quietly ignores calls before init, after uninit, or before any button has been created.
        if (mSignupButton == null || mLandscapeParentView == null || mPortraitParentView == null) {
            LogUtils.i(TAG, "addSignUpBtnToParentView : mSignupButton == null || mPortraitParentView == null || mLandscapeParentView == null");
            return;
        }

        if (mSignupButton.getParent() != null && mSignupButton.getParent() instanceof ViewGroup) {
            LogUtils.i(TAG, "addSignUpBtnToParentView : removeView mSignupButton from parent");
            ((ViewGroup) mSignupButton.getParent()).removeView(mSignupButton);
        }

        // In the full-screen branch the button goes into mPortraitParentView, and otherwise into
        // mLandscapeParentView, each with the layout params built for that container.
        if (isFullScreen) {
            setFullScreenLayoutParams(mSignupButton);
            mPortraitParentView.addView(mSignupButton);
        } else {
            setNormalLayoutParams(mSignupButton);
            mLandscapeParentView.addView(mSignupButton);
        }
    }


    /**
     * The tip is created once and reused. It slides down 30dp from above while fading in over
     * 400ms, and fillAfter keeps the final, fully visible state.
     */
    private void showTips() {
        if (mBalloonTipView == null) {
            mBalloonTipView = new BalloonTipView(mContext);
            addTipsToParentView(mIsFullScreen);
        }
        mBalloonTipView.setVisibility(View.VISIBLE);

        TranslateAnimation tf = new TranslateAnimation(0, 0, -PixelUtil.dp2px(30), 0);
        tf.setDuration(400);
        AlphaAnimation af = new AlphaAnimation(0, 1);
        af.setDuration(400);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(tf);
        animationSet.addAnimation(af);
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        mBalloonTipView.setAnimation(animationSet);
        animationSet.startNow();
    }

    private void addTipsToParentView(boolean isFullScreen) {
        if (mBalloonTipView == null || mLandscapeParentView == null || mPortraitParentView == null) {
            return;
        }

        // Detaching first allows the same tip to be re-added when the orientation changes.
        if (mBalloonTipView.getParent() != null && mBalloonTipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBalloonTipView.getParent()).removeView(mBalloonTipView);
        }

        if (isFullScreen) {
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(PixelUtil.dp2px(90), PixelUtil.dp2px(32));
            // BELOW refers to the button's fixed id, so the tip sits just under the button when
            // both share this container.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            lp.addRule(RelativeLayout.BELOW, mSignupButton.getId());

            mBalloonTipView.setLayoutParams(lp);
            mPortraitParentView.addView(mBalloonTipView);
        } else {
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(PixelUtil.dp2px(90), PixelUtil.dp2px(32));
            lp.gravity = Gravity.CENTER;
            // FrameLayout adds the top margin to the centered position, so the 32dp tip's center
            // lands 64dp below the parent's center. Its top is then 48dp below center, which is
            // 3dp under the bottom edge of the centered 90dp button.
            lp.setMargins(0, PixelUtil.dp2px(64), 0, 0);

            mBalloonTipView.setLayoutParams(lp);
            mLandscapeParentView.addView(mBalloonTipView);
        }
    }

    /**
     * Safe to call repeatedly: it returns if no tip was ever created or it is already GONE.
     */
    private void hideTips() {
        if (mBalloonTipView == null || mBalloonTipView.getVisibility() == View.GONE) {
            LogUtils.i(TAG, "Hide tips, alread hided");
            return;
        }

        LogUtils.i(TAG, "Hide tips");
        TranslateAnimation tf = new TranslateAnimation(0, 0, 0, PixelUtil.dp2px(30));
        tf.setDuration(400);
        AlphaAnimation af = new AlphaAnimation(1, 0);
        af.setDuration(400);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(tf);
        animationSet.addAnimation(af);
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);

        // The listener is on the alpha part; its end callback sets the tip to GONE.
        af.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsHideAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsHideAnimating = false;
                mBalloonTipView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mBalloonTipView.setAnimation(animationSet);
        animationSet.startNow();

        // The fallback fires after 800ms, twice the animation length. It forces GONE only if the
        // hide animation started but never reported its end.
        mBalloonTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 如果动画挂了，则在此处处理
                if (mIsHideAnimating && mBalloonTipView != null && mBalloonTipView.getVisibility() == View.VISIBLE) {
                    mIsHideAnimating = false;
                    mBalloonTipView.setVisibility(View.GONE);
                }
            }
        }, 800);
    }

    /**
     * Pull path used when joining a session already in progress. A nonzero result or a
     * non-positive lastSeconds means no active sign-in, and unlike the push path, the seconds are
     * not range-limited.
     */
    public void onShowSignUpBtn(SignUpInfo info) {
        if (info == null) {
            LogUtils.e(TAG, "sign up pull, no sign up info");
            return;
        }
        LogUtils.e(TAG, "sign up pull, sign up info result: " + info.result + " lastSeconds: " + info.lastSeconds);
        if (info.result != 0 || info.lastSeconds <= 0) {
            LogUtils.i(TAG, "sign up pull, no sign up status");
            return;
        }
        if (mLandscapeParentView == null || mPortraitParentView == null) {
            LogUtils.e(TAG, "mParentView is null!");
            return;
        }
        int lastSeconds = info.lastSeconds;
        mTid = info.termId;
        LogUtils.i(TAG, "sign up pull, sign up tid: " + mTid + " lastSeconds: " + lastSeconds);

        onShowSignupBtnInternal(lastSeconds);
    }

    /**
     * Reading and marking happen together: the first call writes "true" and returns true, and
     * every later call returns false.
     */
    private boolean isFirstTimeShowSignup() {
        boolean isFirst;

        if (TextUtils.equals(UserDB.readValue("firstTimeShowSignup"), "true")) {
            isFirst = false;
        } else {
            isFirst = true;
            UserDB.writeValue("firstTimeShowSignup", "true");
        }

        return isFirst;
    }

    /**
     * Moves the existing button and tip to the container for the given orientation; it does not
     * change mIsFullScreen.
     */
    public void updateSignUpBtn(boolean isFullScreen) {
        addSignUpBtnToParentView(isFullScreen);

        addTipsToParentView(isFullScreen);
    }

    /**
     * Hides the button and tip without setting mIsOperatorOutOfDate, so a success response that
     * arrives later still runs the success path.
     */
    public void fourceHideTips() {
        if (mSignupButton != null) {
            mSignupButton.animateHide();
        }
        hideTips();
    }
}
