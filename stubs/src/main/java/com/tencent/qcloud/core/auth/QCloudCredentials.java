// Stand-in for the cloud SDK core (not served): only the members the app calls.
package com.tencent.qcloud.core.auth;

/** Credentials that sign cloud requests. */
public interface QCloudCredentials {
}
