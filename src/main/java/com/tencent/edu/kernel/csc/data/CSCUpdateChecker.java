package com.tencent.edu.kernel.csc.data;

import java.util.List;
import java.util.Map;

/**
 * Subclasses send the detected versions and report back through listener, which may be null.
 */
public abstract class CSCUpdateChecker {

    protected OnCSCUpdateCheckListener listener;

    public void setCheckListener(OnCSCUpdateCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Implementation check function.  Translate detected version into protocol message and sent to server.
     */
    public abstract void checkUpdate(Map<String, Integer> detectedVersions);

    /**
     * onCheckResult receives the nodes to apply, and onCheckFailed receives the request error
     * code.
     */
    public interface OnCSCUpdateCheckListener {
        void onCheckResult(List<CSCUpdateNode> updateList);

        void onCheckFailed(int errorCode);
    }

    public static class CSCUpdateNode {
        public String id;
        public int version;

        /**
         * Url          Url of the content;
         * Content      Content returned from server.
         */
        public String content;
        public String md5;

        /**
         * Url nodes carry an md5 for the downloaded data, and Content nodes carry the data inline.
         * The type is null for unrecognised server codes.
         */
        public Type type;

        public CSCUpdateNode(String id, int version) {
            this.id = id;
            this.version = version;
        }

        public enum Type {
            Url,
            Content,
        }
    }
}
