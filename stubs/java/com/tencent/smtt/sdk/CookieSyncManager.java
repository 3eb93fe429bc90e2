package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

/** Stand-in for the X5 web view's cookie sync (see WebView): sync flushes the system cookies. */
public class CookieSyncManager {
    private static CookieSyncManager sInstance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("createInstance() needs to be called before getInstance()");
        }
        return sInstance;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
