package com.vivo.push.command;

import com.vivo.push.PushCommand;
import com.vivo.push.message.ClientMessage;

/** Runs one command from the push service. */
public abstract class BaseCommandTask implements Runnable {
    private final PushCommand pushCommand;

    BaseCommandTask(PushCommand pushCommand) {
        this.pushCommand = pushCommand;
    }

    @Override
    public final void run() {
        handleCommand(pushCommand);
    }

    protected abstract void handleCommand(PushCommand pushCommand);

    /** The task for a command the push service hands the app; null for a kind it does not run. */
    public static BaseCommandTask create(PushCommand pushCommand) {
        if (pushCommand instanceof ClientMessage) {
            return new ClientCommandTask(pushCommand);
        }
        return null;
    }
}
