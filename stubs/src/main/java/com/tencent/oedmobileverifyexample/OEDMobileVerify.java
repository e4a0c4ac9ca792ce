// Stand-in for the carrier one-tap number verification SDK (not served): only the members the app calls.
package com.tencent.oedmobileverifyexample;

import android.content.Context;

/**
 * Without a carrier gateway no local number can be read: every request answers with a failure,
 * unless a test has supplied the answer with {@link #setAnswer(OEDMobileInfo)}.
 */
public class OEDMobileVerify {

    /** Error code of the default answer: no carrier gateway to ask. */
    public static final int ERR_NO_CARRIER = -1;

    /** Fields every response carries. */
    public static class OEDMobileBaseRsp {
        public int errCode;
        public String errMsg = "";
        public int bizErrCode;
        public String bizErrMsg = "";
    }

    /**
     * The local number as the carrier gives it. The one-letter fields are the names of the SDK's
     * newer release: c result code, e masked number, f token, g and h the masked range, k encrypted
     * number, l message id. The named fields are the older release's names, which the login views read.
     */
    public static class OEDMobileInfo extends OEDMobileBaseRsp {
        public int code = ERR_NO_CARRIER;
        public int resultCode = ERR_NO_CARRIER;
        public String phoneNumber = "";
        public int vType;
        public int carrierType;
        public int operatorType;
        public int simOperatorType;
        public int authOperatorType;
        public String encryptedPhone = "";
        public String msgId = "";
        public String token = "";

        public int c = ERR_NO_CARRIER;
        public String e = "";
        public String f = "";
        public int g = -1;
        public int h = -1;
        public String k = "";
        public String l = "";
    }

    public interface GetLocalPhoneNumberCallback {
        void onVerifyLocalPhoneNumber(OEDMobileInfo info);
    }

    private static volatile OEDMobileInfo sAnswer;

    /**
     * Sets what the next requests answer; null restores the default failure. For tests.
     */
    public static void setAnswer(OEDMobileInfo answer) {
        sAnswer = answer;
    }

    public static void initHttpDns(Context context, String appId, String openId, String token, boolean enable,
            int environment) {
        // nothing to resolve without the carrier gateway
    }

    public static void verifyMobile(Context context, int channel, String appId, String appKeyOrScene,
            GetLocalPhoneNumberCallback callback) {
        if (callback == null) {
            return;
        }
        OEDMobileInfo answer = sAnswer;
        if (answer == null) {
            answer = new OEDMobileInfo();
            answer.errCode = ERR_NO_CARRIER;
            answer.errMsg = "no carrier gateway";
        }
        callback.onVerifyLocalPhoneNumber(answer);
    }
}
