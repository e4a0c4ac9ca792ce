package com.tencent.edu.module.studytribe.misc;

import java.util.HashMap;
import java.util.Map;

/**
 * Drafts of the publish page by key, kept for the life of the process.
 */
public class PublishUtils {
    private static final Map<String, PublishDraft> DRAFTS = new HashMap<String, PublishDraft>();

    public static synchronized void addDraft(String key, PublishDraft draft) {
        DRAFTS.put(key, draft);
    }

    /**
     * Null when no draft is kept under the key.
     */
    public static synchronized PublishDraft getDraft(String key) {
        return DRAFTS.get(key);
    }

    public static synchronized void clearDraft(String key) {
        DRAFTS.remove(key);
    }
}
