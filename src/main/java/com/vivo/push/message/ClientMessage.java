package com.vivo.push.message;

import com.vivo.push.PushCommand;

/** A message from the push service for the app: its target, its content and the reg id it brings. */
public class ClientMessage extends PushCommand {
    private final String target;
    private final String content;
    private final String regId;

    public ClientMessage(String target, String content, String regId) {
        this.target = target;
        this.content = content;
        this.regId = regId;
    }

    public String getTarget() {
        return target;
    }

    public String getContent() {
        return content;
    }

    public String getRegId() {
        return regId;
    }
}
