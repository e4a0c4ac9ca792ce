/*
 * Rewrites a URL using substitution rules read through CSCMgr from section misc, key
 * url_local_304. The rule string holds ';'-separated entries of the form from->to. Entries are
 * tried in order, and the first one whose from part occurs in the URL wins. With no manager, no
 * config, or no match, the URL comes back unchanged.
 */
package com.tencent.edu.module.webapi;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.Arrays;

public class Local304Utils {
    private static final String TAG = "Local304Utils";
    private static final String ENTRY_SEPARATOR = ";";
    private static final String ARROW = "->";

    /**
     * 按配置 url_local_304 中 "from->to" 的规则，替换 url 中第一个匹配的片段
     */
    @Nullable
    public static String getReplaceUrl(String rawUrl) {
        LogUtils.d(TAG, "start getReplaceUrl rawUrl: " + rawUrl);
        // Null or empty input is returned as is, so callers can get null back.
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        CSCMgr instance = CSCMgr.getInstance();
        if (null != instance) {
            String configParams = instance.queryString("misc", "url_local_304");
            if (!TextUtils.isEmpty(configParams)) {
                LogUtils.d(TAG, "config:" + configParams);
                String[] split = configParams.split(ENTRY_SEPARATOR);
                if (split.length > 0) {
                    LogUtils.d(TAG, "split.length > 0");
                    for (String s : split) {
                        if (!TextUtils.isEmpty(s)) {
                            // An entry needs exactly one "->" with both sides non-empty; "a->"
                            // splits to one part and "a->b->c" to three, so both are logged and
                            // skipped.
                            String[] fromToSplit = s.split(ARROW);
                            if (fromToSplit.length != 2) {
                                LogUtils.e(TAG, "getReplaceUrl error split len : " + Arrays.toString(fromToSplit));
                            } else {
                                String fromUrl = fromToSplit[0];
                                String toUrl = fromToSplit[1];
                                if (!TextUtils.isEmpty(fromUrl) && !TextUtils.isEmpty(toUrl)) {
                                    if (rawUrl.contains(fromUrl)) {
                                        // replace swaps every occurrence, not just the first; a
                                        // rule "/old/->/new/" turns "/old/a/old/" into
                                        // "/new/a/new/", and the early return keeps later rules
                                        // from applying.
                                        rawUrl = rawUrl.replace(fromUrl, toUrl);
                                        LogUtils.d(TAG, "getReplaceUrl find from: " + fromUrl + " to: " + toUrl + " replaceUrl: " + rawUrl);
                                        return rawUrl;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    LogUtils.d(TAG, "split.length < 0");
                }
            }
        } else {
            LogUtils.d(TAG, "mgr不为空");
        }
        return rawUrl;
    }
}
