package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

/** Stand-in for the X5 web view's chrome client (see WebView): only the page's file chooser. */
public class WebChromeClient {

    /** What the page asks the chooser for; createIntent gives the picker's intent. */
    public abstract static class FileChooserParams {
        public abstract Intent createIntent();
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }
}
