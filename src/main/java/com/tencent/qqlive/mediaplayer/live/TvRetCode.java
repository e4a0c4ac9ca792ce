/*
 * Holds the program id, return code and optional error text parsed from a program-info response,
 * and maps a return code to a message through errMap.
 */
package com.tencent.qqlive.mediaplayer.live;

public class TvRetCode {

    private String progId;
    private int retCode;
    private String errInfo;
    private int isFiveCity;

    public static final int LIVE_CGI_NO_RIGHT      = 5; // 无版权
    public static final int LIVE_CGI_NO_SIGNAL     = 6; // 当前节目无信号
    public static final int LIVE_CGI_SIGNAL_NOT_START = 7; // 当前节目信号未开始
    /**
     * Indexed by return code, so entry 5 matches LIVE_CGI_NO_RIGHT, entry 6 LIVE_CGI_NO_SIGNAL and
     * entry 7 LIVE_CGI_SIGNAL_NOT_START; reordering it changes every message.
     */
    public static String[] errMap = new String[]{"支持flash播放",
        "该频道暂时没有可播放的视频流",
        "非无地用户限制用flash观看特殊节目",
        "服务器带宽超过50%以上非无地用户限制用flash观看",
        "服务器达人数上限，不能用flash播放",
        "无版权",
        "当前节目无信号",
        "当前节目信号未开始",
        "当前节目信号已结束",
        "当前节目在线人数太多",
        "指定地区强制使用flash",
        "指定地区强制使用p2p",
        "无版权"};
    /**
     * Codes 0 to 12 return their table entry; negative or larger codes return an empty string
     * rather than throwing.
     */
    public static String getRetInfo(int errCode){
        if (errCode >= 0 && errCode < errMap.length){
            return errMap[errCode];
        } else {
            return "";
        }
    }

    public String getErrInfo() {
        return errInfo;
    }
    public int getIsFiveCity() {
        return isFiveCity;
    }
    public String getProgId() {
        return progId;
    }
    public int getRetCode() {
        return retCode;
    }
    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }
    public void setIsFiveCity(int isFiveCity) {
        this.isFiveCity = isFiveCity;
    }
    public void setProgId(String progId) {
        this.progId = progId;
    }
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
