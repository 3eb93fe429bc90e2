package com.evrivel.ue4;

import android.util.Log;

/**
 * Writes to the Android log under one tag, each line led by the sub-tag of the class that logs.
 */
public class Logger {
    private final String tag;
    private final String subTag;

    public Logger(String tag, String subTag) {
        this.tag = tag;
        this.subTag = subTag;
    }

    public void verbose(String message) {
        Log.v(tag, subTag + ": " + message);
    }

    public void error(String message) {
        Log.e(tag, subTag + ": " + message);
    }
}
