package com.tencent.wns.wtlogin;

/** A wtlogin step keyed by its action number; the result arrives through WtHelper's callback. */
public class WtStatePassTask extends WtBaseTask {

    private final int action;

    public WtStatePassTask(int action) {
        this.action = action;
    }

    public static String getId(int action) {
        return "#WtStatePassTask#" + action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String getTaskId() {
        return getId(action);
    }
}
