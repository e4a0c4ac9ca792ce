/*
 * Looks up configuration by name, either as a whole map or as one keyed string.
 */
package com.tencent.edulivesdk.adapt;

import java.util.Map;

public interface IQueryConfigInfo {
    Map<String, String> queryValue(String name);

    String queryString(String name, String key);
}
