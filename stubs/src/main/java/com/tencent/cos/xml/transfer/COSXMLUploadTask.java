// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/** Uploads one local file as an object. */
public class COSXMLUploadTask extends COSXMLTask {
    COSXMLUploadTask(String bucket, String cosPath, String srcPath) {
        super(new CosXmlRequest(bucket, cosPath));
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
