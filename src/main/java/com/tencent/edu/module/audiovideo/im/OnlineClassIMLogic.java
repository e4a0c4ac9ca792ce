/*
 * Keeps the latest successful sign-in state for a term by asking IMStatusRequester and forwards
 * every result to one optional listener.
 */
package com.tencent.edu.module.audiovideo.im;

import com.tencent.edu.module.audiovideo.im.model.SignUpInfo;

public class OnlineClassIMLogic {

    private SignUpInfo signUpInfo;
    private IMStatusRequester requester;
    private IMStatusRequester.OnStatusListener listener;

    public SignUpInfo getSignUpInfo() {
        return signUpInfo;
    }


    public void setListener(IMStatusRequester.OnStatusListener listener) {
        this.listener = listener;
    }

    /**
     * The requester is created once and reused; each call sends a new request.
     */
    public void update(int termId) {
        if (requester == null) {
            requester = new IMStatusRequester();
        }

        IMStatusRequester.ParamBuilder builder = new IMStatusRequester.ParamBuilder();
        builder.setSignUpInfo(termId); // 仅更新签到信息

        requester.request(builder, new IMStatusRequester.OnStatusListener() {
            @Override
            public void onSignUpStatus(int status, String errMsg, SignUpInfo info) {
                // Only a zero status replaces the cached info, so a failed refresh keeps the
                // previous value. The listener field is read when the reply arrives, so a listener
                // set after update still receives it.
                if (status == 0) signUpInfo = info;
                if (listener != null) listener.onSignUpStatus(status, errMsg, info);
            }

        });
    }

}
