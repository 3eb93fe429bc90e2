/*
 * Checks how a client message is handled. A task from BaseCommandTask.create runs on a worker
 * thread, may store the registration id in PushLogger and posts the listener call to the main
 * looper. Each test seeds the stored id as KEPT and records each listener call with its thread.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.push.PushLogger;
import com.vivo.push.message.ClientMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientCommandTaskTest {
    private final List<String> received = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    @Before
    public void register() {
        PushLogger.getInstance().updateRegId("KEPT");
        CommandRunnable.setListener((regId, message) -> {
            received.add(regId + " " + message.getContent());
            threads.add(Thread.currentThread());
        });
    }

    @After
    public void unregister() {
        // Clears the static listener so that later tests don't write into this instance's lists.
        CommandRunnable.setListener(null);
    }

    /** The push service's worker thread runs the task made for the message. */
    private void deliver(ClientMessage message) throws InterruptedException {
        // The join makes the task finish before the asserts run, so a listener call still missing
        // afterwards must have been posted rather than run.
        Thread worker = new Thread(BaseCommandTask.create(message));
        worker.start();
        worker.join();
    }

    @Test
    public void regIdWithoutTargetIsKeptAndReachesListenerOnMainThread() throws Exception {
        deliver(new ClientMessage(null, "welcome", "REG-1"));

        assertEquals("REG-1", PushLogger.getInstance().getRegId());
        // The listener call is queued on the main looper and runs only when the test idles it.
        assertTrue("posted, not yet run", received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("REG-1 welcome"), received);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void messageWithTargetLeavesKeptIdButReachesListener() throws Exception {
        // A message with a target reaches the listener but leaves the stored id as it was.
        deliver(new ClientMessage("alias:hero", "gift", "REG-2"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("KEPT", PushLogger.getInstance().getRegId());
        assertEquals(List.of("REG-2 gift"), received);
    }
}
