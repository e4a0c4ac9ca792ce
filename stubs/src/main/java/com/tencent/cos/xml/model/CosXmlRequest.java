// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.model;

/** One request to the storage service: a bucket and an object path. */
public class CosXmlRequest {
    public CosXmlRequest(String bucket, String cosPath) {
    }
}
