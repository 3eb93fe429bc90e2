/*
 * Robolectric tests for switching the launcher icon by toggling activity-alias components. Each
 * test starts from a fully set-up GameActivity and reads each alias's enabled setting from the
 * PackageManager. setIcon is expected to enable the chosen alias, disable the default one and
 * report the new name, while failed calls leave every setting untouched.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DynamicAppIconUtilsTest {
    private static final String DEFAULT = "com.evrivel.ue4.MainActivityDefault";
    private static final String NIGHT = "com.evrivel.ue4.MainActivityNight";
    private GameActivity activity;
    private PackageManager pm;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        pm = activity.getPackageManager();
    }

    private int state(String alias) {
        return pm.getComponentEnabledSetting(new ComponentName(activity, alias));
    }

    @Test
    public void setIconEnablesOneAliasAndStoresItsName() {
        assertTrue(Arrays.asList(DynamicAppIconUtils.getAvailableAliases(activity)).containsAll(Arrays.asList(DEFAULT, NIGHT)));
        assertEquals("Default", DynamicAppIconUtils.getCurrentIcon(activity));

        assertEquals(DynamicAppIconUtils.RESULT_OK, DynamicAppIconUtils.setIcon(activity, "Night"));

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(NIGHT));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(DEFAULT));
        assertEquals("Night", DynamicAppIconUtils.getCurrentIcon(activity));
    }

    @Test
    public void failuresChangeNothing() {
        // The name lookup is expected to be case-sensitive: lowercase night is not found.
        assertEquals(DynamicAppIconUtils.RESULT_TARGET_NOT_FOUND, DynamicAppIconUtils.setIcon(activity, "night"));
        assertEquals(DynamicAppIconUtils.RESULT_ACTIVITY_NULL, DynamicAppIconUtils.setIcon(null, "Night"));

        // COMPONENT_ENABLED_STATE_DEFAULT means no explicit setting was ever written, so neither
        // failed call touched the alias.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(NIGHT));
        assertEquals("Default", DynamicAppIconUtils.getCurrentIcon(activity));
    }
}
