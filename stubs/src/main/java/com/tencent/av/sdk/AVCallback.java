// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String errInfo);
}
