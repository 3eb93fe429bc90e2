package com.evrivel.ue4;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.imur.survey.IMurSurveyAdapter;

import java.util.Calendar;

/**
 * The game's activity. It loads the engine and sets the Java helpers going; the launcher reaches
 * it through the icon aliases.
 */
public class GameActivity extends Activity {
    public static Logger Log = new Logger("UE4", "GameActivity");

    private static final int ALARM_REQUEST_CODE = 9001;

    static {
        System.loadLibrary("UE4");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SMGQuickActionUtils.init(this);
        IMurSurveyAdapter.setActivity(this);
        MSDKPlatform.initialize(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SMGQuickActionUtils.handleIntent(intent);
    }

    /**
     * Stores the alarm in AlarmPrefs and schedules it for the next time totalMinutes after
     * midnight comes round: today if that is still ahead, else tomorrow. A later call replaces
     * the alarm, since it uses the same PendingIntent.
     */
    public static void setAlarm(Context context, String title, String message, boolean repeat, int totalMinutes) {
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;
        context.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE).edit()
                .putInt("hour", hour)
                .putInt("minute", minute)
                .putString("title", title)
                .putString("message", message)
                .putBoolean("repeat", repeat)
                .apply();

        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (!at.after(now)) {
            at.add(Calendar.DAY_OF_YEAR, 1);
        }

        Intent intent = new Intent(context, AlarmClockReceiver.class)
                .putExtra("title", title)
                .putExtra("message", message)
                .putExtra("repeat", repeat)
                .putExtra("icon", context.getApplicationInfo().icon);
        PendingIntent operation = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), operation);
        Log.verbose("Alarm set for " + at.getTime());
    }
}
