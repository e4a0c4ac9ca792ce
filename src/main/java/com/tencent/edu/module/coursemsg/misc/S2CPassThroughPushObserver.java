/*
 * S2CPassThroughPushObserver decodes each push's data as a UTF-8 UniAttribute. Only when its "cmd"
 * field equals the cmd given to the constructor does it call onPassThroughMessage, passing the
 * "courseid" field and the Base64-decoded "msg" field. Subclasses supply that method, and
 * registering the observer with CSPush is left to the caller, as PresentTools does.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.text.TextUtils;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.push.CSPush;

public abstract class S2CPassThroughPushObserver extends CSPush.CSPushObserver {
    private String cmd;

    public S2CPassThroughPushObserver(EventObserverHost host, String cmd) {
        super(host);
        this.cmd = cmd;
    }

    protected abstract void onPassThroughMessage(String courseId, byte[] body);

    private void onCmdReceived(CSPush.PushInfo pushInfo, String cmd) {
    }

    @Override
    public void onPushCome(String id, CSPush.PushInfo pushInfo) {
        // Pushes with a null id or null info are ignored without decoding.
        if (pushInfo != null && id != null) {
            UniAttribute uni = new UniAttribute();
            uni.setEncodeName("UTF-8");
            uni.decode(pushInfo.getData());
            String passCmd = (String) uni.get("cmd");
            if (TextUtils.equals(this.cmd, passCmd)) {
                onCmdReceived(pushInfo, passCmd);
                LogUtils.w("voken_CSPush", "passThroughCmd: " + passCmd);
                // courseid is passed as read, so it can be null when the push lacks it. Android's
                // Base64.decode throws IllegalArgumentException on malformed input.
                onPassThroughMessage((String) uni.get(PassThrough.KEY_COURSE_ID), Base64.decode((String) uni.get("msg"), Base64.DEFAULT));
            }
        }
    }

    public static class PassThrough {
        public static final String KEY_CMD = "cmd";
        public static final String KEY_COURSE_ID = "courseid";
        public static final String KEY_MSG = "msg";
    }

    /**
     * These values are compared as strings against the decoded "cmd" field.
     */
    public static class PassThroughCmd {
        public static final String CMD_102 = "102";
        public static final String CMD_140 = "140";
        public static final String CMD_144 = "144";
        public static final String CMD_258 = "258";
        public static final String CMD_4 = "4";
        public static final String CMD_77 = "77";
        public static final String CMD_79 = "79";
        public static final String CMD_82 = "82";
        public static final String CMD_94 = "94";
        public static final String CMD_98 = "98";
    }
}
