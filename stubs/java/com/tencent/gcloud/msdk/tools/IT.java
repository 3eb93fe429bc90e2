package com.tencent.gcloud.msdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.core.MSDKInnerCallback;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the social SDK's internal tools, with the members the share plug-ins call. The
 * host's caller receives every plug-in result through the observer it sets here.
 */
public class IT {

    /** Receives each result a plug-in reports. */
    public interface RetObserver {
        void onPluginRet(int observerId, MSDKRet ret, String seqID);
    }

    private static RetObserver sObserver;

    public static void setRetObserver(RetObserver observer) {
        sObserver = observer;
    }

    public static void onPluginRetCallback(int observerId, MSDKRet ret, String seqID) {
        MSDKLog.d("[ " + seqID + " ] observer " + observerId + " gets " + ret);
        if (sObserver != null) {
            sObserver.onPluginRet(observerId, ret, seqID);
        }
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static String getRetMsg(int retCode) {
        switch (retCode) {
            case 0: return "success";
            case 3: return "system error";
            case 7: return "not supported";
            case 11: return "invalid argument";
            case 15: return "app not installed";
            case 17: return "not initialized";
            default: return "error " + retCode;
        }
    }

    /** An app-private folder of that name, created if needed; null if it cannot be made. */
    public static File getStoragePath(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static void reportPlugin(String sdkVersion, String pluginName, String pluginVersion, String seqID, String extra) {
        MSDKLog.d("[ " + seqID + " ] plugin " + pluginName + " " + pluginVersion + " on " + sdkVersion + ", " + extra);
    }

    public static void reportLog(String type, String seqID, String json) {
        MSDKLog.d("[ " + seqID + " ] report " + type + " " + json);
    }

    /**
     * Downloads and decodes the image off the main thread. On the main thread, onNotify then gets
     * the bitmap keyed by the url, or onResult gets code 3 when the download or decoding fails.
     */
    public static void queryBitmap(final MSDKInnerCallback<HashMap<String, Bitmap>> callback, final String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = "not an image";
                try {
                    // Patterns.WEB_URL also matches host names without a scheme.
                    URL address = new URL(url.contains("://") ? url : "http://" + url);
                    HttpURLConnection connection = (HttpURLConnection) address.openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                final Bitmap result = bitmap;
                final String message = "queryBitmap failed: " + error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            MSDKLog.e("[ " + callback.seqID + " ] " + message);
                            callback.onResult(new MSDKRet(0, 3, -1, message));
                            return;
                        }
                        HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
                        map.put(url, result);
                        callback.onNotify(map);
                    }
                });
            }
        }).start();
    }
}
