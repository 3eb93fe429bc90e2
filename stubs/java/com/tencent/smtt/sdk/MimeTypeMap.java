package com.tencent.smtt.sdk;

/** Stand-in for the X5 web view's MimeTypeMap (see WebView), over the system one. */
public class MimeTypeMap {

    public static String getFileExtensionFromUrl(String url) {
        return android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
    }
}
