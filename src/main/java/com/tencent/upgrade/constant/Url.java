/*
 * Fixed endpoint addresses on a release host and a dev host, three services each: strategy
 * queries, event uploads and patch queries.
 */
package com.tencent.upgrade.constant;

public class Url {

    public static final String RELEASE_QUERY_TACTICS_URL =
            "https://r.release.upgrade.example/gray/queryTactics";
    public static final String RELEASE_UPLOAD_EVENT_URL =
            "https://r.release.upgrade.example/gray/uploadEvent";

    /**
     * Dev counterparts of the release endpoints, differing only in host.
     */
    public static final String DEV_QUERY_TACTICS_URL =
            "https://dev.release.upgrade.example/gray/queryTactics";
    public static final String DEV_UPLOAD_EVENT_URL =
            "https://dev.release.upgrade.example/gray/uploadEvent";


    public static final String RELEASE_QUERY_PATCH_URL =
            "https://r.release.upgrade.example/gray/queryPatch";


    public static final String DEV_QUERY_PATCH_URL = "https://dev.release.upgrade.example/gray/queryPatch";
}
