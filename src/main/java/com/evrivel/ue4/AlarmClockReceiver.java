/*
 * Shows an alarm notification when its broadcast fires and then either schedules the next alarm or
 * forgets the stored one. onReceive reads the notification settings from the intent's extras and
 * passes them to showNotification, which creates the "alarm_channel" channel only if it is missing
 * and posts the notification. If the intent asks to repeat, resetAlarm rebuilds the alarm from the
 * "AlarmPrefs" preferences and hands it to GameActivity.setAlarm; otherwise those preferences are
 * wiped. createNotificationChannel is public and static, so it can also be called before any alarm
 * arrives.
 */
package com.evrivel.ue4;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

public class AlarmClockReceiver extends BroadcastReceiver {
    public static Logger Log = new Logger("UE4", "AlarmClockReceiver");
	
    private static final String CHANNEL_ID = "alarm_channel";
    /**
     * Notification id used when the intent carries no "notificationId" extra; posting again with
     * the same id replaces the earlier notification rather than adding a second one.
     */
    private static final int ALARM_REQUEST_CODE = 9001;
	
    /**
     * Builds the shared high-importance channel; on Android a channel's sound and vibration are
     * fixed once the app creates it, so these flags only matter on the first call for this id.
     */
    public static void createNotificationChannel(Context context, boolean vibrationEnabled, boolean soundEnabled) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID, 
                "UE4AlarmNotification", 
                NotificationManager.IMPORTANCE_HIGH
        );
        
        channel.enableVibration(vibrationEnabled);
        if (vibrationEnabled) {
            // Alternating wait and vibrate durations in milliseconds: no delay, then three 1000 ms
            // buzzes separated by 500 ms pauses, 4000 ms in all.
            long[] pattern = {0, 1000, 500, 1000, 500, 1000};
            channel.setVibrationPattern(pattern);
        }
        
        if (soundEnabled) {
            // Devices without an alarm ringtone fall back to the default notification sound.
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (defaultUri == null) {
                defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            
            android.media.AudioAttributes audioAttributes = new android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            
            channel.setSound(defaultUri, audioAttributes);
            Log.verbose("Alarm sound set to: " + defaultUri.toString());
        }
        
        channel.enableLights(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        
        // The channel is registered only when the system service is available; the log line below
        // runs either way.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
        
        Log.verbose("Created notification channel");
    }
	
    /**
     * Rebuilds the alarm from the stored preferences, with defaults of 8:00, "Alarm", "UE4 Alarm"
     * and no repeat when a key is absent.
     */
    private void resetAlarm(Context context, Intent intent) {
        Log.verbose("Resetting alarm...");
		
        SharedPreferences preferences = context.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
        
        int hour = preferences.getInt("hour", 8);
        int minute = preferences.getInt("minute", 0);
        String title = preferences.getString("title", "Alarm");
        String message = preferences.getString("message", "UE4 Alarm");
        boolean repeat = preferences.getBoolean("repeat", false);
        // Minutes past midnight, e.g. hour 7 and minute 30 give 7 * 60 + 30 = 450; the defaults
        // give 480.
        int totalMinutes = hour * 60 + minute;
        
        GameActivity.setAlarm(context, title, message, repeat, totalMinutes);
        
        Log.verbose("Alarm reset finished ");
    }
	
    /**
     * Posts a tap-to-open notification; the vibrate and sound flags only shape the channel when it
     * does not exist yet.
     */
    private void showNotification(Context context, String title, String message, boolean vibrate, boolean sound, int icon, int alarmCode) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // getNotificationChannel returns null for an unknown id, which is what triggers the lazy
        // creation below.
        NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
        if (channel == null) {
            createNotificationChannel(context, vibrate, sound);
        }
        
        Intent mainIntent = new Intent(context, GameActivity.class);
        // Android 12 (S) and later require every PendingIntent to state its mutability, so
        // FLAG_IMMUTABLE is added only there.
        int immutableFlag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 
            ? PendingIntent.FLAG_IMMUTABLE 
            : 0;
        // Request code 0 with FLAG_UPDATE_CURRENT means every alarm notification shares one
        // PendingIntent that is updated in place rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context, 
            0, 
            mainIntent, 
            PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag
        );
        
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (soundUri == null) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        
        // On Android 8 and later the channel's sound, vibration and importance take precedence, so
        // these builder values act as per-notification hints for older behaviour.
        long[] pattern = {0, 1000, 500, 1000, 500, 1000};
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setVibrate(pattern)
                .setSound(soundUri)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_ALARM)
                .setAutoCancel(true);
        
        // Uses the alarm's code as the id, so alarms with different codes stack while a repeat of
        // the same code replaces its predecessor.
        notificationManager.notify(alarmCode, builder.build());
        Log.verbose("Notification displayed: " + title + " - " + message);
    }
	
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.verbose("OnReceive alarm ");
		
        // Missing title or message extras come back as null; vibrate and sound default to on,
        // repeat to off.
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        boolean vibrate = intent.getBooleanExtra("vibrate", true);
        boolean sound = intent.getBooleanExtra("sound", true);
        boolean repeat = intent.getBooleanExtra("repeat", false);
        int icon = intent.getIntExtra("icon", 0);
        int alarmCode = intent.getIntExtra("notificationId", ALARM_REQUEST_CODE);
        
        // The notification is shown before the stored alarm is rescheduled or cleared.
        showNotification(context, title, message, vibrate, sound, icon, alarmCode);
		
        // A repeating alarm is rescheduled from the stored preferences, not from this intent's
        // extras.
        if (repeat) {
            resetAlarm(context, intent);
            Log.verbose("Reset AlarmPrefs");
        } else {
            SharedPreferences preferences = context.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
            // Removes every key in "AlarmPrefs", so a later resetAlarm would fall back to the 8:00
            // defaults; apply() writes in the background.
            preferences.edit().clear().apply();
            Log.verbose("Clear AlarmPrefs");
        }
    }
}
