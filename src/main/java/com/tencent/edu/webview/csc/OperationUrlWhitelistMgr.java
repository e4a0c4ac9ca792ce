/*
 * Supplies the whitelist of URLs from the configuration query through a process-wide lazy
 * singleton. getMatchUrls calls loadUrls, which reads the whitelist module's JSON array through
 * WebviewCscQuery and caches its strings. Later calls reuse the cache. Until a non-empty array
 * parses, nothing is cached and each call queries again.
 */
package com.tencent.edu.webview.csc;

import android.text.TextUtils;

import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OperationUrlWhitelistMgr {

    private static final String TAG = "OperationUrlWhitelistMgr";

    // cache
    private UrlList cache;

    private static class InstanceHolder {
        private static OperationUrlWhitelistMgr INSTANCE = new OperationUrlWhitelistMgr();
    }

    public static OperationUrlWhitelistMgr getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns null, never an empty list, when nothing is configured or loading failed.
     */
    public List<String> getMatchUrls() {
        loadUrls();
        if (cache != null && cache.urls != null && cache.urls.size() != 0) {
            return cache.urls;
        }
        return null;
    }

    private void loadUrls() {
        if (cache == null) {
            IWebviewCscQuery query = WebviewCscQuery.getCscQuery();
            if (query == null) {
                EduLog.e(TAG, "csc query is null");
                return;
            }
            String matchStr = query.queryString(WebviewCscConstant.OperationUrlWhitelist.NAME,
                                                WebviewCscConstant.OperationUrlWhitelist.MATCH_KEY);
            // A missing query, an empty string or an empty array all return without caching.
            if (TextUtils.isEmpty(matchStr)) {
                return;
            }
            try {
                JSONArray urls = new JSONArray(matchStr);
                if (urls.length() == 0) {
                    return;
                }
                // Example: the string ["x.com"] gives a one-entry list.
                List<String> urlList = new ArrayList<>(urls.length());
                for (int i = 0; i < urls.length(); i++) {
                    String url = urls.optString(i);
                    urlList.add(url);
                }
                // Assigned only after all elements are read, so a JSON error leaves it null and
                // the next call retries; once set, it is never refreshed.
                cache = new UrlList();
                cache.urls = new ArrayList<>();
                cache.urls.addAll(urlList);
            } catch (Exception e) {
                EduLog.e(TAG, e.getMessage());
            }
        }
    }

    private class UrlList {

        List<String> urls;
    }
}
