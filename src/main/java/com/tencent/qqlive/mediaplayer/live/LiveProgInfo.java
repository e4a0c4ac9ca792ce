package com.tencent.qqlive.mediaplayer.live;

import java.util.List;

/**
 * The answer about a live program: its id, play URL and definitions, or the error (type, module, return code and
 * text).
 */
public class LiveProgInfo {
    private String progId;
    private String playUrl;
    private List<String> defList;
    private int retCode;
    private int errType;
    private int errModule;
    private String errInfo;

    public String getProgId() {
        return progId;
    }

    public void setProgId(String progId) {
        this.progId = progId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public List<String> getDefList() {
        return defList;
    }

    public void setDefList(List<String> defList) {
        this.defList = defList;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public int getErrModule() {
        return errModule;
    }

    public void setErrModule(int errModule) {
        this.errModule = errModule;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }
}
