/*
 * Shows a sign-in button over a parent FrameLayout when a push of type "9" arrives, and sends a
 * SignIn request carrying the push's tid when the user taps it. init must run before pushes are
 * handled; after uninit the observer is unregistered and the parent is dropped, so later pushes
 * are ignored. Each push resets the handled flag and restarts the button's countdown. The first of
 * tap or timeout ends the round, hides the button and tip, and makes later events in that round do
 * nothing. A balloon tip appears only once, tracked by a flag in UserDB.
 */
package com.tencent.edu.module.audiovideo.controller;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.push.CSPush.PushInfo;
import com.tencent.edu.module.audiovideo.controller.widget.BalloonTipView;
import com.tencent.edu.module.audiovideo.controller.widget.SignupButton;
import com.tencent.edu.module.utils.Utils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbsignup.pbsignin;

public class TeacherSignupController extends EventObserverHost {

    private static final String TAG = "signup_ct";
    private FrameLayout parentView = null;
    private SignupButton signupButton = null;
    /**
     * Created lazily by showTips and reused for later rounds.
     */
    BalloonTipView tipView = null;
    /**
     * Task id from the latest push. It is reset to 0 on each push and sent in the sign-in request,
     * so a push with a missing or bad tid signs in with 0.
     */
    private int tid = 0;
    /**
     * True once the current round has ended by tap or timeout, so the two hide paths never both
     * run in one round.
     */
    private boolean handled = false;
    private CSPush.CSPushObserver pushObserver = null;

    public void init(FrameLayout parent)
    {
        LogUtils.i(TAG, "init" + parent);
        parentView = parent;
        // Kept in a field so uninit can unregister the same observer instance.
        pushObserver = new CSPush.CSPushObserver(this) {
            @Override
            public void onPushCome(String pushType, PushInfo pushInfo) {
                onPushInfo(pushInfo);
            }
        };
        CSPush.register("9", pushObserver);
    }


    public void uninit()
    {
        CSPush.unregister("9", pushObserver);
        parentView = null;
        pushObserver = null;
        LogUtils.i(TAG, "uninit" + parentView);
    }


    final void onPushInfo(PushInfo pushInfo)
    {
        if (pushInfo != null) {
            LogUtils.i(TAG, "push data come : " + pushInfo.getData().toString());
        } else {
            LogUtils.i(TAG, "push data come, no data!");
        }

        // Without a parent, whether before init or after uninit, the push is dropped.
        if (parentView == null) {
            LogUtils.e(TAG, "mParentView is null!");
            return;
        }
        // Defaults used when the push carries no data or its fields fail to parse.
        int maxShowSecond = 30;
        tid = 0;
        if (pushInfo != null)
        {
            // The payload is a JCE UniAttribute map decoded as UTF-8, in which tid and lastseconds
            // are strings.
            UniAttribute uniAttribute = new UniAttribute();
            uniAttribute.setEncodeName("UTF-8");
            uniAttribute.decode(pushInfo.getData());
            String strTid = (String) uniAttribute.get("tid");
            try {
                // Both parses share one try block. If tid fails, lastseconds keeps 30; if
                // lastseconds fails after a good tid, that tid is kept. A missing or non-string
                // field throws and is handled the same way.
                tid = Integer.valueOf(strTid);
                maxShowSecond = Integer.valueOf((String) uniAttribute.get("lastseconds"));
                // Valid range is 5 to 300 seconds; anything outside falls back to 30. For example,
                // 600 becomes 30, while 120 stays and gives a 120000 ms countdown.
                if (maxShowSecond < 5 || maxShowSecond > 60*5) {
                    maxShowSecond = 30;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "push invalid tid!");
            }

        }


        // The button is built once and reused for later pushes, so its click and timeout listeners
        // are attached only once.
        if (signupButton == null)
        {
            signupButton = new SignupButton(parentView.getContext());
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(Utils.dp2px(90), Utils.dp2px(90));
            fl.gravity = Gravity.CENTER;
            signupButton.setLayoutParams(fl);
            parentView.addView(signupButton);
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideWithSuccess();
                }
            });
            signupButton.setOnTimeoutListener(new SignupButton.TimeoutListener() {
                @Override
                public void onTimeOut() {
                    hideSignupButton();
                }
            });
        }
        // Reset before showing, so a tap or timeout in this new round is acted on even though the
        // previous round set it.
        handled = false;
        if (signupButton.animateShowAndStartCounting(maxShowSecond*1000))
        {
            // isFirstTimeShow writes its flag when called, so it is checked only after the button
            // has started showing.
            if (isFirstTimeShow()) {
                showTips();
            }
        }

    }

    /**
     * Hides the button and tip from outside without setting handled, so a later tap or timeout in
     * the same round can still run.
     */
    public void fourceHideTips()
    {
        if (signupButton != null) {
            signupButton.animateHide();
        }
        hideTips();
    }
    /**
     * Slides the tip 30dp down into place while fading it in over 400 ms. Fill-after holds the
     * final state, and the tip is centred with a 64dp top margin.
     */
    private void showTips()
    {
        if (tipView == null) {
            tipView = new BalloonTipView(parentView.getContext());
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(Utils.dp2px(90), Utils.dp2px(32));
            fl.gravity = Gravity.CENTER;
            fl.setMargins(0, Utils.dp2px(64), 0, 0);
            tipView.setLayoutParams(fl);
            parentView.addView(tipView);
        }
        tipView.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                0,
                -Utils.dp2px(30),
                0);
        translateAnimation.setDuration(400);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(400);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        tipView.setAnimation(animationSet);
        animationSet.startNow();
    }
    /**
     * Slides the tip a further 30dp down while fading it out over 400 ms. Fill-after leaves it at
     * alpha 0, but its visibility is left as it was.
     */
    private void hideTips()
    {
        if (tipView == null || tipView.getVisibility() == View.GONE) {
            LogUtils.i(TAG, "Hide tips, alread hided");
            return;
        }
        LogUtils.i(TAG, "Hide tips");
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                0,
                0,
                Utils.dp2px(30));
        translateAnimation.setDuration(400);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(400);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.i(TAG, "Hide tips anim done");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tipView.setAnimation(animationSet);
        animationSet.startNow();
    }

    /**
     * Returns true only while the stored value is not "true", and stores "true" on that call, so
     * it answers true at most once per UserDB store.
     */
    private boolean isFirstTimeShow()
    {
        String key = "firstTimeShowSignup";
        String val = UserDB.readValue(key);
        if(TextUtils.equals(val, "true")) {
            return false;
        }
        UserDB.writeValue(key, "true");
        return true;
    }

    /**
     * Timeout path: ends the round without sending anything. Because it is reached only from the
     * button's listener, signupButton is non-null here.
     */
    final void hideSignupButton()
    {
        if (handled) {
            return;
        }
        hideTips();
        handled = true;
        signupButton.animateHide();
    }

    /**
     * Tap path: ends the round, plays the OK animation and sends the sign-in. The handled check
     * stops a second tap from sending a second request.
     */
    final void hideWithSuccess()
    {
        if (handled) {
            return;
        }
        hideTips();
        handled = true;
        signupButton.animateHideAndShowOK();
        sendSignupRequest();
    }

    /**
     * Builds the inner RealReqBody with sub-command 2 and the current tid, serializes it into the
     * outer SignInReq's real_req_body bytes, and sends it as an authenticated SignIn message.
     */
    private void sendSignupRequest()
    {
        pbsignin.SignInReq request = new pbsignin.SignInReq();
        pbsignin.RealReqBody pbReq = new pbsignin.RealReqBody();
        pbReq.uint32_sub_cmd.set(2);    //签到的分命令
        // The nested messages are marked present so they are included when pbReq is serialized,
        // even though only tid is set inside them.
        pbReq.msg_subcmd0x2_req_sign.setHasFlag(true);
        pbReq.msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.setHasFlag(true);
        pbReq.msg_subcmd0x2_req_sign.uint32_sub_cmd.set(2);

        // tid is whatever the latest push set, so a new push arriving before the tap changes which
        // tid is sent.
        pbReq.msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.uint32_tid.set(tid);

        request.real_req_body.set(ByteStringMicro.copyFrom(pbReq.toByteArray()));

        LogUtils.i(TAG, "sendSignUp PB tid=" + tid);

        PBMsgHelper<pbsignin.SignInReq> helper = new PBMsgHelper<pbsignin.SignInReq>(PBMsgHelper.MsgType.MsgType_WithAuth, "SignIn", request);
        helper.setOnReceivedListener(new PBMsgHelper.OnReceivedListener<pbsignin.SignInReq, pbsignin.SignInRsp>() {
                @Override
                public void onReceived(int errorCode, long actualErrorCode, pbsignin.SignInRsp response) {
                    //忽略签到返回
                    if (errorCode != 0 && actualErrorCode != 0) {
                        // Logged only when both codes are non-zero. Nothing is retried, and the
                        // button already shows success.
                        LogUtils.e(TAG, "sign fail!error=" + errorCode + " actual error=" + actualErrorCode);
                    }
                }
            });
        helper.send();
    }



}
