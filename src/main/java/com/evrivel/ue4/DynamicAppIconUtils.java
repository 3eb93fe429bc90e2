/*
 * Changes the launcher icon by toggling which activity-alias entries of the app's own package are
 * enabled. collectAliasNames asks PackageManager for every activity, disabled ones included, and
 * keeps the aliases whose names contain ".MainActivity". setIcon maps the requested icon name to
 * one of those aliases, enables it, disables the rest, and only then saves the name in the
 * "DynamicAppIcon" preferences. getCurrentIcon reads that saved name back rather than querying
 * component state. Each failure path returns one of the RESULT_ codes instead of throwing.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the launcher icon by enabling one activity-alias and disabling the others.
 */
public class DynamicAppIconUtils
{
    private static final String TAG = "DynamicAppIconUtils";

    /** Result codes returned by setIcon(). */
    public static final int RESULT_OK                 = 0;
    /**
     * Each failure path in setIcon maps to exactly one of these codes; RESULT_OK is returned only
     * after all component changes and the preference write succeed.
     */
    public static final int RESULT_ACTIVITY_NULL      = 1;
    public static final int RESULT_NO_ALIASES         = 2;
    public static final int RESULT_TARGET_NOT_FOUND   = 3;
    public static final int RESULT_SECURITY_EXCEPTION = 4;
    public static final int RESULT_OTHER_EXCEPTION    = 5;

    /** Icon name used when none is given or none is stored. */
    private static final String DEFAULT_ICON_NAME = "Default";

    /** Aliases are named `<package>.MainActivity<IconName>`; this part is used to find them. */
    private static final String ALIAS_PREFIX = ".MainActivity";

    /** Where the currently active icon name is stored. */
    private static final String PREFS_NAME = "DynamicAppIcon";
    /**
     * Holds the resolved icon name saved by the last successful setIcon.
     */
    private static final String PREF_KEY_CURRENT = "currentIcon";

    // ====================================================================================
    // Alias discovery
    // ====================================================================================

    /** Collects the names of all activity-aliases (entries with a target activity),
     *  including disabled ones, whose name contains `.MainActivity`. */
    private static List<String> collectAliasNames(final Context context)
    {
        List<String> names = new ArrayList<String>();
        // A null context yields an empty list, which setIcon reports as RESULT_NO_ALIASES.
        if (context == null) return names;
        try
        {
            PackageManager pm = context.getPackageManager();
            // MATCH_DISABLED_COMPONENTS is needed because after a switch every alias but one is
            // disabled; without it those aliases would drop out of the list and could never be
            // re-enabled.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS);
            if (info == null || info.activities == null) return names;
            for (ActivityInfo activityInfo : info.activities)
            {
                if (activityInfo == null) continue;  // guard against genuinely null entries
                // Only activity-alias entries have a targetActivity, so the real MainActivity,
                // whose name also contains ".MainActivity", is skipped here.
                if (activityInfo.name == null || activityInfo.targetActivity == null) continue;
                if (activityInfo.name.contains(ALIAS_PREFIX))
                {
                    names.add(activityInfo.name);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while listing is logged and the names gathered so far are returned.
            Log.w(TAG, "collectAliasNames: " + e.toString());
        }
        return names;
    }

    /** Full class names of the declared icon aliases. */
    public static String[] getAvailableAliases(final Context context)
    {
        // Same list as used by setIcon, so callers see exactly the aliases setIcon can switch to.
        return collectAliasNames(context).toArray(new String[0]);
    }

    // ====================================================================================
    // Current state
    // ====================================================================================

    public static String getCurrentIcon(final Activity activity)
    {
        // Reflects only what setIcon last saved; if nothing was ever saved, or on a null activity
        // or a read failure, the answer is "Default".
        if (activity == null) return DEFAULT_ICON_NAME;
        try
        {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getString(PREF_KEY_CURRENT, DEFAULT_ICON_NAME);
        }
        catch (Exception e)
        {
            Log.w(TAG, "getCurrentIcon: " + e.toString());
            return DEFAULT_ICON_NAME;
        }
    }

    // ====================================================================================
    // Switch
    // ====================================================================================

    public static int setIcon(final Activity activity, final String iconName)
    {
        if (activity == null) { Log.w(TAG, "setIcon: activity is null"); return RESULT_ACTIVITY_NULL; }

        // A null or empty name selects "Default", so the manifest must declare an alias ending in
        // ".MainActivityDefault" for the reset case to succeed.
        final String resolved = (iconName == null || iconName.isEmpty()) ? DEFAULT_ICON_NAME : iconName;

        String packageName = activity.getPackageName();
        final PackageManager packageManager = activity.getPackageManager();

        List<String> aliasNames = collectAliasNames(activity);
        if (aliasNames.isEmpty())
        {
            Log.w(TAG, "setIcon: no activity-alias entries declared by DynamicAppIcon");
            return RESULT_NO_ALIASES;
        }

        // For package com.evrivel.ue4 and icon "Dark" the target is
        // "com.evrivel.ue4.MainActivityDark"; the match below is exact and case-sensitive.
        String target = packageName + ALIAS_PREFIX + resolved;
        boolean found = false;
        for (String alias : aliasNames)
        {
            if (alias.equals(target))
            {
                found = true;
                break;
            }
        }
        if (!found)
        {
            Log.w(TAG, "setIcon: target alias not found: " + target);
            return RESULT_TARGET_NOT_FOUND;
        }

        // Enable the target alias first, then disable all others.
        try
        {
            // The target is enabled before any other alias is disabled so the app is never left
            // without an enabled launcher entry partway through.
            ComponentName enableCn = new ComponentName(packageName, target);
            packageManager.setComponentEnabledSetting(enableCn,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

            // If a call throws midway, aliases already changed stay changed and the preference
            // write is skipped, so getCurrentIcon keeps the previous name.
            for (String alias : aliasNames)
            {
                if (alias.equals(target)) continue;
                ComponentName disableCn = new ComponentName(packageName, alias);
                // DONT_KILL_APP stops the package manager from killing the running process when a
                // component's state changes.
                packageManager.setComponentEnabledSetting(disableCn,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            }

            // Persist the current icon
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Saved only after all component changes succeed; apply() writes the preference in the
            // background.
            prefs.edit().putString(PREF_KEY_CURRENT, resolved).apply();

            Log.i(TAG, "setIcon: switched to " + resolved);
            return RESULT_OK;
        }
        catch (SecurityException se)
        {
            // Caught before the general handler so a permission refusal gets its own result code.
            Log.w(TAG, "setIcon: security exception: " + se.toString());
            return RESULT_SECURITY_EXCEPTION;
        }
        catch (Exception e)
        {
            Log.w(TAG, "setIcon: exception: " + e.toString());
            return RESULT_OTHER_EXCEPTION;
        }
    }
}
