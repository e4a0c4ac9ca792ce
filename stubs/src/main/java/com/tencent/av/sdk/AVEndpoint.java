// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

public class AVEndpoint {
    public static class Info {
        public String openId;
        public int state;
    }

    public static class View {
        public int videoSrcType;
    }

    public static class RequestViewCompleteCallback {
        protected void OnComplete(String identifier, int result) {
        }
    }

    public static class CancelViewCompleteCallback {
        protected void OnComplete(String identifier, int result) {
        }
    }

    private final Info info = new Info();

    public String getId() {
        return info.openId;
    }

    public Info getInfo() {
        return info;
    }

    public boolean hasVideo() {
        return false;
    }

    public boolean hasCameraVideo() {
        return false;
    }

    public boolean hasScreenVideo() {
        return false;
    }

    public boolean hasMediaVideo() {
        return false;
    }

    public boolean requestView(View view, final RequestViewCompleteCallback callback) {
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.OnComplete(getId(), AVError.AV_ERR_FAILED);
                }
            });
        }
        return false;
    }

    public boolean cancelView(final CancelViewCompleteCallback callback) {
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.OnComplete(getId(), AVError.AV_ERR_FAILED);
                }
            });
        }
        return false;
    }
}
