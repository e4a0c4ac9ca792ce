// Stand-in for the cloud SDK core (not served): only the members the app calls.
package com.tencent.qcloud.core.auth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One action on one bucket path that a temporary credential is limited to. */
public class STSCredentialScope {
    public final String action;
    public final String bucket;
    public final String region;
    public final String prefix;

    public STSCredentialScope(String action, String bucket, String region, String prefix) {
        this.action = action;
        this.bucket = bucket;
        this.region = region;
        this.prefix = prefix;
    }

    /** The scopes as a JSON array text, in order. */
    public static String jsonify(STSCredentialScope[] scopes) {
        JSONArray array = new JSONArray();
        if (scopes != null) {
            for (STSCredentialScope scope : scopes) {
                JSONObject o = new JSONObject();
                try {
                    o.put("action", scope.action);
                    o.put("bucket", scope.bucket);
                    o.put("region", scope.region);
                    o.put("prefix", scope.prefix);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                array.put(o);
            }
        }
        return array.toString();
    }
}
