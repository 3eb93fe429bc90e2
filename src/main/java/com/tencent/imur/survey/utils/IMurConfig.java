/*
 * Holds the survey's JSON configuration in one static object and reads typed settings from it,
 * falling back to a default for each key that is absent. setConfig replaces the whole object, and
 * every getter reads the current object on each call, so values set later take effect on the next
 * read. Colors are stored as #RRGGBBAA strings and converted to Android's ARGB int.
 */
package com.tencent.imur.survey.utils;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class IMurConfig {

    /**
     * Starts as an empty object, so every getter returns its default until setConfig succeeds.
     */
    private static JSONObject config;
    private static final String TAG = "IMurConfig";
    private static String ENV_PRODUCTION = "production";
    private static String ENV_OVERSEA = "oversea";
    private static String ENV_TEST = "test";

    static {
        try {
            config = new JSONObject("{}");
        } catch (JSONException e) {
            IMurLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Only "test" yields false: "production", "oversea", a missing key or any other value all
     * count as production.
     */
    public static boolean isProductionEnv() {
        String env = getString("surveyEnv", ENV_PRODUCTION);
        if (ENV_PRODUCTION.equals(env)) return true;
        else return !ENV_TEST.equals(env);
    }

    public static boolean isOverseaEnv() {
        String env = getString("surveyEnv", ENV_PRODUCTION);
        return ENV_OVERSEA.equals(env);
    }

    public static boolean enableMask() {
        return config.optBoolean("mask", true);
    }

    /**
     * Off unless the config sets it; IMurWebViewClient reads it on every request and skips
     * FileCache when it is false.
     */
    public static boolean enableCache() {
        return config.optBoolean("enableCache", false);
    }

    public static boolean enableFullScreen() {
        return config.optBoolean("enableFullScreen", true);
    }

    public static double getMaskAlpha() {
        return config.optDouble("maskAlpha", 0.7);
    }

    public static double getPopupHeightRatio() {
        return config.optDouble("popupHeightRatio", 0.85);
    }

    public static int getPrimaryColor() {
        return rgbaToArgb(getString("primaryColor", "#18C68AFF"));
    }

    public static int getBackgroundColor() {
        return rgbaToArgb(getString("bgColor", "#FFFFFFFF"));
    }

    public static int getLoadingColor() {
        return rgbaToArgb(getString("loadingColor", "#FFFFFFFF"));
    }

    // The color string is written as #RRGGBBAA; move the alpha byte to the front.
    private static int rgbaToArgb(String colorString) {
        int rgba = Color.parseColor(colorString);
        // Color.parseColor reads the eight hex digits as one int, so rotating right by 8 bits
        // moves the last byte to the top. For example, "#18C68AFF" gives 0x18C68AFF, then
        // 0x0018C68A | 0xFF000000 = 0xFF18C68A, an opaque color.
        return rgba >>> 8 | rgba << 24;
    }

    private static String getString(final String key, final String defaultValue) {
        // isNull is true for a missing key and for JSON null; an empty string also falls back, so
        // "" never reaches Color.parseColor.
        if (config.isNull(key)) return defaultValue;
        String v = config.optString(key, defaultValue);
        return v.isEmpty() ? defaultValue : v;
    }

    public static void setConfig(final String value) {
        try {
            // An empty string resets to defaults; if parsing fails or value is null, the exception
            // is logged and the previous config stays in place.
            config = new JSONObject(value.isEmpty() ? "{}" : value);
        } catch (Exception e) {
            IMurLog.e(TAG, e.getMessage());
        }
    }

}
