// Stand-in for the QQ account sign-in SDK (not served): only the members the app calls; no sign-in server here.
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * No sign-in server is reachable here and nothing is stored locally: every request is refused at
 * once with {@link #E_NO_NETWORK}, and no result ever reaches the listener.
 */
public class WtloginHelper extends WtloginListener {
    public static final int E_NO_NETWORK = -1000;

    public static class QuickLoginParam {
        public long appid;
        public long subAppid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    public WtloginHelper(Context context) {
    }

    public void SetListener(WtloginListener listener) {
    }

    public void SetTimeOut(int timeout) {
    }

    public void SetImgType(int type) {
    }

    public void SetTestHost(int test, String host) {
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo userSigInfo, int type) {
        if (userSigInfo == null) {
            return null;
        }
        for (Ticket ticket : userSigInfo._tickets) {
            if (ticket._type == type) {
                return ticket;
            }
        }
        return null;
    }

    public static byte[] GetTicketSig(WUserSigInfo userSigInfo, int type) {
        Ticket ticket = GetUserSigInfoTicket(userSigInfo, type);
        return ticket == null ? null : ticket._sig;
    }

    public static byte[] GetTicketSigKey(WUserSigInfo userSigInfo, int type) {
        Ticket ticket = GetUserSigInfoTicket(userSigInfo, type);
        return ticket == null ? null : ticket._sig_key;
    }

    public int GetStWithoutPasswd(String uin, long srcAppid, long dstAppid, long dstAppPri, int mainSigMap,
            long subDstAppid, long[] subAppidList, WUserSigInfo userSigInfo, byte[][] st, byte[][] reserve) {
        return E_NO_NETWORK;
    }

    public int CheckPictureAndGetSt(String uin, byte[] userInput, WUserSigInfo userSigInfo) {
        return E_NO_NETWORK;
    }

    public int RefreshPictureData(String uin, WUserSigInfo userSigInfo) {
        return E_NO_NETWORK;
    }

    public int GetA1WithA1(String uin, long srcAppid, long subSrcAppid, byte[] dstAppName, long ssoVer,
            long dstAppid, long subDstAppid, byte[] dstAppVer, byte[] dstAppSign, WUserSigInfo userSigInfo,
            WFastLoginInfo fastLoginInfo) {
        return E_NO_NETWORK;
    }

    public int onQuickLoginActivityResultData(QuickLoginParam param, Intent data) {
        return E_NO_NETWORK;
    }

    public int RegGetAccount(byte[] msgCode, byte[] nick, byte[] password, byte[] extra, int seq, WUserSigInfo userSigInfo) {
        return E_NO_NETWORK;
    }

    public int RegSubmitMsgChk(byte[] msgCode, WUserSigInfo userSigInfo) {
        return E_NO_NETWORK;
    }

    public int RegRequestServerResendMsg(WUserSigInfo userSigInfo) {
        return E_NO_NETWORK;
    }

    public int RegQueryAccount(int seq, byte[] mobile, long appid, WUserSigInfo userSigInfo) {
        return E_NO_NETWORK;
    }

    public int VerifyCode(String uin, long appid, boolean timeChange, byte[] data, int[] tlv, int imageCount,
            WUserSigInfo userSigInfo) {
        return E_NO_NETWORK;
    }

    public int CloseCode(String uin, long appid, byte[] code, int len, List<byte[]> data, WUserSigInfo userSigInfo) {
        return E_NO_NETWORK;
    }

    /** No account is stored on this machine. */
    public boolean GetBasicUserInfo(String uin, WloginSimpleInfo info) {
        return false;
    }

    public WUserSigInfo GetLocalSig(String uin, long appid) {
        WUserSigInfo info = new WUserSigInfo();
        info.uin = uin;
        return info;
    }

    public byte[] GetPictureData(String uin) {
        return null;
    }

    public byte[] GetPicturePrompt(String uin) {
        return null;
    }

    public boolean ClearUserLoginData(String uin, long appid) {
        return true;
    }
}
