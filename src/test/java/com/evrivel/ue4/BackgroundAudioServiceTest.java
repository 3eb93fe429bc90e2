/*
 * Robolectric test that starts BackgroundAudioService with resource ids in its extras and checks
 * through ShadowService that it enters the foreground with notification id 1. The ongoing
 * notification is expected on the audio playback channel, with the title text resolved from the
 * string resource and the given small icon. When destroyed, the service leaves the foreground.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class BackgroundAudioServiceTest {

    @Test
    public void runsInForegroundWithOngoingNotificationUntilDestroyed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundAudioService.class)
                .putExtra("title", R.string.audio_notification_title)
                .putExtra("text", R.string.audio_notification_text)
                .putExtra("icon", R.drawable.ic_audio_notification);
        ServiceController<BackgroundAudioService> controller =
                Robolectric.buildService(BackgroundAudioService.class, intent).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());

        assertEquals(1, service.getLastForegroundNotificationId());
        Notification notification = service.getLastForegroundNotification();
        assertEquals("audio_playback_channel", notification.getChannelId());
        assertEquals("Music playing", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ic_audio_notification, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        controller.destroy();
        assertTrue(service.isForegroundStopped());
    }
}
