/*
 * Hooks the survey WebView's callbacks into the rest of the SDK. Resource requests go to FileCache
 * when caching is enabled. Main-frame load errors and page completion are reported to
 * WebViewManager, which shows the error view, or closes the loading view and cancels its timeout.
 * Every page-initiated navigation is kept out of the WebView: http and https URLs open in an
 * external app through ACTION_VIEW, and other schemes are dropped.
 */
package com.tencent.imur.survey.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.tencent.imur.survey.utils.FileCache;
import com.tencent.imur.survey.utils.IMurConfig;
import com.tencent.imur.survey.utils.IMurLog;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class IMurWebViewClient extends WebViewClient {
    private static final String TAG = "IMurWebViewClient";
    private Context ctx;

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Both interception callbacks funnel into the String form, so the cache logic is the same
        // on every API level.
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        IMurLog.d(TAG, "intercept: " + url);
        try {
            // Returning null here lets the WebView fetch the resource itself, which is also the
            // outcome of any exception.
            if (!IMurConfig.enableCache()) return null;
            else return FileCache.cacheRequest(ctx, url);
        } catch (Exception e) {
            IMurLog.e(TAG, e.getMessage() + ";shouldInterceptRequest error");
            return null;
        }
    }

    public IMurWebViewClient(final Context ctx) {
        this.ctx = ctx;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        try {
            // Failures of subresources such as images or scripts are ignored; only the top-level
            // page switches to the error view.
            if (request.isForMainFrame()) {
                onLoadError(String.valueOf(error.getErrorCode()));
            }
        } catch (Exception e) {
            IMurLog.e(TAG, e.getMessage());
        }

    }

    private void onLoadError(final String error) {
        IMurLog.e(TAG, error);
        try {
            WebViewManager.onLoadError();
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        IMurLog.d(TAG, "onPageFinished：" + url + ", process: " + view.getProgress());
        IMurLog.i(TAG, "Imur webview hardware accelerated: " + (view.isHardwareAccelerated() ? "open" : "closed"));
        // This is what cancels the 20-second error ticker started by WebViewManager; if it never
        // fires, the ticker shows the error view.
        WebViewManager.onLoadFinished();
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        IMurLog.d(TAG, "onPageStarted");
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        IMurLog.d(TAG, "loading url:" + url);
        // Both branches return true, so the WebView never navigates away from the survey page.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when ctx is not an Activity.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } else {
            return true;
        }
    }
}
