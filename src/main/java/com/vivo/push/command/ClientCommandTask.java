/*
 * Takes a client message command, logs its target, content and registration id, may pass the id on
 * to the logger, and finally posts a CommandRunnable to the dispatcher.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import com.vivo.push.CommandDispatcher;
import com.vivo.push.PushCommand;
import com.vivo.push.PushLogger;
import com.vivo.push.message.ClientMessage;

final class ClientCommandTask extends BaseCommandTask {

    ClientCommandTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void handleCommand(PushCommand pushCommand) {
        // The cast requires the command to be a ClientMessage; any other type throws
        // ClassCastException.
        ClientMessage clientMessage = (ClientMessage) pushCommand;
        String regId = clientMessage.getRegId();
        PushLogger.getInstance().log(clientMessage.getTarget(), clientMessage.getContent(), regId);
        // No target but a registration id came back: hand the id to the logger.
        if (TextUtils.isEmpty(clientMessage.getTarget()) && !TextUtils.isEmpty(regId)) {
            PushLogger.getInstance().updateRegId(regId);
        }
        // Posted last, after logging and any id update, with this task, the id and the message.
        CommandDispatcher.post(new CommandRunnable(this, regId, clientMessage));
    }
}
