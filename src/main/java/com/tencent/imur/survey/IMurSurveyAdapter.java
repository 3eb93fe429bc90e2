/*
 * Builds a survey page address from a survey id and an optional query fragment, then hands it to
 * WebViewManager with an Activity that is either passed in or held weakly after setActivity. The
 * one-argument-less openSurvey needs setActivity to have run first; otherwise it logs and returns.
 * The other methods log exceptions and do not throw them, and closeSurvey and setSurveyConfig only
 * forward to WebViewManager and IMurConfig.
 */
package com.tencent.imur.survey;

import android.app.Activity;
import android.util.Log;

import com.tencent.imur.survey.utils.IMurConfig;
import com.tencent.imur.survey.utils.StringUtil;
import com.tencent.imur.survey.webview.WebViewManager;

import java.lang.ref.WeakReference;

public class IMurSurveyAdapter {
    private static final String TAG = "IMurSurvey";
    /**
     * Held weakly so the Activity can still be collected once it finishes; get() then returns
     * null, and that null is passed on to the three-argument openSurvey.
     */
    private static WeakReference<Activity> currentActivity;

    public static void openSurvey(String sid, String arg) {
        if (currentActivity == null) {
            Log.e(TAG, "currentActivity is null");
            return;
        }
        openSurvey(currentActivity.get(), sid, arg);
    }

    public static void openSurvey(Activity activity, String sid, String arg) {
        try {
            if (StringUtil.strIsEmpty(sid)) {
                return;
            }
            // The oversea check wins over production; if neither holds, the test host is used.
            String url = "https://test.survey.example/ingame/?sid=";
            if (IMurConfig.isOverseaEnv()) {
                url = "https://global.survey.example/ingame/?sid=";
            } else if (IMurConfig.isProductionEnv()) {
                url = "https://survey.example/ingame/?sid=";
            }
            url += sid;
            if(!StringUtil.strIsEmpty(arg)){
                // A leading & or ? is replaced by a single &, so "a=1", "&a=1" and "?a=1" all
                // append "&a=1" after the sid.
                if(!arg.startsWith("&") && !arg.startsWith("?")){
                    arg="&"+arg;
                }else{
                    arg = "&" + arg.substring(1);
                }
                url += arg;
            }
            WebViewManager.openURL(activity, url);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void closeSurvey() {
        try {
            WebViewManager.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void setActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    public static void setSurveyConfig(String config) {
        try {
            Log.d(TAG, "survey config: " + config);
            if (StringUtil.strIsEmpty(config)) {
                return;
            }
            IMurConfig.setConfig(config);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
