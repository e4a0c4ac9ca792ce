// Stand-in for the QQ account sign-in SDK (not served): only the members the app calls; no sign-in server here.
package oicq.wlogin_sdk.request;

import java.util.List;

import oicq.wlogin_sdk.tools.ErrMsg;

/** Results of the sign-in requests; the stand-in never has any to give, so none is called. */
public abstract class WtloginListener {
    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
    }

    public void OnGetStWithPasswd(String uin, long srcAppid, int subSrcAppid, long dstAppid, String shareKey,
            WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithPasswd(String uin, long srcAppid, int subSrcAppid, long dstAppid, long[] subDstAppid,
            String shareKey, WUserSigInfo userSigInfo, byte[][] body, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String uin, long srcAppid, long dstAppid, int mainSigMap, long subDstAppid,
            WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String uin, long srcAppid, long dstAppid, int mainSigMap, long subDstAppid,
            long[] uinPa, WUserSigInfo userSigInfo, byte[][] body, int ret, ErrMsg errMsg) {
    }

    public void OnCheckPictureAndGetSt(String uin, byte[] pictureData, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnCheckPictureAndGetSt(String uin, byte[] pictureData, WUserSigInfo userSigInfo, byte[][] body,
            int ret, ErrMsg errMsg) {
    }

    public void OnRefreshPictureData(String uin, WUserSigInfo userSigInfo, byte[] pictureData, int ret, ErrMsg errMsg) {
    }

    public void onGetA1WithA1(String uin, long srcAppid, int mainSigMap, long subSrcAppid, byte[] dstAppName,
            long ssoVer, long dstAppid, long subDstAppid, byte[] dstAppVer, byte[] dstAppSign,
            WUserSigInfo userSigInfo, WFastLoginInfo fastLoginInfo, int ret, ErrMsg errMsg) {
    }

    public void onQuickLogin(String uin, WtloginHelper.QuickLoginParam param, int ret, ErrMsg errMsg) {
    }

    public void OnRegError(WUserSigInfo userSigInfo, int ret, byte[] msg) {
    }

    public void OnRegQueryAccount(WUserSigInfo userSigInfo, int ret, byte[] msg) {
    }

    public void OnRegGetAccount(WUserSigInfo userSigInfo, int ret, long uin, byte[] pskey, byte[] sessionTicket, byte[] tlv) {
    }

    public void OnRegSubmitMsgChk(WUserSigInfo userSigInfo, int ret, byte[] msg) {
    }

    public void OnRegRequestServerResendMsg(WUserSigInfo userSigInfo, int ret, int nextChkTime, int totalTimeOver) {
    }

    public void OnRegCheckValidUrl(WUserSigInfo userSigInfo, byte[] url) {
    }

    public void OnRegCheckDownloadMsg(WUserSigInfo userSigInfo, int ret, byte[] msg) {
    }

    public void OnCloseCode(String uin, byte[] appName, long time, WUserSigInfo userSigInfo, byte[] data, int ret) {
    }

    public void OnVerifyCode(String uin, byte[] appName, long time, List<byte[]> data, WUserSigInfo userSigInfo,
            byte[] errMsg, int ret) {
    }
}
