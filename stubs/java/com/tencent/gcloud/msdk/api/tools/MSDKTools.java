package com.tencent.gcloud.msdk.api.tools;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.tencent.gcloud.msdk.api.MSDKPlatform;

/** Stand-in for the social SDK's tools: asks the PackageManager whether an app is installed. */
public class MSDKTools {

    public static boolean isAppInstalled(String packageName) {
        Activity activity = MSDKPlatform.getActivity();
        if (activity == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
