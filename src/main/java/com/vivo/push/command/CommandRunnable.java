/*
 * Delivers one push message to the app: run reads the static listener set through setListener and
 * calls its onMessage with the reg id and message given at construction, or logs a warning and
 * drops the message when no listener is set.
 */
package com.vivo.push.command;

import android.util.Log;

import com.vivo.push.PushMessageListener;
import com.vivo.push.message.ClientMessage;

/** Hands a task's reg id and message to the app's push listener. */
public class CommandRunnable implements Runnable {
    private static final String TAG = "CommandRunnable";
    private static volatile PushMessageListener sListener;

    private final BaseCommandTask task;
    private final String regId;
    private final ClientMessage message;

    public static void setListener(PushMessageListener listener) {
        sListener = listener;
    }

    CommandRunnable(BaseCommandTask task, String regId, ClientMessage message) {
        this.task = task;
        this.regId = regId;
        this.message = message;
    }

    @Override
    public void run() {
        // Read the volatile field once into a local so a concurrent setListener cannot null it
        // between the check and the call.
        PushMessageListener listener = sListener;
        if (listener == null) {
            Log.w(TAG, task + ": no push listener registered");
            return;
        }
        listener.onMessage(regId, message);
    }
}
