/*
 * Connects launcher app shortcuts to native code. init keeps the activity and records shortcut
 * extras from the launch intent. The native side reads them once through
 * checkColdLaunchShortcutItem. Intents that arrive later go through handleIntent straight to the
 * native callback. updateShortcutItems replaces the dynamic shortcut set with up to four entries
 * whose ids are the prefix plus their index, each aimed at GameActivity with the id and title as
 * extras. updateShortcutTitle rebuilds the one entry with a given index and keeps the rest.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SMGQuickActionUtils {
    private static final String TAG = "SMGQuickActionUtils";
    /**
     * Shortcut ids are this prefix followed by the index, for example "com.smg.quickaction.2".
     */
    private static final String SHORTCUT_TYPE_PREFIX = "com.smg.quickaction.";
    private static final int MAX_SHORTCUT_COUNT = 4;

    // Intent extra keys for shortcut data
    private static final String EXTRA_SHORTCUT_TYPE = "smg_shortcut_type";
    private static final String EXTRA_SHORTCUT_TITLE = "smg_shortcut_title";

    private static Activity sActivity;

    // Native callback for a shortcut press
    public static native void nativeOnShortcutItemPressed(String shortcutName, String title);

    /**
     * Initialize the shortcut handler.
     * Also handles cold-launch shortcut detection from the launch Intent.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        Log.d(TAG, "SMGQuickActionUtils initialized");

        // Check if the launch Intent contains a shortcut payload (cold launch)
        Intent launchIntent = activity.getIntent();
        if (launchIntent != null) {
            String shortcutType = launchIntent.getStringExtra(EXTRA_SHORTCUT_TYPE);
            String shortcutTitle = launchIntent.getStringExtra(EXTRA_SHORTCUT_TITLE);
            // Only a non-empty type marks a shortcut launch, and a missing title becomes "".
            if (shortcutType != null && !shortcutType.isEmpty()) {
                sColdLaunchType = shortcutType;
                sColdLaunchTitle = (shortcutTitle != null) ? shortcutTitle : "";
                Log.d(TAG, "Cold launch detected: type=" + shortcutType + " title=" + shortcutTitle);
            }
        }
    }

    // JNI: Called by native side to check if the app was cold-launched via shortcut.
    // Returns a two-element array {shortcutName, title} if cold launch had a shortcut, or null otherwise.
    private static String sColdLaunchType = null;
    private static String sColdLaunchTitle = null;

    /**
     * The stored pair is cleared once it is read, so a second call returns null until init records
     * another launch.
     */
    public static String[] checkColdLaunchShortcutItem(Context context) {
        if (sColdLaunchType != null) {
            String[] result = new String[]{sColdLaunchType, sColdLaunchTitle};
            sColdLaunchType = null;
            sColdLaunchTitle = null;
            return result;
        }
        return null;
    }

    /**
     * Process an Intent for a warm-launch shortcut press.
     */
    public static void handleIntent(Intent intent) {
        if (intent == null) return;

        String shortcutType = intent.getStringExtra(EXTRA_SHORTCUT_TYPE);
        String shortcutTitle = intent.getStringExtra(EXTRA_SHORTCUT_TITLE);

        // Intents without a shortcut type are ignored, so ordinary intents can pass through here
        // safely.
        if (shortcutType == null || shortcutType.isEmpty()) return;

        Log.d(TAG, "Warm launch shortcut pressed: type=" + shortcutType + " title=" + shortcutTitle);
        // The type passed on is the shortcut id, such as "com.smg.quickaction.0", not the display
        // label.
        nativeOnShortcutItemPressed(shortcutType, shortcutTitle != null ? shortcutTitle : "");
    }

    /**
     * Create or update dynamic shortcuts.
     *
     * @param context      Context
     * @param shortcutItems Shortcut labels for display
     * @param shortcutTitles Shortcut subtitles, appended to the long label
     */
    public static void updateShortcutItems(
            Context context,
            String[] shortcutItems,
            String[] shortcutTitles) {

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            Log.w(TAG, "ShortcutManager not available");
            return;
        }

        List<ShortcutInfo> shortcuts = new ArrayList<>();
        // Caps the count at the items given, at four, and at the platform per-activity limit; with
        // six items and a limit of 15 this gives 4.
        int count = Math.min(Math.min(shortcutItems.length, MAX_SHORTCUT_COUNT),
                shortcutManager.getMaxShortcutCountPerActivity());

        for (int i = 0; i < count; i++) {
            String id = SHORTCUT_TYPE_PREFIX + i;
            // A null label falls back to a generated one, for example "Shortcut 1".
            String title = shortcutItems[i] != null ? shortcutItems[i] : "Shortcut " + i;
            String subtitle = (shortcutTitles != null && i < shortcutTitles.length
                    && shortcutTitles[i] != null) ? shortcutTitles[i] : "";

            Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
            shortcutIntent.setPackage(context.getPackageName());
            shortcutIntent.setClassName(context, "com.evrivel.ue4.GameActivity");
            // The id is stored as the type extra, so a press reports which index was chosen.
            shortcutIntent.putExtra(EXTRA_SHORTCUT_TYPE, id);
            shortcutIntent.putExtra(EXTRA_SHORTCUT_TITLE, title);
            // If the activity is already on top, the intent goes to that instance as a new intent
            // instead of starting another one.
            shortcutIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id)
                    .setShortLabel(title)
                    .setIntent(shortcutIntent);

            // Without a subtitle no long label is set.
            if (!subtitle.isEmpty()) {
                builder.setLongLabel(title + " - " + subtitle);
            }

            shortcuts.add(builder.build());
        }

        try {
            // Replaces the whole dynamic set, so shortcuts from an earlier call that are not in
            // this list are removed.
            shortcutManager.setDynamicShortcuts(shortcuts);
            Log.d(TAG, "Updated " + shortcuts.size() + " dynamic shortcuts");
        } catch (Exception e) {
            Log.e(TAG, "Failed to set dynamic shortcuts: " + e.getMessage());
        }
    }

    /**
     * Update the title of an existing dynamic shortcut by index.
     *
     * @param context   Context
     * @param index     Shortcut index
     * @param newTitle  The new title to set
     */
    public static void updateShortcutTitle(Context context, int index, String newTitle) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            Log.w(TAG, "ShortcutManager not available");
            return;
        }

        // The index must match one used by updateShortcutItems, since the id is built the same
        // way.
        String shortcutId = SHORTCUT_TYPE_PREFIX + index;

        // Get existing dynamic shortcuts and find the one to update
        List<ShortcutInfo> existing = shortcutManager.getDynamicShortcuts();
        List<ShortcutInfo> updated = new ArrayList<>();
        boolean found = false;

        for (ShortcutInfo info : existing) {
            if (info.getId().equals(shortcutId)) {
                // Replace with updated title
                Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
                shortcutIntent.setPackage(context.getPackageName());
                shortcutIntent.setClassName(context, "com.evrivel.ue4.GameActivity");
                shortcutIntent.putExtra(EXTRA_SHORTCUT_TYPE, shortcutId);
                shortcutIntent.putExtra(EXTRA_SHORTCUT_TITLE, newTitle);
                shortcutIntent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The rebuilt shortcut has only a short label, so a long label from
                // updateShortcutItems is not carried over.
                updated.add(new ShortcutInfo.Builder(context, shortcutId)
                        .setShortLabel(newTitle)
                        .setIntent(shortcutIntent)
                        .build());
                found = true;
            } else {
                // Shortcuts that are not being changed are kept as they are, so the set passed
                // back below still holds them.
                updated.add(info);
            }
        }

        // Nothing is written when no shortcut has that index.
        if (!found) {
            Log.w(TAG, "Shortcut at index " + index
                    + " not found. Create it first via updateShortcutItems.");
            return;
        }

        try {
            shortcutManager.setDynamicShortcuts(updated);
            Log.d(TAG, "Updated shortcut at index " + index + " title to: " + newTitle);
        } catch (Exception e) {
            Log.e(TAG, "Failed to update shortcut title: " + e.getMessage());
        }
    }
}
