package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 web view's load error (see com.tencent.smtt.sdk.WebView). */
public abstract class WebResourceError {
    public abstract int getErrorCode();
}
