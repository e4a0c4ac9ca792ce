/*
 * Keeps one lazily created WtloginHelper and builds the quick-login parameters it needs.
 * getTicketSig reads several tickets from a WUserSigInfo and formats them into newline-separated
 * "LABEL:value" text.
 */
package com.tencent.edu.kernel.login.action;

import android.content.Context;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.util;

public class WTLoginHelpSingle {
    private static WtloginHelper ins = null;

    private WTLoginHelpSingle() {

    }

    public static WtloginHelper getHelpInstance(Context appContext) {
        // Only the first call creates and configures the helper; the context passed on any later
        // call is ignored.
        if (null == ins) {
            ins = new WtloginHelper(appContext);
            ins.SetImgType(4); // 设置图片格式

            util.LOGCAT_OUT = true;
            ins.SetTestHost(0, "");

        }

        return ins;
    }

    public static WtloginHelper.QuickLoginParam getQuickLoginParam() {
        WtloginHelper.QuickLoginParam quickLoginParam = new WtloginHelper.QuickLoginParam();

        quickLoginParam.appid = 549000910L;
        quickLoginParam.sigMap = 1085664;
        // This domain must match the key that getTicketSig reads from the pskey map, or that
        // lookup finds no entry for it.
        quickLoginParam.userSigInfo._domains.add("game.qq.com"); //pskey

        return  quickLoginParam;
    }

    public static String getTicketSig(WUserSigInfo stUserSigInfo, String type) {
        String result = "";

            byte[] sigBytes = WtloginHelper.GetTicketSig(stUserSigInfo, 64);
            byte[] sigWeb = WtloginHelper.GetTicketSig(stUserSigInfo, 32);
            byte[] sigSt = WtloginHelper.GetTicketSig(stUserSigInfo, 128);
            byte[] sigSkey = WtloginHelper.GetTicketSig(stUserSigInfo, 4096);
            byte[] pskey = WtloginHelper.GetUserSigInfoTicket(stUserSigInfo, 1048576)._pskey_map.get("game.qq.com");
            byte[] sigSk = WtloginHelper.GetTicketSigKey(stUserSigInfo, 32768);
            byte[] sigAt = WtloginHelper.GetTicketSig(stUserSigInfo, 32768);

            // The layout depends on the SKEY ticket. When it is non-empty the output has A2, ST,
            // SKEY, PSKEY and STWEB lines. Otherwise it has A2, ST, OPENID and ACESSTOEKN lines.
            if (sigSkey != null && sigSkey.length > 0) {
                // SKEY and PSKEY are turned into text with new String, while the other tickets go
                // through util.buf_to_string.
                result = "A2:" + util.buf_to_string(sigBytes) + "\n" +
                        "ST:" + util.buf_to_string(sigSt) + "\n" +
                        "SKEY:" + new String(sigSkey) + "\n" +
                        "PSKEY:" + new String(pskey) + "\n" +
                        "STWEB:" + util.buf_to_string(sigWeb);
            } else {
                result = "A2:" + util.buf_to_string(sigBytes) + "\n" +
                        "ST:" + util.buf_to_string(sigSt) + "\n" +
                        "OPENID:" + util.buf_to_string(sigSk) + "\n" +
                        "ACESSTOEKN:" + util.buf_to_string(sigAt);
            }
        // Both branches overwrite the empty initial value, so the result always has the A2 and ST
        // lines.
        return result;
    }
}
