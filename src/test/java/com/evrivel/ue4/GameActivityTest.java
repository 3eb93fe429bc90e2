/*
 * Robolectric tests of GameActivity's start-up and intent handling. The launcher intent resolves
 * to the default alias, and a built activity is registered as MSDKPlatform's activity.
 * Quick-action shortcut extras are handled in two ways: a shortcut intent present at creation is
 * stored for a single checkColdLaunchShortcutItem call, and one delivered later as a new intent is
 * logged under the UE4 tag and becomes the activity's intent.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.gcloud.msdk.api.MSDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startsFromLauncherAliasAndSetsHelpersGoing() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evrivel.ue4");
        assertEquals("com.evrivel.ue4.MainActivityDefault", launch.getComponent().getClassName());

        GameActivity activity = Robolectric.buildActivity(GameActivity.class, launch).setup().get();

        assertSame(activity, MSDKPlatform.getActivity());
        assertNull(SMGQuickActionUtils.checkColdLaunchShortcutItem(activity));
    }

    @Test
    public void coldLaunchShortcutIsGivenOnce() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("smg_shortcut_type", "com.smg.quickaction.1")
                .putExtra("smg_shortcut_title", "Daily");
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();

        assertArrayEquals(new String[]{"com.smg.quickaction.1", "Daily"},
                SMGQuickActionUtils.checkColdLaunchShortcutItem(activity));
        // The first call consumes the stored item, so a second call returns null.
        assertNull(SMGQuickActionUtils.checkColdLaunchShortcutItem(activity));
    }

    @Test
    public void warmShortcutReachesEngineAndOrdinaryIntentDoesNot() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Clear logs written during setup so the emptiness check below sees only what newIntent
        // produces.
        ShadowLog.clear();

        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertTrue(ShadowLog.getLogsForTag("UE4").isEmpty());

        Intent shortcut = new Intent(Intent.ACTION_VIEW)
                .putExtra("smg_shortcut_type", "com.smg.quickaction.0")
                .putExtra("smg_shortcut_title", "Play");
        controller.newIntent(shortcut);

        assertEquals("shortcut pressed: com.smg.quickaction.0 Play", ShadowLog.getLogsForTag("UE4").get(0).msg);
        // getIntent returning the new shortcut intent shows the activity replaced its intent on
        // delivery.
        assertSame(shortcut, controller.get().getIntent());
    }
}
