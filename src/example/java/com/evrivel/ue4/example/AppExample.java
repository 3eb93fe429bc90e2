/*
 * Drives the app end to end inside one Robolectric test: it launches GameActivity from the
 * package's launch intent, then calls each helper in turn and prints what each produced. Most
 * results are read back from Robolectric shadows of system services, such as shortcuts, alarms,
 * notifications, started activities and dialogs, rather than from return values. idle() flushes
 * the main looper wherever a step posts work there. All steps share one Application and one
 * activity, so their order matters: later reads take the first log entry, the first notification
 * and the next started activity.
 */
package com.evrivel.ue4.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.versionedparcelable.ParcelUtils;

import com.evrivel.ue4.BackgroundAudioService;
import com.evrivel.ue4.DynamicAppIconUtils;
import com.evrivel.ue4.GameActivity;
import com.evrivel.ue4.PhotoAlbumsUtils;
import com.evrivel.ue4.R;
import com.evrivel.ue4.SMGQuickActionUtils;
import com.tencent.gcloud.msdk.api.friend.MSDKFriendReqInfo;
import com.tencent.gcloud.msdk.friend.SystemFriend;
import com.tencent.gcloud.msdk.friend.WhatsAppFriend;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.imur.survey.IMurSurveyAdapter;
import com.vivo.push.PushLogger;
import com.vivo.push.command.BaseCommandTask;
import com.vivo.push.command.CommandRunnable;
import com.vivo.push.message.ClientMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;

/**
 * Starts the app under Robolectric, its host, then plays the engine, the social SDK host and the
 * push service: about one call per job, each result printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    /**
     * Prints one line as "[job] result"; result goes through string concatenation, so a null
     * result prints as null.
     */
    private static void print(String job, Object result) {
        System.out.println("[" + job + "] " + result);
    }

    private static void idle() {
        // Runs the tasks now queued on the main looper, so work posted to the main thread has
        // happened before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of a view tree for the first WebView; null means none was found.
     */
    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        // Testing instanceof in the loop condition ends the loop at once for a plain view and
        // keeps the casts below from reaching one.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A save with every field type and a nested guild. */
    public static GameSave sampleSave() {
        // Fills all seven GameSave fields, including the nested Guild, so the parcel round trip in
        // run() goes through each read and write call of GameSaveParcelizer and GuildParcelizer.
        GameSave save = new GameSave();
        save.player = "Evrivel";
        save.level = 42;
        save.online = true;
        save.checksum = new byte[]{1, 2, 3};
        save.motto = "Onward";
        save.avatar = Uri.parse("content://com.evrivel.ue4/avatar/7");
        save.guild = new Guild();
        save.guild.name = "Night Owls";
        save.guild.members = 12;
        return save;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Android: the launcher starts the game through its icon alias.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so GameActivity.onCreate
        // runs here; launch is null if the package declares no launcher entry, and then
        // launch.getComponent() below throws.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, launch).setup();
        GameActivity activity = game.get();
        print("start", "GameActivity started from " + launch.getComponent().getClassName());

        // The engine, through JNI.
        print("cold-launch shortcut", Arrays.toString(SMGQuickActionUtils.checkColdLaunchShortcutItem(activity)));

        // The shortcuts are checked by reading the ShortcutManager's dynamic shortcuts back, not
        // through a return value.
        SMGQuickActionUtils.updateShortcutItems(activity, new String[]{"Battle", "Shop"}, new String[]{"Ranked"});
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            print("dynamic shortcut", shortcut.getId() + " " + shortcut.getShortLabel() + " / " + shortcut.getLongLabel());
        }

        // newIntent delivers the intent to the running activity, whose onNewIntent stores it with
        // setIntent and passes it to SMGQuickActionUtils.handleIntent.
        game.newIntent(new Intent(Intent.ACTION_VIEW).putExtra("smg_shortcut_type", "com.smg.quickaction.0")
                .putExtra("smg_shortcut_title", "Battle"));
        // Takes the first entry logged under the "UE4" tag, the tag GameActivity's Logger writes
        // with; this holds only if nothing else logged under that tag earlier in the run.
        print("warm shortcut", ShadowLog.getLogsForTag("UE4").get(0).msg);

        int icon = DynamicAppIconUtils.setIcon(activity, "Night");
        print("app icon", "setIcon -> " + icon + ", current " + DynamicAppIconUtils.getCurrentIcon(activity));

        // 8 * 60 + 30 is 510 minutes, which setAlarm splits into hour 8 and minute 30. It
        // schedules 08:30 today if that time is still ahead, else tomorrow.
        GameActivity.setAlarm(activity, "Daily reward", "Your chest is ready", true, 8 * 60 + 30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Looks at the next scheduled alarm on the shadow without removing it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        print("set alarm", "fires at " + new Date(alarm.triggerAtTime));

        // Sending the PendingIntent broadcasts to AlarmClockReceiver; idle() lets that broadcast
        // be handled before the notification is read.
        alarm.operation.send();
        idle();
        Notification fired = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The second peek shows whatever alarm is scheduled after the receiver has run.
        print("alarm fires", fired.extras.getString(Notification.EXTRA_TITLE) + ": "
                + fired.extras.getString(Notification.EXTRA_TEXT) + ", next at "
                + new Date(alarms.peekNextScheduledAlarm().triggerAtTime));

        // The title, text and icon extras are resource ids, not text.
        Intent audio = new Intent(app, BackgroundAudioService.class).putExtra("title", R.string.audio_notification_title)
                .putExtra("text", R.string.audio_notification_text).putExtra("icon", R.drawable.ic_audio_notification);
        // create() and startCommand(0, 1) run onCreate, then onStartCommand with flags 0 and start
        // id 1. The shadow then reports the last notification passed to startForeground.
        BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class, audio)
                .create().startCommand(0, 1).get();
        print("background audio", "foreground: " + shadowOf(service).getLastForegroundNotification()
                .extras.getString(Notification.EXTRA_TITLE));

        File shot = new File(app.getFilesDir(), "screenshot.png");
        // Files.copy throws FileAlreadyExistsException if screenshot.png is already in the files
        // directory; the source path is resolved from the test's working directory.
        Files.copy(Paths.get("src/main/res/drawable/ic_launcher.png"), shot.toPath());
        print("save to gallery", PhotoAlbumsUtils.insertImageIntoPhotoAlbums(app, shot.getPath()));

        // The social SDK host: loads the share plug-ins and receives their results.
        IT.setRetObserver((observerId, ret, seqID) -> print("share result", "observer " + observerId + ": " + ret));
        MSDKFriendReqInfo text = new MSDKFriendReqInfo();
        text.type = 10000;
        text.title = "Invite";
        text.desc = "Join my raid tonight";
        new SystemFriend("seq-1").share(text, "seq-1", 201);
        // getNextStartedActivity removes the intent it returns, so the later share's check sees
        // only its own start.
        print("system share", shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers a package under that name in the shadow package manager, so a lookup for it
        // succeeds during the second share.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        new WhatsAppFriend("seq-2").share(text, "seq-2", 201);
        print("whatsapp share", shadowOf(activity).getNextStartedActivity());

        // The engine again: the in-game survey.
        IMurSurveyAdapter.setSurveyConfig("{\"surveyEnv\":\"test\",\"enableCache\":true}");
        IMurSurveyAdapter.openSurvey("S100", "uid=7");
        // Runs whatever openSurvey posted to the main looper before the latest dialog is
        // inspected.
        idle();
        // If the dialog holds no WebView, page is null and the shadowOf(page) call below fails.
        android.webkit.WebView page = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        print("survey", "dialog showing " + ShadowDialog.getLatestDialog().isShowing() + ", loading "
                + shadowOf(page).getLastLoadedUrl());
        IMurSurveyAdapter.closeSurvey();
        idle();

        // A versioned parcel, through a real Parcel.
        Parcel parcel = Parcel.obtain();
        // toParcelable wraps the save in a ParcelImpl. writeParcelable writes that class's name,
        // then calls its writeToParcel.
        parcel.writeParcelable(ParcelUtils.toParcelable(sampleSave()), 0);
        // Writing left the position at the end of the data, so it must be rewound to 0 before
        // reading.
        parcel.setDataPosition(0);
        // The class loader must reach ParcelImpl to find its CREATOR; the GameSave returned is a
        // new object built by GameSaveParcelizer.read.
        GameSave back = ParcelUtils.fromParcelable(parcel.readParcelable(getClass().getClassLoader()));
        parcel.recycle();
        print("versioned parcel", back);

        // The push service hands the app two client messages.
        CommandRunnable.setListener((regId, message) ->
                print("push listener", "reg id " + regId + ", target " + message.getTarget() + ", " + message.getContent()));
        BaseCommandTask.create(new ClientMessage(null, "welcome", "REG-42")).run();
        BaseCommandTask.create(new ClientMessage("alias:hero", "gift", "REG-43")).run();
        // Runs any work the two command tasks posted to the main looper before the kept
        // registration id is read.
        idle();
        print("push reg id kept", PushLogger.getInstance().getRegId());
    }
}
