/*
 * Robolectric tests for building and relabelling the app's dynamic shortcuts through
 * ShortcutManager. At most four shortcuts are expected, with ids ending in their index, each
 * opening GameActivity with its id as the smg_shortcut_type extra. A later title update by index
 * is expected to change both the label and the intent's smg_shortcut_title extra.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SMGQuickActionUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<ShortcutInfo> shortcuts() {
        List<ShortcutInfo> list = new ArrayList<>(context.getSystemService(ShortcutManager.class).getDynamicShortcuts());
        // Sorting by id gives a fixed order, and with single-digit suffixes text order matches
        // index order, so list.get(i) is shortcut i.
        list.sort(Comparator.comparing(ShortcutInfo::getId));
        return list;
    }

    @Test
    public void updateShortcutItemsMakesAtMostFourTargetingTheGame() {
        SMGQuickActionUtils.updateShortcutItems(context,
                new String[]{"Battle", null, "Shop", "Guild", "Mail"}, new String[]{"Ranked"});

        List<ShortcutInfo> list = shortcuts();
        assertEquals(4, list.size());
        ShortcutInfo first = list.get(0);
        assertEquals("com.smg.quickaction.0", first.getId());
        assertEquals("Battle", first.getShortLabel());
        assertEquals("Battle - Ranked", first.getLongLabel());
        assertEquals("com.evrivel.ue4.GameActivity", first.getIntent().getComponent().getClassName());
        assertEquals("com.smg.quickaction.0", first.getIntent().getStringExtra("smg_shortcut_type"));
        // Index 1 has a null title and no subtitle, so it gets the label Shortcut 1 and no long
        // label.
        assertEquals("Shortcut 1", list.get(1).getShortLabel());
        assertNull(list.get(1).getLongLabel());
    }

    @Test
    public void updateShortcutTitleRelabelsByIndexAndIgnoresUnknownIndex() {
        SMGQuickActionUtils.updateShortcutItems(context, new String[]{"Battle", "Shop"}, null);

        SMGQuickActionUtils.updateShortcutTitle(context, 1, "Sale");
        SMGQuickActionUtils.updateShortcutTitle(context, 7, "Nothing");

        List<ShortcutInfo> list = shortcuts();
        assertEquals(2, list.size());
        assertEquals("Battle", list.get(0).getShortLabel());
        assertEquals("com.smg.quickaction.1", list.get(1).getId());
        assertEquals("Sale", list.get(1).getShortLabel());
        assertEquals("Sale", list.get(1).getIntent().getStringExtra("smg_shortcut_title"));
    }
}
