package com.tencent.gcloud.msdk.api;

import android.app.Activity;

/**
 * Stand-in for the social SDK's platform entry (the SDK is the maker's and is not rebuilt here):
 * it only holds the activity that the share plug-ins start their intents from.
 */
public class MSDKPlatform {
    private static Activity sActivity;

    public static void initialize(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }
}
