// Stand-in for the performance monitoring SDK (not served): only the members the app calls.
package com.tencent.qapmsdk.base.config;

import java.util.concurrent.CopyOnWriteArrayList;

/** Sub-resource URLs containing one of these words are left out of page records. */
public class ResourceFilterConfig {
    public static final CopyOnWriteArrayList<String> filterKeywords = new CopyOnWriteArrayList<>();
}
