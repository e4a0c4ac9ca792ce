// Stand-in for the QQ connect SDK (not served): only the members the app calls; the user's answer is what a caller supplied, by default cancel.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
}
