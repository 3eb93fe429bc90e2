package com.tencent.gcloud.msdk.tools;

import android.util.Log;

/** Stand-in for the social SDK's log: the Android log under the tag "MSDK". */
public class MSDKLog {
    private static final String TAG = "MSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
