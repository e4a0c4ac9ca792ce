// Stand-in for the cloud SDK core (not served): only the members the app calls.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/** Hands out credentials limited to the given scopes. */
public interface ScopeLimitCredentialProvider extends QCloudCredentialProvider {
    QCloudCredentials getCredentials(STSCredentialScope[] scopes) throws QCloudClientException;
}
