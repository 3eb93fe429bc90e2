package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** Stand-in for the X5 web view's request (see com.tencent.smtt.sdk.WebView). */
public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
