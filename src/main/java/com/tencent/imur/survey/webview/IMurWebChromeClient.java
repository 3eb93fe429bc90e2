package com.tencent.imur.survey.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.tencent.imur.survey.ui.WebViewDialogFragment;
import com.tencent.imur.survey.utils.IMurLog;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Runs a page's file chooser: the picker is started for a result from the survey dialog, which
 * hands that result back through onActivityResult.
 */
public class IMurWebChromeClient extends WebChromeClient {
    private static final String TAG = "IMurWebChromeClient";
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x1a7;

    private final WebViewDialogFragment dialogFragment;
    private ValueCallback<Uri[]> filePathCallback;

    public IMurWebChromeClient(WebViewDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A chooser still open is answered with nothing before the new one takes its place.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            dialogFragment.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST_CODE);
            return true;
        } catch (Exception e) {
            IMurLog.e(TAG, e);
            filePathCallback = null;
            return false;
        }
    }

    /** Hands the picked URIs to the page, or null when the pick was cancelled. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                result = new Uri[clip.getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }
}
