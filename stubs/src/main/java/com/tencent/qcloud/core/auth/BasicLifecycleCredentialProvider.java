// Stand-in for the cloud SDK core (not served): only the members the app calls.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/** Keeps the last fetched credentials and fetches new ones once they are no longer valid. */
public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    @Override
    public synchronized QCloudCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            refresh();
        }
        return credentials;
    }

    @Override
    public synchronized void refresh() throws QCloudClientException {
        credentials = fetchNewCredentials();
    }
}
