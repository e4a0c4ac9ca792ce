// Stand-in for the QQ account sign-in SDK (not served): only the members the app calls; no sign-in server here.
package oicq.wlogin_sdk.request;

public class WFastLoginInfo {
    public byte[] _outA1 = new byte[0];
}
