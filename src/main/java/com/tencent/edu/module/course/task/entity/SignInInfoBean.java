/*
 * Flattens a sign-in request into plain fields, built either from a pushed sign-in message or from
 * a task sign-in state plus values the caller passes in. Both factories read message fields
 * through get() and convert the timeout from seconds to milliseconds.
 */
package com.tencent.edu.module.course.task.entity;

import com.tencent.edu.pbSignInPushMsg.SignInPushMsg;
import com.tencent.edu.pbsignInModule.SignInModule;

import org.jetbrains.annotations.NotNull;

public class SignInInfoBean {
    public String uid;
    public long cid;
    public long tid;
    public String taskId;
    public int seq;
    public int signType;
    public String captchaUrl;
    public String captchaAppId;
    public int signTimeoutMillis;

    /**
     * Copies every field from the push body; a sign_timeout of 30 gives signTimeoutMillis 30000.
     */
    public static SignInInfoBean from(SignInPushMsg.SignInPushMsgBody value) {
        SignInInfoBean signInInfoBean = new SignInInfoBean();
        signInInfoBean.uid = value.uid.get();
        signInInfoBean.cid = value.cid.get();
        signInInfoBean.tid = value.tid.get();
        signInInfoBean.taskId = value.taskid.get();
        signInInfoBean.seq = value.seq.get();
        signInInfoBean.signType = value.sign_type.get();
        signInInfoBean.captchaUrl = value.captcha_url.get();
        signInInfoBean.captchaAppId = value.captcha_appid.get();
        // The product is an int, so a timeout above 2147483 seconds wraps around.
        signInInfoBean.signTimeoutMillis = value.sign_timeout.get()*1000; // 单位是秒，这里转成毫秒

        return signInInfoBean;
    }

    @NotNull
    @Override
    public String toString() {
        // signTimeoutMillis is not part of this text.
        return "SignInInfoBean{" +
                "uid='" + uid + '\'' +
                ", cid=" + cid +
                ", tid=" + tid +
                ", taskId='" + taskId + '\'' +
                ", seq=" + seq +
                ", sign_type=" + signType +
                ", captcha_url='" + captchaUrl + '\'' +
                ", captcha_appId='" + captchaAppId + '\'' +
                '}';
    }

    /**
     * Only taid (stored as taskId), seq and sign_type come from the state message; uid, cid, tid,
     * both captcha values and the timeout come from the arguments.
     */
    public static SignInInfoBean from(SignInModule.TaskSignInState value, String uid, long cid, long tid,
                                      String captchaAppId, String captchaUrl, int sign_timeout) {
        SignInInfoBean signInInfoBean = new SignInInfoBean();
        signInInfoBean.uid = uid;
        signInInfoBean.cid = cid;
        signInInfoBean.tid = tid;
        signInInfoBean.taskId = value.taid.get();
        signInInfoBean.seq = value.seq.get();
        signInInfoBean.signType = value.sign_type.get();
        signInInfoBean.captchaAppId = captchaAppId;
        signInInfoBean.captchaUrl = captchaUrl;
        signInInfoBean.signTimeoutMillis = sign_timeout * 1000; // 单位是秒，这里转成毫秒
        return signInInfoBean;
    }
}
