// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.model;

/** The answer to a request. */
public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;

    public String printResult() {
        return httpCode + "|" + httpMessage + "|" + accessUrl;
    }
}
