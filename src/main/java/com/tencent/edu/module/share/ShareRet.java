package com.tencent.edu.module.share;

/**
 * Result of a share, sent with the share result event: the channel shared to and the outcome
 * (0 success, 1 cancelled, -1 failed).
 */
public class ShareRet {
    /** 0 success, 1 cancelled, -1 failed. */
    public int retCode;
    /** The channel shared to. */
    public int type;
}
