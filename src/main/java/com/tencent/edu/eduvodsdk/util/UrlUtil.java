/*
 * Extracts the host part of a URL with Android's Uri parser.
 */
package com.tencent.edu.eduvodsdk.util;

import android.net.Uri;

public class UrlUtil {

    public static String getHost(String url)
    {
        Uri uri;
        if (!url.startsWith("http") && !url.startsWith("https")){
            uri = Uri.parse("http://"+url);
        }else{
            uri = Uri.parse(url);
        }
        return uri.getHost();
    }
}
