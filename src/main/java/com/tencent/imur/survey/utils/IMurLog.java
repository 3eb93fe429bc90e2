/*
 * Thin wrappers over android.util.Log, plus a single shared timer: begin stores the current time
 * and end logs the milliseconds elapsed since the last begin.
 */
package com.tencent.imur.survey.utils;

import android.util.Log;

public class IMurLog {

    private static long beginTs;

    /**
     * Logs only the exception's message, without its stack trace.
     */
    public static void e(final String tag, final Exception e) {
        Log.e(tag, e.getMessage());
    }

    public static void e(final String tag, final String msg) {
        Log.e(tag, msg);
    }

    public static void begin() {
        beginTs = System.currentTimeMillis();
    }

    public static void end() {
        d("performance", "WebView load url Consume: " + (System.currentTimeMillis() - beginTs) + "ms");
    }

    public static void d(final String tag, final String msg) {
        Log.d(tag, msg);
    }

    public static void i(final String tag, final String msg) {
        Log.i(tag, msg);
    }

}
