/*
 * Controls one survey popup at a time through static state shared by all calls: the host activity,
 * the WebView, its IMurLayout container, the dialog fragment, an opened flag and a timeout
 * Handler. openURL builds the views on the UI thread, shows the dialog and loads the URL;
 * startProtectTicker then gives the page 20 seconds before the error view appears.
 * IMurWebViewClient reports back through onLoadFinished, which cancels that ticker, and
 * onLoadError, which shows the error at once. reload restarts the load and the ticker, and close
 * tears everything down and clears opened so a new survey can be opened.
 */
package com.tencent.imur.survey.webview;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.tencent.imur.survey.ui.IMurLayout;
import com.tencent.imur.survey.ui.WebViewDialogFragment;
import com.tencent.imur.survey.utils.IMurConfig;
import com.tencent.imur.survey.utils.IMurLog;
import com.tencent.imur.survey.utils.StringUtil;

public class WebViewManager {

    private static final String TAG = "WebViewManager";
    private static Activity currentActivity;
    private static IMurLayout container;
    private static IMurWebView imurWebView;
    private static WebViewDialogFragment dialogFragment;
    /**
     * Set by openURL and cleared only by close, so a second openURL returns at once until the
     * first survey is closed.
     */
    private static boolean opened;
    /**
     * Holds the pending 20-second ticker; it is null before the first load and after close.
     */
    private static Handler handler;

    static public void onLoadError() {
        try {
            if (null == container) return;
            container.showError();
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    static public void onLoadFinished() {
        try {
            IMurLog.end();
            // Cancels the pending error ticker, so a page that finished loading is not replaced by
            // the error view.
            if (null != handler) {
                IMurLog.d(TAG, "remove load error ticker");
                handler.removeCallbacksAndMessages(null);
            }

            if (null != container) container.closeLoading();
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }

    }

    static public void openURL(final Activity cur, final String url) {
        try {
            if (opened) return;
            // opened is set before the URL and activity are checked, so a call rejected for an
            // empty URL or a null activity still blocks later openURL calls until close runs.
            opened = true;
            IMurLog.begin();
            currentActivity = cur;
            IMurLog.d(TAG, "open url start");
            if (StringUtil.strIsEmpty(url)) {
                IMurLog.e(TAG, "url should not be empty");
                return;
            } else if (currentActivity == null) {
                IMurLog.e(TAG, "activity can not be null");
                return;
            }

            IMurLog.d(TAG, "start " + currentActivity);

            // The views must be created and the URL loaded on the UI thread;
            // showWithDialogFragment runs first because loadUrl needs the WebView it creates.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IMurLog.d(TAG, "open url with dialog fragment");
                    showWithDialogFragment();
                    IMurLog.d(TAG, "open url: " + url);
                    imurWebView.loadUrl(url);
                }
            });
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    static public void close() {
        try {
            opened = false;
            IMurLog.d(TAG, "close web view");
            if (currentActivity == null) {
                IMurLog.e(TAG, "EmbedWebView is already destroyed");
                return;
            }
            // The runnable uses only imurWebView and dialogFragment, so the fields cleared below
            // on the calling thread do not affect it.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imurWebView != null) {
                        ViewGroup parent = (ViewGroup) imurWebView.getParent();
                        if (parent != null) {
                            // The WebView is detached from its parent before it is destroyed.
                            parent.removeView(imurWebView);
                        }
                        imurWebView.stopLoading();
                        imurWebView.clearHistory();
                        imurWebView.clearCache(true);
                        imurWebView.getSettings().setJavaScriptEnabled(false);
                        imurWebView.removeAllViews();
                        imurWebView.removeAllViewsInLayout();
                        // With both clients removed, callbacks from the dying WebView no longer
                        // reach onLoadFinished or onLoadError.
                        imurWebView.setWebChromeClient(null);
                        imurWebView.setWebViewClient(null);
                        imurWebView.destroy();
                        imurWebView = null;
                    }
                    if (dialogFragment != null) {
                        dialogFragment.dismiss();
                        dialogFragment = null;
                    }
                }
            });

            if (container != null) {
                container = null;
            }

            // A ticker still pending is cancelled, so it cannot show the error on the next survey.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            currentActivity = null;
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }

    }

    static public void reload() {
        try {
            IMurLog.d(TAG, "reload web view");
            if (null != container) {
                container.showLoading();
                container.closeError();
            }

            if (imurWebView != null) {
                imurWebView.reload();
            }

            // reload runs the same 20-second timeout again. IMurLog.begin is not called, so the
            // time logged at onLoadFinished still counts from openURL.
            startProtectTicker();
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    static private void showWithDialogFragment() {
        try {
            // The WebView gets the application context, while the layout and the client get the
            // activity, which the client needs for starting external activities.
            imurWebView = new IMurWebView(currentActivity.getApplicationContext());
            container = new IMurLayout(currentActivity, imurWebView);
            dialogFragment = WebViewDialogFragment.newInstance(container.getView(), IMurConfig.getPopupHeightRatio(), IMurConfig.enableFullScreen());
            IMurWebViewSetting.initX5WebViewSetting(imurWebView);
            imurWebView.setWebViewClient(new IMurWebViewClient(currentActivity));
            IMurWebChromeClient client = new IMurWebChromeClient(dialogFragment);
            imurWebView.setWebChromeClient(client);
            dialogFragment.setClient(client);
            // The ticker starts after the dialog is shown, just before openURL's runnable calls
            // loadUrl.
            dialogFragment.show(currentActivity.getFragmentManager(), "IMur Survey");
            startProtectTicker();
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    // Shows the error view if the page has not finished loading within 20 seconds. A ticker still
    // pending from an earlier load is cancelled first.
    static private void startProtectTicker() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the 20000 ms delay is the 20-second timeout.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != container) container.showError();
            }
        }, 20000);
    }

}
