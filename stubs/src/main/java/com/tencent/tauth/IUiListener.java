// Stand-in for the QQ connect SDK (not served): only the members the app calls; the user's answer is what a caller supplied, by default cancel.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
