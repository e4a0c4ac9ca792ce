package com.tencent.wns.wtlogin;

/** The outcome of a wtlogin task; 0 is success. */
public class WtBaseResult {

    private int errCode;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
