package com.tencent.wns.service;

public class WnsProtect {
    /** Called after safe mode ends; this side keeps no protection state, so there is nothing to drop. */
    public static void clear() {
    }
}
