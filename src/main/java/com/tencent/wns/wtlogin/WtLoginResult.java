package com.tencent.wns.wtlogin;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

/** A login outcome: the account, its A2 ticket, a message and, when asked, a picture code. */
public class WtLoginResult extends WtBaseResult {

    private AccountInfo accountInfo;
    private A2Ticket a2Ticket;
    private String errMsg;
    private byte[] verifyCodeImage;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public A2Ticket getA2Ticket() {
        return a2Ticket;
    }

    public void setA2Ticket(A2Ticket a2Ticket) {
        this.a2Ticket = a2Ticket;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public byte[] getVerifyCodeImage() {
        return verifyCodeImage;
    }

    public void setVerifyCodeImage(byte[] verifyCodeImage) {
        this.verifyCodeImage = verifyCodeImage;
    }
}
