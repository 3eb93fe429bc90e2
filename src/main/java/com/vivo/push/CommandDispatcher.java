package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

/** Runs what the command tasks hand the app on the main thread. */
public class CommandDispatcher {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
