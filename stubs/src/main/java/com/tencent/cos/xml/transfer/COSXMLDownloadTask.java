// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/** Downloads one object into a local file. */
public class COSXMLDownloadTask extends COSXMLTask {
    COSXMLDownloadTask(String bucket, String cosPath, String savePath) {
        super(new CosXmlRequest(bucket, cosPath));
    }

    public static class COSXMLDownloadTaskResult extends CosXmlResult {
    }
}
