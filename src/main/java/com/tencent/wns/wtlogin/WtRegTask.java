package com.tencent.wns.wtlogin;

/** A wtlogin step keyed by its action number; the result arrives through WtHelper's callback. */
public class WtRegTask extends WtBaseTask {

    private final int action;

    public WtRegTask(int action) {
        this.action = action;
    }

    public static String getId(int action) {
        return "#WtRegTask#" + action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String getTaskId() {
        return getId(action);
    }
}
