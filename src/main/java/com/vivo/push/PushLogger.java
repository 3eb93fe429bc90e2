package com.vivo.push;

import android.util.Log;

/** Logs the messages that arrive and keeps the reg id the push service last gave the app. */
public class PushLogger {
    private static final String TAG = "PushLogger";
    private static final PushLogger INSTANCE = new PushLogger();

    private volatile String regId;

    public static PushLogger getInstance() {
        return INSTANCE;
    }

    public void log(String target, String content, String regId) {
        Log.d(TAG, "message target=" + target + " content=" + content + " regId=" + regId);
    }

    public void updateRegId(String regId) {
        this.regId = regId;
        Log.d(TAG, "reg id updated: " + regId);
    }

    public String getRegId() {
        return regId;
    }
}
