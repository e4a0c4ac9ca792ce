// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

/** A client of the storage service, signed by the given credentials. */
public class CosXmlService {
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
    }
}
