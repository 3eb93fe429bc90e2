/*
 * Defines the disk directory shared by the WebView's app cache and FileCache, and applies the
 * survey WebView's settings: JavaScript and DOM storage on, file-URL cross access off, zoom and
 * wide viewport on. initX5WebViewSetting also creates that directory, starts cookie syncing and
 * logs which engine core is in use; WebViewManager calls it before loading any URL.
 */
package com.tencent.imur.survey.webview;

import android.content.Context;
import android.view.View;

import com.tencent.imur.survey.utils.IMurLog;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

public class IMurWebViewSetting {

    private static final String TAG = "IMurWebViewSetting";

    public static String getWebViewCachePath(final Context context) {
        // For example <app cache dir>/mur_web_cache; FileCache writes its ok- and hash-named files
        // into the same folder.
        return context.getCacheDir().getAbsolutePath() + "/mur_web_cache";
    }

    public static void initX5WebViewSetting(final WebView webView) {

        // Removes any objects registered under these three bridge names, so page script cannot
        // call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings webSetting = webView.getSettings();

        webSetting.setAllowFileAccess(true);
        // File access itself is on, but pages loaded from file URLs may not read other files or
        // content from other origins.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // No size cap is set on the app cache from this side.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setSavePassword(false);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        String appCachePath = getWebViewCachePath(webView.getContext());
        File appCacheDir = new File(appCachePath);
        // mkdirs also creates missing parent folders; the folder must exist before FileCache can
        // write downloads into it.
        if (!appCacheDir.exists() && !appCacheDir.isDirectory()) {
            appCacheDir.mkdirs();
        }
        webSetting.setAppCachePath(appCachePath);

        // createInstance must come before getInstance, which relies on the instance made here.
        CookieSyncManager.createInstance(webView.getContext());
        CookieSyncManager.getInstance().sync();

        // A non-null X5 extension is taken to mean the Tbs core is loaded; otherwise the system
        // WebView is doing the rendering.
        if (webView.getX5WebViewExtension() != null) {
            IMurLog.d(TAG, "Using Tbs webview core. TbsCoreVersion:" +
                    WebView.getTbsCoreVersion(webView.getContext()) +
                    " TbsSDKVersion:" +
                    WebView.getTbsSDKVersion(webView.getContext())
            );
        } else {
            IMurLog.d(TAG, "Using System webview core.");
        }
    }

}
