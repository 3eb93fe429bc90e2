/*
 * Runs as a started foreground service for media playback so audio can continue while the app is
 * in the background, showing an ongoing notification that reopens GameActivity when tapped.
 * onCreate registers the notification channel, and each onStartCommand rebuilds the notification
 * from string and icon resource ids passed as extras and promotes the service to the foreground
 * under one fixed id. The notification field carries the built notification from onStartCommand to
 * startForeground(), so it must be assigned first. onDestroy drops foreground status and removes
 * the notification.
 */
package com.evrivel.ue4;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

public class BackgroundAudioService extends Service 
{

	public static Logger Log = new Logger("UE4", "BackgroundAudioService");
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_STOP = "ACTION_STOP";

    private static final String CHANNEL_ID = "audio_playback_channel";
    /**
     * One fixed id, so each start command swaps the existing ongoing notification instead of
     * adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Set in onStartCommand and read by startForeground(); the build has to happen before the
     * promotion.
     */
    private Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        return null; // Not a bound service
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public void onDestroy() {
        // Stop foreground mode and remove notification
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
        // Notification params
        int titleResId = intent.getIntExtra("title", 0);
        // The extras are resource ids, resolved through getResources() when the notification is
        // built, not literal strings; each defaults to 0 when absent.
        int textResId = intent.getIntExtra("text", 0);
        int iconResId = intent.getIntExtra("icon", 0);
        Log.verbose("[BackgroundAudioService] onStartCommand:" + titleResId + ", " + textResId+ ", " + iconResId);

        // Update the notification
        notification = buildNotification(titleResId, textResId, iconResId);

        // Ensure the service runs in the foreground
        startForeground();

        super.onStart(intent, startId);

        // START_NOT_STICKY tells the system not to recreate the service after killing it unless a
        // new start command arrives.
        return START_NOT_STICKY;
    }


    private Notification buildNotification(int titleResId, int textResId, int iconResId) 
	{
		// Tapping the notification opens the game activity.
		Intent notificationIntent = new Intent(this, GameActivity.class);
		// Android 12 (S) and later require every PendingIntent to declare its mutability; older
		// versions get no extra flag.
		int PENDING_INTENT_FLAG_IMMUTABLE = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : 0;
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PENDING_INTENT_FLAG_IMMUTABLE;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses and updates a single PendingIntent across
		// rebuilds.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);

        // setOngoing keeps the notification from being swiped away while the service is in the
        // foreground.
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
				.setContentTitle(getResources().getString(titleResId))
				.setContentText(getResources().getString(textResId))
				.setSmallIcon(iconResId)
				.setContentIntent(pendingIntent)
				.setVisibility(Notification.VISIBILITY_PUBLIC)
				.setOngoing(true);

        Log.verbose("[BackgroundAudioService] build notification");
		return builder.build();
    }

    private void createNotificationChannel() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering a channel id that already exists leaves its user-visible settings unchanged,
        // so repeated onCreate calls are harmless.
        NotificationChannel channel = new NotificationChannel(
            CHANNEL_ID,
            "BackgroundMusicService",
            NotificationManager.IMPORTANCE_HIGH
        );
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }

        Log.verbose("[BackgroundAudioService] Setup notification channel");
    }

    private void startForeground() {
        try {
            // The three-argument overload with a service type exists only from Android 10 (Q);
            // earlier versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            // Newer Android versions can refuse foreground promotion when the app is in the
            // background; the exception is logged and the service keeps running without foreground
            // status.
            Log.error("[BackgroundAudioService] App not in a valid state to make BackgroundAudioService to be a foreground service");
            e.printStackTrace();
        }
    }
}
