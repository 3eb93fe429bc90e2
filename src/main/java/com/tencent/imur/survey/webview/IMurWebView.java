/*
 * Extends the SDK WebView, adding only a constructor that passes the context upward.
 */
package com.tencent.imur.survey.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/** The survey's web view. */
public class IMurWebView extends WebView {

    public IMurWebView(Context context) {
        super(context);
    }
}
