/*
 * Holds one offline resource to serve: its MIME type, its character encoding and an open input
 * stream.
 */
package com.tencent.edu.web;

import java.io.InputStream;

public class WebResourceInfo {

    public final String mimeType;
    public final String encoding;
    public final InputStream stream;

    public WebResourceInfo(String mimeType, String encoding, InputStream stream) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.stream = stream;
    }
}
