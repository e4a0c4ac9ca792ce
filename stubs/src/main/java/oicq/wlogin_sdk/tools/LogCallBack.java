// Stand-in for the QQ account sign-in SDK (not served): only the members the app calls; no sign-in server here.
package oicq.wlogin_sdk.tools;

import org.json.JSONObject;

public abstract class LogCallBack {
    public abstract void OnLog(String tag, String msg);

    public abstract void OnLog(String msg);

    public abstract void OnLog(JSONObject json);
}
